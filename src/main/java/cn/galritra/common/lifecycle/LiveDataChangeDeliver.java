/*
 * Forwards changes of LiveData objects to the ContentResolver as change notifications for a Uri,
 * with at most one subscription per Uri. The map holds each DeliverObserver strongly, while the
 * LiveData reaches it only through a WeakObserver. The subscription therefore lasts as long as
 * this object keeps the map entry.
 */
package cn.galritra.common.lifecycle;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import cn.galritra.common.concurrent.ExecutorHelper;
import cn.galritra.common.log.Logger;

import java.util.Map;
import java.util.Objects;

public class LiveDataChangeDeliver {
    private static final String TAG = "LiveDataChangeDeliver";
    private final Map<Uri, DeliverObserver> mMap;

    public LiveDataChangeDeliver(int capacity) {
        mMap = new ArrayMap<>(capacity);
    }

    public LiveDataChangeDeliver() {
        this(0);
    }

    public <T> void subscribeIfAbsent(@NonNull Context context, @NonNull Uri uri, @NonNull LiveData<T> data) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(uri);
        Objects.requireNonNull(data);

        DeliverObserver<T> observer;
        // Checking and inserting under the map's lock means concurrent calls for the same Uri
        // create only one observer.
        synchronized (mMap) {
            if (mMap.containsKey(uri)) {
                return;
            }

            observer = new DeliverObserver<>(context, uri);
            mMap.put(uri, observer);
        }

        // must be performed in main thread
        ExecutorHelper.INSTANCE.runInMain(() -> {
            // observeForever delivers an already set value at once. Marking the observer as first
            // only when such a value exists makes it skip that replay, so only later changes send
            // a notification.
            observer.mIsFirst = data.isInitialized();
            WeakObserver.observe(data, observer);
        });
    }

    static class DeliverObserver<T> implements Observer<T> {
        private final Context mContext;
        private final Uri mUri;

        private boolean mIsFirst = true;

        DeliverObserver(@NonNull Context context, @NonNull Uri uri) {
            mContext = context;
            mUri = uri;
        }

        @Override
        public void onChanged(T t) {
            if (mIsFirst) {
                mIsFirst = false;
                return;
            }

            Logger.d(TAG, "provider data change: %s", mUri);
            mContext.getContentResolver().notifyChange(mUri, null);
        }
    }

}
