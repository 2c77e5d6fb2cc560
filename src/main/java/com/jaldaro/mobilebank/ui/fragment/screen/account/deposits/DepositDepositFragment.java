/*
 * Renders the deposit tab of a contract screen. The contract model is checked to be a deposit, and
 * a state-specific show method (opened, pending, canceled or closed) fills that state's view
 * fields and hides the panels that belong to other states. The top-up method list is built after
 * that. The show methods share helpers for interest rate rows, a current breakdown, and a future
 * breakdown whose weighted bar diagrams are assembled by addBreakdownPart and createDiagramView.
 * Click handlers toggle the collapsible info and breakdown bodies, and the what-if and top-up
 * clicks open leaf screens through LeafScrollDepositsActivity.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.ui.activity.account.deposits.root.LeafScrollDepositsActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.BaseContractTabFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.TopUpMethodFragment;
import com.jaldaro.mobilebank.ui.widget.account.deposits.DepositInterestCheckedView;
import com.jaldaro.mobilebank.ui.widget.account.deposits.DepositInterestView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedCaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedClickableItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositDetailsModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestPayInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestRateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives the contract model through the inherited onInitInterfaceFromContractModel callback. It
 * reports bad data with the inherited setDataCorrupted and reads the contract id with
 * getContractId for the screens it opens.
 */
public class DepositDepositFragment extends BaseContractTabFragment {

    // region Lifecycle

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        // Every step below runs inside this try, so a failure while parsing dates or reading an
        // absent model part is logged and flags the tab as corrupted instead of escaping the
        // callback.
        try {
            // The type check must come before the cast below, which would otherwise throw
            // ClassCastException for a non-deposit model; on mismatch the tab is flagged and
            // nothing is shown.
            if (false == (contractModel instanceof DepositContractModel)) {
                setDataCorrupted(true);
                Logger.e(TAG, "Card fragment cannot be supplied with " + contractModel.getClass().getCanonicalName());
                return;
            }
            final DepositContractModel deposit = (DepositContractModel) contractModel;
            // Switching on a null state throws NullPointerException, which the catch below turns
            // into corrupted data. A state with no case here shows no state panels, but top-up
            // processing still runs.
            switch (contractModel.getState()) {
                case kOpened:
                    showOpenedContractState(deposit);
                    break;
                case kPending:
                    showPendingContractState(deposit);
                    break;
                case kCanceled:
                    showCanceledContractState(deposit);
                    break;
                case kClosed:
                    showClosedContractState(deposit);
                    break;
            }
            // Runs for every state; processTopUpMethods hides the whole top-up section itself for
            // pending, canceled and closed contracts.
            processTopUpMethods(deposit);
        } catch (Exception e) {
            // The exception is logged and also handed to setDataCorrupted, so the corrupted flag
            // carries its cause.
            Logger.e(TAG, e);
            setDataCorrupted(true, e);
        }
    }

    // endregion

    private void showOpenedContractState(final DepositContractModel depositContract) throws ParseException {
        // In the opened state, the closing date widget shows the planned closing date as day, full
        // month name and year in the view locale.
        mClosingDateWidget.setVisibility(View.VISIBLE);
        final Locale viewLocale = LocaleUtils.getViewLocale(getContext());
        mClosingDateWidget.setText(CommonUtils.formatDate(viewLocale, depositContract.getClosingDate(),
                "d MMMM yyyy"));

        final Date closingDate = depositContract.getClosingDate();
        // The day difference from today to the planned closing date is both the plural quantity
        // and the format argument. For example, 30 remaining days with a term of 91 joins the
        // "remaining" text for 30 and the "total" text for 91 with one space.
        final int remainingDays = CommonUtils.dateDifferenceInDays(new Date(), closingDate);
        final int depositTerm = depositContract.getDepositTerm();
        final String comment =
                getResources().getQuantityString(
                        R.plurals.label_planned_closing_date_comment_remaining,
                        remainingDays, remainingDays) + " " + getResources().getQuantityString(
                        R.plurals.label_planned_closing_date_comment_total,
                        depositTerm, depositTerm);

        mClosingDateWidget.setComment(comment);

        // Only an expanded model carries the deposit details used below. When it is not expanded,
        // every detail panel and the add-funds button are hidden.
        if (depositContract.isModelExpanded()) {
            // Adding funds depends on two things: transfers must be allowed, and the day
            // difference from today to the deposit info's income closing date must not be
            // negative.
            if (depositContract.isTransferAvailable()) {
                final Date lastSuccessfulPaymentDate = depositContract.getDepositInfo().getIncomeClosingDate();
                final int daysUntilStopPeriod = CommonUtils.dateDifferenceInDays(new Date(), lastSuccessfulPaymentDate);
                // A negative difference hides the add-funds button and shows the message
                // container. The explanatory label appears only when the income closing date lies
                // a positive number of days before the planned closing date; with 3 days it shows
                // the "last days" plural for 3.
                if (daysUntilStopPeriod < 0) {
                    mAddFundsButton.setVisibility(View.GONE);
                    final int daysToLastDate = CommonUtils.dateDifferenceInDays(lastSuccessfulPaymentDate, closingDate);
                    if (daysToLastDate > 0) {
                        mPaymentNotAvailableMessageLabel.setVisibility(View.VISIBLE);
                        mPaymentNotAvailableMessageLabel.setText(getResources().getQuantityString(R.plurals.label_reason_last_days, daysToLastDate, daysToLastDate));
                    } else {
                        mPaymentNotAvailableMessageLabel.setVisibility(View.GONE);
                    }
                    mPaymentNotAvailableMessageContainer.setVisibility(View.VISIBLE);
                } else {
                    mAddFundsButton.setVisibility(View.VISIBLE);
                    mPaymentNotAvailableMessageContainer.setVisibility(View.GONE);
                }
            } else {
                mAddFundsButton.setVisibility(View.GONE);
                mPaymentNotAvailableMessageLabel.setVisibility(View.GONE);
                mPaymentNotAvailableMessageContainer.setVisibility(View.VISIBLE);
            }
            // The detail sections are filled in this order. Only the interest rate list gets the
            // contract's current rate so that the matching row is highlighted. The future
            // breakdown is told that this is not a premature close.
            showNextInterestPayment(depositContract);
            showInterestRates(depositContract.getDepositInfo().getInterestRates(), depositContract.getInterestRate());
            showCurrentBreakdown(depositContract);
            showFutureBreakdown(depositContract, false);
        } else {
            mDepositBreakdownLayout.setVisibility(View.GONE);
            mDepositInfoLayout.setVisibility(View.GONE);
            mInterestRatesOverallContainer.setVisibility(View.GONE);
            mNextInterestPaymentWidget.setVisibility(View.GONE);
            mAddFundsButton.setVisibility(View.GONE);
            mPaymentNotAvailableMessageContainer.setVisibility(View.GONE);
        }

        // The what-if entry is shown, and panels owned by the pending, canceled and closed states
        // are hidden so they do not carry over.
        mWhatIfContainer.setVisibility(View.VISIBLE);
        mDepositLengthWidget.setVisibility(View.GONE);
        mPendingMessageContainer.setVisibility(View.GONE);
        mCancelledMessageContainer.setVisibility(View.GONE);
        mPrematureClosingDetailsWidget.setVisibility(View.GONE);
        mMinimalDepositAmountWidget.setVisibility(View.GONE);
        mNewDepositButton.setVisibility(View.GONE);
    }

    /**
     * Hides the widget when the interest type is undefined or none, or when the incoming due
     * amount is exactly zero. Otherwise it builds a caption from a capitalization or payment
     * heading plus a bracketed period line, shows the amount and next date, and sets a comment
     * chosen by type.
     */
    private void showNextInterestPayment(final DepositContractModel depositContract) {
        final InterestPayInfoModel interestInfo = depositContract.getDepositInfo().getInterestPayInfo();
        if (interestInfo.getType() == InterestPayInfoModel.InterestType.kUndefined
                || interestInfo.getType() == InterestPayInfoModel.InterestType.kNone
                || depositContract.getIncomingDueAmount().getAmount() == 0L) {
            mNextInterestPaymentWidget.setVisibility(View.GONE);
        } else {
            mNextInterestPaymentWidget.setVisibility(View.VISIBLE);
            // Capitalization gets the "oncoming capitalization" heading; every other type that
            // reaches here, including contract and account payouts, gets the "oncoming interest
            // payment" heading.
            String interestLabel = getString(interestInfo.getType() == InterestPayInfoModel.InterestType.kCapitalization ?
                    R.string.label_caps_oncoming_capitalization : R.string.label_caps_oncoming_interest_payment);
            final Date date = interestInfo.getNextDate();
            final Locale locale = LocaleUtils.getViewLocale(getContext());
            // The period adds a second caption line in brackets. Monthly passes the day of month,
            // so a next date on the 15th passes "15". Quarterly adds no date. Yearly passes day
            // and month name. Any other period leaves the caption as the heading alone.
            switch (interestInfo.getPeriod()) {
                case kMonthly: {
                    final String day = CommonUtils.formatDate(locale, date, "d");
                    String monthlyInterest = getString(R.string.label_caps_capitalization_monthly);
                    interestLabel += "\n(" +getString(R.string.label_caps_capitalization_monthly_day,
                            monthlyInterest, day) + ")";
                    } break;
                case kQuarterly: {
                    String quarterInterest = getString(R.string.label_caps_capitalization_quarterly);
                    interestLabel += "\n(" + quarterInterest + ")";
                    } break;
                case kYearly: {
                    final String yearAndDay = CommonUtils.formatDate(locale, date, "d MMMM");
                    String yearInterest = getString(R.string.label_caps_capitalization_yearly);
                    interestLabel += "\n(" + getString(R.string.label_capitalization_yearly_day, yearInterest,
                            yearAndDay) + ")";
                    } break;
            }
            mNextInterestPaymentWidget.setCaption(interestLabel);

            final MoneyModel money = depositContract.getIncomingDueAmount();
            final CharSequence moneyString = CommonUtils.formatMoney(money.getAmount(), money.getCurrencyCode());
            // The amount and the full next date are separated by two tab characters inside one
            // text value; TextUtils.concat keeps any spans that the formatted money carries.
            mNextInterestPaymentWidget.setText(TextUtils.concat(
                    moneyString, "\t\t",
                    CommonUtils.formatDate(locale, date,
                            "d MMMM yyyy")));

            // Only capitalization, contract and account types set a comment here. For any other
            // type setComment is not called, so the widget keeps whatever comment it already had.
            switch (interestInfo.getType()) {
                case kCapitalization:
                    mNextInterestPaymentWidget.setComment(getString(R.string.label_oncoming_capitalization_comment));
                    break;
                case kContract:
                    mNextInterestPaymentWidget.setComment(getString(R.string.label_oncoming_interest_contract_comment));
                    break;
                case kAccount:
                    mNextInterestPaymentWidget.setComment(getString(R.string.label_oncoming_interest_account_comment));
                    break;
            }
        }
    }


    /**
     * In the pending state, the message is built from the remaining amount still to be paid and
     * the pending date. The deposit length and, when expanded, the interest rates are shown, and
     * the panels of the other states are hidden.
     */
    private void showPendingContractState(final DepositContractModel depositContract) throws ParseException {
        mPendingMessageContainer.setVisibility(View.VISIBLE);
        final MoneyModel sum = depositContract.getPendingAmountRest();
        final CharSequence sumString = CommonUtils.formatMoney(sum.getAmount(), sum.getCurrencyCode(), true);
        final String date = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), depositContract.getPendingDate(), "d MMMM yyyy");
        final CharSequence paymentMessage;
        // A positive day difference from today to the pending date selects the "pay until"
        // wording. Within that branch, a remaining amount of exactly zero switches to the "payment
        // done" message. Otherwise the last-day wording takes the date as a format argument.
        if (CommonUtils.dateDifferenceInDays(new Date(), depositContract.getPendingDate()) > 0) {
            if (sum.getAmount() == 0L ) {
                paymentMessage = getString(R.string.label_pending_deposit_payment_done);
            } else {
                final StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                final Spannable styledDate = new SpannableString(date);
                // The bold span covers the whole date string. Its exclusive-exclusive flag keeps
                // the bold from spreading to text added at either edge, and TextUtils.concat keeps
                // the span when the pieces are joined.
                styledDate.setSpan(boldStyleSpan, 0, styledDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentMessage = TextUtils.concat(
                        getString(R.string.label_pending_deposit_payment_info),
                        sumString,
                        " ",
                        getString(R.string.label_until),
                        styledDate);
            }
        } else {
            paymentMessage = TextUtils.concat(getString(R.string.label_pending_deposit_payment_info_last_day_start),
                    sumString, getString(R.string.label_pending_deposit_payment_info_last_day_end, date));
        }
        mPendingMessageLabel.setText(paymentMessage);
        mDepositLengthWidget.setVisibility(View.VISIBLE);
        // The term number is followed by a plural word chosen for that quantity. With no format
        // arguments getQuantityString only picks the form, so a term of 91 reads "91 " plus the
        // form for 91.
        mDepositLengthWidget.setText(depositContract.getDepositTerm() + " " +
                getResources().getQuantityString(R.plurals.label_day, depositContract.getDepositTerm()));
        if (depositContract.isModelExpanded()) {
            // The current rate passed is -1.0, so a row is highlighted only if its rate lies
            // within 0.001 of -1.
            showInterestRates(depositContract.getDepositInfo().getInterestRates(), -1.0F);
        }
        else {
            mInterestRatesOverallContainer.setVisibility(View.GONE);
        }

        mWhatIfContainer.setVisibility(View.VISIBLE);
        mCancelledMessageContainer.setVisibility(View.GONE);
        mDepositInfoLayout.setVisibility(View.GONE);
        mDepositBreakdownLayout.setVisibility(View.GONE);
        mNextInterestPaymentWidget.setVisibility(View.GONE);
        mClosingDateWidget.setVisibility(View.GONE);
        mPrematureClosingDetailsWidget.setVisibility(View.GONE);
        mMinimalDepositAmountWidget.setVisibility(View.GONE);
        mNewDepositButton.setVisibility(View.GONE);
        mAddFundsButton.setVisibility(View.GONE);
        mPaymentNotAvailableMessageContainer.setVisibility(View.GONE);

    }

    /**
     * In the canceled state, the widgets report the required amount that was not paid by the
     * pending date, any returned part of it, the deposit length and the minimal deposit amount.
     * The what-if entry and the panels of the other states are hidden.
     */
    private void showCanceledContractState(final DepositContractModel depositContract) throws ParseException {
        mCancelledMessageContainer.setVisibility(View.VISIBLE);
        //noinspection ConstantConditions
        final MoneyModel pending = depositContract.getPendingAmount();
        final CharSequence pendingString = CommonUtils.formatMoney(pending.getAmount(), pending.getCurrencyCode(), true);
        final String date = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), depositContract.getPendingDate(), "d MMMM yyyy");
        final StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        final Spannable styledDate = new SpannableString(date);
        // As in the pending state, the whole date is bold and the span survives TextUtils.concat.
        styledDate.setSpan(boldStyleSpan, 0, styledDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final CharSequence message = TextUtils.concat(
                getString(R.string.label_required_amount_not_paid_start),
                pendingString,
                getString(R.string.label_required_amount_not_paid_end),
                styledDate);
        mRequiredAmountNotPaidLabel.setText(message);


        // A return line appears only when the pending amount differs from the remaining amount.
        // The returned sum is their difference, so a pending amount of 10000 with 2500 still
        // remaining shows 7500 returned.
        if (pending.getAmount() != depositContract.getPendingAmountRest().getAmount()) {
            final long returnSum = pending.getAmount() - depositContract.getPendingAmountRest().getAmount();
            final CharSequence returnSumString = CommonUtils.formatMoney(returnSum, pending.getCurrencyCode(), false);
            final CharSequence returnMessage = TextUtils.concat(
                    getString(R.string.label_sum_returned_start),
                    returnSumString,
                    getString(R.string.label_sum_returned_end));
            mReturnAmountLabel.setText(returnMessage);
            mReturnAmountLabel.setVisibility(View.VISIBLE);
        }
        else
            mReturnAmountLabel.setVisibility(View.GONE);
        mDepositLengthWidget.setVisibility(View.VISIBLE);
        mDepositLengthWidget.setText(depositContract.getDepositTerm() + " " +
        getResources().getQuantityString(R.plurals.label_day, depositContract.getDepositTerm()));
        mMinimalDepositAmountWidget.setVisibility(View.VISIBLE);
        // The minimal deposit amount widget shows the contract's pending amount, the same value
        // used in the message above.
        mMinimalDepositAmountWidget.setText(CommonUtils.formatMoney(depositContract.getPendingAmount().getAmount(),
                depositContract.getPendingAmount().getCurrencyCode(), true));
        mNewDepositButton.setVisibility(View.GONE);
        if (depositContract.isModelExpanded()) {
            showInterestRates(depositContract.getDepositInfo().getInterestRates(), -1.0F);
        }
        else {
            mInterestRatesOverallContainer.setVisibility(View.GONE);
        }
        // The what-if entry is hidden for canceled deposits, unlike the opened and pending states.
        mWhatIfContainer.setVisibility(View.GONE);
        mPendingMessageContainer.setVisibility(View.GONE);
        mDepositInfoLayout.setVisibility(View.GONE);
        mDepositBreakdownLayout.setVisibility(View.GONE);
        mNextInterestPaymentWidget.setVisibility(View.GONE);
        mClosingDateWidget.setVisibility(View.GONE);
        mPrematureClosingDetailsWidget.setVisibility(View.GONE);
        mAddFundsButton.setVisibility(View.GONE);
        mPaymentNotAvailableMessageContainer.setVisibility(View.GONE);
    }

    /**
     * In the closed state, the closing date widget shows the actual closed date under a "deposit
     * closed" caption. Its comment tells a normal close from a premature one, and when the model
     * is expanded the future breakdown and interest rates are shown as well.
     */
    private void showClosedContractState(final DepositContractModel depositContract) throws ParseException {
        mClosingDateWidget.setVisibility(View.VISIBLE);
        mPrematureClosingDetailsWidget.setVisibility(View.GONE);
        final Locale viewLocale = LocaleUtils.getViewLocale(getContext());
        mClosingDateWidget.setText(CommonUtils.formatDate(viewLocale, depositContract.getClosedDate(), "d MMMM yyyy"));

        final Date closedDate = depositContract.getClosedDate();
        final Date closingDate = depositContract.getClosingDate();
        final int depositTerm = depositContract.getDepositTerm();

        mClosingDateWidget.setCaption(getString(R.string.label_caps_deposit_closed));
        // Date.equals compares exact milliseconds. A closed date equal to or after the planned
        // closing date counts as normal, and one even a millisecond earlier counts as premature.
        if (closedDate.equals(closingDate) || closedDate.after(closingDate)) {
            final String comment = getString(R.string.label_deposit_closed_normally);
            String day = getResources().getQuantityString(R.plurals.label_day, depositTerm);
            // The normal comment is the label followed directly by the term and its plural day
            // word, for example the label then "91 " and the form for 91.
            mClosingDateWidget.setComment(comment + depositTerm + " " + day);
        } else {
            // The premature comment puts the day difference from the opening date to the closed
            // date, passed as a string, into the label. It then appends the "total" plural text
            // for the planned term.
            final String firstPart = getString(R.string.label_deposit_closed_prematurely,
                    "" + CommonUtils.dateDifferenceInDays(depositContract.getOpenedDate(), closedDate));
            final String secondPart = getResources().getQuantityString(
                    R.plurals.label_planned_closing_date_comment_total,
                    depositTerm, depositTerm);
            final String comment = firstPart + secondPart;
            mClosingDateWidget.setComment(comment);

            if (depositContract.isModelExpanded()) {
                final DepositDetailsModel depositInfo = depositContract.getDepositInfo();

                mPrematureClosingDetailsWidget.setVisibility(View.VISIBLE);
                // The "0.##" pattern prints at most two fraction digits and drops trailing zeros:
                // 4.5 becomes "4.5" and 3.456 becomes "3.46". The decimal separator follows the
                // default locale.
                final DecimalFormat formatter = new DecimalFormat("0.##");
                // The early interest rate is shown with the percent sign appended after
                // formatting, so 4.5 becomes "4.5%".
                String s = formatter.format(depositInfo.getEarlyInterestRate()) + "%";
                mPrematureClosingDetailsWidget.setText(s);
            }
        }
        mNewDepositButton.setVisibility(View.GONE);
        if (depositContract.isModelExpanded()) {
            // The premature flag passed here is true exactly when the else branch above was taken,
            // so the breakdown can show the returned interest line.
            showFutureBreakdown(depositContract, closedDate.before(closingDate));
            showInterestRates(depositContract.getDepositInfo().getInterestRates(), depositContract.getInterestRate());
        }
        else {
            mDepositBreakdownLayout.setVisibility(View.GONE);
            mInterestRatesOverallContainer.setVisibility(View.GONE);
        }
        mDepositLengthWidget.setVisibility(View.GONE);
        mCancelledMessageContainer.setVisibility(View.GONE);
        mPendingMessageContainer.setVisibility(View.GONE);
        mDepositInfoLayout.setVisibility(View.GONE);
        mNextInterestPaymentWidget.setVisibility(View.GONE);
        mMinimalDepositAmountWidget.setVisibility(View.GONE);
        mAddFundsButton.setVisibility(View.GONE);
        mPaymentNotAvailableMessageContainer.setVisibility(View.GONE);
        // The what-if entry is hidden for closed deposits.
        mWhatIfContainer.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the rate rows from scratch. Removing the old views first keeps repeated calls from
     * stacking duplicate rows. The outer container is hidden for an empty list.
     */
    private void showInterestRates(final List<InterestRateModel> interestList, final float currentRate) {
        mInterestRatesOverallContainer.setVisibility(interestList.isEmpty() ? View.GONE : View.VISIBLE);
        mInterestRatesContainer.removeAllViews();
        for (final InterestRateModel interestRate: interestList) {
            // A row counts as active when its rate is within 0.001 of the current rate, so 4.5 and
            // 4.5004 match. More than one row can match, and each match gets the checked view.
            final boolean isActive = Math.abs(interestRate.getRate() - currentRate) < 0.001;
            final DepositInterestView interestView;
            if (isActive)
                interestView = DepositInterestCheckedView.newView(getActivity());
            else
                interestView = DepositInterestView.newView(getActivity());
            interestView.setContent(interestRate);
            mInterestRatesContainer.addView(interestView);
        }
    }

    /**
     * Fills the "current" panel. The total comes from the contract's deposit amount, while the
     * initial payment, additions, withdrawals and interest come from the deposit details.
     */
    private void showCurrentBreakdown(final DepositContractModel depositContract) throws ParseException {
        final DepositDetailsModel deposit = depositContract.getDepositInfo();
        mDepositInfoLayout.setVisibility(View.VISIBLE);
        final MoneyModel depositAmount = depositContract.getDepositAmount();
        mDepositInfoTotalLabel.setText(CommonUtils.formatMoney(depositAmount.getAmount(), depositAmount.getCurrencyCode()));
        final MoneyModel originalAmount = deposit.getOriginalAmount();
        mInitialPaymentLabel.setText(CommonUtils.formatMoney(originalAmount.getAmount(), originalAmount.getCurrencyCode(), false));

        final MoneyModel inAmount = deposit.getInAmount();
        // The additions and withdrawals rows are shown only for non-zero amounts. Their sign is
        // prefixed here, so the formatted amounts themselves are not signed.
        if (inAmount.getAmount() != 0L) {
            mAdditionsContainer.setVisibility(View.VISIBLE);
            mAdditionsLabel.setText(TextUtils.concat("+",
                    CommonUtils.formatMoney(inAmount.getAmount(), inAmount.getCurrencyCode(), false)));
        } else
            mAdditionsContainer.setVisibility(View.GONE);

        final MoneyModel outAmount = deposit.getOutAmount();
        if (outAmount.getAmount() != 0L) {
            mWithdrawalsContainer.setVisibility(View.VISIBLE);
            mWithdrawalsLabel.setText(TextUtils.concat("-",
                    CommonUtils.formatMoney(outAmount.getAmount(), outAmount.getCurrencyCode(), false)));
        } else
            mWithdrawalsContainer.setVisibility(View.GONE);

        final MoneyModel interestAmount = deposit.getInterestAmount();
        // Interest appears in the current panel only when it is non-zero and the interest is
        // capitalized. Paid-out interest has no row here.
        if (interestAmount.getAmount() != 0L &&
                deposit.getInterestPayInfo().getType() == InterestPayInfoModel.InterestType.kCapitalization) {
            mCapitalizedInterestContainer.setVisibility(View.VISIBLE);
            mCapitalizedInterestLabel.setText(TextUtils.concat("+",
                    CommonUtils.formatMoney(interestAmount.getAmount(), interestAmount.getCurrencyCode(), false)));
        } else
            mCapitalizedInterestContainer.setVisibility(View.GONE);
    }

    /**
     * Fills the "future" or "saved" panel and computes the final sum and the proportional
     * diagrams. It reads the contract state to pick the caption, which interest amount to use and
     * whether the return line applies.
     */
    private void showFutureBreakdown(final DepositContractModel depositContract, final boolean isPrematureClose) throws ParseException {
        final DepositDetailsModel deposit = depositContract.getDepositInfo();
        mDepositBreakdownLayout.setVisibility(View.VISIBLE);
        // label above first diagram:
        if (depositContract.getState() == ContractModel.ContractState.kClosed) {
            // if deposit has been closed, it MUST have saved that amount
            mDepositWillBeAvailableCaptionLabel.setText(getString(R.string.label_caps_saved));
        } else {
            // States other than closed get the "will be available by" caption with the planned
            // closing date in day/month/year digits.
            final Date closingDate = depositContract.getClosingDate();
            final String date = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), closingDate, "dd/MM/yyyy");
            mDepositWillBeAvailableCaptionLabel.setText(getString(R.string.label_caps_will_be_available_by, date));
        }

        final MoneyModel originalAmount = deposit.getOriginalAmount();
        mBreakdownInitialPaymentLabel.setText(
                CommonUtils.formatMoney(originalAmount.getAmount(), originalAmount.getCurrencyCode(), false));

        final MoneyModel inAmount = deposit.getInAmount();
        if (inAmount.getAmount() != 0L) {
            mBreakdownAdditionsContainer.setVisibility(View.VISIBLE);
            mBreakdownAdditionsLabel.setText(TextUtils.concat("+",
                    CommonUtils.formatMoney(inAmount.getAmount(), inAmount.getCurrencyCode(), false)));
        } else
            mBreakdownAdditionsContainer.setVisibility(View.GONE);

        final MoneyModel outAmount = deposit.getOutAmount();
        if (outAmount.getAmount() != 0L) {
            mBreakdownWithdrawalsContainer.setVisibility(View.VISIBLE);
            mBreakdownWithdrawalsLabel.setText(TextUtils.concat("-",
                    CommonUtils.formatMoney(outAmount.getAmount(), outAmount.getCurrencyCode(), false)));
        } else
            mBreakdownWithdrawalsContainer.setVisibility(View.GONE);

        final MoneyModel interestProfit;
        // Only an opened contract uses the planned interest amount and its "future accrued"
        // comment. The other states use the interest already recorded.
        if (depositContract.getState() == ContractModel.ContractState.kOpened) {
            interestProfit = deposit.getPlanningInterestAmount();
            mBreakdownAccruedInterestCommentLabel.setText(getString(R.string.label_future_accrued_interest_info));
        } else {
            interestProfit = deposit.getInterestAmount();
            mBreakdownAccruedInterestCommentLabel.setText(getString(R.string.label_accrued_interest_info));
        }

        // Non-zero interest goes to either the capitalized or the accrued row depending on the
        // interest type, and the other row is hidden. Zero interest hides both rows.
        if (interestProfit.getAmount() != 0L) {
            final CharSequence interestAmount = TextUtils.concat("+",
                    CommonUtils.formatMoney(interestProfit.getAmount(), interestProfit.getCurrencyCode(), false));
            if (deposit.getInterestPayInfo().getType() == InterestPayInfoModel.InterestType.kCapitalization) {
                mBreakdownCapitalizedInterestContainer.setVisibility(View.VISIBLE);
                mBreakdownCapitalizedInterestLabel.setText(interestAmount);
                mBreakdownAccruedInterestContainer.setVisibility(View.GONE);
            } else {
                mBreakdownAccruedInterestContainer.setVisibility(View.VISIBLE);
                mBreakdownAccruedInterestLabel.setText(interestAmount);
                mBreakdownCapitalizedInterestContainer.setVisibility(View.GONE);
            }
        } else {
            mBreakdownCapitalizedInterestContainer.setVisibility(View.GONE);
            mBreakdownAccruedInterestContainer.setVisibility(View.GONE);
        }

        final MoneyModel interestReturn = deposit.getInterestReturnAmount();
        // The returned interest line requires all three: a closed state, a premature close and a
        // non-zero return amount.
        if (depositContract.getState() == ContractModel.ContractState.kClosed && isPrematureClose && interestReturn.getAmount() != 0L) {
            mBreakdownPrematureReturnContainer.setVisibility(View.VISIBLE);
            mBreakdownReturnInterest.setText(TextUtils.concat("-",
                    CommonUtils.formatMoney(interestReturn.getAmount(), interestReturn.getCurrencyCode(), false)));
        } else
            mBreakdownPrematureReturnContainer.setVisibility(View.GONE);


        // The final sum adds and subtracts the amounts without checking their currencies and shows
        // the result in the original amount's currency. For example, 100000 + 20000 - 5000 + 3000
        // - 0 = 118000.
        final long willBeAvailableAmount = originalAmount.getAmount() + inAmount.getAmount() -
                outAmount.getAmount() + interestProfit.getAmount() - interestReturn.getAmount();
        mDepositWillBeAvailableLabel.setText(
                CommonUtils.formatMoney(willBeAvailableAmount, originalAmount.getCurrencyCode()));

        // The combined diagram is cleared so each call builds a fresh bar instead of appending to
        // the last one.
        mBreakdownDiagramContainer.removeAllViews();

        // build diagrams
        // The diagram parts are not proportional to the real values: every non-zero part
        // gets an extra tenth of the base, so that small amounts stay visible.

        final long base = originalAmount.getAmount() + inAmount.getAmount() + interestProfit.getAmount();
        // The diagram base is original + additions + interest; withdrawals and returns are left
        // out. With 1000, 0 and 50 the base is 1050, which gives weights 1105, 0 and 155 for a
        // total of 1260.
        final long originalAmountValue = originalAmount.getAmount();
        final long inAmountValue = inAmount.getAmount();
        final long interestProfitValue = interestProfit.getAmount();
        long mAmountWeight = balanceWeigth(originalAmountValue, base);
        // Zero amounts keep a weight of zero rather than receiving the extra tenth, so an absent
        // part adds nothing to the total.
        long inWeight = inAmountValue != 0 ? balanceWeigth(inAmountValue, base) : inAmountValue;
        long interestWeight = interestProfitValue != 0 ? balanceWeigth(interestProfitValue, base) : interestProfitValue;
        long total = mAmountWeight + inWeight + interestWeight;

        // The initial payment part is always added, even when the other two parts are zero.
        addBreakdownPart(mAmountWeight,      //value
                total,                       //total value
                R.color.mdc__bright_foreground_disabled_holo_light, // color
                mBreakdownDiagramContainer,  // container with all diagrams
                mBreakdownInitialPaymentDiagramContainer); // container for this diagram, needed for animation
        // The additions part is added only for a non-zero amount, matching the visibility of its
        // text row.
        if (inAmount.getAmount() != 0)
            addBreakdownPart(inWeight, total, R.color.mdc__holo_green_dark, mBreakdownDiagramContainer, mBreakdownAdditionsDiagramContainer);
        // The interest part is always added, even with weight zero. It goes to the capitalized or
        // the accrued row container according to the interest type, each with its own color.
        if (deposit.getInterestPayInfo().getType() == InterestPayInfoModel.InterestType.kCapitalization)
            addBreakdownPart(interestWeight, total, R.color.mdc__holo_orange_dark, mBreakdownDiagramContainer, mBreakdownCapitalizedInterestDiagramContainer);
        else
            addBreakdownPart(interestWeight, total, R.color.mdc__holo_blue_dark, mBreakdownDiagramContainer, mBreakdownAccruedInterestDiagramContainer);
    }

    /**
     * Adds a tenth of the base, rounded to the nearest long, to the value. With value 50 and base
     * 1050, Math.round(105.0) gives 105, so the weight is 155.
     */
    private long balanceWeigth(long weight, long base){
        return weight + Math.round(base * 0.1);
    }

    /**
     * Adds one colored part to the combined bar. It also fills the row's own bar with the same
     * part plus a transparent remainder of total - value, so the row shows its share of the whole;
     * 155 of 1260 leaves a transparent 1105.
     */
    private void addBreakdownPart(final long value, final long total, final int colorResourceId,
                                    final ViewGroup diagramsContainer, final ViewGroup animatedDiagramContainer) {
        // Add the part to the container with all diagrams.
        diagramsContainer.addView(createDiagramView(colorResourceId, value));

        // A second view is created because a View may have only one parent; adding the first
        // instance again would throw IllegalStateException.
        final View part = createDiagramView(colorResourceId, value);
        // The row container is emptied first so a rebuild leaves exactly one part and one
        // remainder in it.
        animatedDiagramContainer.removeAllViews();
        animatedDiagramContainer.addView(part);
        final View remain = createDiagramView(android.R.color.transparent, total - value);
        animatedDiagramContainer.addView(remain);
    }

    /**
     * Builds one bar segment. Its width is 0 with the weight as layout weight, so a LinearLayout
     * parent shares out the space by weight. The height comes from the padding_medium dimension,
     * and the margins and minimum width are raw pixels.
     */
    private View createDiagramView(final int colorResourceId, long weight) {
        final int height = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height, weight);
        layoutParams.setMargins(1, 0, 1, 0);
        final View v = new View(getActivity());
        v.setLayoutParams(layoutParams);
        v.setBackgroundResource(colorResourceId);
        v.setMinimumWidth(2);
        return v;
    }

    /**
     * The section is hidden outright for pending, canceled and closed contracts. For any other
     * state the rows are rebuilt from the contract's top-up methods, each with its own click
     * listener holding that method.
     */
    private void processTopUpMethods(final ContractModel contract) {
        if (contract.getState() == ContractModel.ContractState.kPending
                || contract.getState() == ContractModel.ContractState.kCanceled
                || contract.getState() == ContractModel.ContractState.kClosed) mTopUpOverallContainer.setVisibility(View.GONE);
        else {
            final Resources resources = getResources();
            final int paddingHorizontal = resources.getDimensionPixelSize(R.dimen.padding_medium);
            final FragmentActivity activity = getActivity();
            // Old rows are removed first so a repeated initialisation does not duplicate them.
            mTopUpMethodsContainer.removeAllViews();
            for (final TopUpMethodModel method : contract.getTopUpMethods()) {
                final CommentedClickableItemView item = CommentedClickableItemView.newView(activity);
                item.setCaption(method.getName());
                item.setComment(method.getDescription());
                item.setShowBottomDivider(true);
                item.setShowTopDivider(false);
                // Only horizontal padding is set, taken from padding_medium; the vertical padding
                // is zero.
                item.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                item.setOnClickListener(new TopUpItemClickListener(method));
                mTopUpMethodsContainer.addView(item);
            }
            // Visibility is decided after the loop, so an empty method list hides the whole
            // section even in the opened state.
            if (contract.getTopUpMethods().isEmpty()) mTopUpOverallContainer.setVisibility(View.GONE);
            else mTopUpOverallContainer.setVisibility(View.VISIBLE);
        }
    }

    // region Event Handlers

    public void onDepositInfoHeaderClick(final View view) {
        // A visible body is collapsed and the caption gets a down arrow; a hidden one is expanded
        // with an up arrow. The arrow always reflects the state just set.
        if (mDepositInfoBodyContainer.getVisibility() == View.VISIBLE) {
            mDepositInfoBodyContainer.setVisibility(View.GONE);
            mDepositInfoTotalCaptionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_gray, 0);
        } else {
            mDepositInfoBodyContainer.setVisibility(View.VISIBLE);
            mDepositInfoTotalCaptionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_up_gray, 0);
        }
    }

    /**
     * Works the same way for the breakdown body, with the arrow on the "will be available" caption
     * label.
     */
    public void onDepositBreakdownHeaderClick(final View view) {
        if (mDepositBreakdownBodyContainer.getVisibility() == View.VISIBLE) {
            mDepositBreakdownBodyContainer.setVisibility(View.GONE);
            mDepositWillBeAvailableCaptionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_gray, 0);
        } else {
            mDepositBreakdownBodyContainer.setVisibility(View.VISIBLE);
            mDepositWillBeAvailableCaptionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_up_gray, 0);
        }
    }

    /**
     * Opens the what-if screen for the current contract id in the leaf scroll deposits activity.
     */
    public void onWhatIfClick(final View view) {
        final Bundle extras = DepositDepositWhatIfFragment.newExtras(getContractId());
        // Run fragment
        LeafScrollDepositsActivity.actionStart(getActivity(), DepositDepositWhatIfFragment.class, extras);
    }

    // endregion

    // region Nested Types

    private class TopUpItemClickListener implements View.OnClickListener {

        /**
         * The method this row stands for; only its id is sent with the request.
         */
        private final TopUpMethodModel mTopUpModel;

        private TopUpItemClickListener(final TopUpMethodModel topUpModel) {
            mTopUpModel = topUpModel;
        }

        /**
         * Sends a request for this method's id and contract id through TopUpMethodRequestManager.
         * The manager receives the fragment and calls onHandleTopUpMethod with the resulting
         * model.
         */
        @Override
        public void onClick(final View v) {
            TopUpMethodRequestManager.performRequest(DepositDepositFragment.this,
                    getContractId(), mTopUpModel.getId(), this::onHandleTopUpMethod);
        }

        /**
         * Opens the top-up screen with the model passed to the callback, not with the one stored
         * in the listener.
         */
        private void onHandleTopUpMethod(final TopUpMethodModel topUpMethod) {
            final Bundle extras = TopUpMethodFragment.newExtras(getContractId(), topUpMethod);
            LeafScrollDepositsActivity.actionStart(getActivity(), TopUpMethodFragment.class, extras);
        }
    }

    // endregion

    // region Fields

    private static final String TAG = DepositDepositFragment.class.getSimpleName();

    // endregion

    // region Members

    // Layout

    protected ViewGroup mInterestRatesContainer;
    /**
     * Wraps the rate rows and is hidden when the rate list is empty; the rows themselves go into
     * mInterestRatesContainer.
     */
    protected ViewGroup mInterestRatesOverallContainer;
    /**
     * Shown only in the opened, expanded state when transfers are allowed and the income closing
     * date has not passed.
     */
    protected Button mAddFundsButton;

    // Closing Date Widget

    protected CommentedCaptionTextItemView mClosingDateWidget;

    // Deposit Length Widget

    protected CaptionTextItemView mDepositLengthWidget;

    // Deposit Pending Payment

    protected TextView mPendingMessageLabel;
    /**
     * Holds the pending payment message and is shown only in the pending state.
     */
    protected ViewGroup mPendingMessageContainer;

    // Deposit Cancelled

    protected ViewGroup mCancelledMessageContainer;
    /**
     * Holds the canceled-state message with the unpaid amount and the bold date.
     */
    protected TextView mRequiredAmountNotPaidLabel;
    /**
     * Shown only when part of the pending amount was returned.
     */
    protected TextView mReturnAmountLabel;

    /**
     * Hidden by every state method in this class.
     */
    protected Button mNewDepositButton;

    /**
     * Shown only in the canceled state, where it displays the pending amount.
     */
    protected CommentedCaptionTextItemView mMinimalDepositAmountWidget;

    // Next Interest Payment

    protected CommentedCaptionTextItemView mNextInterestPaymentWidget;

    // Top-up Methods

    protected LinearLayout mTopUpOverallContainer;
    /**
     * Holds one clickable row per top-up method and is emptied before each rebuild.
     */
    protected ViewGroup mTopUpMethodsContainer;
    // Deposit Info
    protected LinearLayout mDepositInfoLayout;
    // Deposit Info Header
    protected TextView mDepositInfoTotalCaptionLabel;
    /**
     * Shows the contract's deposit amount in the current breakdown header.
     */
    protected TextView mDepositInfoTotalLabel;
    // Deposit Info Body
    protected ViewGroup mDepositInfoBodyContainer;
    // Initial Payment
    protected TextView mInitialPaymentLabel;
    // Additions
    protected ViewGroup mAdditionsContainer;
    protected TextView mAdditionsLabel;
    // Withdrawals
    protected ViewGroup mWithdrawalsContainer;
    protected TextView mWithdrawalsLabel;
    // Capitalized Interest
    protected ViewGroup mCapitalizedInterestContainer;
    protected TextView mCapitalizedInterestLabel;

    // Breakdown
    protected LinearLayout mDepositBreakdownLayout;
    // Deposit Breakdown Header
    protected LinearLayout mDepositBreakdownInfoHeaderContainer;
    /**
     * Carries both the breakdown caption text and the expand or collapse arrow.
     */
    protected TextView mDepositWillBeAvailableCaptionLabel;
    /**
     * Shows the computed final sum: original plus additions, minus withdrawals, plus interest,
     * minus returned interest.
     */
    protected TextView mDepositWillBeAvailableLabel;
    // Deposit Breakdown Body
    protected LinearLayout mDepositBreakdownBodyContainer;
    // Initial Payment
    protected TextView mBreakdownInitialPaymentLabel;
    // Additions
    protected ViewGroup mBreakdownAdditionsContainer;
    protected TextView mBreakdownAdditionsLabel;
    // Withdrawals
    protected ViewGroup mBreakdownWithdrawalsContainer;
    protected TextView mBreakdownWithdrawalsLabel;
    // Accrued Interest
    protected ViewGroup mBreakdownAccruedInterestContainer;
    protected TextView mBreakdownAccruedInterestLabel;
    /**
     * Its text says future accrued interest for opened contracts and accrued interest otherwise.
     */
    protected TextView mBreakdownAccruedInterestCommentLabel;
    // Capitalized Interest
    protected ViewGroup mBreakdownCapitalizedInterestContainer;
    protected TextView mBreakdownCapitalizedInterestLabel;
    // Return Interest
    protected LinearLayout mBreakdownPrematureReturnContainer;
    /**
     * Shows the returned interest of a prematurely closed deposit, prefixed with a minus sign.
     */
    protected TextView mBreakdownReturnInterest;
    // "What If?.."
    protected LinearLayout mWhatIfContainer;

    // Diagrams
    protected LinearLayout mBreakdownDiagramContainer;
    /**
     * The initial payment row's own bar, holding a colored part and a transparent remainder.
     */
    protected LinearLayout mBreakdownInitialPaymentDiagramContainer;
    protected LinearLayout mBreakdownAdditionsDiagramContainer;
    /**
     * The accrued interest row's bar, filled when the interest is not capitalized.
     */
    protected LinearLayout mBreakdownAccruedInterestDiagramContainer;
    /**
     * The capitalized interest row's bar, filled when the interest is capitalized.
     */
    protected LinearLayout mBreakdownCapitalizedInterestDiagramContainer;

    protected TextView mPaymentNotAvailableMessageLabel;
    /**
     * Shown in the opened, expanded state when funds cannot be added, either because transfers are
     * off or because the income closing date has passed.
     */
    protected LinearLayout mPaymentNotAvailableMessageContainer;

    // Closed State
    protected CommentedCaptionTextItemView mPrematureClosingDetailsWidget;
    // endregion
}
