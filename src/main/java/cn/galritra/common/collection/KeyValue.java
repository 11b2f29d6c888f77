/*
 * Pairs a key with a value that is read through get.
 */
package cn.galritra.common.collection;

public interface KeyValue<K, V> {
    K key();

    V get();
}
