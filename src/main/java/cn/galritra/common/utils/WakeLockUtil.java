/*
 * Acquires and releases screen-waking wake locks and reports whether the screen is interactive and
 * whether the keyguard restricts input. acquireWakeLock returns a held lock that turns the screen
 * on and lapses after timeout milliseconds, or null when no PowerManager is available. Callers
 * pass that lock back to release, which ignores null or no-longer-held locks.
 */
package cn.galritra.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * 唤醒锁工具
 */
public class WakeLockUtil {
    /**
     * 获取唤醒锁
     * @param context 上下文
     * @param timeout 超时
     * @return 唤醒锁对象
     */
    public static PowerManager.WakeLock acquireWakeLock(Context context, long timeout) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) return null;
        // The tag is the caller context's class name; ON_AFTER_RELEASE keeps the screen on briefly
        // after the lock is released.
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getClass().getName());
        mWakeLock.acquire(timeout);
        return mWakeLock;
    }

    /**
     * 释放 锁
     * @param wakeLock 锁
     */
    public static void release(PowerManager.WakeLock wakeLock) {
        // isHeld guards against the RuntimeException that release throws for an under-locked lock,
        // for example after the timeout has already let it go.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 屏幕是否打开
     * @param context 上下文
     * @return 结果
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }

    /**
     * 是否处于锁屏受限输入模式
     * @param context 上下文
     * @return 结果
     */
    public static boolean isRestrictedInputMode(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
}
