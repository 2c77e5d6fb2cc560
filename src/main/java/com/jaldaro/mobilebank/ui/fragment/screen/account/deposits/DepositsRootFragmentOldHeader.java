/*
 * Deposit contract root screen with a text header. It injects layout_wallet_fragment_header_view
 * into the host activity, shows the deposit amount and the first account number there, and uses a
 * three-tab pager (history, about deposit, manage). onInitInterface binds the two header labels
 * before running the base setup. onInitInterfaceFromContractModel fills the labels once a contract
 * model arrives. There is no top-up button or presenter here.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.AccountModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;

/**
 * Old version of {@link DepositsRootFragment}
 */

@Deprecated
@SuppressWarnings("PackageVisibleField")
public class DepositsRootFragmentOldHeader extends BaseProductRootFragment {

    // region Constants

    public static final String TAG = DepositsRootFragmentOldHeader.class.getSimpleName();

    // endregion


    // region Fields

    private TextView mTotalAvailableText;
    /**
     * Shows the first account's number below the amount, or is hidden when there is no account.
     */
    private TextView mTotalAvailableCaptionText;

    // endregion


    // region BaseFragment


    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        // The host must be a LeafProductRootActivity; both labels are then looked up inside the
        // injected header view.
        View headerView = ((LeafProductRootActivity) getActivity()).injectHeader(R.layout.layout_wallet_fragment_header_view);

        mTotalAvailableText = (TextView) headerView.findViewById(R.id.label_total_available);
        mTotalAvailableCaptionText = (TextView) headerView.findViewById(R.id.label_total_available_caption);

        // Super is called after binding because contract data may fill the labels during the base
        // setup.
        super.onInitInterface(intent, arguments, savedInstanceState);
    }

    // endregion


    // region BaseProductRootFragment

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        super.onInitInterfaceFromContractModel(contractModel);
        // Stops if the base class has already flagged the data as corrupted.
        if (isDataCorrupted()) { return; }

        // A model of any other class sets the corrupted flag and leaves the header unchanged.
        if (!(contractModel instanceof DepositContractModel)) {
            setDataCorrupted(true);
            return;
        }

        // The amount and its currency code are formatted by CommonUtils.formatMoney and replace
        // the header text each time a model arrives.
        MoneyModel depositAmount = contractModel.getDepositAmount();
        mTotalAvailableText.setText(CommonUtils.formatMoney(depositAmount.getAmount(), depositAmount.getCurrencyCode(), false));

        // Only the first account is used; an empty list yields null.
        AccountModel accountModel = Stream.of(contractModel.getAccountsList()).findFirst().orElse(null);
        // With accounts [X, Y], the caption shows X's number and becomes visible.
        if (accountModel != null) {
            mTotalAvailableCaptionText.setText(accountModel.getNumber());
            mTotalAvailableCaptionText.setVisibility(View.VISIBLE);
        } else {
            // Hiding the caption keeps a number from an earlier model from staying on screen.
            mTotalAvailableCaptionText.setVisibility(View.GONE);
        }
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        // The child fragment manager scopes the tab fragments to this fragment's lifecycle.
        return new SamplePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected ContractModel.ContractType getContractType() {
        return ContractModel.ContractType.kDeposit;
    }

    // endregion


    //region Inner classes

    class SamplePagerAdapter extends FragmentStatePagerAdapter {

        // region Lifecycle

        public SamplePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // endregion


        // region PagerAdapter

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                // Titles are indexed like getFragmentClass, so position 2, labelled extra, is the
                // manage tab.
                case 0:  return getActivity().getString(R.string.label_history);
                case 1:  return getActivity().getString(R.string.label_about_deposit);
                case 2:  return getActivity().getString(R.string.label_extra);
                // Out-of-range positions get an empty title instead of an exception.
                default: return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            final Bundle extras;
            if (position == 0) {
                // The history tab takes timeline extras filtered to this contract. The other tabs
                // receive the contract id.
                extras = TimeLineFragment.getExtrasBuilder(true)
                        .filter(ImmutableTimeLineFilterModel.builder().contractId(getContractId()).build()).build();
            } else {
                extras = BaseContractModelFragment.newExtras(getContractId());
            }
            // Position 1, for example, resolves AboutDepositFragment through
            // ClassUtils.getGeneratedClass with extras that hold only the contract id.
            return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(getFragmentClass(position)), extras);
        }

        @Override
        public int getCount() {
            // Must stay in step with getFragmentClass; raising the count without adding a case
            // makes getItem throw.
            return 3;
        }

        // endregion


        // region Implementation

        private Class<?> getFragmentClass(int position) {
            // Maps each tab position to its fragment class; getItem relies on it.
            switch (position) {
                case 0: return TimeLineFragment.class;
                case 1: return AboutDepositFragment.class;
                case 2: return DepositManageFragment.class;

                default: {
                    // For position 5, the message reads "Not enough fragments: required = 5, count
                    // =3".
                    throw new IndexOutOfBoundsException
                            ("Not enough fragments: required = " + position + ", count =" + 3);
                }
            }
        }

        // endregion
    }

    // endregion
}
