package com.garvovo.android.managers.storage;

import com.garvovo.android.concurrency.ConcurrencyUtils;
import com.garvovo.androidcommons.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A generic stateful storage for defined endpoint backed by database
 * @param <K> key type
 * @param <V> value type
 */
public class DbPersistentStorage<K extends Serializable & IPersistentStorage.IDbKeyProvider, V> extends BasePersistentStorage implements IStorage<K, V> {

    // Constants

    private static final String TAG = DbPersistentStorage.class.getSimpleName();

    /** key used to store the list of persisted keys in the database */
    private static final String DB_KEY_INDEX = "#INDEX_ID";

    // Accessors

    private final Map<K, V> mCache = new ConcurrentHashMap<>();

    /**
     * Keys for the data stored in the database.
     * It stores all the keys which values have been written at least once to a database.
     * This set should be used to check the validity of the keys and get keys for saving to a database.
     * Must be synchronized by a class-specific Lock
     */
    private final Set<K> mPersistentData = new HashSet<>();

    private final IDataSerializer<V> mSerializer;

    /**
     * The lock used to access both cache and persistent data.
     */
    private final ReadWriteLock mLock = new ReentrantReadWriteLock();

    private final Lock mDataReadLock = mLock.readLock();
    private final Lock mDataWriteLock = mLock.writeLock();

    // Lifecycle

    /**
     *  Constructor
     *
     *  Child classes should have a public static method to initialise an object of its class. We want to
     *  prevent accidentally accessing the storage that has not called its {@link #load()} method yet.
     *
     * @param endpointTag server request prefix: it is used to divide endpoints in memory and database.
     *                    Must not contain special symbols like '-', '#', '/', etc.
     * @param dbNamePrefix prefix of the database group name. It is joined with refKeyClassAndVersion
     *                     and subName using "#", and then with "#" and endpointTag.
     * @param subName any additional string, must not contain symbols like '-', '#', '/', etc.
     * @param refKeyClassAndVersion string used to invalidate cache on DB structure change (e.g. key type or value type)
     * @param serializer the serializer to be used to serialize data
     */
    public static <K extends Serializable & IPersistentStorage.IDbKeyProvider, V> DbPersistentStorage<K, V> instance(String endpointTag, String dbNamePrefix, String subName, String refKeyClassAndVersion, IDataSerializer<V> serializer) {
        // Creating and loading in one step means no caller gets a storage whose load() was never
        // started.
        DbPersistentStorage<K, V> storage = new DbPersistentStorage<K, V>(endpointTag, dbNamePrefix, subName, refKeyClassAndVersion, serializer);
        storage.load();
        return storage;
    }

    protected DbPersistentStorage(String endpointTag, String dbNamePrefix, String subName, String serializationVersion, IDataSerializer<V> serializer) {
        // Example: prefix "p", version "v2", subName "s" and tag "t" give group "p#v2#s#t".
        // Another version string selects another group, so older data is not read.
        super(endpointTag, dbNamePrefix + "#" + serializationVersion + "#" + subName);
        mSerializer = serializer;
    }

    // Methods

    @Override
    protected void loadFromDb(IDatabase db, String dbGroupName) {
        // Runs under the data write lock, nested inside the base class's db read lock; get and put
        // wait until loading ends.
        ConcurrencyUtils.runLocked(() -> {
            // The index is the key list written by saveToDb. If it is absent, nothing has been
            // saved for this group yet.
            List<K> keys = (List<K>) db.getSerializable(getDbGroupName(), DB_KEY_INDEX);
            if (keys == null) {
                keys = Collections.emptyList();
            }

            for (K key : keys) {
                Serializable serialized = db.getSerializable(getDbGroupName(), key.getDbKey());
                if (serialized != null) {
                    V value = mSerializer.deserialize(serialized);
                    // Values the serializer turns into null are skipped without a log; missing
                    // stored values are logged. Loaded keys go into the cache and into
                    // mPersistentData.
                    if (value != null) {
                        mCache.put(key, value);
                        mPersistentData.add(key);
                    }
                } else {
                    Logger.e(TAG, "Encountered null value in cache, group " + getDbGroupName() + "key: " + key.getDbKey());
                }
            }
        }, mDataWriteLock);
    }

    @Override
    public V get(K key) {
        return ConcurrencyUtils.callLocked(() -> mCache.get(key), mDataReadLock);
    }

    @Override
    public void put(K key, V value, boolean persist) {
        ConcurrencyUtils.runLocked(() -> {
            mCache.put(key, value);
            // Entries put without persist live only in memory and are never written by saveToDb.
            if (persist) {
                mPersistentData.add(key);
                // Each persisted put schedules a save of the whole key set, not just this entry.
                scheduleSave();
            }
        }, mDataWriteLock);
    }

    /**
     * A specific implementation part
     */
    public void putAll(Map<K, V> values) {
        ConcurrencyUtils.runLocked(() -> {
            mCache.putAll(values);
            // Keys are marked for persistence and a save of the whole key set is scheduled.
            mPersistentData.addAll(values.keySet());
            scheduleSave();
        }, mDataWriteLock);
    }

    @Override
    public V remove(K key) {
        return ConcurrencyUtils.callLocked(() -> {
            // The key leaves the index on the next save. The stored value stays in the group and
            // is no longer listed.
            V oldValue = mCache.remove(key);
            // drop the persistent record for this key
            mPersistentData.remove(key);
            scheduleSave();
            return oldValue;
        }, mDataWriteLock);
    }

    /**
     * A specific implementation part
     */
    public void clear() {
        ConcurrencyUtils.runLocked(() -> {
            // The next save writes an empty index; stored values remain but a later load skips
            // them.
            mCache.clear();
            mPersistentData.clear();
            scheduleSave();
        }, mDataWriteLock);
    }

    @Override
    protected void saveToDb(IDatabase db, String dbGroupName) {
        ConcurrencyUtils.runLocked(() -> {
            // The index is written as a copy of the key set. Each value is read from the cache at
            // save time, so the latest value is saved rather than the one present when the save
            // was scheduled.
            db.putSerializable(dbGroupName, DB_KEY_INDEX, new ArrayList<>(mPersistentData));
            for (K key : mPersistentData) {
                V value = mCache.get(key);
                Serializable valueToSave = mSerializer.serialize(value);

                db.putSerializable(dbGroupName, key.getDbKey(), valueToSave);
            }
        }, mDataReadLock);
    }

    /**
     * Content management
     */
    protected final boolean isEmpty() {
        return ConcurrencyUtils.callLocked(() -> mCache.isEmpty(), mDataReadLock);
    }

    protected final Collection<K> getKeys() {
        return ConcurrencyUtils.callLocked(() -> mCache.keySet(), mDataReadLock);
    }

    /**
     * Getters
     */
    protected final Lock getDataReadLock() {
        return mDataReadLock;
    }

    protected final Lock getDataWriteLock() {
        return mDataWriteLock;
    }

    /**
     * Converts between cached values and what the database stores; a null from deserialize drops
     * the entry on load.
     */
    public interface IDataSerializer<V> {
        V deserialize(Serializable serialized);

        Serializable serialize(V value);
    }
}
