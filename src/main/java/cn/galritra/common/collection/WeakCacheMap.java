/*
 * Builds CacheMap entries as weak references to values, each registered with the supplied queue.
 */
package cn.galritra.common.collection;

import java.lang.ref.ReferenceQueue;

@SuppressWarnings("unused")
public class WeakCacheMap<K, V> extends CacheMap<K, V> {

    @Override
    protected KeyValue<K, V> onCreateKeyValue(K key, V value, ReferenceQueue<? super V> queue) {
        return new WeakKeyValue<>(key, value, queue);
    }
}
