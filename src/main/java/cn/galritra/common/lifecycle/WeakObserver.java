/*
 * Lets a LiveData observer be collected while still registered. The LiveData holds only a
 * forwarding wrapper, which reaches the real observer through a weak reference and unregisters
 * itself on the first change after that observer is gone.
 */
package cn.galritra.common.lifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class WeakObserver<T> implements Observer<T> {
    private final LiveData<T> mLiveData;
    private final WeakReference<Observer<T>> mObserverRef;

    private WeakObserver(@NonNull LiveData<T> liveData, @NonNull Observer<T> observer) {
        mLiveData = Objects.requireNonNull(liveData);
        mObserverRef = new WeakReference<>(Objects.requireNonNull(observer));
    }

    /**
     * The caller must keep its own strong reference to the observer, since the wrapper holds only
     * a weak one.
     */
    @MainThread
    public static <T> void observe(@NonNull LiveData<T> liveData, @NonNull Observer<T> observer) {
        liveData.observeForever(new WeakObserver<>(liveData, observer));
    }

    @Override
    public void onChanged(T t) {
        Observer<T> observer = mObserverRef.get();
        if (observer != null) {
            observer.onChanged(t);
        } else {
            mLiveData.removeObserver(this);
        }
    }
}
