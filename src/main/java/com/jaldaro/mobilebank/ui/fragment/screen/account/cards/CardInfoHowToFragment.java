package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;

import java.util.Calendar;
import java.util.Date;

/**
 * Info page responsible for displaying {@link CreditCardContractModel} "how to use" information.
 */
@Deprecated
public class CardInfoHowToFragment extends BaseCardProductFragment implements BaseFragment.ActivityTitleProvider {
    // region Constants
    private static final String TAG = CardInfoHowToFragment.class.getSimpleName();
    // endregion


    // region Constructors
    public CardInfoHowToFragment() {
    }
    // endregion


    // region UI Fields
    protected TextView mInstructionsView;
    // endregion


    // region BaseContractFragment
    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        super.onInitInterfaceFromContractModel(contractModel);

        // Any other contract type marks the data corrupted and sets no text.
        if (!(contractModel instanceof CreditCardContractModel)) {
            setDataCorrupted(true);
            Logger.e(TAG, "Card fragment cannot be supplied with " + contractModel.getClass().getCanonicalName());
            return;
        }

        CreditCardContractModel cardContractModel = (CreditCardContractModel) contractModel;
        Date date = cardContractModel.getPaymentDueDate();
        // The day of month is taken in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int nextReplenishDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The string receives two day-of-month numbers: the day after the due date first, then the due
        // day. A due day of 14 passes 15 and 14.
        String text = getString(R.string.dummy_instructions, calendar.get(Calendar.DAY_OF_MONTH), nextReplenishDay);

        mInstructionsView.setText(text);
    }
    // endregion


    // region ActivityTitleProvider
    @Override
    public String getActivityTitle() {
        return getString(R.string.label_how_to_use_card);
    }
    // endregion
}
