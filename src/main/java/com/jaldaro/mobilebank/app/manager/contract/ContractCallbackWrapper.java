/*
 * Adapts a callback that expects responses for one contract subtype so it can receive responses
 * typed for the ContractModel base. Cached and fresh responses are rewrapped through castToClass
 * before they reach the delegate; that call checks the model against the stored class and keeps
 * the original timestamp. Errors and cancellation pass through unchanged. The four static
 * factories pair each subtype class with the matching delegate type, and a null delegate turns
 * every forwarded call into a no-op.
 */
package com.jaldaro.mobilebank.app.manager.contract;

import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;

/**
 * This wrapper is not a general purpose converter!
 * Use it only if T model is derived from ContractModel.
 * It uses ContractResponse.castToClass method for T type validation.
 */
public class ContractCallbackWrapper<To extends ContractModel> implements ICacheCallback<ContractResponse<ContractModel>> {

    /**
     * Runtime class used to check each model; a model of another contract type makes castToClass
     * throw ClassCastException.
     */
    private Class<To> mClassToCast;

    private ICacheCallback<ContractResponse<To>> mDelegate;

    /**
     * Binds LoanContractModel.class to a delegate typed for the same class, so the generic type
     * and the runtime check cannot drift apart; the other three factories follow the same pattern.
     */
    static ContractCallbackWrapper<LoanContractModel> LOAN(ICacheCallback<ContractResponse<LoanContractModel>> callback) {
        return new ContractCallbackWrapper<>(LoanContractModel.class, callback);
    }

    static ContractCallbackWrapper<CreditCardContractModel> CARD(ICacheCallback<ContractResponse<CreditCardContractModel>> callback) {
        return new ContractCallbackWrapper<>(CreditCardContractModel.class, callback);
    }

    static ContractCallbackWrapper<DepositContractModel> DEPOSIT(ICacheCallback<ContractResponse<DepositContractModel>> callback) {
        return new ContractCallbackWrapper<>(DepositContractModel.class, callback);
    }

    static ContractCallbackWrapper<MasterAccountContractModel> CURRENT(ICacheCallback<ContractResponse<MasterAccountContractModel>> callback) {
        return new ContractCallbackWrapper<>(MasterAccountContractModel.class, callback);
    }

    public ContractCallbackWrapper(Class<To> classToCast,
                                   ICacheCallback<ContractResponse<To>> delegate) {

        mClassToCast = classToCast;
        mDelegate = delegate;
    }

    @Override
    public void handleCache(ContractResponse<ContractModel> contractResponse) {
        if (mDelegate != null) {
            // The cast happens before the delegate is called, so a mismatched model fails here and
            // the delegate is never invoked with it.
            mDelegate.handleCache(contractResponse.castToClass(mClassToCast));
        }
    }

    @Override
    public void handleSame() {

    }

    @Override
    public void handleResponse(ContractResponse<ContractModel> response) {
        if (mDelegate != null) {
            mDelegate.handleResponse(response.castToClass(mClassToCast));
        }
    }

    @Override
    public void handleError(ErrorAlertParamsHolder errorAlertParamsHolder) {
        if (mDelegate != null) {
            mDelegate.handleError(errorAlertParamsHolder);
        }
    }

    @Override
    public void handleCancel() {
        if (mDelegate != null) {
            mDelegate.handleCancel();
        }
    }
}
