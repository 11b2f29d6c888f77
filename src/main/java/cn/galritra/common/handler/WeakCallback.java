/*
 * Forwards handler messages to a weakly held callback, so the handler does not keep it alive. Once
 * the callback is collected, or if it was null, messages report unhandled.
 */
package cn.galritra.common.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakCallback implements Handler.Callback {

    private final WeakReference<Handler.Callback> mCallbackRef;

    WeakCallback(Handler.Callback callback) {
        this.mCallbackRef = new WeakReference<>(callback);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Handler.Callback callback = mCallbackRef.get();
        return callback != null && callback.handleMessage(msg);
    }
}
