/*
 * Keeps a key/value cache in memory and writes the entries marked persistent to StorageDB under
 * the manager's group. The instance factory builds the storage and runs load, and loadFromDb fills
 * the cache and the persistent key set from a stored index list. put, putAll, remove and clear
 * change both collections under the write lock and mostly end with scheduleSave. saveToDb writes
 * the index and then one entry per persistent key. Subclasses can veto or observe overwrites
 * through allowOverwrite and onOverwrite.
 */
package com.jaldaro.mobilebank.app.manager.base;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.app.manager.BasePersistentStorage;
import com.jaldaro.mobilebank.database.StorageDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ManagerStorage<K extends Serializable & ManagerStorage.IDbKeyProvider, V extends Serializable>
        extends BasePersistentStorage {
    private static final String TAG = ManagerStorage.class.getSimpleName();
    /**
     * Db entry name under which saveToDb stores the list of persistent keys and loadFromDb reads
     * it back.
     */
    private static final String DB_KEY_INDEX = "#INDEX_ID";

    public static <K extends Serializable & IDbKeyProvider, V extends Serializable> ManagerStorage<K, V> instance(
            String managerName, String userGroupName) {

        ManagerStorage<K, V> storage = new ManagerStorage<>(managerName, userGroupName);
        // load runs before the storage is returned, so callers never get a storage whose load step
        // has not run.
        storage.load();
        return storage;
    }

    protected ManagerStorage(String managerName, String userGroupName) {
        super(managerName, userGroupName);
    }

    @Override
    protected void loadFromDb(StorageDB storageDB, String dbGroupName) {
        runLocked(() -> {
            // A missing index (null) is treated as an empty list, so a first run loads nothing;
            // the cast relies on saveToDb having stored an ArrayList.
            List<K> keys = (List<K>) storageDB.getSerializable(getDbGroupName(), DB_KEY_INDEX);
            for (K key : (keys != null) ? keys : Collections.<K>emptyList()) {
                V value = (V) storageDB.getSerializable(getDbGroupName(), key.getDbKey());
                // A key listed in the index but with no stored value is skipped. ConcurrentHashMap
                // does not accept null values. Loaded keys stay persistent, so the next save keeps
                // them in the index.
                if (value != null) {
                    mCache.put(key, value);
                    mPersistentData.add(key);
                }
            }
        }, mDataWriteLock);
    }

    public V get(K key) {
        return callLocked(() -> mCache.get(key), mDataReadLock);
    }

    public void put(K key, V data, boolean persistent) {
        runLocked(() -> {
            // Check whether data can be overwritten
            V oldData = mCache.containsKey(key) ? mCache.get(key) : null;
            if (null == oldData || allowOverwrite(key, oldData, data)) {
                mCache.put(key, data);
                // onOverwrite fires for every accepted store, including the first value for a new
                // key.
                onOverwrite(key, data);
                // A false flag keeps the value in memory only, but it does not unmark a key that
                // is already persistent; such a key is written with its new value at the next
                // save.
                if (persistent) {
                    mPersistentData.add(key);
                    scheduleSave();
                }
            }
        }, mDataWriteLock);
    }

    public void putAll(Map<K, V> responses) {
        runLocked(() -> {
            // Check whether data can be overwritten
            Map<K, V> allowedResponses = new HashMap<>();
            // Example: with a→0 cached and allowOverwrite(a, 0, 1) false, putting {a→1, b→2}
            // stores only b.
            Stream.of(responses.entrySet())
                    .filter(entry -> {
                        K key = entry.getKey();
                        V newData = entry.getValue();
                        V oldData = mCache.containsKey(key) ? mCache.get(key) : null;

                        return null == oldData || allowOverwrite(key, oldData, newData);
                    })
                    .forEach(entry -> allowedResponses.put(entry.getKey(), entry.getValue()));

            mCache.putAll(allowedResponses);
            for (Map.Entry<K,V> entry : allowedResponses.entrySet()) {
                onOverwrite(entry.getKey(), entry.getValue());
            }
            // Every accepted entry becomes persistent, and a save is scheduled even when nothing
            // was accepted.
            mPersistentData.addAll(allowedResponses.keySet());
            scheduleSave();
        }, mDataWriteLock);
    }

    public V remove(K key) {
        return callLocked(() -> {
            V oldResult = mCache.remove(key);
            // The key leaves the index at the next save, so loadFromDb no longer reads its stored
            // value; a save is scheduled even if the key was absent, and null is returned then.
            mPersistentData.remove(key);
            scheduleSave();
            return oldResult;
        }, mDataWriteLock);
    }

    public void clear() {
        runLocked(() -> {
            mCache.clear();
            mPersistentData.clear();
            scheduleSave();
        }, mDataWriteLock);
    }

    @Override
    protected void saveToDb(StorageDB storageDB, String dbGroupName) {
        runLocked(() -> {
            // The index is saved as an ArrayList copy because loadFromDb casts it back to List.
            storageDB.putSerializable(dbGroupName, DB_KEY_INDEX, new ArrayList<>(mPersistentData));
            for (K key : mPersistentData) {
                V value = mCache.get(key);
                storageDB.putSerializable(dbGroupName, key.getDbKey(), value);
            }
        }, mDataReadLock);
    }

    protected Collection<K> getKeys() {
        // Returns the ConcurrentHashMap key view, which reflects later changes to the cache.
        return callLocked(mCache::keySet, mDataReadLock);
    }

    protected final Lock getDataReadLock() {
        return mDataReadLock;
    }

    //
    // OVERRIDEN METHODS
    //

    protected Lock getDataWriteLock() {
        return mDataWriteLock;
    }

    /**
     * Hook for subclasses; the default accepts every overwrite.
     */
    protected boolean allowOverwrite(K key, V oldValue, V newValue) {
        return true;
    }

    protected void onOverwrite(K key, V value) {
    }

    //
    // INNER CLASSES
    //

    public interface IDbKeyProvider {

        /**
         * Names the db entry that holds the value; keys with equal names share one stored entry.
         */
        String getDbKey();
    }

    //
    // FIELDS
    //

    private final ReadWriteLock mLock = new ReentrantReadWriteLock();
    private final Lock mDataReadLock = mLock.readLock();
    private final Lock mDataWriteLock = mLock.writeLock();
    /**
     * ConcurrentHashMap rejects null keys and values, so put with null data throws
     * NullPointerException.
     */
    private final Map<K, V> mCache = new ConcurrentHashMap<>();
    /**
     * Keys to write on save; every access is inside the locked sections above, and membership
     * relies on K's equals and hashCode.
     */
    private final Set<K> mPersistentData = new HashSet<>();


}
