/*
 * Persists contract responses per contract id through ManagerStorage and keeps two in-memory
 * indexes over the stored keys: contract id to key, and contract type to the set of keys. Creating
 * the storage through instance loads the data immediately: loadFromDb builds one set per type and
 * indexes every loaded entry, and later writes reach the indexes through onOverwrite. Removal and
 * clearing update the base storage and both indexes together, and every public read or write runs
 * under the storage's read or write lock.
 */
package com.jaldaro.mobilebank.app.manager.contract;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.app.manager.base.ManagerStorage;
import com.jaldaro.mobilebank.database.StorageDB;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ContractStorage extends ManagerStorage<ContractRequestParameters, ContractResponse<ContractModel>> {
    private static final String TAG = ContractStorage.class.getSimpleName();

    private static final String DB_GROUP_NAME = "CONTRACTS_CACHE_GROUP";

    private final Map<ContractModel.ContractType, Set<ContractRequestParameters>> mKeysByType = new ConcurrentHashMap<>();
    private final Map<String, ContractRequestParameters> mKeysById = new ConcurrentHashMap<>();

    public static ContractStorage instance(String name, String extra) {
        ContractStorage instance = new ContractStorage(name, extra);
        instance.load();
        return instance;
    }
    protected ContractStorage(String dbName, String groupExtra) {
        // The group name joins the fixed prefix and the extra with '#', so each distinct extra
        // value gets its own storage group.
        super(dbName, DB_GROUP_NAME + "#" + groupExtra);
    }

    /**
     * Looks up the key set for the type and reads each key's response, dropping keys that have no
     * stored response.
     */
    public Collection<ContractResponse<ContractModel>> get(ContractModel.ContractType type) {
        return callLocked(() -> Stream.of(mKeysByType.get(type))
                .map(this::get)
                .filter(r -> r != null)
                .collect(Collectors.toList()), getDataReadLock());
    }

    public ContractResponse<ContractModel> get(String contractId) {
        return callLocked(() -> get(mKeysById.get(contractId)), getDataReadLock());
    }

    public Collection<ContractResponse<ContractModel>> getAll() {
        return callLocked(() -> Stream.of(mKeysById.values())
                .flatMap(k -> Stream.of(k).map(this::get))
                .filter(r -> r != null)
                .collect(Collectors.toList()), getDataReadLock());
    }

    /**
     * Resolves the key through the id index, so it relies on a key already indexed for this id by
     * loading or by an earlier overwrite.
     */
    public void put(String contractId, ContractResponse<ContractModel> response, boolean force) {
        runLocked(() -> put(mKeysById.get(contractId), response, force), getDataWriteLock());
    }

    public void remove(String contractId) {
        runLocked(() -> {
            ContractRequestParameters key = mKeysById.get(contractId);
            if (key != null) remove(key);
        }, getDataWriteLock());
    }

    @Override
    public ContractResponse<ContractModel> remove(ContractRequestParameters key) {
        return callLocked(() -> {
            ContractResponse<ContractModel> removed = super.remove(key);
            // The id entry is dropped even when no response was cached for the key.
            mKeysById.remove(key.getContractId());
            // When the key had a cached entry, the removed model's type selects which set to
            // update.
            if (removed != null) mKeysByType.get(removed.getData().getType()).remove(key);

            return removed;
        }, getDataWriteLock());
    }

    @Override
    public void clear() {
        runLocked(() -> {
            super.clear();
            mKeysById.clear();
            for (ContractModel.ContractType type : mKeysByType.keySet()) {
                // Sets are emptied instead of removed, so addToOwnCache still finds a set for
                // every type after a clear.
                mKeysByType.get(type).clear();
            }
        }, getDataWriteLock());
    }

    @Override
    protected void loadFromDb(StorageDB db, String group) {
        runLocked(() -> {
            super.loadFromDb(db, group);

            // Every type gets a fresh empty set before indexing, because addToOwnCache adds to the
            // existing set and would throw for a type without one.
            Stream.of(ContractModel.ContractType.values())
                    .forEach(t -> mKeysByType.put(t, new HashSet<>()));

            for (ContractRequestParameters key : getKeys()) {
                addToOwnCache(key, get(key));
            }
        }, getDataWriteLock());
    }

    @Override
    protected boolean allowOverwrite(ContractRequestParameters key, ContractResponse<ContractModel> response, ContractResponse<ContractModel> cached) {
        return cached == null || response.getTimestamp() < cached.getTimestamp();
    }

    @Override
    protected void onOverwrite(ContractRequestParameters key, ContractResponse<ContractModel> response) {
        super.onOverwrite(key, response);
        addToOwnCache(key, response);
    }

    private void addToOwnCache(ContractRequestParameters key, ContractResponse<ContractModel> response) {
        // Reads the type from the model, so the response must carry non-null data; the key then
        // joins that type's set and replaces any earlier key for the same id.
        ContractModel.ContractType type = response.getData().getType();
        mKeysByType.get(type).add(key);
        mKeysById.put(key.getContractId(), key);
    }
}
