package cn.galritra.common.utils.upload;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The upload listeners of each screen. A screen's listeners hear its next upload and are dropped
 * when that upload ends, so each upload registers its own.
 */
public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<Activity, List<Callback>> mListeners = new WeakHashMap<>();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addProgressListener(Activity ctx, Callback callback) {
        List<Callback> list = mListeners.get(ctx);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(ctx, list);
        }
        list.add(callback);
    }

    synchronized List<Callback> listeners(Activity ctx) {
        List<Callback> list = mListeners.get(ctx);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    void notifyProgress(Activity ctx, Progress progress) {
        for (Callback cb : listeners(ctx)) {
            cb.onProgress(progress);
        }
    }

    /** Tells ctx's listeners how the upload ended, then drops them. */
    void notifyDone(Activity ctx, Progress progress, boolean success) {
        List<Callback> list;
        synchronized (this) {
            list = listeners(ctx);
            mListeners.remove(ctx);
        }
        for (Callback cb : list) {
            if (success) {
                cb.onSuccess(progress);
            } else {
                cb.onFailure(progress);
            }
        }
    }
}
