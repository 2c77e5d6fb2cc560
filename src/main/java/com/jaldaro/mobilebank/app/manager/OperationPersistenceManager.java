/*
 * Stores at most one postponed operation per user and endpoint in StorageDB, together with the tab
 * it came from, and ignores it once it is a day old. Instances are cached per login%endpoint in a
 * static map, and the constructor clears the user's storage group whenever the app version name
 * differs from the one stored in that group. saveOperationObject overwrites the single stored
 * entry, removeOperationObject deletes it, and getSavedOperationAndPosition rebuilds an
 * OperationModel from it.
 */
package com.jaldaro.mobilebank.app.manager;

import android.util.Pair;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.database.StorageDB;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PostponedOperationModel;

import java.util.HashMap;
import java.util.Map;

public class OperationPersistenceManager {

    private static final String TAG = OperationPersistenceManager.class.getSimpleName();

    /**
     * 24*60*60*1000 = 86,400,000 ms, one day; the product fits in int range before it is widened
     * to long.
     */
    private static final long OPERATION_INVALIDATION_PERIOD = 24*60*60*1000;
    private static final String DB_STORED_OPERATION_GROUP_NAME = "STORED_OPERATION_GROUP";
    private static final String DB_KEY_STORED_OPERATION = "DB_KEY_STORED_OPERATION";
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";

    private StorageDB mStorageDB;
    private final String mDbGroupName;


    private OperationPersistenceManager(String login, String endpoint) {
        // Group name per user, for example login "u1" and endpoint "main" give
        // "STORED_OPERATION_GROUPu1%main".
        mDbGroupName = DB_STORED_OPERATION_GROUP_NAME + login + "%" + endpoint;
        mStorageDB = StorageDB.instance();

        // check data version
        String currentVersion = Application.getVersionName();
        String storedVersion = (String) mStorageDB.getSerializable(mDbGroupName, DB_KEY_DATA_VERSION);

        // A null current version skips the check. A missing stored version, as on first use,
        // counts as different, so the group is cleared; the version key is written after
        // removeGroup because the removal deletes it too.
        if (currentVersion != null && !currentVersion.equals(storedVersion)) {
            // version changed - clear cache for proper work
            mStorageDB.removeGroup(mDbGroupName);
            mStorageDB.putSerializable(mDbGroupName, DB_KEY_DATA_VERSION, currentVersion);
        }
    }

    /**
     * @return Instance of OperationPersistenceManager for this user
     */
    public static OperationPersistenceManager instance(String login, String endpoint) {
        final String hash = login + "%" + endpoint;

        OperationPersistenceManager result = SingletonHolder.HOLDER_INSTANCES.get(hash);
        if (result == null) {
            result = new OperationPersistenceManager(login, endpoint);
            SingletonHolder.HOLDER_INSTANCES.put(hash, result);
        }

        return result;
    }

    public void saveOperationObject(JsonObject operationObject, int parentTab) {
        PostponedOperationModel operationModel = new PostponedOperationModel(operationObject, parentTab);
        // Uses one fixed key, so saving replaces any operation stored earlier for this user.
        mStorageDB.putParcelable(mDbGroupName, DB_KEY_STORED_OPERATION, operationModel);
    }

    public void removeOperationObject() {
        mStorageDB.remove(mDbGroupName, DB_KEY_STORED_OPERATION);
    }

    /**
     * @return Returns stored operation model and parentTab
     */
    public Pair<OperationModel, Integer> getSavedOperationAndPosition() {
        OperationModel operationModel = null;
        int parentTab = -1;

        // read stored operation
        PostponedOperationModel operationObject = mStorageDB.getParcelable(
                mDbGroupName, DB_KEY_STORED_OPERATION, PostponedOperationModel.CREATOR);

        if (operationObject != null) {
            // Age check against the stored creation time: an entry saved 23 hours ago is returned,
            // one saved 25 hours ago is skipped but stays in storage, since nothing here removes
            // it.
            if (System.currentTimeMillis() - operationObject.getCreationTimestamp() < OPERATION_INVALIDATION_PERIOD) {
                try {
                    operationModel = new OperationModel(operationObject.getOperationObject());
                    parentTab = operationObject.getParentTab();
                } catch (JsonValidationException e) {
                    Logger.e(TAG, e);
                }
            }
        }

        if (operationModel != null) {
            return new Pair<>(operationModel, parentTab);
        } else {
            // Null rather than an empty pair means no valid operation, so callers must check for
            // null.
            return null;
        }
    }

    public static class SingletonHolder {
        public static Map<String, OperationPersistenceManager> HOLDER_INSTANCES = new HashMap<>();
    }
}
