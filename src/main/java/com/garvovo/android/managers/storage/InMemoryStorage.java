package com.garvovo.android.managers.storage;

import com.garvovo.android.concurrency.ConcurrencyUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A basic in-memory stateful storage for defined endpoint
 * @param <K> key type
 * @param <V> value type
 */
public final class InMemoryStorage<K, V> implements IStorage<K, V> {

    // Constants

    private static final String TAG = InMemoryStorage.class.getSimpleName();

    // Accessors

    private final Map<K, V> mCache = new ConcurrentHashMap<>();

    /**
     * The read lock used to access the cache.
     */
    private final Lock mDataReadLock;

    /**
     * The write lock used to access the cache.
     */
    private final Lock mDataWriteLock;

    // Lifecycle

    public static <K, V> InMemoryStorage<K, V> instance() {
        // Each call returns a new, independent storage. Nothing is loaded, so data is available at
        // once.
        return new InMemoryStorage<>();
    }

    /**
     * The constructor is private, so instances come only from instance().
     */
    private InMemoryStorage() {
        ReadWriteLock lock = new ReentrantReadWriteLock();
        mDataReadLock = lock.readLock();
        mDataWriteLock = lock.writeLock();
    }

    // Methods

    @Override
    public void runWhenDataLoaded(Runnable runnable) {
        // immediately runs
        runnable.run();
    }

    @Override
    public V get(K key) {
        return ConcurrencyUtils.callLocked(() -> mCache.get(key), mDataReadLock);
    }

    @Override
    public void put(K key, V value, boolean persist) {
        // The persist flag is ignored, and values last only as long as this object.
        ConcurrencyUtils.runLocked(() -> {
            mCache.put(key, value);
        }, mDataWriteLock);
    }

    @Override
    public V remove(K key) {
        return ConcurrencyUtils.callLocked(() -> mCache.remove(key), mDataReadLock);
    }
}
