/*
 * Base for a storage whose data lives in one StorageDB group named prefix#endpointTag. load reads
 * that group on a new background thread under the read lock. It first clears the group when the
 * stored version key differs from the app's current version name, then calls the subclass's
 * loadFromDb, and finally runs the callbacks queued by runWhenDataLoaded. scheduleSave passes
 * saveToDb, run under the write lock, to a CumulativeExecutor built with a 10-second delay. Queued
 * callbacks run only after load has been called.
 */
package com.jaldaro.mobilebank.app.manager;

import androidx.annotation.NonNull;

import com.annimon.stream.function.Supplier;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.database.StorageDB;
import com.jaldaro.mobilebank.util.concurrency.CumulativeExecutor;
import com.garvovo.androidcommons.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BasePersistentStorage {

    // Logging

    private static final String TAG = BasePersistentStorage.class.getSimpleName();

    // Constants

    private static final int DB_UPDATE_DELAY_IN_MS = 10 * 1000; // 10seconds
    /**
     * Key inside the group that holds the app version name the stored data was written under.
     */
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";

    // Variables

    private final String mEndpointTag;

    private String mDbGroupName;
    private StorageDB mStorageDb;

    /**
     * Set by load; runWhenDataLoaded uses it to warn when callbacks are queued on a storage that
     * was never told to load.
     */
    private AtomicBoolean mLoadCalled = new AtomicBoolean(false);
    private AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the first load; they are added and drained only inside
     * synchronized(this), together with the mIsLoaded check.
     */
    private final List<Runnable> mOnLoadedCallbacks = new ArrayList<>();

    private final Executor mExecutor = new CumulativeExecutor(DB_UPDATE_DELAY_IN_MS);

    private final ReadWriteLock mDbLock;
    private final Lock mDbReadLock;
    private final Lock mDbWriteLock;

    // Init

    protected BasePersistentStorage(@NonNull String endpointTag, @NonNull String dbGroupPrefix) {
        mEndpointTag = endpointTag;
        mDbGroupName = dbGroupPrefix + "#" + endpointTag;
        mStorageDb = StorageDB.instance();

        mDbLock = new ReentrantReadWriteLock();
        mDbReadLock = mDbLock.readLock();
        mDbWriteLock = mDbLock.writeLock();
    }

    // Public

    public void runWhenDataLoaded(@NonNull Runnable callback) {
        // The callback is still queued after this warning, and it runs only if load is called
        // later.
        if (!mLoadCalled.get()) {
            Logger.e(TAG, "Attempting to set callback on non-loading storage of type " + this.getClass()
                .getSimpleName() + ". Did you forget to call load() on this instance?");
        }

        // Add callback to the pending callback queue OR run the callback.
        boolean runNow = false;
        // Checking mIsLoaded and queuing under the same monitor the loader uses means a callback
        // cannot be added after the loader has copied the queue, where it would never run.
        synchronized (BasePersistentStorage.this) {
            if (mIsLoaded.get()) {
                runNow = true;
            } else {
                mOnLoadedCallbacks.add(callback);
            }
        }

        if (runNow) {
            // Runs outside the monitor on the caller's thread when data is already loaded;
            // otherwise the callback later runs on the loader thread.
            callback.run();
        }
    }

    // Protected

    protected final void load() {
        mLoadCalled.set(true);
        Thread t = new Thread(() -> loadFromDbInner(mStorageDb, mDbGroupName));
        t.start();
    }

    /**
     * Acquires mainLock, then extraLocks in the given order, and releases them in reverse. Passing
     * shared locks in the same order everywhere keeps two callers from deadlocking.
     */
    protected static void runLocked(@NonNull Runnable runnable, @NonNull Lock mainLock,
                                    @NonNull Lock... extraLocks) {
        mainLock.lock();
        for (Lock lock : extraLocks) {
            lock.lock();
        }

        try {
            runnable.run();
        } finally {
            for (int i = extraLocks.length - 1; i >= 0; --i) {
                extraLocks[i].unlock();
            }
            mainLock.unlock();
        }
    }

    /**
     * Uses the same lock order as runLocked; the supplier's value is computed under the locks and
     * returned after they are released.
     */
    protected static <T> T callLocked(@NonNull Supplier<T> supplier, @NonNull Lock mainLock,
                                      @NonNull Lock... extraLocks) {
        mainLock.lock();
        for (Lock lock : extraLocks) {
            lock.lock();
        }

        try {
            return supplier.get();
        } finally {
            for (int i = extraLocks.length - 1; i >= 0; --i) {
                extraLocks[i].unlock();
            }
            mainLock.unlock();
        }
    }

    protected void scheduleSave() {
        mExecutor.execute(() -> saveToDbInner(mStorageDb, mDbGroupName));
    }

    protected String getEndpointTag() {
        return mEndpointTag;
    }

    protected String getDbGroupName() {
        return mDbGroupName;
    }

    // Abstract

    protected abstract void loadFromDb(@NonNull StorageDB storage, @NonNull String groupName);

    protected abstract void saveToDb(@NonNull StorageDB storage, @NonNull String groupName);

    // Private

    private void dropOnNewVersion() {
        String oldVersion = (String) mStorageDb.getSerializable(mDbGroupName, DB_KEY_DATA_VERSION);
        String newVersion = Application.getVersionName();

        // When the app version name changes, the whole group is removed before loading, so data
        // saved under another version is never given to loadFromDb. The new version is then
        // recorded.
        if (newVersion != null && !newVersion.equals(oldVersion)) {
            mStorageDb.removeGroup(mDbGroupName);
            mStorageDb.putSerializable(mDbGroupName, DB_KEY_DATA_VERSION, newVersion);
        }
    }

    private void loadFromDbInner(StorageDB storageDB, String groupName) {
        BasePersistentStorage.runLocked(() -> {
            dropOnNewVersion();
            loadFromDb(storageDB, groupName);
        }, mDbReadLock);

        // Run all pending callbacks and clear the queue.
        List<Runnable> callbacksCopy;
        synchronized (BasePersistentStorage.this) {
            // Set inside the monitor, so no new callback can be queued after this copy is taken;
            // the copy runs outside the monitor.
            mIsLoaded.set(true);
            callbacksCopy = new ArrayList<>(mOnLoadedCallbacks);
            mOnLoadedCallbacks.clear();
        }
        for (Runnable callback : callbacksCopy) {
            callback.run();
        }
    }

    /**
     * Runs on the executor thread; the write lock keeps a save from overlapping the read-locked
     * load.
     */
    private void saveToDbInner(StorageDB storageDB, String groupName) {
        mDbWriteLock.lock();
        try {
            saveToDb(storageDB, groupName);
        } finally {
            mDbWriteLock.unlock();
        }
    }
}
