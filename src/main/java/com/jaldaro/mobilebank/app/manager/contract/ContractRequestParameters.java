/*
 * Identifies a request for a single contract by its contract id, which also serves as the database
 * key for stored entries.
 */
package com.jaldaro.mobilebank.app.manager.contract;

import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ManagerStorage;

class ContractRequestParameters extends BaseRequestManager.RequestParameters implements ManagerStorage.IDbKeyProvider {
    private String mContractId;
    /**
     * Carried for the request only and excluded from equals, hashCode and the database key, so
     * requests for the same contract with and without the schedule are equal.
     */
    private boolean mExpandSchedule;

    private boolean mHashCodeSet = false;
    private int mHashCode;

    public ContractRequestParameters(String contractId) {
        this(contractId, false);
    }

    public ContractRequestParameters(String contractId, boolean withSchedule) {
        mContractId = contractId;
        mExpandSchedule = withSchedule;
    }

    public boolean withSchedule() {
        return mExpandSchedule;
    }

    public String getContractId() {
        return mContractId;
    }

    @Override
    public String getDbKey() {
        return mContractId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContractRequestParameters that = (ContractRequestParameters) o;

        return mContractId.equals(that.mContractId);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and memoised, which holds because the contract id is never
        // reassigned after construction; a null id would throw here and in equals.
        if (!mHashCodeSet) {
            mHashCode = mContractId.hashCode();
            mHashCodeSet = true;
        }

        return mHashCode;
    }
}
