package com.jaldaro.mobilebank.mvp.presenter;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;

/**
 * Renames a contract of the signed-in user: the new display name goes to the server through
 * ContractManager (PUT /banking/contracts/{id}), which updates its cached contract, so the screens
 * that listen to the contract show the new name.
 */
public class ChangeContractNamePresenter {

    // Fields

    private ContractManager mContractManager;
    private String mContractId;

    // Public methods

    public void setContractId(String contractId) {
        mContractId = contractId;
    }

    /**
     * Does nothing without a contract id or a signed-in user.
     */
    public void changeContractName(String contractName) {
        if (mContractManager == null || mContractId == null) {
            return;
        }
        mContractManager.setContractDisplayName(mContractId, contractName);
    }

    // Package methods

    /**
     * Run by the generated subclass on construction and on every rebind.
     */
    void init() {
        final PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        final PersonalCabinetContext.UserIdentity userIdentity =
                (personalCabinetContext == null) ? null : personalCabinetContext.getUserIdentity();
        mContractManager = (userIdentity == null) ? null : ContractManager.instance(userIdentity);
    }
}
