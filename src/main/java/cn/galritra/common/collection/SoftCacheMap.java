/*
 * Builds CacheMap entries as soft references to values, each registered with the supplied queue.
 */
package cn.galritra.common.collection;

import java.lang.ref.ReferenceQueue;

@SuppressWarnings("unused")
public class SoftCacheMap<K, V> extends CacheMap<K, V> {

    @Override
    protected KeyValue<K, V> onCreateKeyValue(K key, V value, ReferenceQueue<? super V> queue) {
        return new SoftKeyValue<>(key, value, queue);
    }
}
