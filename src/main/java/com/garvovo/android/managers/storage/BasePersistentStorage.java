package com.garvovo.android.managers.storage;

import com.garvovo.android.concurrency.ConcurrencyUtils;
import com.garvovo.android.concurrency.CumulativeExecutor;
import com.garvovo.androidcommons.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class provides general routines for different kinds of storages.
 */
public abstract class BasePersistentStorage {

    // Constants

    private static final String TAG = BasePersistentStorage.class.getSimpleName();
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";
    /**
     * Delay passed to the CumulativeExecutor for saves: 10 * 1000 = 10 000 ms.
     */
    private static final int DB_UPDATE_DELAY_IN_MS = 10 * 1000;

    /**
     * the name of the storage
     */
    private final String mEndpointTag;
    /**
     * data group name used with {@link #mDatabase}.
     */
    private String mDbGroupName;

    // Accessors

    /**
     * Database: persists only on schedule
     */
    private IDatabase mDatabase;

    /**
     * Used only to log a warning in runWhenDataLoaded; without load() queued callbacks would wait
     * for notifyLoadFinished.
     */
    private AtomicBoolean mLoadCalled = new AtomicBoolean(false);

    /**
     * whether both the cache and the database has been fully loaded
     */
    private AtomicBoolean mIsLoaded = new AtomicBoolean(false);

    /**
     * callbacks that are executed when {@link #mIsLoaded} is set to true
     */
    private final List<Runnable> mOnLoadedCallbacks = new ArrayList<>();

    private final Lock mDbReadLock;
    private final Lock mDbWriteLock;

    private final Executor mExecutor = new CumulativeExecutor(DB_UPDATE_DELAY_IN_MS);

    // Lifecycle

    /**
     * Constructor
     * @param endpointTag server request prefix: it is used to divide endpoints in memory and database
     * @param dbNamePrefix prefix of the database group name. The group name is built
     *                     as dbNamePrefix followed by "#" and endpointTag.
     */
    protected BasePersistentStorage(String endpointTag, String dbNamePrefix) {
        mEndpointTag = endpointTag;

        // Example: prefix "p" and tag "users" give group "p#users".
        mDbGroupName = dbNamePrefix + "#" + endpointTag;
        mDatabase = DatabaseFactory.instance().getDatabase();

        // Loads take the read side and saves the write side, so a save never overlaps a load or
        // another save.
        ReadWriteLock lock = new ReentrantReadWriteLock();
        mDbReadLock = lock.readLock();
        mDbWriteLock = lock.writeLock();
    }

    // Methods

    /**
     * Executes {@code r} if data from db has been loaded. Otherwise schedules {@code r} to be
     * executed when all data is loaded, possibly in a non-creation thread.
     * Logs an error if {@link #load()} has not been called yet.
     * @param r a runnable
     */
    public void runWhenDataLoaded(Runnable r) {
        if (!mLoadCalled.get()) {
            Logger.e(TAG, "Attempting to set callback on non-loading storage of type "
                    + getClass().getSimpleName() + ". Did you forget to call load() on this instance?");
        }

        // The check and the add share the monitor with notifyLoadFinished, so no callback is added
        // after the list was drained and then left unrun.
        synchronized (this) {
            if (!mIsLoaded.get()) {
                mOnLoadedCallbacks.add(r);
                // Cleared so the runnable is not also run here; it runs later on the loading
                // thread.
                r = null;
            }
        }
        // Runs outside the monitor, so a long or re-entrant callback does not block other callers.
        if (r != null) {
            r.run();
        }
    }

    /**
     * Loads data from database non-blocking way.
     */
    protected final void load() {
        mLoadCalled.set(true);

        // A new thread keeps the caller unblocked, and queued callbacks run on that thread.
        new Thread(() -> loadFromDbInner(mDatabase, mDbGroupName)).start();
    }

    /**
     * Schedules a delayed database save.
     */
    protected void scheduleSave() {
        mExecutor.execute(() -> saveToDbInner(mDatabase, mDbGroupName));
    }

    /**
     * Gets the storage name used for debugging purposes
     * @return name of the storage
     */
    protected String getEndpointTag() {
        return mEndpointTag;
    }

    /**
     * Gets the database group name
     * @return database group name
     */
    protected final String getDbGroupName() {
        return mDbGroupName;
    }

    /**
     * Do a cleanup if a version of the db used to store data does not match previous version
     */
    private void dropOnNewVersion() {
        String currentVersionInDb = (String) mDatabase.getSerializable(mDbGroupName, DB_KEY_DATA_VERSION);

        String dbCurrentVersion = mDatabase.getDbCurrentVersion();
        // A null current version keeps stored data as is. On a mismatch the whole group is removed
        // and the new version stamped, so stale entries are never loaded.
        if (dbCurrentVersion != null && !dbCurrentVersion.equals(currentVersionInDb)) {
            mDatabase.removeGroup(mDbGroupName);
            mDatabase.putSerializable(mDbGroupName, DB_KEY_DATA_VERSION, dbCurrentVersion);
        }
    }

    /**
     * An internal method to load the data.
     * This method calls {@link #notifyLoadFinished()} in the end
     */
    private void loadFromDbInner(IDatabase db, String dbGroupName) {
        ConcurrencyUtils.runLocked(() -> {
            dropOnNewVersion();
            loadFromDb(db, dbGroupName);
        }, mDbReadLock);

        // Callbacks run only after the read lock is released.
        notifyLoadFinished();
    }

    /**
     * Marks the storage as loaded (successfully or not) and signals waiting callbacks (if any)
     */
    protected final void notifyLoadFinished() {
        List<Runnable> callbacks;

        synchronized (this) {
            // Setting the flag inside the monitor means runWhenDataLoaded sees either the flag or
            // a list that will still be drained.
            mIsLoaded.set(true);
            // The copy lets the callbacks run outside the monitor.
            callbacks = new ArrayList<>(mOnLoadedCallbacks);
            mOnLoadedCallbacks.clear();
        }

        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    /**
     * Saves cache to database.
     */
    private void saveToDbInner(IDatabase db, String dbGroupName) {
        mDbWriteLock.lock();
        try {
            saveToDb(db, dbGroupName);
        } finally {
            mDbWriteLock.unlock();
        }
    }

    protected abstract void loadFromDb(IDatabase db, String dbGroupName);

    protected abstract void saveToDb(IDatabase db, String dbGroupName);
}
