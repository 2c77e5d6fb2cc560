/*
 * Key-value store with an optional persist flag and a callback run once loading is done.
 */
package com.garvovo.android.managers.storage;

public interface IStorage<K, V> {

    V get(K key);

    void put(K key, V value, boolean persist);

    V remove(K key);

    void runWhenDataLoaded(Runnable runnable);
}
