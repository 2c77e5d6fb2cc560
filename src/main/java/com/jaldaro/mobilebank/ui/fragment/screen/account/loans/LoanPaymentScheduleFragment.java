/*
 * Shows a loan's payment schedule as a horizontal strip of dated payments, with a debt progress
 * bar and the figures for the selected payment. onInitInterface draws any schedule already cached
 * in SessionUtils at once, and always requests a fresh one through
 * GetPaymentScheduleTaskInteractor. A successful response replaces the cache and goes through the
 * same initWithPaymentScheduleModel path, which wraps the payments, builds the date adapter and
 * picks the starting selection. The adapter's listener stores the clicked position in
 * mSelectedPaymentNumber and calls onPaymentSelected, which only draws while the fragment is
 * resumed, so onResume replays the stored selection. displayPaymentDetails fills the detail rows
 * and remembers the shown payment, which the total and paid click handlers pass to the detail
 * screen.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.function.Predicate;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.ClickableCaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.HorizontalDatePickerItem;
import com.jaldaro.mobilebank.ui.widget.account.loans.SeekbarRecyclerView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.jaldaro.mobilebank.util.common.SelectableAdapter;
import com.jaldaro.mobilebank.util.common.SelectableViewHolder;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.paymentschedule.GetPaymentScheduleTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.BaseCreditContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.OverdueInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentScheduleModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ScheduledPaymentModelWrapper;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loan payment schedule screen.
 */
public class LoanPaymentScheduleFragment extends BaseProductFragment
        implements BaseFragment.ActivityTitleProvider {

    // Constants
    private static final String TAG = LoanPaymentScheduleFragment.class.getSimpleName();

    /**
     * Bundle key for the term of the payment to select first. It is only written when a non-empty
     * term is given.
     */
    private static final String EXTRA_TERM = "urn:garvovo:shared:extra.TERM";

    /**
     * Money amounts are divided by this before they reach the ProgressBar, whose max and progress
     * are ints. For example, an original debt of 1234500 gives a max of 12345, and a paid sum of
     * 500000 gives progress 5000. The max and the progress must use the same divisor or the fill
     * would be off.
     */
    private static final int PROGRESS_DIVIDER = 100;

    // Views

    protected SeekbarRecyclerView mSeekBarRecyclerView;

    /**
     * Plain paid value in the upper position, used when the paid amount is zero and no overdue
     * rows are shown.
     */
    protected CaptionTextItemView mPaidUpperText;

    /**
     * Clickable counterpart of the upper paid value, used when a non-zero amount has been paid.
     */
    protected CaptionTextItemView mPaidClickableUpperText;

    /**
     * Plain paid value in the lower position, used instead of the upper one when a due payment
     * carries overdue info.
     */
    protected CaptionTextItemView mPaidLowerText;

    /**
     * Clickable paid value in the lower position.
     */
    protected CaptionTextItemView mPaidClickableLowerText;

    /**
     * Shows the due amount, with a caption holding the date it is due by; the caption is rebuilt
     * for each payment.
     */
    protected ClickableCaptionTextItemView mTotalText;

    /**
     * Max is set from the original debt in initWithPaymentScheduleModel; progress comes from the
     * selected payment's paid sum.
     */
    protected ProgressBar mDebtProgress;

    /**
     * Text made of the repaid prefix, the paid sum, "out of" and the original debt.
     */
    protected TextView mPayedSummaryText;

    /**
     * Shows the selected payment's one-based position "out of" the count; its top divider is shown
     * only for excluded payments.
     */
    protected CaptionTextItemView mPaymentNumber;

    /**
     * Number of overdue payments, in red, shown only for a due payment with overdue info.
     */
    protected CaptionTextItemView mOverdueCountText;

    /**
     * Overdue amount, in red, under the same condition as the count.
     */
    protected CaptionTextItemView mOverdueAmountText;

    /**
     * Rest amount of the payment. It is hidden when zero, and captioned "not paid" and drawn red
     * for overdue payments.
     */
    protected CaptionTextItemView mRemainingPaymentText;

    /**
     * Advance amount in green, hidden when zero.
     */
    protected CaptionTextItemView mAdvanceText;

    // Save state

    private List<ScheduledPaymentModelWrapper> mPayments = new ArrayList<>();

    /**
     * True while a refresh runs behind a cached schedule. Every request callback clears it, and
     * onResume uses it to show or hide the update indicator.
     */
    private boolean mIsContractUpdating = false;

    // Fields

    protected int mSelectedPaymentNumber = -1;

    /**
     * Term read from the extras; null when none was passed. Only consulted when no selection is
     * stored yet.
     */
    private String mInitialTerm;

    /**
     * Payment last shown by displayPaymentDetails. It stays null until one is shown, which both
     * click handlers check.
     */
    private ScheduledPaymentModelWrapper mCurrentPaymentModel;

    /**
     * Original debt of the loan, taken from the latest schedule; used for the progress max and the
     * summary text.
     */
    private MoneyModel mOriginalDebtAmount;

    protected View mErrorIndicator;

    /**
     * Shown instead of mContentLayout while loading with no cache, after a failed first load, and
     * when the schedule has no payments. The spinner, error view and label are toggled alongside
     * it.
     */
    protected View mLoadingIndicatorContainer;

    protected View mLoadingIndicator;

    protected TextView mLoadingLabel;

    protected View mContentLayout;

    // Methods

    /**
     * Forms Intent extra bundle content for Loan Payment Schedule screen
     *
     * @param contractId Contract ID
     * @param productId  Product ID
     * @param term       Term of the current payment
     * @return Bundle with prepared values
     */
    public static Bundle newExtras(final String contractId, final String productId,
                                   final String term) {
        // The term is added only when non-empty, so a null or empty term leaves no key and
        // mInitialTerm ends up null.
        final Bundle extras = BaseProductFragment.newExtras(contractId, productId);
        if (!TextUtils.isEmpty(term)) {
            extras.putString(EXTRA_TERM, term);
        }
        return extras;
    }

    /**
     * Forms Intent extra bundle content for Loan Payment Schedule screen
     *
     * @param contractId Contract ID
     * @param term       Term of the current payment
     * @return Bundle with prepared values
     */
    public static Bundle newExtras(final String contractId, final String term) {
        // Same as the three-argument form, but without a product ID.
        final Bundle extras = BaseProductFragment.newExtras(contractId);
        if (!TextUtils.isEmpty(term)) {
            extras.putString(EXTRA_TERM, term);
        }
        return extras;
    }

    // Inherited methods

    @Override
    protected void onInit(final Intent intent, final Bundle extras, final Bundle state) {
        super.onInit(intent, extras, state);

        // With no saved state the selection is reset, so the first schedule load picks a default.
        // With saved state the current value is kept and later clamped to the payment count.
        if (state == null) {
            mSelectedPaymentNumber = -1;
        }
    }

    @Override
    protected void extractDataFromBundle(final Bundle extras) {
        super.extractDataFromBundle(extras);

        // When the base class reports corrupted data, the term is not read and mInitialTerm stays
        // null.
        if (isDataCorrupted())
            return;

        // Extract models
        mInitialTerm = extras.getString(EXTRA_TERM);
    }

    @Override
    protected void onInitInterface(final Intent intent, final Bundle extras, final Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // A schedule cached for this contract is drawn at once while a refresh runs. Without one,
        // the loading spinner is shown and the content stays hidden until the response arrives.
        final PaymentScheduleModel cached = SessionUtils.getPaymentSchedule(getNetworkContext(), getContractId());
        if (cached != null) {
            mLoadingIndicatorContainer.setVisibility(View.GONE);

            mContentLayout.setVisibility(View.VISIBLE);
            mUpdateIndicator.setVisibility(View.VISIBLE);
            // Marks the refresh as in flight, so onResume keeps the update indicator visible.
            mIsContractUpdating = true;

            initWithPaymentScheduleModel(cached);
        } else {
            mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
            mLoadingIndicator.setVisibility(View.VISIBLE);
            mErrorIndicator.setVisibility(View.GONE);
            mLoadingLabel.setText(R.string.label_loading);

            mContentLayout.setVisibility(View.GONE);
            mUpdateIndicator.setVisibility(View.GONE);
        }

        // Always fetches, passing whether a cached schedule is on screen so that a failure can
        // keep it and only show a toast.
        requestSchedule(cached != null);
    }

    /**
     * Sends the schedule request with the session's URI and cookies plus default headers. On
     * success, the parsed schedule is cached for the contract and drawn. A JSON validation failure
     * is logged and reported in a dialog, leaving the current view as it was. On failure, the
     * cached screen stays with a toast; with no cache, the spinner gives way to an error label.
     */
    private void requestSchedule(boolean hasCache) {
        final URI uri = getNetworkContext().getUri();
        final HttpCookie[] cookies = getNetworkContext().getCookies();
        final HttpHeaders headers = DefaultHttpHeaders.newHeaders();

        new GetPaymentScheduleTaskInteractor(uri, cookies, headers, getContractId())
                .performRequest(new QuietPersonalCabinetTaskCallback<>(new Callback<VoidBody, JsonObject>() {
                    @Override
                    public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
                        // Cleared in every callback, including cancel, so onResume stops showing
                        // the update indicator once the request ends.
                        mIsContractUpdating = false;

                        JsonObject body = response.body();
                        try {
                            final PaymentScheduleModel paymentSchedule = PaymentScheduleModel.newExtended(body);
                            // Cached before drawing, so a later open of this screen for the same
                            // contract starts from this schedule.
                            SessionUtils.putPaymentSchedule(getNetworkContext(), getContractId(), paymentSchedule);

                            mLoadingIndicatorContainer.setVisibility(View.GONE);
                            mContentLayout.setVisibility(View.VISIBLE);
                            mUpdateIndicator.setVisibility(View.GONE);

                            initWithPaymentScheduleModel(paymentSchedule);
                        } catch (JsonValidationException e) {
                            Logger.e(TAG, e);
                            showInvalidResponseDialog(body, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<VoidBody> call, RestApiError error) {
                        mIsContractUpdating = false;

                        if (hasCache) {
                            mUpdateIndicator.setVisibility(View.GONE);
                            // With a cached schedule on screen, a failure only hides the update
                            // indicator and shows a toast.
                            Toast.makeText(Application.getContext(), R.string.alert_failed_to_retrieve_data, Toast.LENGTH_LONG).show();
                        } else {
                            mLoadingIndicator.setVisibility(View.GONE);
                            mErrorIndicator.setVisibility(View.VISIBLE);
                            mLoadingLabel.setText(R.string.label_loading_error);
                        }
                    }

                    @Override
                    public void onCancel(Call<VoidBody> call) {
                        mIsContractUpdating = false;
                    }

                    @Override
                    public boolean onShouldExecute(Call<VoidBody> call) {
                        // Returns true, so the request always runs.
                        return true;
                    }
                }, getNetworkContext()));
    }

    /**
     * Looks up the contract in the session cache. Returns false when it is missing or is not a
     * credit contract, and otherwise its overdue flag. The result is fed into
     * ScheduledPaymentModelWrapper.wrap.
     */
    private boolean getContractHasOverdue() {
        boolean result = false;
        final ModelHolder<ContractModel> holder = SessionUtils.getContractModelByContractId(getNetworkContext(), getContractId());
        if (holder != null) {
            final ContractModel model = holder.getModel();
            if (model instanceof BaseCreditContractModel) {
                result = ((BaseCreditContractModel) model).hasOverdue();
            }
        }
        return result;
    }

    /**
     * Builds the screen from a schedule. It is called for the cached copy and again for each fresh
     * response, so it rebuilds the adapter and reselects each time.
     */
    private void initWithPaymentScheduleModel(final PaymentScheduleModel paymentScheduleModel) {
        // An empty schedule shows the no-data label and returns before mPayments or the selection
        // are touched.
        if (paymentScheduleModel.getPayments().isEmpty()) {
            mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
            mLoadingIndicator.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.GONE);
            mLoadingLabel.setText(R.string.label_no_data_to_show);
            return;
        }
        mOriginalDebtAmount = paymentScheduleModel.getOriginalDebtAmount();
        // Throws rather than drawing without a total, since the progress max and the summary text
        // both need it. The message carries the contract ID, or an empty string when there is
        // none.
        if (mOriginalDebtAmount == null)
            throw new RuntimeException("Payment schedule contains no originalDebtAmount, contractId: " +
                    (getContractId() == null ? "" : getContractId()));

        // Apply the initial progress bar value
        long progressValue = mOriginalDebtAmount.getAmount() / PROGRESS_DIVIDER;
        // Cast to int after dividing; see PROGRESS_DIVIDER.
        mDebtProgress.setMax((int) progressValue);

        // Apply the initial seekbar values
        Locale locale = LocaleUtils.getViewLocale(getContext());
        // Start and end dates under the strip use the view locale with the month spelled out.
        String startDateLine = CommonUtils.formatDateString(paymentScheduleModel.getStartDate(), "dd MMMM yyyy", locale);
        mSeekBarRecyclerView.setStartDescription(startDateLine);
        String endDateLine = CommonUtils.formatDateString(paymentScheduleModel.getEndDate(), "dd MMMM yyyy", locale);
        mSeekBarRecyclerView.setEndDescription(endDateLine);

        // The current time is passed to wrap, along with the contract's overdue flag.
        Date contractDate = new Date();

        List<ScheduledPaymentModelWrapper> payments = ScheduledPaymentModelWrapper
                .wrap(paymentScheduleModel.getPayments(), contractDate, getContractHasOverdue());

        // A click stores the position before drawing, so onResume and later reloads can reselect
        // the same payment.
        final DatePickerRecyclerAdapter adapter = new DatePickerRecyclerAdapter(payments, (paymentWrapper, position) -> {
            mSelectedPaymentNumber = position;
            onPaymentSelected(paymentWrapper);
        });
        mSeekBarRecyclerView.setAdapter(adapter);

        // Determine the initial payment to select
        if (mSelectedPaymentNumber == -1) {
            if (!TextUtils.isEmpty(mInitialTerm)) {
                mSelectedPaymentNumber = seekPaymentPosition(payments, (paymentWrapper) -> paymentWrapper.getTerm().equals(mInitialTerm));
            }
            if (mSelectedPaymentNumber == -1) {
                mSelectedPaymentNumber = seekPaymentPosition(payments, (paymentWrapper) -> paymentWrapper.getState().equals(PaymentState.kDue));
            }
            if (mSelectedPaymentNumber == -1) {
                mSelectedPaymentNumber = payments.size() - 1;
            }
        } else {
            // A stored selection is clamped to the new list, so 15 with 10 payments becomes 9.
            mSelectedPaymentNumber = Math.min(mSelectedPaymentNumber, payments.size() - 1);
        }
        // Stored here because displayPaymentDetails looks up the selected payment's index in
        // mPayments.
        mPayments = payments;

        mSeekBarRecyclerView.centerOnItem(mSelectedPaymentNumber);
        // Apply initial selection
        adapter.select(mSelectedPaymentNumber);
    }

    /**
     * Linear search that returns the first index the predicate accepts, or -1 when none does or
     * the list is empty.
     */
    private int seekPaymentPosition(final List<ScheduledPaymentModelWrapper> payments,
                                    final Predicate<ScheduledPaymentModelWrapper> predicate) {
        for (int i = 0; i < payments.size(); i++) {
            if (predicate.test(payments.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the stored selection, because onPaymentSelected ignores calls made while the
        // fragment is not resumed.
        if (mSelectedPaymentNumber != -1) {
            onPaymentSelected(mPayments.get(mSelectedPaymentNumber));
        }
        mUpdateIndicator.setVisibility(mIsContractUpdating ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the summary text and progress bar from the payment, then the detail rows. The paid
     * sum adds the debt paid, debt payments and advance amounts, and is formatted in the debt-paid
     * currency; for example 300000 + 150000 + 50000 = 500000, giving progress 5000.
     */
    public void onPaymentSelected(ScheduledPaymentModelWrapper paymentModel) {
        // we fail to update view if not resumed, just ignore
        if (!isResumed()) return;

        // update payed text view
        long paymentsSum = paymentModel.getDebtPayedAmount().getAmount()
                + paymentModel.getDebtPaymentsAmount().getAmount()
                + paymentModel.getAdvanceAmount().getAmount();
        CharSequence payedString = CommonUtils.formatMoney(paymentsSum, paymentModel.getDebtPayedAmount().getCurrencyCode());

        CharSequence totalString = CommonUtils.formatMoney(mOriginalDebtAmount.getAmount(), mOriginalDebtAmount.getCurrencyCode());
        CharSequence payRepayedText = TextUtils.concat(getString(R.string.label_repayed_prefix), payedString,
                getString(R.string.label_out_of), totalString);
        mPayedSummaryText.setText(payRepayedText);

        // update loaded progress bar
        mDebtProgress.setProgress((int) (paymentsSum / PROGRESS_DIVIDER));

        displayPaymentDetails(paymentModel);
    }

    private void displayPaymentDetails(ScheduledPaymentModelWrapper paymentModel) {
        mCurrentPaymentModel = paymentModel;

        // Red used for overdue amounts, the overdue count and an unpaid rest.
        int textColor = getResources().getColor(R.color.text_red_dark);

        int indexOfSelected = mPayments.indexOf(paymentModel);
        // One-based, so index 2 of 12 payments reads 3 "out of" 12. indexOf relies on the payment
        // being an element of mPayments.
        mPaymentNumber.setText((indexOfSelected + 1) + getString(R.string.label_out_of) + mPayments.size());

        // Excluded payments show only the payment number, with its top divider, and no figures.
        if (paymentModel.getState() == PaymentState.kExcluded) {
            mTotalText.setVisibility(View.GONE);
            mPaidClickableUpperText.setVisibility(View.GONE);
            mPaidClickableLowerText.setVisibility(View.GONE);
            mAdvanceText.setVisibility(View.GONE);
            mRemainingPaymentText.setVisibility(View.GONE);
            mOverdueCountText.setVisibility(View.GONE);
            mOverdueAmountText.setVisibility(View.GONE);
            mPaidUpperText.setVisibility(View.GONE);
            mPaidLowerText.setVisibility(View.GONE);
            mPaymentNumber.setShowTopDivider(true);
            return;
        }

        // Everything is made visible first; the steps below then hide what does not apply.
        mTotalText.setVisibility(View.VISIBLE);
        mPaidClickableUpperText.setVisibility(View.VISIBLE);
        mPaidClickableLowerText.setVisibility(View.VISIBLE);
        mAdvanceText.setVisibility(View.VISIBLE);
        mRemainingPaymentText.setVisibility(View.VISIBLE);
        mOverdueCountText.setVisibility(View.VISIBLE);
        mOverdueAmountText.setVisibility(View.VISIBLE);
        mPaidUpperText.setVisibility(View.VISIBLE);
        mPaidLowerText.setVisibility(View.VISIBLE);
        mPaymentNumber.setShowTopDivider(false);

        // update total to pay
        MoneyModel total = paymentModel.getDueAmount();
        // The due date in the caption uses a fixed day.month.year pattern.
        String paymentDate = CommonUtils.formatDateString(paymentModel.getTerm(), "dd.MM.yyyy");
        mTotalText.setCaption(getString(R.string.label_caps_total_to_pay_by, paymentDate));
        CharSequence totalText = CommonUtils.formatMoney(total.getAmount(), total.getCurrencyCode(), false);
        mTotalText.setText(totalText);

        // update remaining text view
        boolean hasRemaining = false;
        MoneyModel remaining = paymentModel.getRestAmount();
        // A zero rest hides the row.
        if (remaining.getAmount() != 0) {
            hasRemaining = true;
        }
        if (hasRemaining) {
            mRemainingPaymentText.setVisibility(View.VISIBLE);
            CharSequence remainingText = CommonUtils.formatMoney(remaining.getAmount(), remaining.getCurrencyCode(), false);
            // Overdue payments caption the rest as not paid and show it in red.
            if (paymentModel.getState() == PaymentState.kOverdue) {
                mRemainingPaymentText.setCaption(getString(R.string.label_caps_not_paid));
                Spannable redText = Spannable.Factory.getInstance().newSpannable(remainingText);
                redText.setSpan(new ForegroundColorSpan(textColor), 0,
                        redText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                remainingText = redText;
            } else {
                mRemainingPaymentText.setCaption(getString(R.string.label_caps_remaining));
            }
            mRemainingPaymentText.setText(remainingText);
        } else {
            mRemainingPaymentText.setVisibility(View.GONE);
        }

        // update advance text view
        MoneyModel advance = paymentModel.getAdvanceAmount();
        // The advance is always formatted and tinted green, then hidden if it is zero.
        Spannable advanceText = new SpannableString(CommonUtils.formatMoney(advance.getAmount(), advance.getCurrencyCode(), false));
        int greenColor = getResources().getColor(R.color.text_green_dark);
        advanceText.setSpan(new ForegroundColorSpan(greenColor), 0, advanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAdvanceText.setText(advanceText);
        mAdvanceText.setVisibility(advance.getAmount() == 0 ? View.GONE : View.VISIBLE);

        // update "paid" text view
        CaptionTextItemView usedPaidText = mPaidClickableUpperText;
        CaptionTextItemView hiddenPaidText = mPaidUpperText;
        // Overdue rows appear only for a due payment that carries overdue info.
        if (paymentModel.getState() == PaymentState.kDue && paymentModel.getOverdueInfo() != null) {
            // update overdue info view visibility
            mOverdueCountText.setVisibility(View.VISIBLE);
            mOverdueAmountText.setVisibility(View.VISIBLE);

            // update overdue info view
            OverdueInfoModel overdueInfoModel = paymentModel.getOverdueInfo();
            MoneyModel overdueMoney = overdueInfoModel.getOverdueAmount();

            Spannable overdueAmountText = new SpannableString(CommonUtils.formatMoney(overdueMoney.getAmount(), overdueMoney.getCurrencyCode(), false));
            overdueAmountText.setSpan(new ForegroundColorSpan(textColor), 0,
                    overdueAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mOverdueAmountText.setText(overdueAmountText);

            // The count is turned into text by string concatenation.
            Spannable overdueCountText = new SpannableString(overdueInfoModel.getOverduePaymentsCount() + "");
            overdueCountText.setSpan(new ForegroundColorSpan(textColor), 0,
                    overdueCountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mOverdueCountText.setText(overdueCountText);

            // update paid details
            usedPaidText = mPaidClickableLowerText;
            mPaidClickableUpperText.setVisibility(View.GONE);
            hiddenPaidText = mPaidLowerText;
            mPaidUpperText.setVisibility(View.GONE);
        } else {
            mOverdueCountText.setVisibility(View.GONE);
            mOverdueAmountText.setVisibility(View.GONE);
            usedPaidText = mPaidClickableUpperText;
            mPaidClickableLowerText.setVisibility(View.GONE);
            hiddenPaidText = mPaidUpperText;
            mPaidLowerText.setVisibility(View.GONE);
        }

        // update paid details
        if (paymentModel.getState() != PaymentState.kOncoming) {
            MoneyModel payed = paymentModel.getPayedAmount();
            CharSequence payedText = CommonUtils.formatMoney(payed.getAmount(), payed.getCurrencyCode(), false);
            // The paid value is red when an overdue payment is paid below its due total.
            if (paymentModel.getState() == PaymentState.kOverdue && payed.getAmount() < total.getAmount()) {
                // Make text red
                Spannable redText = new SpannableString(payedText);
                redText.setSpan(new ForegroundColorSpan(textColor), 0, redText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                payedText = redText;
            }

            // A zero amount goes to the plain view, so there is nothing to click through to.
            if (payed.getAmount() == 0) {
                // show as value text
                usedPaidText.setVisibility(View.GONE);
                hiddenPaidText.setVisibility(View.VISIBLE);
                hiddenPaidText.setText(payedText);
            } else {
                // show as clickable value text
                usedPaidText.setVisibility(View.VISIBLE);
                hiddenPaidText.setVisibility(View.GONE);
                usedPaidText.setText(payedText);
            }
        } else {
            // hide both value views
            hiddenPaidText.setVisibility(View.GONE);
            usedPaidText.setVisibility(View.GONE);
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_payment_schedule);
    }

    /**
     * Opens the detail screen for the shown payment with the flag false; onPaidClick does the same
     * with true. Both do nothing until a payment has been shown.
     */
    public void onTotalClick(View view) {
        if (mCurrentPaymentModel == null) {
            return;
        }

        final String contractId = getContractId();
        Bundle extras = LoanPaymentScheduleDetailFragment.newExtras(contractId, mCurrentPaymentModel, false);
        LeafScrollLoansActivity.actionStart(getActivity(), LoanPaymentScheduleDetailFragment.class, extras);
    }

    public void onPaidClick(View view) {
        if (mCurrentPaymentModel == null) {
            return;
        }

        final String contractId = getContractId();
        Bundle extras = LoanPaymentScheduleDetailFragment.newExtras(contractId, mCurrentPaymentModel, true);
        LeafScrollLoansActivity.actionStart(getActivity(), LoanPaymentScheduleDetailFragment.class, extras);
    }

    @Override
    protected boolean allowNoContract() {
        // Returns true; the screen is filled from the schedule, and
        // onInitInterfaceFromContractModel does nothing.
        return true;
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        // do nothing
    }

    /**
     * Adapter for the date strip, holding its own copy of the payment list, so later changes to
     * the caller's list do not reach it. Each bind reuses one Calendar to split a term into day
     * and short month name. Selection forwards the payment and its position to the listener.
     */
    private static class DatePickerRecyclerAdapter extends SelectableAdapter<DateViewHolder> {

        private final Calendar mCalendar;

        private final List<ScheduledPaymentModelWrapper> mPayments;

        private IItemSelectedListener mListener;

        private DatePickerRecyclerAdapter(final List<ScheduledPaymentModelWrapper> payments,
                                          final IItemSelectedListener listener) {
            // One Calendar is reused by every bind instead of creating one per item.
            mCalendar = Calendar.getInstance();
            mPayments = new ArrayList<>(payments);
            mListener = listener;
        }

        @Override
        public int getItemCount() {
            return mPayments.size();
        }

        @Override
        protected DateViewHolder createViewHolderInner(ViewGroup parent, int viewType) {
            // Each item gets the same micro padding on all four sides.
            final HorizontalDatePickerItem item = HorizontalDatePickerItem.build(parent.getContext());
            final int padding = parent.getResources().getDimensionPixelSize(R.dimen.padding_micro);
            item.setPadding(padding, padding, padding, padding);
            return new DateViewHolder(item);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final ScheduledPaymentModelWrapper paymentModel = mPayments.get(position);

            // An unparsable term falls back to today's date.
            mCalendar.setTime(getDateSafe(paymentModel.getTerm()));
            final int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
            final Locale locale = LocaleUtils.getViewLocale(holder.mItemView.getContext());
            final String monthName = CommonUtils.getShortMonthName(mCalendar, locale, 3);

            holder.setDay(dayOfMonth);
            holder.setMonthName(monthName);
            holder.setPaymentState(paymentModel.getState());
        }

        @Override
        protected void onItemSelected(final int position) {
            super.onItemSelected(position);

            final ScheduledPaymentModelWrapper paymentModel = mPayments.get(position);

            // The listener may be null; super.onItemSelected runs first either way.
            if (mListener != null) {
                mListener.onItemSelected(paymentModel, position);
            }
        }

        @Override
        public long getItemId(final int position) {
            // The position doubles as the item ID.
            return position;
        }

        /**
         * Returns the current date when the term cannot be parsed, after printing the stack trace,
         * so a bad term never fails a bind.
         */
        private Date getDateSafe(final String term) {
            try {
                return CommonUtils.parseDateString(term);
            } catch (final ParseException e) {
                e.printStackTrace();
                return new Date();
            }
        }

        public interface IItemSelectedListener {
            void onItemSelected(final ScheduledPaymentModelWrapper paymentModel, final int position);
        }
    }

    /**
     * Holder that forwards the day, month name, payment state and selected flag to its
     * HorizontalDatePickerItem.
     */
    private static class DateViewHolder extends SelectableViewHolder {

        private final HorizontalDatePickerItem mItemView;

        public DateViewHolder(final HorizontalDatePickerItem itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public void setDay(final int index) {
            mItemView.setDay(index);
        }

        public void setMonthName(final String name) {
            mItemView.setMonthName(name);
        }

        public void setPaymentState(final PaymentState state) {
            mItemView.setPaymentState(state);
        }

        @Override
        public void setSelected(final boolean selected) {
            // Selection is drawn by the item view itself.
            mItemView.setSelected(selected);
        }
    }
}
