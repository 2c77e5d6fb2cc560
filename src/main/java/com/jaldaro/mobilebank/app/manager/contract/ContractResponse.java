/*
 * Ties a contract model to a timestamp and can re-type itself to a narrower model class after a
 * runtime check.
 */
package com.jaldaro.mobilebank.app.manager.contract;

import com.jaldaro.mobilebank.app.manager.base.Response;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

/**
 * Response subclass designed for contract data
 */
public class ContractResponse<T extends ContractModel> extends Response<T> {

    public ContractResponse(T data) {
        this(data, System.currentTimeMillis());
    }

    public ContractResponse(T data, long timestamp) {
        super(data, timestamp);
    }

    /**
     * Class.cast throws ClassCastException when the data is not a K and lets null through; the
     * copy keeps the original timestamp instead of taking a new one.
     */
    public <K extends T> ContractResponse<K> castToClass(Class<K> classToCast) {
        K modelToCast = classToCast.cast(getData());
        return new ContractResponse<>(modelToCast, this.getTimestamp());
    }

}
