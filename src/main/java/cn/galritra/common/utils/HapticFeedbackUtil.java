package cn.galritra.common.utils;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

/**
 * 触感反馈工具类，通过 {@link #vibrateLight(Context)} 与 {@link #vibrateNormal(Context)}
 * 提供较轻与普通两种震动强度。
 */
public class HapticFeedbackUtil {

    private static final String TAG = "HapticFeedbackUtil";
    /**
     * Default id used by the one-argument overload.
     */
    private static final int effectId = 4;

    private HapticFeedbackUtil() {
    }

    /**
     * 以默认效果 id 调用 {@link #performExtHapticFeedback(Context, int)}。
     *
     * @param context 活动中的上下文
     */
    public static void performExtHapticFeedback(Context context) {
        performExtHapticFeedback(context, effectId);
    }

    /**
     * 以指定效果 id 输出触感反馈，当前为空实现。
     *
     * @param context 活动中的上下文
     */
    public static void performExtHapticFeedback(Context context, int effectId) {
    }

    /**
     * 执行触感反馈，当前仅在 view 为空时输出错误日志。
     *
     * @param view             需要触感反馈的视图
     * @param feedbackConstant HapticFeedbackConstants 中任一值
     */
    public static void performHapticFeedback(View view, int feedbackConstant) {
        if (view == null) {
            Log.e(TAG, "performHapticFeedback: view is null");
        }
    }

    /**
     * 自带比较轻的触点震动效果
     */
    public static void vibrateLight(Context context) {
        // A null context is ignored silently.
        if (context == null) {
            return;
        }
        // The vibrator service may be absent. vibrate takes milliseconds, so this is 12 ms.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(12);
        }
    }

    /**
     * 自带普通的触点震动效果
     */
    public static void vibrateNormal(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // 24 ms, twice as long as vibrateLight.
            vibrator.vibrate(24);
        }
    }
}
