/*
 * Shows the repayment card of a loan contract. newExtras stores a contract id and an optional
 * CardModel, and onInitInterface reads the card back to fill the number, state and expiry views. A
 * missing card, or any exception while filling the views, sets the base class's corruption flag
 * instead of crashing. Card states map to string resources, and any unlisted state gets an unknown
 * label.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.Locale;

public class LoanInfoCardFragment extends BaseProductFragment implements BaseFragment.ActivityTitleProvider {

    public static final String TAG = LoanInfoCardFragment.class.getSimpleName();

    // Constants

    public static final String EXTRA_CARD_MODEL
            = "urn:garvovo:shared:extra.CARD_OBJECT";

    // Factory methods

    public static Bundle newExtras(String contractId, CardModel cardModel)
    {
        // The base extras hold the contract id. A null card is left out, and onInitInterface later
        // flags that as corrupted data.
        final Bundle extras = BaseProductFragment.newExtras(contractId);
        if (cardModel != null) {
            extras.putParcelable(EXTRA_CARD_MODEL, cardModel);
        }
        return extras;
    }

    // Views

    protected TextView mCardNumberText;

    protected TextView mCardStateText;

    protected TextView mValidThroughText;

    protected TextView mRemainingFundsText;

    // Constructors

    public LoanInfoCardFragment() {
    }

    // Methods (Lifecycle)

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState)
    {
        // Returns early when the base setup has already flagged corruption, so no card fields are
        // read.
        super.onInitInterface(intent, extras, savedInstanceState);
        if (isDataCorrupted()) {
            return;
        }
        // This is null when newExtras got a null card, which sets the flag instead of filling
        // views.
        final CardModel cardModel= extras.getParcelable(EXTRA_CARD_MODEL);
        if (cardModel != null) {
            initInterfaceFromCardObject(cardModel);
        } else {
            setDataCorrupted(true);
        }
    }

    private void initInterfaceFromCardObject(CardModel cardModel)
    {
        // Any failure while reading or formatting the card is logged as a warning and passed with
        // the exception to setDataCorrupted. One example is a null state reaching the switch in
        // getCardStateTextResId.
        try {
            // Card number
            mCardNumberText.setText(cardModel.getNumber());

            // Card state
            mCardStateText.setText(getCardStateTextResId(cardModel.getState()));

            // Valid through date
            final Locale locale = LocaleUtils.getViewLocale(getContext());
            // Formats the expiry as a two-digit month, a slash and a four-digit year in the view
            // locale, so the fifth month of a year Y shows as 05/Y.
            final CharSequence validThroughDat = CommonUtils.formatDate(locale, cardModel.getExpiryDate(), "MM/yyyy");
            mValidThroughText.setText(validThroughDat);

        } catch (Exception exception) {
            Logger.w(TAG, exception);
            setDataCorrupted(true, exception);
        }
    }

    /**
     * Maps each of the four known states to its label, and any other value to the unknown label. A
     * null state throws here, and initInterfaceFromCardObject catches it.
     */
    private int getCardStateTextResId(BaseCardModel.State state)
    {
        switch (state) {
            case kActive:
                return R.string.label_card_state_active;
            case kBlocked:
                return R.string.label_card_state_blocked;
            case kExpired:
                return R.string.label_card_state_expired;
            case kPending:
                return R.string.label_card_state_pending;
            default:
                return R.string.label_card_state_unknown;
        }
    }

    // Methods (Overrides)

    @Override
    protected void onInitInterfaceFromContractModel(final ContractModel contract)
    {
        // Nothing...
    }

    @Override
    public String getActivityTitle() {
        // Gives the hosting activity the repayment-card label as its title.
        return getString(R.string.label_repayment_card);
    }
}
