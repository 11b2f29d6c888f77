/*
 * Holds the process-wide weak map from owners to their job handlers and purges it from main-thread
 * idle time. When the main queue goes idle, an expunge runs in the background, the idle handler
 * removes itself, and a delayed post adds it back ten seconds later. This repeats for as long as
 * the main looper runs.
 */
package cn.galritra.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import cn.galritra.common.concurrent.ExecutorHelper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

 final class HR {
    private static final int PURGE_DELAY_MILLIS = 1000 * 10;
    /**
     * Keys are held weakly, so an owner that is otherwise unreachable loses its handler. The
     * synchronized wrapper allows access from several threads.
     */
    final static Map<Object, IJobHandler> sHeadCount = Collections.synchronizedMap(new WeakHashMap<>());

    private final MessageQueue.IdleHandler mIdleHandler;
    private Runnable mAddIdleCallback;

    private HR() {
        final Handler handler = new Handler(Looper.getMainLooper());

        mIdleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                purgeHeadCountNeeds();
                // The re-add runnable is created once and reused for every later cycle.
                if (mAddIdleCallback == null) {
                    mAddIdleCallback = () -> handler.getLooper().getQueue().addIdleHandler(mIdleHandler);
                }
                handler.postDelayed(mAddIdleCallback, PURGE_DELAY_MILLIS);
                return false; // Remove this idle handler; it is added again after the delay.
            }
        };

        handler.getLooper().getQueue().addIdleHandler(mIdleHandler);
    }

    private static void purgeHeadCountNeeds() {
        // Calling size() makes the WeakHashMap expunge entries whose keys were collected.
        ExecutorHelper.runInBackground(()->{
            sHeadCount.size();
        });
    }
}
