/*
 * Holds the value weakly and the key strongly, so once the value is cleared and enqueued the key
 * still names the entry.
 */
package cn.galritra.common.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakKeyValue<K, V> extends WeakReference<V> implements KeyValue<K, V> {
    private final K mKey;

    WeakKeyValue(K key, V value, ReferenceQueue<? super V> queue) {
        super(value, queue);
        this.mKey = key;
    }

    @Override
    public K key() {
        return mKey;
    }
}
