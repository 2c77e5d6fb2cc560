/*
 * Base for card screens that adds an optional card id to the contract extras. When the contract
 * model arrives, it marks the screen data corrupted unless a card id is present and the contract
 * is a credit card contract. It then refreshes the displayed contract state from that card.
 * Subclasses may override allowNoCard to accept screens without a card.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;

public abstract class BaseCardProductFragment extends BaseProductFragment {

    // Logger
    private static final String TAG = BaseCardProductFragment.class.getSimpleName();

    // Keys for getting data from bundle
    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    // Data model fields
    private String mCardId;

    // Public methods

    public static Bundle newExtras(String contractId, String cardId) {
        // The card id is added only when it is non-null, so extras built with a null card read
        // back as a missing card id.
        Bundle extras = BaseContractModelFragment.newExtras(contractId);

        if (cardId != null) {
            extras.putString(BaseCardProductFragment.EXTRA_CARD_ID, cardId);
        }
        return extras;
    }

    // BaseContractModelFragment

    @Override
    protected void extractDataFromBundle(Bundle extras) {
        super.extractDataFromBundle(extras);

        // If the contract checks in super already failed, stopping here skips the card checks.
        if (isDataCorrupted()) {
            return;
        }

        try {
            // Get card id
            mCardId = extras.getString(EXTRA_CARD_ID);
            // An empty or missing card id is an error only when the subclass does not allow a
            // cardless screen.
            if (TextUtils.isEmpty(mCardId) && !allowNoCard()) {
                Logger.e(TAG, "No card model supplied for CardCardFragment");
                setDataCorrupted(true);
            }
        } catch (Exception ex) {
            Logger.w(TAG, ex);
            // Any exception while reading the bundle is logged and recorded with the corrupted
            // state instead of propagating.
            setDataCorrupted(true, ex);
        }
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        if (isDataCorrupted()) {
            return;
        }

        // Init interface from contract model
        if (!(contractModel instanceof CreditCardContractModel) && !allowNoCard()) {
            // A contract that is not a credit card contract is rejected unless allowNoCard is
            // true. The corrupted flag then stops further setup.
            setDataCorrupted(true);
            return;
        }

        // The status is refreshed only when a card id exists, because updateCardStatus looks the
        // card up by that id.
        if (!TextUtils.isEmpty(getCardId())) {
            updateCardStatus();
        }
    }

    // Private methods

    private void updateCardStatus() {
        // Get contract model by contract id
        ContractModel contractModel = SessionUtils.getContractModelByContractId(getNetworkContext(),
                getContractId()).getModel();

        // updateCardStatus re-reads the contract from the session by contract id rather than using
        // the model passed to onInitInterfaceFromContractModel. It then finds the card and derives
        // the extended state and overdue flag shown for the contract.
        CardModel cardModel = contractModel.getCardById(getCardId());
        CardInfoModel cardInfo = new CardInfoModel((CreditCardContractModel) contractModel, cardModel);

        setContractState(cardInfo.getExtendedState(getActivity()), cardInfo.hasOverdue());
    }

    // Protected methods

    protected final String getCardId() { return mCardId; }

    /**
     * The default of false makes a card id and a credit card contract mandatory.
     */
    protected boolean allowNoCard() { return false; }
}
