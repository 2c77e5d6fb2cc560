/*
 * Storage whose keys are serializable and supply their own database key string.
 */
package com.garvovo.android.managers.storage;

import java.io.Serializable;

public interface IPersistentStorage<K extends Serializable & IPersistentStorage.IDbKeyProvider, V> extends IStorage<K, V> {

    interface IDbKeyProvider {
        String getDbKey();
    }
}
