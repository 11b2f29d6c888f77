/*
 * Gives each owner object one lazily created job handler, cached in the shared weak map.
 * Implementers get a default method that uses themselves as the owner.
 */
package cn.galritra.common.handler;

import android.os.Handler;

import cn.galritra.common.utils.ArrayUtils;

import java.util.Map;
import java.util.Objects;

public interface JobDispatcher {

    static IJobHandler getJobHandler(Object who, Handler.Callback... callbacks) {
        // Locking on the owner keeps two threads from both creating a handler for it. A null owner
        // throws.
        synchronized (Objects.requireNonNull(who)) {
            Map<Object, IJobHandler> headCount = HR.sHeadCount;
            IJobHandler jobHandler = headCount.get(who);
            if (jobHandler == null) {
                // Only the first callback is used, and it is held weakly.
                Handler.Callback callback = ArrayUtils.INSTANCE.isEmpty(callbacks) ? null : callbacks[0];
                callback = new WeakCallback(callback);
                jobHandler = JobHandlerProvider.INSTANCE.newJobHandler(callback);
                headCount.put(who, jobHandler);
            }

            return jobHandler;
        }
    }

    default IJobHandler getJobHandler(Handler.Callback... callbacks) {
        return JobDispatcher.getJobHandler(this, callbacks);
    }

}
