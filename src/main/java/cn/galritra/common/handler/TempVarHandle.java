/*
 * Extends WeakVarHandle so that a created or peeked value is also held strongly for a keep time,
 * 30 seconds by default. After that, a main-thread message drops the strong copy. Each non-null
 * value restarts the timer.
 */
package cn.galritra.common.handler;

import android.os.Handler;
import android.os.Looper;

import com.jackeywong.varhandle.WeakVarHandle;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class TempVarHandle<T> extends WeakVarHandle<T> {
    private static final int MSG_TIMEOUT = 1;
    private static final long DEFAULT_KEEP_TIME = TimeUnit.SECONDS.toMillis(30);

    /**
     * This strong copy keeps the value alive while the timer runs.
     */
    private final AtomicReference<T> mData = new AtomicReference<>();
    private final Handler mHandler;
    private final long mKeepTime;

    public TempVarHandle(long keepTime) {
        this.mKeepTime = keepTime;
        // The handler runs on the main looper, so the clear happens on the main thread. Other
        // message codes are reported as unhandled.
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            boolean handled = msg.what == MSG_TIMEOUT;
            if (handled) {
                mData.set(null);
            }
            return handled;
        });
    }

    public TempVarHandle() {
        this(DEFAULT_KEEP_TIME);
    }

    @Override
    protected T onConstructor() {
        T data = super.onConstructor();
        flushTimeout(data);
        return data;
    }

    @Override
    public T peek() {
        T t = super.peek();
        flushTimeout(t);
        return t;
    }

    /**
     * For a null value, the pending timeout is cancelled and the previous strong copy is left as
     * it is.
     */
    private void flushTimeout(T t) {
        if (t == null) {
            mHandler.removeMessages(MSG_TIMEOUT);
        } else {
            mData.set(t);
            mHandler.removeMessages(MSG_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mKeepTime);
        }
    }
}
