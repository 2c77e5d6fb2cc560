/*
 * IStorage implementation that stores nothing: get and remove always return null, put is ignored,
 * and runWhenDataLoaded runs the task immediately.
 */
package com.jaldaro.mobilebank.app.manager;

import com.garvovo.android.managers.storage.IStorage;

public class DummyStorage<K, V> implements IStorage<K, V> {
    @Override
    public void runWhenDataLoaded(Runnable runnable) {
        runnable.run();
    }

    @Override
    public V get(K key) {
        return null;
    }

    @Override
    public void put(K key, V value, boolean async) {

    }

    @Override
    public V remove(K key) {
        return null;
    }
}
