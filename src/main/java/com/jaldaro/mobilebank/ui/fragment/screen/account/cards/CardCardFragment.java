/*
 * Shows one card of a credit-card contract: the balance breakdown, the overdue or blocked banner,
 * the mandatory payment, the grace period and a row for each top-up method. The card id is read
 * from the arguments in extractDataFromBundle and kept in mCardId. Every card lookup and every
 * child screen uses it together with the contract id from the base fragment. When a contract model
 * arrives, onInitInterfaceFromContractModel fills the views, and any exception there marks the
 * data corrupted. The spending switch is hidden between onContractUpdateStart and
 * onContractUpdateEnd, a placeholder view takes its place, and onResume syncs its checked state
 * again from the session copy of the contract.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafCardsActivity;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.TopUpMethodFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.EventDetailFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedClickableItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.text.ParseException;
import java.util.Date;

public class CardCardFragment extends BaseContractTabFragment {

    // region Constants

    private static final String TAG = CardCardFragment.class.getSimpleName();
    /**
     * Bundle key for the card id; newExtras writes it and extractDataFromBundle reads it back.
     */
    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    private static final int OTP_REQUEST_CODE = 10;

    // endregion

    // region Initialization

    public static Bundle newExtras(String contractId, String cardId) {
        // The base extras carry the contract id. The card id is added only when it is non-empty,
        // so a null or "" id leaves no key, and extractDataFromBundle will later mark the data
        // corrupted.
        Bundle extras = BaseContractModelFragment.newExtras(contractId);
        if (!TextUtils.isEmpty(cardId)) {
            extras.putString(EXTRA_CARD_ID, cardId);
        }
        return extras;
    }

    // endregion

    // region Fields

    protected View mSwitchContainer;
    /**
     * Placeholder shown in the switch's place whenever the switch is hidden;
     * setSpendingSwitchVisibility keeps exactly one of the two visible.
     */
    protected View mSwitchReplacer;

    /**
     * Checked means debit operations are not allowed, i.e. spending is blocked, so its state is
     * always set as the inverse of debitOperationsAllowed().
     */
    protected CompoundButton mSpendingSwitch;

    protected TextView mCardInfoTotalCaption;
    /**
     * Collapsible body toggled by onCardInfoHeaderClick; the arrow on mCardInfoTotalCaption
     * follows its state.
     */
    protected ViewGroup mCardInfoBody;

    /**
     * Overdue banner, shown only when the contract has an overdue; while it is shown, the blocked
     * state appears only as mCardBlockedSubmessage.
     */
    protected ViewGroup mDebtOverdueMessage;
    protected TextView mOverdueMessageText;
    protected ViewGroup mCardBlockedMessage;
    protected TextView mCardBlockedSubmessage;

    protected TextView mTotalAvailableText;
    protected TextView mCreditFundsText;
    protected TextView mOwnFundsText;
    protected TextView mHoldsText;

    /**
     * Required: an empty value marks the data corrupted. It is used for every getCardById lookup
     * and is passed to the what-if, block-info and top-up screens.
     */
    private String mCardId;
    protected TextView mMandatoryPaymentDateText;
    protected TextView mMandatoryPaymentRemainingDaysText;
    protected TextView mMandatoryPaymentAmountText;
    protected ViewGroup mMandatoryPaymentDetails;
    /**
     * Single line shown instead of mMandatoryPaymentDetails when there is neither a payment due
     * amount nor an overdue.
     */
    protected CaptionTextItemView mMandatoryPaymentNotRequiredText;
    protected View mPaymentNextArrowImage;

    /**
     * Active grace block (amount, until-date, countdown); processGracePayment shows at most one of
     * this and mInactiveGraceDetails.
     */
    protected ViewGroup mActiveGraceDetails;
    protected TextView mGracePaymentDateText;
    protected TextView mGracePaymentRemainingDaysText;
    protected TextView mGracePaymentAmountText;

    protected CaptionTextItemView mInactiveGraceDetails;

    /**
     * Rebuilt from scratch on every init by processTopUpMethods.
     */
    protected ViewGroup mTopUpMethodsContainer;

    // endregion

    // region BaseContractTabFragment

    @Override
    protected void extractDataFromBundle(Bundle args) {
        // The base class runs first so its fields, such as the contract id, are extracted before
        // the card id.
        super.extractDataFromBundle(args);

        try {
            mCardId = args.getString(EXTRA_CARD_ID);

            // A null id and "" are treated alike by isEmpty.
            if (TextUtils.isEmpty(mCardId)) {
                Logger.e(TAG, "No card model id supplied for CardCardFragment");
                setDataCorrupted(true);
            }

        } catch (Exception ex) {
            // Any failure while reading arguments is logged and recorded as corruption, so the
            // fragment does not crash here.
            Logger.w(TAG, ex);
            setDataCorrupted(true, ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only for a signed-in user. The switch may have changed while paused, so visibility is
        // recomputed from whether an update is running and the checked state is reloaded from the
        // session model.
        if (getNetworkContext().isUserSignedIn()) {
            setSpendingSwitchVisibility(!SessionUtils.isContractBeingUpdated(getNetworkContext(), getContractId()));
            configureSpendingSwitch();
        }
    }

    @Override
    public void onContractUpdateStart(final String contractId) {
        super.onContractUpdateStart(contractId);

        // Update events arrive for any contract, and only this fragment's contract affects the
        // switch. contractId must be non-null, since equals is called on it.
        if (!contractId.equals(getContractId())) {
            return;
        }

        // Hides the switch while the contract is updating so it cannot be toggled mid-update; the
        // placeholder appears instead.
        setSpendingSwitchVisibility(false);
    }

    @Override
    public void onContractUpdateEnd(final String contractId) {
        super.onContractUpdateEnd(contractId);

        if (!contractId.equals(getContractId())) {
            return;
        }

        // Shows the switch again once this contract's update has finished.
        setSpendingSwitchVisibility(true);
    }

    /**
     * true shows the switch and hides the replacer; false does the reverse.
     */
    private void setSpendingSwitchVisibility(boolean isVisible) {
        mSpendingSwitch.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mSwitchReplacer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        try {

            // Only credit-card contracts are supported. Any other model marks the data corrupted
            // and returns before a view is touched; a null model would throw at getClass and land
            // in the catch below.
            if (!(contractModel instanceof CreditCardContractModel)) {
                setDataCorrupted(true);
                Logger.e(TAG, "Card fragment cannot be supplied with " + contractModel.getClass().getCanonicalName());
                return;
            }

            CreditCardContractModel creditCardModel = (CreditCardContractModel) contractModel;
            // Should the lookup return null, getState below throws and the outer catch marks the
            // data corrupted.
            CardModel cardModel = contractModel.getCardById(mCardId);

            // The whole switch row appears only for kActive cards; for other states the switch's
            // checked state is left as it was.
            boolean isActiveCard = (cardModel.getState() == BaseCardModel.State.kActive);

            mSwitchContainer.setVisibility(isActiveCard ? View.VISIBLE : View.GONE);

            if (isActiveCard) {
                mSpendingSwitch.setChecked(!cardModel.debitOperationsAllowed());
                setSpendingSwitchVisibility(!SessionUtils.isContractBeingUpdated(getNetworkContext(), getContractId()));
            }

            // Init the Section 1

            boolean isModelExpanded = contractModel.isModelExpanded();
            // Overdue takes priority over the blocked banner. With an overdue present the blocked
            // message is hidden and a kBlocked card shows only the submessage inside the overdue
            // banner.
            boolean mayShowAlternativeData = creditCardModel.hasOverdue();
            boolean showCardBlockedSubmessage = cardModel.getState() == BaseCardModel.State.kBlocked;

            if (mayShowAlternativeData) {
                mDebtOverdueMessage.setVisibility(View.VISIBLE);

                mCardBlockedMessage.setVisibility(View.GONE);
                mCardBlockedSubmessage.setVisibility(showCardBlockedSubmessage ? View.VISIBLE : View.GONE);

                // The overdue amount line appears only for an expanded model; a collapsed model
                // shows the banner without it.
                if (isModelExpanded) {
                    MoneyModel overdueAmount = creditCardModel.getOverdueInfo().getOverduePaymentsAmount();
                    SpannableString emphasizedAmount = new SpannableString(CommonUtils.formatMoney(
                            overdueAmount.getAmount(), overdueAmount.getCurrencyCode()));
                    // The bold span covers the whole formatted amount, and TextUtils.concat keeps
                    // spans, so only the amount is bold after the plain prefix.
                    emphasizedAmount.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            0,
                            emphasizedAmount.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    mOverdueMessageText.setVisibility(View.VISIBLE);
                    mOverdueMessageText.setText(TextUtils.concat(
                            getString(R.string.label_overdue_debt_message_prefix),
                            emphasizedAmount
                    ));
                } else {
                    mOverdueMessageText.setVisibility(View.GONE);
                }


            } else {
                // Debt overdue is not being displayed, fall back to blocked message if it exists
                mDebtOverdueMessage.setVisibility(View.GONE);
                // Without an overdue, the blocked message is shown only for a kBlocked card.
                mCardBlockedMessage.setVisibility(showCardBlockedSubmessage ? View.VISIBLE : View.GONE);
            }

            MoneyModel totalAvailable = creditCardModel.getAvailableLimitAmount();
            mTotalAvailableText.setText(CommonUtils.formatMoney(totalAvailable.getAmount(), totalAvailable.getCurrencyCode()));

            MoneyModel creditFunds = creditCardModel.getCreditAmount();

            // A "+" is prepended for zero or positive credit amounts, e.g. 500 becomes "+"
            // followed by the formatted 500; negative amounts get no added prefix.
            CharSequence creditFundsText = CommonUtils.formatMoney(creditFunds.getAmount(), creditFunds.getCurrencyCode(), false);
            if (creditFunds.getAmount() >= 0) {
                creditFundsText = TextUtils.concat("+", creditFundsText);
            }

            mCreditFundsText.setText(creditFundsText);

            MoneyModel ownFunds = creditCardModel.getDepositAmount();
            mOwnFundsText.setText(CommonUtils.formatMoney(ownFunds.getAmount(), ownFunds.getCurrencyCode(), false));

            MoneyModel holds = creditCardModel.getHoldAmount();
            CharSequence holdsText = CommonUtils.formatMoney(holds.getAmount(), holds.getCurrencyCode(), false);
            // Holds always get a "-" prefix, whatever the sign of the amount.
            mHoldsText.setText(TextUtils.concat("-", holdsText));

            // The three sections are filled independently. A ParseException from any of them
            // reaches the outer catch, marks the data corrupted and skips the sections after it.
            processMandatoryPayment(creditCardModel);

            processGracePayment(creditCardModel);

            processTopUpMethods(creditCardModel);

        } catch (Exception ex) {
            Logger.e(TAG, ex);
            setDataCorrupted(true, ex);
        }
    }

    // endregion

    // region Methods

    private void processMandatoryPayment(CreditCardContractModel creditCardModel) throws ParseException {
        // Going by the getters, statementDate holds the payment due date (used for the countdown
        // and the "until"/"before" text) and creditCardNextActualizationDate holds the statement
        // date (used for the "will be evaluated" messages).
        Date statementDate = creditCardModel.getPaymentDueDate();
        Date creditCardNextActualizationDate = creditCardModel.getStatementDate();
        // The details row is clickable only for an expanded model that has a payment-due event id,
        // the same check onGraceOrMandatoryPaymentDetailsClick makes. The arrow uses INVISIBLE so
        // the row keeps its layout width.
        boolean isPaymentActionEnabled = creditCardModel.isModelExpanded() &&
                        !TextUtils.isEmpty(creditCardModel.getPaymentDueEventId());

        mPaymentNextArrowImage.setVisibility(isPaymentActionEnabled ? View.VISIBLE : View.INVISIBLE);
        mMandatoryPaymentDetails.setEnabled(isPaymentActionEnabled);
        // Reset on every init because the views are reused; the branches below hide it again where
        // needed.
        mMandatoryPaymentRemainingDaysText.setVisibility(View.VISIBLE);

        // One "now" for the countdown, compared with the due date by dateDifferenceInDays.
        Date today = new Date();

        // Init the Section 2
        MoneyModel paymentLeft = creditCardModel.getPaymentDueAmountRest();

        // Three cases follow. With neither a due amount nor an overdue, the "not required" line is
        // shown. With an overdue, the overdue amount is marked urgent. Otherwise the display
        // depends on whether the remaining due amount is positive.
        if (!creditCardModel.isPaymentDueAmountPresent() && !creditCardModel.hasOverdue()) {

            mMandatoryPaymentDetails.setVisibility(View.GONE);
            mMandatoryPaymentRemainingDaysText.setVisibility(View.GONE);
            mMandatoryPaymentNotRequiredText.setVisibility(View.VISIBLE);
            // With no statement date the line reads just "not required"; otherwise the "first
            // payment will be evaluated" label is followed by the date as dd.MM.yyyy.
            if (CommonUtils.isDateEmpty(creditCardNextActualizationDate)){
                mMandatoryPaymentNotRequiredText.setText(getString(R.string.label_not_required));
            } else {
                String date = CommonUtils.formatDate(
                        LocaleUtils.getViewLocale(getContext()),
                        creditCardNextActualizationDate,
                        "dd.MM.yyyy"
                );
                String timeMarkerString = getString(R.string.label_first_payment_will_be_evaluated);
                mMandatoryPaymentNotRequiredText.setText(timeMarkerString + date);
            }

        } else {

            mMandatoryPaymentDetails.setVisibility(View.VISIBLE);
            mMandatoryPaymentRemainingDaysText.setVisibility(View.VISIBLE);
            mMandatoryPaymentNotRequiredText.setVisibility(View.GONE);

            if (creditCardModel.hasOverdue()) {

                // In the overdue case the separate amount field is hidden; the overdue amount goes
                // into the date line with the urgent postfix, in red.
                mMandatoryPaymentAmountText.setVisibility(View.GONE);
                // has only overdue payment
                if (creditCardModel.isModelExpanded()) {
                    MoneyModel overdueInfo = creditCardModel.getOverdueInfo().getOverduePaymentsAmount();
                    SpannableString spannableString = new SpannableString(CommonUtils.formatMoney(
                            overdueInfo.getAmount(),
                            overdueInfo.getCurrencyCode()
                    ));

                    CharSequence mandatoryPaymentDateText = TextUtils.concat(spannableString,
                            getString(R.string.label_urgently_postfix));

                    mMandatoryPaymentDateText.setText(mandatoryPaymentDateText);
                    mMandatoryPaymentDateText.setTextColor(getResources().getColor(R.color.text_red_dark));

                    // With nothing left of the regular due amount, the second line shows when the
                    // next statement is evaluated, or is hidden when there is no statement date.
                    // Otherwise it reads the remaining amount, a space, the "before" label and the
                    // due date as dd.MM.yyyy.
                    if (paymentLeft.getAmount() == 0) {
                        mMandatoryPaymentAmountText.setText("");
                        if (CommonUtils.isDateEmpty(creditCardNextActualizationDate)) {
                            mMandatoryPaymentRemainingDaysText.setVisibility(View.GONE);
                        } else {
                            String date = CommonUtils.formatDate(
                                    LocaleUtils.getViewLocale(getContext()),
                                    creditCardNextActualizationDate,
                                    "dd.MM.yyyy"
                            );
                            String timeMarkerString = getString(R.string.label_first_payment_will_be_evaluated);
                            mMandatoryPaymentRemainingDaysText.setText(timeMarkerString + date);
                        }
                    } else {
                        CharSequence amount = CommonUtils.formatMoney(paymentLeft.getAmount(), paymentLeft.getCurrencyCode());
                        String dateString = CommonUtils.formatDate(
                                LocaleUtils.getViewLocale(getContext()), statementDate, "dd.MM.yyyy");

                        CharSequence remainingRepaymentsText = TextUtils.concat(amount, " ",
                                getString(R.string.label_before),
                                dateString);
                        mMandatoryPaymentRemainingDaysText.setText(remainingRepaymentsText);
                    }
                } else { // if !(creditCardModel.isModelExpanded())
                    // A collapsed model with an overdue hides the details row entirely, even
                    // though it was made visible above.
                    mMandatoryPaymentDetails.setVisibility(View.GONE);
                    mMandatoryPaymentNotRequiredText.setVisibility(View.GONE);
                }
            } else if (paymentLeft.getAmount() > 0) {

                // Positive remaining amount: the amount is shown in dark gray, the date line reads
                // "until" plus the due date as "d MMMM", and a day countdown follows.
                mMandatoryPaymentAmountText.setVisibility(View.VISIBLE);

                CharSequence amount = CommonUtils.formatMoney(paymentLeft.getAmount(), paymentLeft.getCurrencyCode());
                mMandatoryPaymentAmountText.setText(amount);
                mMandatoryPaymentAmountText.setTextColor(getResources().getColor(R.color.text_gray_dark));

                String dateString = CommonUtils.formatDate(
                        LocaleUtils.getViewLocale(getContext()), statementDate, "d MMMM");

                CharSequence mandatoryPaymentDateText = TextUtils.concat(getString(R.string.label_until), dateString);
                mMandatoryPaymentDateText.setText(mandatoryPaymentDateText);

                // Days from now to the due date. Positive gives "N days" in light gray, negative
                // gives "overdue by N days" in red, and exactly zero gives "today" in light gray.
                // For example, 3 gives the prefix plus "3 " plus the plural form for
                // 3.
                int daysUntilPayment = CommonUtils.dateDifferenceInDays(today, statementDate);
                // The three checks on daysUntilPayment are mutually exclusive, so exactly one of
                // them sets the text.
                if (daysUntilPayment == 0) {
                    mMandatoryPaymentRemainingDaysText.setTextColor(getResources().getColor(R.color.text_gray_light));
                    mMandatoryPaymentRemainingDaysText.setText(getString(R.string.label_today));
                }
                if (daysUntilPayment > 0) {
                    mMandatoryPaymentRemainingDaysText.setTextColor(getResources().getColor(R.color.text_gray_light));
                    mMandatoryPaymentRemainingDaysText.setText(
                            getString(R.string.label_days_till_payment_prefix)
                                    + daysUntilPayment + " "
                                    + getResources().getQuantityString(
                                    R.plurals.label_day,
                                    daysUntilPayment
                            )
                    );
                }

                if (daysUntilPayment < 0) {
                    // Negated so the count reads as positive, e.g. -2 becomes 2 after the "overdue
                    // by" prefix, and the plural is chosen for 2.
                    int differenceInDays = -daysUntilPayment;
                    mMandatoryPaymentRemainingDaysText.setTextColor(getResources().getColor(R.color.text_red_dark));
                    mMandatoryPaymentRemainingDaysText.setText(
                            getString(R.string.label_overdue_by_prefix)
                                    + differenceInDays + " "
                                    + getResources().getQuantityString(
                                    R.plurals.label_day,
                                    differenceInDays
                            )
                    );
                }
            } else {
                // There is no repayment needed
                mMandatoryPaymentAmountText.setVisibility(View.GONE);
                // Reached when there is no overdue and the remaining amount is zero or negative,
                // which counts as already paid; the second line shows the next evaluation date
                // when there is one.
                mMandatoryPaymentDateText.setText(R.string.label_payment_already_made_alt);
                if (CommonUtils.isDateEmpty(creditCardNextActualizationDate)) {
                    mMandatoryPaymentRemainingDaysText.setVisibility(View.GONE);
                } else {
                    mMandatoryPaymentRemainingDaysText.setVisibility(View.VISIBLE);
                    String timeMarkerString = getString(R.string.label_next_payment_will_be_evaluated);
                    String date = CommonUtils.formatDate(
                            LocaleUtils.getViewLocale(getContext()),
                            creditCardNextActualizationDate,
                            "dd.MM.yyyy"
                    );
                    mMandatoryPaymentRemainingDaysText.setText(timeMarkerString + date);
                }
            }
        }
    }

    private void processGracePayment(CreditCardContractModel creditCardModel) throws ParseException {

        // The grace section exists only for an expanded model; otherwise both views are hidden.
        if (!creditCardModel.isModelExpanded()) {
            mActiveGraceDetails.setVisibility(View.GONE);
            mInactiveGraceDetails.setVisibility(View.GONE);
            return;
        }

        Date graceDate = creditCardModel.getGraceDate();

        // An empty grace date means no grace period, so both grace views are hidden.
        boolean useActiveGraceDetails = !CommonUtils.isDateEmpty(graceDate);

        if (!useActiveGraceDetails) {

            mActiveGraceDetails.setVisibility(View.GONE);
            mInactiveGraceDetails.setVisibility(View.GONE);

        } else if (creditCardModel.getGraceAmountRest().getAmount() == 0
                || creditCardModel.getGraceAmount().getAmount() == 0) {

            // When either amount is zero, the single inactive line is shown. A zero total reads
            // "inactive" whatever remains; otherwise a zero remainder reads "fulfilled", e.g. a
            // total of 1000 with 0 left.
            mActiveGraceDetails.setVisibility(View.GONE);
            mInactiveGraceDetails.setVisibility(View.VISIBLE);

            if (creditCardModel.getGraceAmount().getAmount() == 0){
                mInactiveGraceDetails.setText(
                        getString(R.string.label_inactive));
            } else {
                mInactiveGraceDetails.setText(
                        getString(R.string.label_fulfilled));
            }

        } else { // grace date exists

            // Both amounts are non-zero, so the remaining grace amount, the until-date as "d MMMM"
            // and a countdown are shown, coloured by the same rules as the mandatory payment.
            mActiveGraceDetails.setVisibility(View.VISIBLE);
            mInactiveGraceDetails.setVisibility(View.GONE);

            MoneyModel graceAmountLeft = creditCardModel.getGraceAmountRest();
            CharSequence graceAmountText = CommonUtils.formatMoney(
                    graceAmountLeft.getAmount(),
                    graceAmountLeft.getCurrencyCode()
            );
            mGracePaymentAmountText.setText(graceAmountText);

            String dateString = CommonUtils.formatDate(
                    LocaleUtils.getViewLocale(getContext()), graceDate, "d MMMM"
            );

            CharSequence gracePaymentDateText = TextUtils.concat(getString(R.string.label_until), dateString);
            mGracePaymentDateText.setText(gracePaymentDateText);

            Date today = new Date();

            // Compared in the same way as the mandatory payment: zero gives "today", positive the
            // days left in light gray, negative the days overdue in red.
            int daysUntilPayment = CommonUtils.dateDifferenceInDays(today, graceDate);

            if (daysUntilPayment == 0) {
                mGracePaymentRemainingDaysText.setTextColor(getResources().getColor(R.color.text_gray_light));
                mGracePaymentRemainingDaysText.setText(getString(R.string.label_today));
            } else {
                if (daysUntilPayment > 0) {
                    mGracePaymentRemainingDaysText.setTextColor(getResources().getColor(R.color.text_gray_light));
                    mGracePaymentRemainingDaysText.setText(
                            getString(R.string.label_days_till_payment_prefix)
                                    + daysUntilPayment + " "
                                    + getResources().getQuantityString(
                                    R.plurals.label_day,
                                    daysUntilPayment
                            )
                    );
                }

                if (daysUntilPayment < 0) {
                    int differenceInDays = -daysUntilPayment;
                    mGracePaymentRemainingDaysText.setTextColor(getResources().getColor(R.color.text_red_dark));
                    mGracePaymentRemainingDaysText.setText(
                            getString(R.string.label_overdue_by_prefix)
                                    + differenceInDays + " "
                                    + getResources().getQuantityString(
                                    R.plurals.label_day,
                                    differenceInDays
                            )
                    );
                }
            }
        }
    }

    private void processTopUpMethods(final ContractModel contractModel) {
        // The same side padding is applied to every row; the activity is the context for creating
        // them.
        int margin = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        FragmentActivity activity = getActivity();
        // Old rows are removed first so that a repeated init does not duplicate them.
        mTopUpMethodsContainer.removeAllViews();
        for (TopUpMethodModel model : contractModel.getTopUpMethods()) {

            CommentedClickableItemView row = CommentedClickableItemView.newView(activity);
            row.setCaption(model.getName());
            row.setComment(model.getDescription());

            // Only bottom dividers, so stacked rows are separated by a single line each.
            row.setShowBottomDivider(true);
            row.setShowTopDivider(false);

            row.setPadding(margin, 0, margin, 0);

            // Each row gets its own listener bound to its method model.
            row.setOnClickListener(new TopUpItemClickListener(model));

            mTopUpMethodsContainer.addView(row);
        }

    }

    /**
     * Inner class bound to the fragment; it reads the fragment's contract id and mCardId when
     * clicked.
     */
    private class TopUpItemClickListener implements View.OnClickListener {

        private final TopUpMethodModel mTopUpModel;

        private TopUpItemClickListener(TopUpMethodModel topUpModel) {
            mTopUpModel = topUpModel;
        }

        @Override
        public void onClick(View v) {

            // Explicit reference to this listener so its private handler can be passed as the
            // result callback.
            TopUpItemClickListener buttonEventHandler = TopUpItemClickListener.this;

            // Requests the method by contract id and method id. When the manager delivers a model,
            // onHandleTopUpMethod opens the method screen with that delivered model rather than
            // the row's.
            TopUpMethodRequestManager.performRequest(
                    CardCardFragment.this,
                    getContractId(),
                    mTopUpModel.getId(),
                    buttonEventHandler::onHandleTopUpMethod
            );

        }

        private void onHandleTopUpMethod(TopUpMethodModel topUpMethodModel) {

            Bundle extra = TopUpMethodFragment.newExtras(
                    getContractId(), mCardId, topUpMethodModel
            );

            // Opens TopUpMethodFragment in the scrolling leaf activity with the contract id, card
            // id and loaded method model.
            LeafScrollCardsActivity.actionStart(getActivity(), TopUpMethodFragment.class, extra);
        }

    }

    /**
     * Reads the session copy of the contract rather than the model passed to init; when no holder
     * exists the switch keeps its current state.
     */
    private void configureSpendingSwitch() {

        // Fetch ContractModel
        ModelHolder<ContractModel> modelHolder = SessionUtils.getContractModelByContractId(
                getNetworkContext(),
                getContractId()
        );

        if (modelHolder != null) {
            ContractModel contractModel = modelHolder.getModel();
            CardModel cardModel = contractModel.getCardById(mCardId);
            // Checked is the inverse of debitOperationsAllowed(), matching the init code.
            mSpendingSwitch.setChecked(!cardModel.debitOperationsAllowed());
        }
    }

    // endregion

    // region Button Handlers

    public void onCardInfoHeaderClick(View v) {
        // Toggles the body: collapsing shows the down arrow, expanding shows the up arrow.
        if (mCardInfoBody.getVisibility() == View.VISIBLE) {
            mCardInfoBody.setVisibility(View.GONE);
            mCardInfoTotalCaption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_gray, 0);
        } else {
            mCardInfoBody.setVisibility(View.VISIBLE);
            mCardInfoTotalCaption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_up_gray, 0);
        }
    }

    public void onCardPayOverdueClick(View v) {
        showUnimplementedAlertDialog();
    }

    public void onShowSpendingBlockInfoClick(View v) {
        // Both child screens receive the contract id and the card id.
        Bundle extra = CardCardHowBlockWorksFragment.newExtras(getContractId(), mCardId);
        LeafScrollCardsActivity.actionStart(getActivity(), CardCardHowBlockWorksFragment.class, extra);
    }

    public void onShowLastTransactionsClick(View v) {
        ModelHolder<ContractModel> contractModelHolder = SessionUtils.getContractModelByContractId(
                getNetworkContext(), getContractId());

        // Opens the operation history only when the contract is present in the session; the extras
        // come from the TimeLineFragment builder created with true.
        if (contractModelHolder != null) {
            ContractModel contractModel = contractModelHolder.getModel();
            String title = getString(R.string.label_card_operation_history) + " " + contractModel.getDisplayName();
            Bundle extras = TimeLineFragment.getExtrasBuilder(true)
                    .build();

            LeafCardsActivity.actionStart(getActivity(), TimeLineFragment.class, extras);
        }
    }

    public void onGraceOrMandatoryPaymentDetailsClick(View v) {

        // Fetch ContractModel
        ModelHolder<ContractModel> modelHolder = SessionUtils.getContractModelByContractId(
                getNetworkContext(),
                getContractId()
        );

        if (modelHolder != null) {
            ContractModel contractModel = modelHolder.getModel();
            // Depends on the session model being the credit-card type that
            // onInitInterfaceFromContractModel checks for.
            CreditCardContractModel creditCardModel = (CreditCardContractModel) contractModel;

            String eventId = creditCardModel.getPaymentDueEventId();

            // Opens the event detail only for a non-empty event id, the same condition that
            // enables the details row.
            if (!TextUtils.isEmpty(eventId)) {
                Bundle extra = EventDetailFragment.newExtras(getContractId(), eventId);
                LeafCardsActivity.actionStart(getActivity(), EventDetailFragment.class, extra);
            }
        }
    }

    public void onWhatIfClick(View v) {
        Bundle extra = CardCardWhatIfFragment.newExtras(getContractId(), mCardId);
        LeafScrollCardsActivity.actionStart(getActivity(), CardCardWhatIfFragment.class, extra);
    }

    public void onAutorepaymentClick(View v) {
        // Alert with no title and only the message about offices.
        getDialogManager().showAlertDialog(null, getString(R.string.label_autoaddition_can_be_activated_at_offices));
    }

    public void onAddFundsClick(View v) {
        showUnimplementedAlertDialog();
    }

    public void onTransferOrPaymentClick(View v) {
        showUnimplementedAlertDialog();
    }

    // endregion

    // region Switch Button Logic

    public void onSpendingSwitchStateChange(CompoundButton buttonView, boolean isChecked) {

        // Changes that happen while the fragment is not resumed are ignored.
        if (!isResumed()) {
            return;
        }

        // Fetch ContractModel
        ModelHolder<ContractModel> modelHolder = SessionUtils.getContractModelByContractId(
                getNetworkContext(),
                getContractId()
        );

        // Without a session model for this contract there is nothing to read, so it returns.
        if (modelHolder == null) {
            return;
        }

        ContractModel contractModel = modelHolder.getModel();

        CardModel cardModel = contractModel.getCardById(mCardId);

        cardModel.debitOperationsAllowed();
    }

    /**
     * Writes the debit flag into the session copy of the card, found by the given id rather than
     * mCardId; it returns silently when the contract is not in the session.
     */
    private void updateSavedCardState(String cardId, boolean debitOperationsAllowed) {
        // Fetch ContractModel
        ModelHolder<ContractModel> modelHolder = SessionUtils.getContractModelByContractId(
                getNetworkContext(),
                getContractId()
        );

        if (modelHolder == null) {
            return;
        }

        ContractModel contractModel = modelHolder.getModel();

        CardModel cardModel = contractModel.getCardById(cardId);

        cardModel.setDebitOperationsAllowed(debitOperationsAllowed);
    }

    // endregion
}
