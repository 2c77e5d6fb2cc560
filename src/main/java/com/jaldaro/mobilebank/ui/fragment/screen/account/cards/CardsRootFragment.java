/*
 * Hosts one card contract as three pager tabs (history timeline, about card, and the manage
 * screen) under a header view injected into the host activity. The card id comes from the
 * arguments. A missing id, or a contract that is not a credit-card contract, marks the data as
 * corrupted. The adapter's title, class and count methods cover the same three positions, so
 * adding a tab means changing all three together.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.cards.CardInfoCardView;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;

public class CardsRootFragment extends BaseProductRootFragment {

    // region Constants

    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    public static final String TAG = CardsRootFragment.class.getSimpleName();

    // endregion

    // region Fields

    private String mCardId;

    private CardInfoCardView mInfoCardView;

    // endregion

    // region Methods

    public static Bundle newExtras(String contractId, String cardId) {
        // A null or empty card id leaves the key unset, and extractDataFromBundle then treats the
        // data as corrupted.
        Bundle extras = BaseContractModelFragment.newExtras(contractId);
        if (!StringUtils.isEmpty(cardId)) {
            extras.putString(EXTRA_CARD_ID, cardId);
        }
        return extras;
    }


    // region Setup

    @Override
    protected void extractDataFromBundle(Bundle args) {
        super.extractDataFromBundle(args);
        // Stops if the base class has already flagged the arguments.
        if (isDataCorrupted()) {
            return;
        }

        try {
            mCardId = args.getString(EXTRA_CARD_ID);
            // TextUtils.isEmpty treats null and an empty string alike, so both flag the data.
            if (TextUtils.isEmpty(mCardId)) {
                Logger.e(TAG, "No card model supplied for CardCardFragment");
                setDataCorrupted(true);
                return;
            }

        } catch (Exception e) {
            // Any exception while reading the arguments is logged and flags the data instead of
            // propagating.
            Logger.w(TAG, e);
            setDataCorrupted(true, e);
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle args, Bundle saveInstanceState) {
        // The cast assumes the host is a LeafProductRootActivity; any other activity throws
        // ClassCastException. The header is injected before the base setup runs.
        mInfoCardView = (CardInfoCardView) ((LeafProductRootActivity) getActivity())
                .injectHeader(R.layout.layout_card_fragment_header_view_alt);
        super.onInitInterface(intent, args, saveInstanceState);
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        super.onInitInterfaceFromContractModel(contractModel);

        // Returns without touching the header if the card id or contract has already been found
        // invalid.
        if (isDataCorrupted()) {
            return;
        }

        // CardInfoModel needs a CreditCardContractModel; any other contract type flags the data
        // and leaves the header unset.
        if (!(contractModel instanceof CreditCardContractModel)) {
            setDataCorrupted(true);
            return;
        }
        CardModel cardModel = contractModel.getCardById(mCardId);
        CardInfoModel viewModel = new CardInfoModel((CreditCardContractModel) contractModel, cardModel);
        mInfoCardView.setContent(viewModel);
    }

    // endregion


    // region Events and Listeners

    @Override
    protected PagerAdapter getPagerAdapter() {
        // The child fragment manager keeps the tab fragments nested in this fragment, and
        // FragmentStatePagerAdapter may destroy off-screen tabs and keep only their saved state.
        return new SamplePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected ContractModel.ContractType getContractType() {
        return ContractModel.ContractType.kCard;
    }

    private class SamplePagerAdapter extends FragmentStatePagerAdapter {
        // region Constructors

        SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // endregion

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 map to the history, about-card and extra titles; any other position
            // throws.
            CharSequence pageTitle = null;
            switch (position) {
                case 0:
                    pageTitle = getActivity().getString(R.string.label_history);
                    break;

                case 1:
                    pageTitle = getActivity().getString(R.string.label_about_card);
                    break;

                case 2:
                    pageTitle = getActivity().getString(R.string.label_extra);
                    break;

                default:
                    throw new IndexOutOfBoundsException(
                            "Not enough fragments: required = " + position + ", count =3");
            }
            return pageTitle;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle extras;
            // Tab 0 gets the timeline of this contract; tabs 1 and 2 both get the contract id and card id.
            extras = (position == 0) ? TimeLineFragment.getExtrasBuilder(true)
                    .filter(ImmutableTimeLineFilterModel.builder().contractId(getContractId()).build()).build() :
                    CardCardFragment.newExtras(getContractId(), mCardId);

            // The class for the position is resolved through ClassUtils.getGeneratedClass and then
            // created with the extras. Example: position 2 resolves from CardManageFragment and
            // receives the contract and card ids.
            return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(getFragmentClass(position)), extras);
        }

        private Class<?> getFragmentClass(int position) {
            Class<?> fragmentClass;
            // Order must match getPageTitle, so that each title labels its own screen.
            switch (position) {
                case 0:
                    fragmentClass = TimeLineFragment.class;
                    break;

                case 1:
                    fragmentClass = AboutCardFragment.class;
                    break;

                case 2:
                    fragmentClass = CardManageFragment.class;
                    break;

                default:
                    throw new IndexOutOfBoundsException(
                            "Not enough fragments: required = " + position + ", count =3");
            }
            return fragmentClass;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getPageTitle and getFragmentClass; a larger count
            // would reach their throwing default.
            return 3;
        }
    }

}
