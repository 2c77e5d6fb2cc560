/*
 * Root screen for a single loan contract, hosted in a LeafProductRootActivity. onInitInterface
 * injects a loan info card into the activity header and takes the activity's bottom button; the
 * contract model then fills the card and decides whether that button offers a top-up. The top-up
 * presenter is attached from onStart to onStop. A click passes the first top-up method to it, and
 * it calls back through startOperationScreen, showNoServiceError and the blocking progress
 * methods. A three-page pager shows a history timeline filtered to this contract, then
 * AboutLoanFragment and LoanManageFragment.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.loans.LoanInfoCardView;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.util.List;

public class LoansRootFragment extends BaseProductRootFragment
        implements IStartTopUpOperationView{

    public final static String TAG = LoansRootFragment.class.getSimpleName();

    /**
     * Takes this fragment as its view only between onStart and onStop; the top-up click listener
     * calls topUpMethodSelected on it.
     */
    TopUpMethodPresenter mTopUpPresenter;

    private LoanInfoCardView mInfoCardView;

    private ProgressButton mTopUpButton;

    // IStartTopUpOperationView methods

    @Override
    public void startOperationScreen(@NonNull OperationModel operation) {
        // The operation screen opens in a LeafHolderActivity, with extras holding the current
        // contract id and the operation returned by the presenter.
        Bundle extras = OperationFragment.newExtras(getContractId(), operation, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, extras);
    }

    @Override
    public void showNoServiceError() {
        // A short toast, so the error does not block the screen.
        Toast.makeText(getContext(), R.string.label_starting_service_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBlockingProgress() {
        // Shows a request-progress dialog through the dialog manager; hideBlockingProgress
        // dismisses whichever dialog is active.
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop means presenter callbacks reach this
        // fragment only while it is started.
        mTopUpPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mTopUpPresenter.detachView(this);
    }

    // BaseProductRootFragment methods

    @Override
    protected void onInitInterface(@Nullable Intent intent, @Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        // The host must be a LeafProductRootActivity, or this cast throws ClassCastException.
        LeafProductRootActivity activity = (LeafProductRootActivity) getActivity();

        // The header card and the bottom button are both assigned before super.onInitInterface
        // runs, so they are in place for any callback it triggers.
        mInfoCardView = (LoanInfoCardView) activity.injectHeader(R.layout.layout_loan_fragment_header_view_alt);
        mTopUpButton = (ProgressButton) activity.findViewById(R.id.button_bottom);

        super.onInitInterface(intent, arguments, savedInstanceState);
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        // The superclass may mark the data as corrupted; in that case the card and button are left
        // as they are.
        super.onInitInterfaceFromContractModel(contractModel);

        if (isDataCorrupted()) {
            return;
        }

        if (contractModel instanceof  LoanContractModel) {
            LoanContractModel loanContractModel = (LoanContractModel) contractModel;

            // The card takes a LoanInfoModel built from the loan model, not the raw contract.
            LoanInfoModel loanInfo = new LoanInfoModel(loanContractModel);
            mInfoCardView.setContent(loanInfo);

            // Runs only for loan models, after the card is filled.
            updateTopUpButton(contractModel);
        } else {
            // A model that is not a loan leaves the card empty and the button untouched.
            setDataCorrupted(true);
        }
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return new SamplePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected ContractModel.ContractType getContractType() {
        return ContractModel.ContractType.kLoan;
    }

    // Private methods

    private void updateTopUpButton(@NonNull ContractModel contractModel) {
        ContractModel.ContractType type = contractModel.getType();

        // Hiding the button first means it stays hidden unless a top-up method is found.
        mTopUpButton.setVisibility(View.GONE);

        // Only loan and deposit contracts can get the button; for any other type it stays hidden
        // and keeps its current text.
        if (type == ContractModel.ContractType.kLoan || type == ContractModel.ContractType.kDeposit) {
            List<TopUpMethodModel> methods = contractModel.getTopUpMethods();
            // The button is shown only when the contract lists at least one top-up method.
            if (CollectionUtils.isNotEmpty(methods)) {
                mTopUpButton.setVisibility(View.VISIBLE);

                // The contract id is read once here and captured by the listener.
                String contractId = getContractId();
                // Only the first method is used: with methods [A, B], a click always sends A.
                mTopUpButton.setOnClickListener(v -> mTopUpPresenter.topUpMethodSelected(contractId, methods.get(0)));
            }

            // The text is set even when there are no methods and the button stays hidden.
            mTopUpButton.setText(getString(R.string.button_add_funds_to_loan));
        }
    }

    // SamplePagerAdapter

    private class SamplePagerAdapter extends FragmentStatePagerAdapter {

        SamplePagerAdapter(@NonNull FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow getFragmentClass: 0 history, 1 about loan, 2 extra. Any other position
            // gets an empty title.
            switch (position) {
                case 0: return getActivity().getString(R.string.label_history);
                case 1: return getActivity().getString(R.string.label_about_loan);
                case 2: return getActivity().getString(R.string.label_extra);
            }
            return "";
        }

        @Override
        public int getCount() {
            // Must match the three cases in getPageTitle and getFragmentClass; a larger count
            // reaches the exception in getFragmentClass.
            return 3;
        }

        @Override
        public Fragment getItem(int i) {
            Bundle extras = null;

            // Position 0 gets timeline extras filtered to this contract id; every other position
            // gets plain contract-id extras.
            switch (i) {
                case 0:
                    TimeLineFragment.ExtrasBuilder extrasBuilder = TimeLineFragment.getExtrasBuilder(true);
                    extrasBuilder.filter(ImmutableTimeLineFilterModel.builder().contractId(getContractId()).build());
                    extras = extrasBuilder.build();
                    break;
                default: extras = BaseContractModelFragment.newExtras(getContractId()); break;
            }

            // The class passed to FragmentUtils.instantiate is the one
            // ClassUtils.getGeneratedClass returns for the chosen fragment class.
            return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(getFragmentClass(i)), extras);
        }

        private Class<?> getFragmentClass(int i) {
            switch (i) {
                case 0: return TimeLineFragment.class;
                case 1: return AboutLoanFragment.class;
                case 2: return LoanManageFragment.class;
            }
            // For example, i = 3 produces "required = 3, count =3".
            throw new IndexOutOfBoundsException("Not enough fragments: required = " + i + ", count =" + getCount());
        }
    }
}
