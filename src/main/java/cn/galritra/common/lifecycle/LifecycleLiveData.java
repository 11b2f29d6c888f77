/*
 * A LiveData base that also registers itself as an observer on the lifecycle of each owner passed
 * to observe, so subclasses can react to those owners' events through the DefaultLifecycleObserver
 * callbacks. The nested delegate records which owner each data observer came with. The remove
 * methods drop those entries and detach this object from an owner's lifecycle.
 */
package cn.galritra.common.lifecycle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

abstract public class LifecycleLiveData<T> extends LiveData<T> implements DefaultLifecycleObserver {
    private final LifecycleDelegate mLifecycleDelegate = new LifecycleDelegate(this);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // The super call comes first, so a registration it rejects by throwing never reaches the
        // delegate.
        super.observe(owner, observer);

        mLifecycleDelegate.put(observer, owner);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        super.removeObserver(observer);

        mLifecycleDelegate.removeBy(observer);
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        super.removeObservers(owner);

        mLifecycleDelegate.removeBy(owner);
    }

    static class LifecycleDelegate {
        private final LifecycleObserver mObserver;

        /**
         * Maps each data observer to the owner it was registered with; several observers may share
         * one owner.
         */
        private final Map<Observer, LifecycleOwner> mObserverOwnerMap = new ArrayMap<>();

        LifecycleDelegate(@NonNull LifecycleObserver observer) {
            mObserver = Objects.requireNonNull(observer);
        }

        void put(@NonNull Observer observer, @NonNull LifecycleOwner owner) {
            owner.getLifecycle().addObserver(mObserver);

            mObserverOwnerMap.put(observer, owner);
        }

        void removeBy(@NonNull LifecycleOwner owner) {
            List<Observer> observers = Collections.emptyList();
            for (Map.Entry<Observer, LifecycleOwner> entry : mObserverOwnerMap.entrySet()) {
                if (owner.equals(entry.getValue())) {
                    // Comparing identity with the shared empty list allocates a real list only on
                    // the first match, so an owner with no observers costs no allocation.
                    if (observers == (List) Collections.emptyList()) {
                        observers = new LinkedList<>();
                    }
                    observers.add(entry.getKey());
                }
            }

            // Removal runs after the scan so the map is not modified while its entry set is being
            // iterated.
            for (Observer observer : observers) {
                LifecycleOwner lifecycleOwner = mObserverOwnerMap.remove(observer);
                if (lifecycleOwner != null) {
                    lifecycleOwner.getLifecycle().removeObserver(mObserver);
                }
            }
        }

        void removeBy(@NonNull Observer observer) {
            LifecycleOwner lifecycleOwner = mObserverOwnerMap.remove(observer);
            // Detach from the owner's lifecycle only when no other observer still maps to that
            // owner, otherwise the remaining observers of that owner would stop producing
            // lifecycle callbacks.
            if (lifecycleOwner != null && !mObserverOwnerMap.containsValue(lifecycleOwner)) {
                lifecycleOwner.getLifecycle().removeObserver(mObserver);
            }
        }
    }
}
