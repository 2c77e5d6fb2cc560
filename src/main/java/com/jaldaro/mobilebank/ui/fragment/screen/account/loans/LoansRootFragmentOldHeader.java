/*
 * Loan root screen with a text header, marked @Deprecated. onInitInterface injects a header layout
 * into the host LeafProductRootActivity and finds its amount, caption, description and state icon
 * views. Once the contract model arrives, the header shows one amount, a caption with the closing
 * date, and a state description. The amount is the deposit for a preclosed loan, the debt when the
 * limit is closed, and otherwise the available limit. The caption adds the interest rate only for
 * an expanded model. The pager offers the same three tabs as LoansRootFragment: contract history,
 * AboutLoanFragment and LoanManageFragment.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;

import java.text.DecimalFormat;

@Deprecated
public class LoansRootFragmentOldHeader extends BaseProductRootFragment {

    public final static String TAG = LoansRootFragmentOldHeader.class.getSimpleName();

    // Layout elements

    private TextView mTotalAvailableText;

    /**
     * Shows the closing date, preceded by the interest rate when the model is expanded.
     */
    private TextView mTotalAvailableCaptionText;

    /**
     * Shows the state label chosen by updateLoanStatus, in that label's colour.
     */
    private TextView mTotalAvailableDescriptionText;

    /**
     * Visible only when updateLoanStatus supplies a real icon; otherwise it is hidden.
     */
    private ImageView mStateIcon;

    // BaseProductRootFragment methods

    @Override
    protected void onInitInterface(@Nullable Intent intent, @Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        // The host must be a LeafProductRootActivity, or this cast throws ClassCastException.
        LeafProductRootActivity activity = (LeafProductRootActivity) getActivity();

        // injectHeader returns the header's root view; the four header views are found inside it
        // before super.onInitInterface runs.
        View scrollableHeaderRoot = activity.injectHeader(R.layout.layout_loan_fragment_header_view);

        mTotalAvailableText = (TextView) scrollableHeaderRoot.findViewById(R.id.label_total_available);
        mTotalAvailableCaptionText = (TextView) scrollableHeaderRoot.findViewById(R.id.label_total_available_caption);
        mTotalAvailableDescriptionText = (TextView) scrollableHeaderRoot.findViewById(R.id.label_total_available_description);
        mStateIcon = (ImageView) scrollableHeaderRoot.findViewById(R.id.image_contract_state_icon);

        super.onInitInterface(intent, arguments, savedInstanceState);
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        // The superclass may mark the data as corrupted; in that case the header is not filled.
        super.onInitInterfaceFromContractModel(contractModel);

        if (isDataCorrupted()) {
            return;
        }

        if (contractModel instanceof LoanContractModel) {
            LoanContractModel loanContractModel = (LoanContractModel) contractModel;

            MoneyModel money;

            // Order matters: the preclosed check comes first, so a preclosed loan whose limit is
            // also closed shows its deposit amount, not its debt.
            if (loanContractModel.getState() == ContractModel.ContractState.kPreclosed) {
                money = loanContractModel.getDepositAmount();
            } else if (loanContractModel.isLimitClosed()) {
                money = loanContractModel.getDebtAmount();
            } else {
                money = contractModel.getAvailableLimitAmount();
            }

            mTotalAvailableText.setText(
                    CommonUtils.formatMoney(money.getAmount(), money.getCurrencyCode(), false));

            // The date is formatted in the view locale as two-digit day and month and a four-digit
            // year, separated by dots.
            String date = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()),
                    loanContractModel.getClosingDate(), "dd.MM.yyyy");

            String captionContent;

            // An unexpanded model shows only the closing date; an expanded one shows the interest
            // rate as well.
            if (!loanContractModel.isModelExpanded()) {
                captionContent = getString(R.string.label_until_capitalized_template, date);
            } else {
                // "0.##" keeps at most two fraction digits and drops trailing zeros: 12.5 gives
                // "12.5" and 12.0 gives "12".
                DecimalFormat formatter = new DecimalFormat("0.##");
                String interestRate = formatter.format(loanContractModel.getInterestRate());
                captionContent = getString(R.string.label_loan_interest_rate_closing_date, interestRate, date);
            }

            mTotalAvailableCaptionText.setText(captionContent);

            // Runs after the amount and caption are set, so the whole header reflects the same
            // model.
            updateLoanStatus(loanContractModel);

        } else {
            // A model that is not a loan leaves the header views unfilled.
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

    private void updateLoanStatus(LoanContractModel loanContractModel) {
        // Both colours are resolved on each call, so the fragment must still have a context here.
        int defaultColor = ContextCompat.getColor(getContext(), R.color.text_secondary_inverse);
        int errorColor = ContextCompat.getColor(getContext(), R.color.app_error);

        // The default label is written first, but Java matches the case labels whatever their
        // order. Default therefore covers kOpened and every state not listed.
        switch (loanContractModel.getState()) {
            default:
                // With the limit closed, an overdue loan gets the warning icon and the error
                // colour, and a loan that is not overdue gets the debt label. With the limit open,
                // the available-for-withdraw label is shown.
                if (loanContractModel.isLimitClosed()) {
                    if (loanContractModel.hasOverdue()) {
                        showLoanInfo(R.drawable.ic_warning, errorColor, R.string.label_contract_state_overdue);
                    } else {
                        showLoanInfo(-1, defaultColor, R.string.label_debt_amount);
                    }
                }
                else {
                    showLoanInfo(-1, defaultColor, R.string.label_available_for_withdraw);
                }
                break;
            case kClosed:
                showLoanInfo(-1, defaultColor, R.string.label_state_closed);
                break;
            case kCanceled:
                showLoanInfo(-1, defaultColor, R.string.label_state_cancelled);
                break;
            case kBlocked:
                showLoanInfo(-1, defaultColor, R.string.label_state_blocked);
                break;
            case kPreclosed:
                showLoanInfo(-1, defaultColor, R.string.label_paid_available_for_withdraw);
                break;
        }
    }

    /**
     * An iconId of -1 means no icon and hides the image; any other value is used as a drawable
     * resource.
     */
    private void showLoanInfo(int iconId, @ColorInt int captionColor, @StringRes int stringId) {
        if (iconId != -1) {
            mStateIcon.setVisibility(View.VISIBLE);
            mStateIcon.setImageResource(iconId);
        }
        else {
            mStateIcon.setVisibility(View.GONE);
        }

        // The colour is applied every time, so a state that was once overdue does not keep the
        // error colour later.
        mTotalAvailableDescriptionText.setTextColor(captionColor);
        mTotalAvailableDescriptionText.setText(stringId);
    }

    // SamplePagerAdapter

    private class SamplePagerAdapter extends FragmentStatePagerAdapter {

        SamplePagerAdapter(@NonNull FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return getActivity().getString(R.string.label_history);
                case 1: return getActivity().getString(R.string.label_about_loan);
                case 2: return getActivity().getString(R.string.label_extra);
            }
            return "";
        }

        @Override
        public Fragment getItem(int i) {
            // The history tab gets a timeline filtered to this contract. The other tabs get the
            // contract id.
            Bundle extras = (i == 0)
                ? TimeLineFragment.getExtrasBuilder(true)
                    .filter(ImmutableTimeLineFilterModel.builder().contractId(getContractId()).build()).build()
                : BaseContractModelFragment.newExtras(getContractId());

            // The class passed to FragmentUtils.instantiate is the one
            // ClassUtils.getGeneratedClass returns for the chosen fragment class.
            return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(getFragmentClass(i)), extras);
        }

        @Override
        public int getCount() {
            // Must match the three cases in getPageTitle and getFragmentClass.
            return 3;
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
