package cn.galritra.common.collection;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A map whose values are held through references that the subclass chooses (soft, weak). Entries
 * whose value was collected are dropped on the next access.
 */
public abstract class CacheMap<K, V> extends AbstractMap<K, V> {
    private final HashMap<K, KeyValue<K, V>> mMap = new HashMap<>();
    private final ReferenceQueue<V> mQueue = new ReferenceQueue<>();

    protected abstract KeyValue<K, V> onCreateKeyValue(K key, V value, ReferenceQueue<? super V> queue);

    @Override
    public synchronized V put(K key, V value) {
        purge();
        return valueOf(mMap.put(key, onCreateKeyValue(key, value, mQueue)));
    }

    @Override
    public synchronized V get(Object key) {
        purge();
        return valueOf(mMap.get(key));
    }

    @Override
    public synchronized V remove(Object key) {
        purge();
        return valueOf(mMap.remove(key));
    }

    @Override
    public synchronized void clear() {
        mMap.clear();
    }

    /** A snapshot of the entries whose value is still held. */
    @Override
    public synchronized Set<Map.Entry<K, V>> entrySet() {
        purge();
        Set<Map.Entry<K, V>> set = new HashSet<>();
        for (KeyValue<K, V> kv : mMap.values()) {
            V v = kv.get();
            if (v != null) {
                set.add(new SimpleImmutableEntry<>(kv.key(), v));
            }
        }
        return set;
    }

    private V valueOf(KeyValue<K, V> kv) {
        return kv == null ? null : kv.get();
    }

    @SuppressWarnings("unchecked")
    private void purge() {
        Reference<? extends V> ref;
        while ((ref = mQueue.poll()) != null) {
            KeyValue<K, V> kv = (KeyValue<K, V>) ref;
            if (mMap.get(kv.key()) == kv) {
                mMap.remove(kv.key());
            }
        }
    }
}
