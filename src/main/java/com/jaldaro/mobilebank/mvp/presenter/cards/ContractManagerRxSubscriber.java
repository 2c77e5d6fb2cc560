package com.jaldaro.mobilebank.mvp.presenter.cards;

import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Subscriber which provides an RxJava Observable on a specified contract.
 * Produces Observable which converts contract to the specified class.
 *
 * @param <T> type of contract
 */
public class ContractManagerRxSubscriber<T extends ContractModel> {

    private final String mContractId;
    private final Class<T> mModelClass;
    private ContractManager mContractManager;

    private BehaviorSubject<T> mSubject = BehaviorSubject.create();
    /**
     * Timestamp of the last published response. It starts at 0, so the first response with a
     * positive timestamp is published.
     */
    private long mLastUpdateTimestamp;

    /**
     * @param contractId Id of contract to subscribe on
     * @param modelClass The contract model class
     */
    public ContractManagerRxSubscriber(String contractId, Class<T> modelClass) {
        mContractId = contractId;
        mModelClass = modelClass;
    }

    /**
     * Subscribe.
     * This method subscribes on a specified contract updates and will return it in the {@link #contractStream()}
     * @param contractManager The contract manager
     */
    public void subscribe(ContractManager contractManager) {
        // The manager is stored before checkContract, which reads it. The current contract is then
        // published at once if it is newer.
        mContractManager = contractManager;
        contractManager.addContractChangedListener(mListener);
        checkContract();
    }

    /**
     * Unsubscribe.
     * Call this method if any further needs for subscription disappeared.
     * @param contractManager The contract manager
     */
    public void unsubscribe(ContractManager contractManager) {
        // With the manager cleared, checkContract does nothing, even if a change callback still
        // arrives.
        contractManager.removeContractChangedListener(mListener);
        mContractManager = null;
    }

    /**
     * Get new contract states stream
     * @return The contract states as an Observable
     */
    public Observable<T> contractStream() {
        return mSubject;
    }

    /*
     * Check contract, validate, send if needed
     */
    private void checkContract() {
        if (mContractManager != null) {
            ContractResponse<ContractModel> response = mContractManager.getContractModelByContractId(mContractId);
            long ts = response.getTimestamp();
            // Only strictly newer responses are published. A notification whose timestamp equals
            // the last one does not emit the same state again.
            if (ts > mLastUpdateTimestamp) {
                publish(response);
            }
        }
    }

    /*
     * Publish response from Contract manager
     */
    @SuppressWarnings("unchecked")
    private void publish(ContractResponse<ContractModel> response) {
        // The timestamp is recorded before onNext, so a check run from inside a subscriber
        // compares against the new value.
        mLastUpdateTimestamp = response.getTimestamp();

        // now convert it to class
        ContractResponse castedResponse = response.castToClass(mModelClass);

        // The unchecked cast relies on castToClass returning data of mModelClass.
        mSubject.onNext((T) castedResponse.getData());
    }

    /*
     * Actual listener for events from Contract manager
     */
    private ContractManager.IOnContractStateListener mListener = new ContractManager.IOnContractStateListener() {
        @Override
        public void onContractUpdateStart(String command) {
            // we aren't interested in start
        }

        @Override
        public void onContractUpdateEnd(String command) {
            // we aren't interested in end
        }

        @Override
        public void onContractChanged() {
            // contract changed, check it and send
            checkContract();
        }
    };

}
