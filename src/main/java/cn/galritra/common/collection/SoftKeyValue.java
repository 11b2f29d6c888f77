/*
 * Holds the value softly and the key strongly, so once the value is cleared and enqueued the key
 * still names the entry.
 */
package cn.galritra.common.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftKeyValue<K, V> extends SoftReference<V> implements KeyValue<K, V> {
    private final K mKey;

    SoftKeyValue(K key, V value, ReferenceQueue<? super V> queue) {
        super(value, queue);
        this.mKey = key;
    }

    @Override
    public K key() {
        return mKey;
    }
}
