/*
 * Shows how to top up a product: the page title, a description, and one instruction section per
 * InstructionModel. It also shows a state label for the contract. The static newExtras overloads
 * build a Bundle that layers the card id, top-up method and display name on top of the
 * one-argument newExtras; each optional value is added only when present. extractDataFromBundle
 * reads those keys back and fills the views, so the description and requisites views must already
 * be bound by then. onInitInterfaceFromContractModel picks the state label from the contract type.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.loans.InstructionsSectionView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.InstructionModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

public class TopUpMethodFragment extends BaseProductFragment {

    // Constants

    public static final String TAG = TopUpMethodFragment.class.getSimpleName();
    public static final String EXTRA_DISPLAY_NAME = "urn:garvovo:shared:extra.DISPLAY_NAME";
    public static final String EXTRA_TOP_UP_METHOD = "urn:garvovo:shared:extra.TOP_UP_METHOD";
    /**
     * The key is private, so only the newExtras overloads here can write it.
     */
    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    // Private Fields

    private String mCardId;

    // Protected Fields

    protected ViewGroup mRequisitesContainer;
    protected TextView mDescriptionText;

    // Construction

    public TopUpMethodFragment() {
    }

    // Accessing Data

    public static Bundle newExtras(String contractId, String cardId, TopUpMethodModel topUpMethod, String productDisplayName) {
        // Example: newExtras("c1", "", method, "Gold") omits the card key because the id is empty,
        // but stores "Gold" as the display name.
        Bundle extras = newExtras(contractId, cardId, topUpMethod);
        if (!TextUtils.isEmpty(productDisplayName)) {
            extras.putString(EXTRA_DISPLAY_NAME, productDisplayName);
        }
        return extras;
    }

    public static Bundle newExtras(String contractId, String cardId, TopUpMethodModel topUpMethod) {
        Bundle extras = newExtras(contractId, topUpMethod);
        if (!TextUtils.isEmpty(cardId)) {
            extras.putString(EXTRA_CARD_ID, cardId);
        }
        return extras;
    }

    public static Bundle newExtras(String contractId, TopUpMethodModel topUpMethod, String productDisplayName) {
        Bundle extras = newExtras(contractId, topUpMethod);
        if (!TextUtils.isEmpty(productDisplayName)) {
            extras.putString(EXTRA_DISPLAY_NAME, productDisplayName);
        }
        return extras;
    }

    public static Bundle newExtras(String contractId, TopUpMethodModel topUpMethod) {
        Bundle extras = newExtras(contractId);
        // Leaving the method out is allowed here, but extractDataFromBundle then flags the data as
        // corrupted.
        if(topUpMethod != null) {
            extras.putParcelable(EXTRA_TOP_UP_METHOD, topUpMethod);
        }
        return extras;
    }

    @Override
    protected void extractDataFromBundle(Bundle arguments) {
        super.extractDataFromBundle(arguments);

        // If the base class already flagged the arguments, nothing here is read.
        if (!isDataCorrupted()) {
            // Extract data
            TopUpMethodModel topUpMethod = arguments.getParcelable(EXTRA_TOP_UP_METHOD);
            if (topUpMethod != null) {
                initFromTopUpMethodObject(topUpMethod);
            } else {
                setDataCorrupted(true);
            }

            // A missing card id leaves mCardId null, and the kCard branch then shows no state.
            mCardId = arguments.getString(EXTRA_CARD_ID);
            String displayName = arguments.getString(EXTRA_DISPLAY_NAME);
            if (!TextUtils.isEmpty(displayName)) {
                // The display name is set after initFromTopUpMethodObject, so it replaces the
                // method name as the activity title.
                getActivity().setTitle(displayName);
            }
        }
    }

    private void initFromTopUpMethodObject(TopUpMethodModel topUpMethod) {
        try {
            // Set page title
            getActivity().setTitle(topUpMethod.getName());

            // Show description
            mDescriptionText.setText(topUpMethod.getDescription());

            // Show instructions
            FragmentActivity activity = getActivity();
            // Sections are appended in list order. A null instruction list throws, which the catch
            // below turns into corrupted data.
            for (InstructionModel i : topUpMethod.getInstructions()) {
                InstructionsSectionView instructionsSectionView = InstructionsSectionView.newView(activity, topUpMethod.getContractId());

                // Init widget from data source
                instructionsSectionView.setInstructionModel(i);

                // Add widget
                mRequisitesContainer.addView(instructionsSectionView);
            }

        } catch (Exception e) {
            // Any failure, including a view not yet bound, is logged and recorded as the cause of
            // the corruption.
            Logger.e(TAG, e);
            setDataCorrupted(true, e);
        }
    }

    // Protected Methods

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        switch (contractModel.getType()) {
            case kDeposit: {
                // Get deposit state
                String contractState = getDepositState(contractModel);
                setContractState(contractState);
            } break;

            case kCard: {
                if(!TextUtils.isEmpty(mCardId)) {
                    // The contract is looked up again in the session by id, because the card must
                    // be found inside that stored contract.
                    ContractModel contract = SessionUtils.getContractModelByContractId(getNetworkContext(), contractModel.getId()).getModel();
                    CardModel cardModel = contract.getCardById(mCardId);
                    // The cast requires kCard contracts to be CreditCardContractModel; any other
                    // type throws ClassCastException.
                    CardInfoModel cardInfoModel = new CardInfoModel((CreditCardContractModel)contractModel, cardModel);
                    String contractState = cardInfoModel.getExtendedState(getActivity());
                    boolean hasOverdue = cardInfoModel.hasOverdue();
                    // The overdue flag travels with the label, so the state can show overdue
                    // separately from the text.
                    setContractState(contractState, hasOverdue);
                } else {
                    setContractState(null);
                }
            } break;

            default: {
                // Null clears the state for every other contract type.
                setContractState(null);
            } break;
        }
    }

    private String getDepositState(ContractModel contract) {
        String contractState = null;

        // Only the closed, cancelled and blocked states get a label. For example, kClosed yields
        // label_state_closed, while any other state returns null and no label is shown.
        switch (contract.getState()) {
            case kClosed: {
                contractState = getString(R.string.label_state_closed);
            } break;

            case kCanceled: {
                contractState = getString(R.string.label_state_cancelled);
            } break;

            case kBlocked: {
                contractState = getString(R.string.label_state_blocked);
            } break;

        }

        return contractState;
    }
}
