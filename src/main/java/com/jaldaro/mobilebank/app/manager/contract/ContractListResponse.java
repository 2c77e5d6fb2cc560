/*
 * Pairs a list of contract models with a timestamp and adds nothing to Response beyond that type;
 * the protected constructor limits creation to this package and subclasses.
 */
package com.jaldaro.mobilebank.app.manager.contract;

import com.jaldaro.mobilebank.app.manager.base.Response;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.List;

public class ContractListResponse extends Response<List<ContractModel>> {

    protected ContractListResponse(List<ContractModel> data, long timestamp) {
        super(data, timestamp);
    }
}
