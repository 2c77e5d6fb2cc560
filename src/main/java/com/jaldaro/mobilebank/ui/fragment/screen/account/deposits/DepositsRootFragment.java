/*
 * Root screen of one deposit contract. It places a deposit info card in the host activity's
 * header, shows a three-tab pager (history, about deposit, manage) and drives a top-up button from
 * the contract's top-up methods. onInitInterface grabs the header card and the bottom button
 * before running the base setup. onInitInterfaceFromContractModel then fills the card and
 * configures the button from the contract model. The top-up presenter is attached from onStart to
 * onStop. When it reports an operation, startOperationScreen opens OperationFragment for this
 * contract; showNoServiceError shows a toast.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.TopUpMethodPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IStartTopUpOperationView;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.deposits.DepositInfoCardView;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.util.List;

/**
 * Implements IStartTopUpOperationView so that TopUpMethodPresenter can show and hide progress,
 * report a missing service and open the operation screen through this fragment.
 */
@SuppressWarnings("PackageVisibleField")
public class DepositsRootFragment extends BaseProductRootFragment implements IStartTopUpOperationView {

    // region Constants

    public static final String TAG = DepositsRootFragment.class.getSimpleName();

    // endregion


    // region Fields

    TopUpMethodPresenter mTopUpPresenter;

    /**
     * Card returned by the activity's injectHeader; set in onInitInterface and refilled for each
     * contract model.
     */
    private DepositInfoCardView mInfoCardView;
    /**
     * The bottom button belongs to the host activity rather than to this fragment's layout, so it
     * is looked up through the activity.
     */
    private ProgressButton mTopUpButton;

    // endregion


    // region IStartOperationView

    @Override
    public void startOperationScreen(OperationModel topUpMethodModel) {
        // The operation screen receives this contract's id and the operation model produced by the
        // presenter.
        Bundle arguments = OperationFragment.newExtras(getContractId(), topUpMethodModel, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, arguments);
    }

    @Override
    public void showNoServiceError() {
        Toast.makeText(getContext(), R.string.label_starting_service_error, Toast.LENGTH_SHORT).show();
    }

    // endregion


    // region IBlockingProgressView

    @Override
    public void showBlockingProgress() {
        // Progress is shown as a request dialog through the dialog manager.
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        // Dismisses whichever dialog is currently active, not only the progress dialog.
        getDialogManager().dismissActiveDialog();
    }

    // endregion


    // region BaseFragment

    @Override
    public void onStart() {
        super.onStart();

        // Attaching in onStart and detaching in onStop ties the presenter's view reference to the
        // started lifetime; the two calls must stay paired.
        mTopUpPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mTopUpPresenter.detachView(this);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        // The cast requires the host to be a LeafProductRootActivity; any other activity throws
        // ClassCastException here.
        LeafProductRootActivity activity = (LeafProductRootActivity) getActivity();

        mInfoCardView = (DepositInfoCardView) activity.injectHeader(R.layout.layout_deposit_fragment_header_view_alt);
        mTopUpButton = (ProgressButton) activity.findViewById(R.id.button_bottom);
        // Super runs last because the base setup may reach onInitInterfaceFromContractModel, which
        // uses mInfoCardView and mTopUpButton; both must be assigned first.
        super.onInitInterface(intent, arguments, savedInstanceState);
    }

    // endregion


    // region BaseProductRootFragment

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        super.onInitInterfaceFromContractModel(contractModel);
        // Stops if the base class has already flagged the data as corrupted.
        if (isDataCorrupted()) { return; }

        // A contract model of any other class marks the screen corrupted and leaves the card and
        // the button untouched.
        if (!(contractModel instanceof DepositContractModel)) {
            setDataCorrupted(true);
            return;
        }

        DepositContractModel depositContractModel = (DepositContractModel) contractModel;

        // The card shows a DepositInfoModel built from the deposit contract.
        mInfoCardView.setContent(new DepositInfoModel(depositContractModel));

        // Passes the base type; updateTopUpButton decides from getType() rather than from the
        // class check above.
        updateTopUpButton(contractModel);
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


    //region Implementation

    private void updateTopUpButton(ContractModel contractModel) {
        ContractModel.ContractType contractType = contractModel.getType();

        // The button is hidden first. A contract of another type, or one with no top-up methods,
        // therefore leaves it hidden.
        mTopUpButton.setVisibility(View.GONE);
        if (contractType == ContractModel.ContractType.kLoan || contractType == ContractModel.ContractType.kDeposit) {
            List<TopUpMethodModel> topUpMethods = contractModel.getTopUpMethods();
            // Only a non-empty method list makes the button visible and gives it a click listener.
            if (CollectionUtils.isNotEmpty(topUpMethods)) {
                mTopUpButton.setVisibility(View.VISIBLE);

                // The contract id is read once here and captured by the listener, so a click uses
                // the id that was current when the button was configured.
                String contractId = getContractId();
                mTopUpButton.setOnClickListener(v -> {
                    // Only the first method is sent. For methods [A, B], a tap calls
                    // topUpMethodSelected(contractId, A).
                    mTopUpPresenter.topUpMethodSelected(contractId, topUpMethods.get(0));
                });
            }

            // The label is set whenever the type matches, whether or not the button became
            // visible.
            mTopUpButton.setText(getString(R.string.button_add_funds_to_deposit));
        }
    }

    // endregion


    // region Inner classes

    private class SamplePagerAdapter extends FragmentStatePagerAdapter {

        // region Lifecycle

        public SamplePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // endregion


        // region PagerAdapter

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the position order of getFragmentClass: 0 is history, 1 is about
            // deposit and 2 is extra.
            switch (position) {
                case 0:
                    return getActivity().getString(R.string.label_history);

                case 1:
                    return getActivity().getString(R.string.label_about_deposit);

                case 2:
                    return getActivity().getString(R.string.label_extra);

                // Positions outside 0 to 2 get an empty title, whereas getFragmentClass throws for
                // them.
                default:
                    return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            final Bundle extras;
            // The history tab takes timeline extras built with true and filtered to this contract.
            // Every other tab receives the contract id.
            if (position == 0) {
                extras = TimeLineFragment.getExtrasBuilder(true)
                        .filter(ImmutableTimeLineFilterModel.builder().contractId(getContractId()).build()).build();
            } else {
                extras = BaseContractModelFragment.newExtras(getContractId());
            }
            // Position 2, for example, resolves DepositManageFragment through
            // ClassUtils.getGeneratedClass and instantiates it with extras that hold only the
            // contract id.
            return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(getFragmentClass(position)), extras);
        }

        @Override
        public int getCount() {
            // Must match the cases in getPageTitle and getFragmentClass; a larger count makes
            // getItem throw for the extra position.
            return 3;
        }

        // endregion


        // region Implementation

        private Class<?> getFragmentClass(int position) {
            // Maps each tab position to its fragment class; getItem depends on this mapping.
            switch (position) {
                case 0: return TimeLineFragment.class;
                case 1: return AboutDepositFragment.class;
                case 2: return DepositManageFragment.class;

                // For position 3, the message reads "Not enough fragments: required = 3, count
                // =3".
                default: {
                    throw new IndexOutOfBoundsException
                            ("Not enough fragments: required = " + position + ", count =" + 3);
                }
            }
        }

        // endregion
    }

    // endregion
}
