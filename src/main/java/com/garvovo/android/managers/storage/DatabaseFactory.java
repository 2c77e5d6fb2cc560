/*
 * Keeps one process-wide IDatabase slot, which setDatabase must fill before storages call
 * getDatabase; getDatabase checks it with Guard.notNull and a setup hint.
 */
package com.garvovo.android.managers.storage;

import com.garvovo.androidcommons.diagnostics.Guard;

public class DatabaseFactory {

    // Accessors

    private IDatabase mDatabase;

    // Lifecycle

    public static DatabaseFactory instance() {
        return SingletonHolder.SHARED_INSTANCE;
    }

    private DatabaseFactory() {}

    /**
     * The holder class is initialised on the first instance() call, and the JVM runs that
     * initialisation only once.
     */
    private static class SingletonHolder {
        private static final DatabaseFactory SHARED_INSTANCE = new DatabaseFactory();
    }

    // Methods

    public IDatabase getDatabase() {
        Guard.notNull(mDatabase,
                "Database is null. Have you configured DatabaseFactory in your Application.onCreate()?");
        return mDatabase;
    }

    public void setDatabase(IDatabase db) {
        mDatabase = db;
    }
}
