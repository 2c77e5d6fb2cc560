/*
 * A card product fragment that accepts only credit card contract models: when the base class
 * delivers a contract model, it keeps the model if it is a credit card contract, and otherwise
 * marks the data corrupted and logs the actual class. It also supplies its toolbar title from a
 * string resource.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;

public class CardCardWhatIfFragment extends BaseCardProductFragment implements BaseFragment.ActivityTitleProvider {
    public static final String TAG = CardCardWhatIfFragment.class.getSimpleName();

    private CreditCardContractModel mContractModel;


    //region BackgroundCallbacks
    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        super.onInitInterfaceFromContractModel(contractModel);

        // Any other model type leaves mContractModel as it was, flags the screen through
        // setDataCorrupted, and logs the model's canonical class name under TAG.
        if(!(contractModel instanceof CreditCardContractModel)) {
            setDataCorrupted(true);

            Logger.e(TAG, "Credit card fragment cannot be supplied with " + contractModel.getClass().getCanonicalName());
        }
        else {
            mContractModel = (CreditCardContractModel)contractModel;
        }
    }
    //endregion


    /**
     * @return A title of this controller to be set to an activity toolbar
     */
    //region BaseFragment.ActivityTitleProvider Methods
    @Override
    public String getActivityTitle() {
        return getString(R.string.label_what_if);
    }
    //endregion
}
