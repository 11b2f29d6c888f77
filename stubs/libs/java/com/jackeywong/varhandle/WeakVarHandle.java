// Stand-in for com.jackeywong.varhandle.WeakVarHandle (a library that no registry serves): only the
// members the app calls. It holds a lazily built value weakly and builds it again once collected.
package com.jackeywong.varhandle;

import java.lang.ref.WeakReference;

public abstract class WeakVarHandle<T> {
    private WeakReference<T> mRef = new WeakReference<>(null);

    /** Builds the value. */
    protected abstract T constructor();

    protected T onConstructor() {
        return constructor();
    }

    /** The value if it is still held, else null; builds nothing. */
    public T peek() {
        return mRef.get();
    }

    /** The value, built on first use and again after it was collected. */
    public synchronized T get() {
        T t = peek();
        if (t == null) {
            t = onConstructor();
            mRef = new WeakReference<>(t);
        }
        return t;
    }
}
