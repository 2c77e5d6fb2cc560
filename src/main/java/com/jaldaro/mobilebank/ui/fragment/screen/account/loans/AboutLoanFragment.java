/*
 * Loan details tab: a passive MVP view that AboutLoanPresenter fills through the show* callbacks,
 * plus click handlers that forward to the presenters or open follow-up screens. The presenter is
 * attached in onStart and detached in onStop, so callbacks arrive only while the fragment is
 * started, and onInitInterface must hand both presenters the contract id first. Most callbacks end
 * in showAmount or showData, which show a caption and value pair together or hide both when the
 * value is empty. Dates are formatted as dd.MM.yyyy with the view locale held in mLocale.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter;
import com.jaldaro.mobilebank.mvp.presenter.loan.AboutLoanPresenter;
import com.jaldaro.mobilebank.mvp.view.loan.IAboutLoanView;
import com.jaldaro.mobilebank.mvp.view.viewmodel.cards.PaymentInfo;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.BaseContractTabFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.ContractManageTopUpListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ChangeContractNameFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.GridIndicator;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.FeeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PenaltyFeeInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AboutLoanFragment extends BaseContractTabFragment implements IAboutLoanView {

    public static final String TAG = AboutLoanFragment.class.getSimpleName();

    /**
     * Request code for the rename screen launched by onEditNameClick.
     */
    private static final int REQUEST_CODE_CHANGE_CONTRACT_NAME = 1337;

    /**
     * View locale used by every date format in this class; refreshed in onInitInterface once a
     * context is available.
     */
    private Locale mLocale;

    ChangeContractNamePresenter mChangeNamePresenter;

    AboutLoanPresenter mPresenter;

    TextView mContractNameText;

    TextView mCurrencyNameCaptionText;

    TextView mCurrencyNameText;

    TextView mCurrentInterestRateCaptionText;

    TextView mCurrentInterestRateText;

    TextView mDebtDueAmountCaptionText;

    TextView mDebtDueAmountText;

    TextView mOriginalDebtAmountCaptionText;

    TextView mOriginalDebtAmountText;

    TextView mClosingDateCaptionText;

    TextView mClosingDateText;

    TextView mTotalDebtText;

    TextView mTotalDebtCaptionText;

    TextView mInitialInterestRateText;

    TextView mInitialInterestRateCaptionText;

    TextView mInterestDueAmountText;

    TextView mInterestDueAmountCaptionText;

    TextView mLastPaymentText;

    TextView mLastPaymentDateText;

    TextView mLastPaymentDateCaptionText;

    TextView mLastPaymentCaptionText;

    TextView mNextPaymentCaptionText;

    TextView mNextPaymentDateCaptionText;

    TextView mNextPaymentDateText;

    TextView mNextPaymentText;

    TextView mOverduePaymentCaptionText;

    TextView mOverduePaymentText;

    LinearLayout mFeesContainer;

    TextView mFeesCaptionText;

    TextView mFeesOverdueAmountCaptionText;

    TextView mFeesOverdueAmountText;

    TextView mContractNumberText;

    TextView mContractStateText;

    TextView mContractNumberCaptionText;

    TextView mOpenedDateText;

    TextView mOpenedDateCaptionText;

    TextView mTermDurationText;

    TextView mTermDurationCaptionText;

    TextView mAvailableLimitText;

    TextView mAvailableLimitCaptionText;

    TextView mApprovedAmountText;

    TextView mApprovedAmountCaptionText;

    TextView mPenaltyFeeBlockText;

    TextView mPenaltyFeeRateText;

    TextView mPenaltyFeeRateCaptionText;

    TextView mPenaltyFeeMinAmountText;

    TextView mPenaltyFeeMinAmountCaptionText;

    TextView mPenaltyFeeMaxAmountText;

    TextView mPenaltyFeeMaxAmountCaptionText;

    GridIndicator mPaymentsGridIndicator;

    TextView mPaymentCounterLabel;

    Button mShowRequisitesButton;

    Button mShowScheduleButton;

    CaptionTextItemView mSuperRateWidget;

    CaptionTextItemView mContractInfoWidget;

    CaptionTextItemView mInsuranceWidget;

    public AboutLoanFragment() {
        mLocale = LocaleUtils.getViewLocale(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop keeps presenter callbacks from reaching the view while it
        // is being stopped.
        mPresenter.detachView(this);
        super.onStop();
    }

    @Override
    protected void onInitInterface(Intent newIntent, Bundle savedState, Bundle defaultState) {
        super.onInitInterface(newIntent, savedState, defaultState);
        // Both presenters need the contract id from the base class before they load or change
        // anything.
        mPresenter.setContractId(getContractId());
        mChangeNamePresenter.setContractId(getContractId());
        mLocale = LocaleUtils.getViewLocale(getContext());
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contract) {
    }

    /**
     * Handles the rename screen's result: only RESULT_OK with a non-empty name in the extras
     * triggers a rename, and a cancelled screen or empty name leaves the contract unchanged.
     */
    protected void onEditResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Guard.notNull(data, "data is null");
            Bundle args = data.getExtras();

            final String name = args.getString("urn:garvovo:shared:extra.EXTRA_CONTRACT_NAME");
            if (StringUtils.isNotEmpty(name)) {
                mChangeNamePresenter.changeContractName(name);
            }
        }
    }

    public void onEditNameClick() {
        // Opens ChangeContractNameFragment in a LeafHolderActivity for this contract; its answer
        // comes back under REQUEST_CODE_CHANGE_CONTRACT_NAME.
        Bundle args = ChangeContractNameFragment.newExtras(getContractId());

        Intent intent = new LeafIntentBuilder()
            .activity(LeafHolderActivity.class)
            .fragment(ChangeContractNameFragment.class, args)
            .build(getActivity());

        startActivityForResult(intent, REQUEST_CODE_CHANGE_CONTRACT_NAME);
    }

    public void onShowPaymentScheduleClick() {
        mPresenter.onShowPaymentSchedule();
    }

    public void onHowToRepayClick() {
        Bundle args = ContractManageTopUpListFragment.newExtras(getContractId());
        LeafScrollCardsActivity.actionStart(getActivity(), ContractManageTopUpListFragment.class, args);
    }

    public void onShowRequisitesClick() {
        // Requests the top-up method for the "thirdpartybanks" key for this contract and, when the
        // manager calls back, opens the requisites screen through onHandleTopUpMethod.
        TopUpMethodRequestManager.performRequest(this, getContractId(), "thirdpartybanks",
            (topUpMethodModel) -> onHandleTopUpMethod(topUpMethodModel));
    }

    public void onShowSuperRateInfoClick() {
        mPresenter.onShowSuperRateClick();
    }

    public void onInsuranceClick() {
        mPresenter.onShowInsuranceClick();
    }

    private void onHandleTopUpMethod(TopUpMethodModel topUpMethod) {
        final String title = getString(R.string.label_addition_requisites);

        // The loaded top-up method and a fixed title go into the arguments of TopUpMethodFragment.
        Bundle args = TopUpMethodFragment.newExtras(getContractId(), topUpMethod, title);
        LeafScrollLoansActivity.actionStart(getActivity(), TopUpMethodFragment.class, args);
    }

    // MVP View Implementation

    @Override
    public void showContractInfo(String contractNumber, Date openedDate) {
        // The opened date is formatted as dd.MM.yyyy, so 5 March 2021 becomes "05.03.2021".
        String openedDateText = CommonUtils.formatDate(mLocale, openedDate, "dd.MM.yyyy");

        showData(mContractNumberCaptionText, mContractNumberText, contractNumber);
        showData(mOpenedDateCaptionText, mOpenedDateText, openedDateText);
    }

    @Override
    public void showContractName(CharSequence name) {
        mContractNameText.setText(name);
    }

    @Override
    public void showState(int state) {
    }

    @Override
    public void allowRequisiteRequest(boolean allow) {
        mShowRequisitesButton.setVisibility(allow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAvailableLimitAmount(MoneyModel limitAmount) {
    }

    @Override
    public void showTotalLimitAmount(MoneyModel limitAmount) {
    }

    @Override
    public void showTotalDebtAmount(MoneyModel totalDebt) {
        showAmount(mTotalDebtCaptionText, mTotalDebtText, totalDebt);
    }

    @Override
    public void showDebtDueAmount(MoneyModel debtDue) {
        showAmount(mDebtDueAmountCaptionText, mDebtDueAmountText, debtDue);
    }

    @Override
    public void showOriginalDebtAmount(MoneyModel originalDebt) {
        showAmount(mOriginalDebtAmountCaptionText, mOriginalDebtAmountText, originalDebt);
    }

    @Override
    public void showInterestDueAmount(MoneyModel interestDueAmount) {
        showAmount(mInterestDueAmountCaptionText, mInterestDueAmountText, interestDueAmount);
    }

    @Override
    public void showClosingDate(Date closingDate) {
        // A date that CommonUtils.isDateEmpty treats as empty becomes null, which makes showData
        // hide both the caption and the value.
        String closingDateText = CommonUtils.isDateEmpty(closingDate) ? null :
            CommonUtils.formatDate(mLocale, closingDate, "dd.MM.yyyy");

        showData(mClosingDateCaptionText, mClosingDateText, closingDateText);
    }

    @Override
    public void showInitialInterestRate(Float value) {
    }

    @Override
    public void showCurrentInterestRate(Float rate) {
        // Up to two decimals with no trailing zeros: 12.5 prints "12.5" and 10.0 prints "10".
        DecimalFormat format = new DecimalFormat("0.##");

        // A null rate hides the row; otherwise the number is placed into the label_percent_rate
        // string.
        String text = (rate == null) ? null : getString(R.string.label_percent_rate, format.format(rate));
        showData(mCurrentInterestRateCaptionText, mCurrentInterestRateText, text);
    }

    @Override
    public void showOverdueInfo(boolean hasOverdue, MoneyModel overdueAmount) {
        // The overdue rows show only when an overdue exists and an amount was supplied.
        if (hasOverdue && overdueAmount != null) {
            mOverduePaymentCaptionText.setVisibility(View.VISIBLE);
            mOverduePaymentText.setVisibility(View.VISIBLE);

            // A positive overdue amount is shown as money; zero or less still marks the overdue
            // with a fixed label, since the rows were made visible just above.
            if (overdueAmount.getAmount() > 0) {
                showAmount(mOverduePaymentCaptionText, mOverduePaymentText, overdueAmount);
            }
            else {
                mOverduePaymentText.setText(R.string.label_overdue_present);
            }
        }
        else {
            mOverduePaymentCaptionText.setVisibility(View.GONE);
            mOverduePaymentText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaymentInfo(PaymentInfo payment) {
        MoneyModel paymentAmount = payment.getAmount();
        // An absent amount or one equal to MoneyModel.EMPTY counts as no payment due.
        if (paymentAmount != null && !paymentAmount.equals(MoneyModel.EMPTY)) {
            mNextPaymentDateCaptionText.setVisibility(View.VISIBLE);
            mNextPaymentDateText.setVisibility(View.VISIBLE);

            // Shows the next payment amount and its due date formatted as dd.MM.yyyy.
            showAmount(mNextPaymentCaptionText, mNextPaymentText, paymentAmount);

            String formattedDate = CommonUtils.formatDate(mLocale, payment.getPaymentDate(), "dd.MM.yyyy");
            mNextPaymentDateText.setText(formattedDate);
        }
        else {
            // With nothing to pay, the amount row shows the "not required" label and the date rows
            // are hidden.
            showData(mNextPaymentCaptionText, mNextPaymentText, getString(R.string.label_not_required));

            mNextPaymentDateCaptionText.setVisibility(View.GONE);
            mNextPaymentDateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFeesOverdueAmounts(List<FeeModel> fees) {
        // Clears any child views from earlier calls before the sum is shown again.
        mFeesContainer.removeAllViews();
        if (!fees.isEmpty()) {

            // The fees are added up in the first fee's currency, and the caption takes the first
            // fee's name; fees of 150 and 250 show as one amount of 400 under that name.
            long amountSum = 0;
            FeeModel firstFee = fees.get(0);
            String currency = firstFee.getAmount().getCurrencyCode();
            String firstFeeName = firstFee.getName();

            for (FeeModel fee : fees) {
                MoneyModel money = fee.getAmount();
                amountSum += money.getAmount();
            }

            mFeesOverdueAmountCaptionText.setText(firstFeeName);
            MoneyModel amount = new MoneyModel(amountSum, currency);
            showAmount(mFeesOverdueAmountCaptionText, mFeesOverdueAmountText, amount);
        }
        else {
            // With an empty list no amount is passed, so showAmount decides the rows' visibility
            // from MoneyModel.isEmpty(null).
            showAmount(mFeesOverdueAmountCaptionText, mFeesOverdueAmountText, null);
        }
    }

    @Override
    public void showPaymentSchedule(PaymentState[] schedule, int paymentsCount) {
        if (schedule != null) {
            // The schedule length picks the plural form, and the text is formatted with
            // paymentsCount and then the length; paymentsCount 3 with 12 entries formats the
            // plural for 12 with 3 and 12.
            int count = schedule.length;

            String dateTitle = getResources().getQuantityString(R.plurals.label_payment_count,
                count, paymentsCount, count);

            mPaymentCounterLabel.setText(dateTitle);
            mPaymentsGridIndicator.updateWidget(schedule);

            mPaymentCounterLabel.setVisibility(View.VISIBLE);
            mPaymentsGridIndicator.setVisibility(View.VISIBLE);
            mShowScheduleButton.setVisibility(View.VISIBLE);
        }
        else {
            // Without a schedule the counter, grid and schedule button are all hidden.
            mPaymentCounterLabel.setVisibility(View.GONE);
            mPaymentsGridIndicator.setVisibility(View.GONE);
            mShowScheduleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTermDuration(Integer termMonths) {
        // The month count both picks the plural form and fills it, so 24 gives the plural form for
        // 24 formatted with 24; null hides the row.
        String durationText = (termMonths == null) ? null : getResources().
            getQuantityString(R.plurals.label_term_duration, termMonths, termMonths);

        showData(mTermDurationCaptionText, mTermDurationText, durationText);
    }

    @Override
    public void showInsuranceName(String serviceName) {
        // A null name hides the widget; the text is set in both cases.
        mInsuranceWidget.setVisibility(serviceName != null ? View.VISIBLE : View.GONE);
        mInsuranceWidget.setText(serviceName);
    }

    @Override
    public void showInsuranceInfo(String contractId, ServiceStateModel service) {
        // Called back by the presenter after onInsuranceClick, opening the insurance screen for
        // the given service.
        Bundle args = InsuranceFragment.newExtras(contractId, service);
        LeafScrollLoansActivity.actionStart(getActivity(), InsuranceFragment.class, args);
    }

    @Override
    public void showPaymentScheduleDetails(String contractId, Date paymentDate) {
        // The payment date goes into the arguments as a date-only string from DateFormatUtils.
        Bundle args = LoanPaymentScheduleFragment.newExtras(contractId, DateFormatUtils.formatDateOnlyString(paymentDate));
        LeafScrollHolderActivity.actionStart(getActivity(), LoanPaymentScheduleFragment.class, args);
    }

    @Override
    public void showSuperRateState(String serviceStateName) {
        // A null state name hides the super rate widget.
        mSuperRateWidget.setVisibility(serviceStateName != null ? View.VISIBLE : View.GONE);
        mSuperRateWidget.setText(serviceStateName);
    }

    @Override
    public void showSuperRateInfo(String contractId) {
        Bundle args = LoanInfoSuperRateFragment.newExtras(contractId);
        LeafScrollLoansActivity.actionStart(getActivity(), LoanInfoSuperRateFragment.class, args);
    }

    @Override
    public void showLimitClosingDate(Date closingDate) {
    }

    @Override
    public void showLoanInfo(LoanInfoModel loanInfo) {
        if (loanInfo != null) {
            PenaltyFeeInfoModel penaltyFeeInfo = loanInfo.getPenaltyFeeInfo();
            // The penalty block header shows only when the loan info carries penalty fee details.
            boolean showPenaltyFee = penaltyFeeInfo != null;
            mPenaltyFeeBlockText.setVisibility(showPenaltyFee ? View.VISIBLE : View.GONE);

            if (showPenaltyFee) {
                float rate = penaltyFeeInfo.getRate();
                DecimalFormat format = new DecimalFormat("0.##");

                // A rate of -1 means no rate, and that row is hidden; any other rate is shown with
                // up to two decimals, like the current rate.
                String text = (rate == -1.0f) ? null : getString(R.string.label_percent_rate, format.format(rate));
                showData(mPenaltyFeeRateCaptionText, mPenaltyFeeRateText, text);

                // The minimum and maximum fees use showAmount, so each row hides on its own when
                // its amount is empty.
                MoneyModel fixedAmount = penaltyFeeInfo.getMinAmount();
                showAmount(mPenaltyFeeMinAmountCaptionText, mPenaltyFeeMinAmountText, fixedAmount);

                MoneyModel maxAmount = penaltyFeeInfo.getMaxAmount();
                showAmount(mPenaltyFeeMaxAmountCaptionText, mPenaltyFeeMaxAmountText, maxAmount);
            }
        }
        else {
            // Without loan info the header and all penalty rows are hidden.
            mPenaltyFeeBlockText.setVisibility(View.GONE);
            mPenaltyFeeRateCaptionText.setVisibility(View.GONE);
            mPenaltyFeeRateText.setVisibility(View.GONE);
            mPenaltyFeeMinAmountCaptionText.setVisibility(View.GONE);
            mPenaltyFeeMinAmountText.setVisibility(View.GONE);
            mPenaltyFeeMaxAmountCaptionText.setVisibility(View.GONE);
            mPenaltyFeeMaxAmountText.setVisibility(View.GONE);
        }
    }

    // Private helpers

    private void showAmount(TextView caption, TextView valueText, MoneyModel amount) {
        // A caption and value pair is shown only when MoneyModel.isEmpty reports the amount
        // non-empty; otherwise both are hidden.
        boolean showBlock = !MoneyModel.isEmpty(amount);
        if (showBlock) {
            valueText.setVisibility(View.VISIBLE);
            // The amount is formatted from its raw value and currency code, with false passed as
            // the third CommonUtils.formatMoney argument.
            String valueString = CommonUtils.formatMoney(amount.getAmount(), amount.getCurrencyCode(), false);
            valueText.setText(valueString);
        }

        // The caption is optional; a null caption toggles only the value.
        if (caption != null) {
            caption.setVisibility(showBlock ? View.VISIBLE : View.GONE);
        }
        valueText.setVisibility(showBlock ? View.VISIBLE : View.GONE);
    }

    private void showData(TextView caption, TextView valueText, CharSequence value) {
        // Same visibility rule as showAmount, but for text: null or empty text hides both views
        // and leaves the old text in place.
        boolean showBlock = !StringUtils.isEmpty(value);

        if (showBlock) {
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(value);
        }
        if (caption != null) {
            caption.setVisibility(showBlock ? View.VISIBLE : View.GONE);
        }
        valueText.setVisibility(showBlock ? View.VISIBLE : View.GONE);
    }
}
