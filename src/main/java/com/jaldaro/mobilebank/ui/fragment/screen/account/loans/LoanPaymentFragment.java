/*
 * Fills a loan contract tab from a LoanContractModel and sends taps on its widgets to leaf
 * screens. onInitInterfaceFromContractModel runs four steps in a fixed order: the base pass by
 * contract state, the extended pass when the model is expanded, the autorepayment service, then
 * the top-up method rows. Later steps overwrite visibilities set by earlier ones, and the top-up
 * step reads the autorepayment widget's visibility to decide on its header. Click handlers open
 * child screens through LeafScrollLoansActivity, keyed by getContractId(). The only model state
 * kept between initialization and clicks is the super-rate model.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.BaseContractTabFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedClickableItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.GridIndicator;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.OverdueInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentScheduleModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ScheduledPaymentModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.SuperRateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

@Deprecated
public class LoanPaymentFragment extends BaseContractTabFragment {

    // region Constants

    public static final String TAG = LoanPaymentFragment.class.getSimpleName();

    // endregion

    // region Declarations

    private SuperRateModel mSuperRateModel;

    /**
     * Only the extended pass touches this label, showing it when a contract that is not opened has
     * an original debt of zero.
     */
    @BindView(R.id.mClosedByBankLabel)
    protected TextView mClosedByBankLabel;

    /**
     * Block with the next-payment details; the base pass shows it only for a limit-closed loan,
     * and the extended pass hides it again for any contract that is not opened.
     */
    @BindView(R.id.mActiveLoanDetails)
    protected View mActiveLoanDetails;

    /**
     * Shown by the extended pass only when the super rate is paid or its conditions are met;
     * tapping it opens the super-rate screen.
     */
    @BindView(R.id.mSuperRateMessageLayout)
    protected View mSuperRateMessageLayout;

    @BindView(R.id.mOverdueMessageLayout)
    protected View mOverdueMessageLayout;

    @BindView(R.id.mOverdueHeaderText)
    protected TextView mOverdueHeaderText;

    @BindView(R.id.mOverdueMessageText)
    protected TextView mOverdueMessageText;

    /**
     * Area around the next payment; the limit-closed branch makes it unclickable and hides its
     * arrow.
     */
    @BindView(R.id.mPaymentContainerView)
    protected View mPaymentContainerView;

    @BindView(R.id.mPaymentTitleText)
    protected TextView mPaymentTitleText;
    @BindView(R.id.mNextPaymentAmountText)
    protected TextView mNextPaymentAmountText;
    @BindView(R.id.mNextPaymentDateText)
    protected TextView mNextPaymentDateText;
    @BindView(R.id.mNextPaymentDateStateText)
    protected TextView mNextPaymentDateStateText;
    @BindView(R.id.mDaysTillPaymentText)
    protected TextView mDaysTillPaymentText;
    @BindView(R.id.mPaymentRightArrowImage)
    protected ImageView mPaymentRightArrowImage;

    /**
     * Hidden by the base pass and shown again by the extended pass only when the schedule has at
     * least one payment.
     */
    @BindView(R.id.mPaymentsGridIndicator)
    protected GridIndicator mPaymentsGridIndicator;

    @BindView(R.id.mRemainingMoneyMainDisplayContainer)
    protected View mRemainingMoneyMainDisplayContainer;
    @BindView(R.id.mRemainingMoneyText)
    protected TextView mRemainingMoneyText;
    @BindView(R.id.mTransferToWalletButton)
    protected Button mTransferToWalletButton;

    /**
     * Hidden by the base pass for limit-closed loans; the autorepayment step shows it again only
     * for an active service whose next execution is not in the past.
     */
    @BindView(R.id.mNormalPaymentControlsLayout)
    protected View mNormalPaymentControlsLayout;

    /**
     * Header above the top-up rows and the autorepayment widget; hidden only when both are absent.
     */
    @BindView(R.id.mPaymentsOptionsHeader)
    protected ViewGroup mPaymentOptionsHeader;
    @BindView(R.id.mTopUpMethodsContainer)
    protected ViewGroup mTopUpMethodsContainer;

    @BindView(R.id.mAutorepaymentWidget)
    protected CommentedClickableItemView mAutorepaymentWidget;
    @BindView(R.id.mAutorepaymentStateText)
    protected TextView mAutorepaymentStateText;
    @BindView(R.id.mAutorepaymentDetailsText)
    protected TextView mAutorepaymentDetailsText;

    @BindView(R.id.mWithdrawAtAtmWidget)
    protected View mWithdrawAtAtmWidget;
    @BindView(R.id.mWithdrawOptionsHeader)
    protected TextView mWithdrawOptionsHeader;

    // endregion

    // region Initialization

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel model) {
        // A non-loan model cannot be rendered here, so the tab is flagged as corrupted and the
        // views are left untouched.
        if (!(model instanceof LoanContractModel)) {
            setDataCorrupted(true);

            // Note: Should never be called
            Logger.e(TAG, "Loan fragment cannot be supplied with " + model.getClass().getCanonicalName());
            return;
        }

        LoanContractModel loanModel = (LoanContractModel) model;

        // Order matters: the extended pass overrides visibilities from the base pass, the
        // autorepayment step may re-show normal payment controls the base pass hid, and the top-up
        // step reads the autorepayment widget's visibility.
        try {
            initInterfaceForBaseModel(loanModel);
            if (loanModel.isModelExpanded()) {
                initInterfaceForExtendedModel(loanModel);
            }
            processAutorepaymentService(loanModel);
            processTopUpMethods(loanModel);
        } catch (ParseException exception) {
            Logger.e(TAG, exception);
            setDataCorrupted(true, exception);
        }
    }

    /**
     * Picks one of three cases: closed or preclosed, limit closed, or anything else. It first
     * hides the super-rate message, the schedule grid and the autorepayment texts, leaving it to
     * later passes to show them.
     */
    private void initInterfaceForBaseModel(LoanContractModel model) throws ParseException {
        mSuperRateMessageLayout.setVisibility(View.GONE);

        // Hide grid indicator
        mPaymentsGridIndicator.setVisibility(View.GONE);

        // Hide autorepayment widgets for now
        mAutorepaymentStateText.setVisibility(View.GONE);
        mAutorepaymentDetailsText.setVisibility(View.GONE);

        // Closed and preclosed both hide the details and the overdue message; only preclosed can
        // show a remaining balance.
        boolean isPreclosed = (model.getState() == ContractModel.ContractState.kPreclosed);
        boolean isClosed = (model.getState() == ContractModel.ContractState.kClosed);
        if (isPreclosed || isClosed) {
            mActiveLoanDetails.setVisibility(View.GONE);
            mOverdueMessageLayout.setVisibility(View.GONE);

            if (isPreclosed) {
                mRemainingMoneyMainDisplayContainer.setVisibility(View.VISIBLE);
                MoneyModel moneyModel = model.getDepositAmount();
                mRemainingMoneyText.setText(CommonUtils.formatMoney(
                        moneyModel.getAmount(), moneyModel.getCurrencyCode()));

                // A non-zero remainder shows the other-withdraw-options header and the ATM widget;
                // a zero remainder hides both.
                boolean remainLeft = moneyModel.getAmount() != 0;
                if (remainLeft) {
                    mTransferToWalletButton.setVisibility(View.GONE);

                    mWithdrawOptionsHeader.setVisibility(View.VISIBLE);
                    mWithdrawOptionsHeader.setText(R.string.label_caps_other_withdraw_options);

                    mWithdrawAtAtmWidget.setVisibility(View.VISIBLE);
                } else {
                    mTransferToWalletButton.setVisibility(View.GONE);

                    mWithdrawOptionsHeader.setVisibility(View.GONE);

                    mWithdrawAtAtmWidget.setVisibility(View.GONE);
                }
            } else {
                mRemainingMoneyMainDisplayContainer.setVisibility(View.GONE);

                mTransferToWalletButton.setVisibility(View.GONE);
                mWithdrawOptionsHeader.setVisibility(View.GONE);
                mWithdrawAtAtmWidget.setVisibility(View.GONE);
            }
        } else if (model.isLimitClosed()) {
            boolean hasOverdue = model.hasOverdue();

            mActiveLoanDetails.setVisibility(View.VISIBLE);
            mRemainingMoneyMainDisplayContainer.setVisibility(View.GONE);
            mTransferToWalletButton.setVisibility(View.GONE);
            mWithdrawOptionsHeader.setVisibility(View.GONE);
            mWithdrawAtAtmWidget.setVisibility(View.GONE);

            // Payment container is not clickable
            mPaymentRightArrowImage.setVisibility(View.GONE);
            // The container has no click target in this state, so its arrow is hidden as well.
            mPaymentContainerView.setClickable(false);

            // Update payment state labels from model
            Date dueDate = model.getPaymentDueDate();
            MoneyModel dueMoneyModel = model.getPaymentDueAmountRest();
            mDaysTillPaymentText.setVisibility(View.VISIBLE);
            // A remaining due amount of zero means the current payment is already made, so the
            // amount is hidden and the state marker turns green.
            if (dueMoneyModel.getAmount() == 0L) {
                // Already paid

                mNextPaymentAmountText.setVisibility(View.GONE);
                mNextPaymentDateStateText.setText("");
                mNextPaymentDateStateText.setBackgroundResource(R.drawable.__drm__ic_rect_green);

                mDaysTillPaymentText.setTextColor(getResources().getColor(R.color.text_green_dark));
                mDaysTillPaymentText.setText(R.string.label_payment_already_made);
            } else {
                // Payment is unpaid yet

                CharSequence moneyString = CommonUtils.formatMoney(
                        dueMoneyModel.getAmount(), dueMoneyModel.getCurrencyCode());
                mNextPaymentAmountText.setVisibility(View.VISIBLE);
                mNextPaymentAmountText.setText(moneyString);
                mNextPaymentDateStateText.setText("");
                mNextPaymentDateStateText.setBackgroundResource(R.drawable.__drm__ic_rect_white_with_red_border);

                // The code reads a positive difference as days left until the due date and a
                // negative one as days past it; the three checks below exclude each other. A due
                // date three days ahead gives 3, shown as the prefix, then 3, then the plural form
                // for 3.
                int diffInDays = CommonUtils.dateDifferenceInDays(new Date(), dueDate);
                if (diffInDays == 0) {
                    mDaysTillPaymentText.setTextColor(getResources().getColor(R.color.text_gray_light));
                    mDaysTillPaymentText.setText(getString(R.string.label_today));
                }

                if (diffInDays > 0) {
                    mDaysTillPaymentText.setTextColor(getResources().getColor(R.color.text_gray_light));
                    mDaysTillPaymentText.setText(
                            getString(R.string.label_days_till_payment_prefix) + diffInDays + " " +
                                    getResources().getQuantityString(R.plurals.label_day, diffInDays));
                }

                // Past the due date with an overdue, the text shows the absolute count, so -2
                // becomes 2 days, and the marker turns red with an exclamation mark; without an
                // overdue the days text is hidden.
                if (diffInDays < 0) {
                    if (hasOverdue) {
                        int absLength = Math.abs(diffInDays);
                        mDaysTillPaymentText.setTextColor(getResources().getColor(R.color.text_red_dark));
                        mDaysTillPaymentText.setText(
                                getString(R.string.label_overdue_by_prefix) + absLength + " " +
                                        getResources().getQuantityString(R.plurals.label_day, absLength));

                        mNextPaymentDateStateText.setText("!");
                        mNextPaymentDateStateText.setBackgroundColor(getResources().getColor(R.color.text_red_dark));
                    } else {
                        mDaysTillPaymentText.setVisibility(View.GONE);
                    }
                }
            }

            // Day without a leading zero and the full month name in the Russian locale; the same
            // string feeds both titles below.
            String dateString = new SimpleDateFormat("d MMMM", new Locale("ru", "RU")).format(dueDate);
            // Loan is overdue?
            if (hasOverdue) {
                // Remove the header arrow
                mOverdueHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The overdue arrow and clickability are removed here; the extended pass restores
                // them when the schedule has payments.
                mOverdueMessageLayout.setClickable(false);
                mOverdueMessageLayout.setVisibility(View.VISIBLE);

                // Normal payment controls start hidden in both branches; only the autorepayment
                // step can show them again.
                mNormalPaymentControlsLayout.setVisibility(View.GONE);

                mPaymentTitleText.setText(R.string.label_caps_next_payment);
                mNextPaymentDateText.setText(dateString);

                // Hide message for now
                mOverdueMessageText.setVisibility(View.GONE);
            } else {
                mOverdueMessageLayout.setVisibility(View.GONE);

                mNormalPaymentControlsLayout.setVisibility(View.GONE);

                mPaymentTitleText.setText(R.string.label_caps_pay);
                // Without an overdue the title asks to pay and the date is prefixed with the until
                // label.
                mNextPaymentDateText.setText(getString(R.string.label_until) + dateString);
            }
        } else {
            // Any other state, including an opened loan whose limit is not closed: no payment
            // details, and the withdraw options are shown without setting the header text here.
            mActiveLoanDetails.setVisibility(View.GONE);
            mOverdueMessageLayout.setVisibility(View.GONE);
            mRemainingMoneyMainDisplayContainer.setVisibility(View.GONE);
            mTransferToWalletButton.setVisibility(View.GONE);

            mWithdrawOptionsHeader.setVisibility(View.VISIBLE);
            mWithdrawAtAtmWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refines the base pass with data found only in an expanded model: the closed-by-bank label,
     * the schedule grid, the super-rate message and the overdue amount. Calling it with a base
     * model throws, which is why the caller checks isModelExpanded first.
     */
    private void initInterfaceForExtendedModel(LoanContractModel model) throws ParseException {
        if (!model.isModelExpanded()) {
            throw new RuntimeException("Attempt to init extended interface with base model");
        }

        // A contract that is not opened and whose original debt is zero gets the closed-by-bank
        // label.
        if (model.getState() != ContractModel.ContractState.kOpened &&
                model.getOriginalDebtAmount().getAmount() == 0L) {
            mClosedByBankLabel.setVisibility(View.VISIBLE);
        } else {
            mClosedByBankLabel.setVisibility(View.GONE);
        }

        // Show payment schedule grid?
        PaymentScheduleModel scheduleModel = model.getPaymentsSchedule();
        // A null schedule or an empty payment list keeps the grid hidden, so showPaymentSchedule
        // only ever receives a schedule with payments.
        if (scheduleModel != null && !scheduleModel.getPayments().isEmpty()) {
            mPaymentsGridIndicator.setVisibility(View.VISIBLE);
            showPaymentSchedule(model);
        } else {
            mPaymentsGridIndicator.setVisibility(View.GONE);
        }

        // Process and show active loan details if view should be displayed
        if (model.getState() == ContractModel.ContractState.kOpened) {
            if (model.isLimitClosed()) {
                // Stored in a field so that onSuperRateClick can tell whether there is a super
                // rate to open.
                mSuperRateModel = model.getSuperRate();
                if (mSuperRateModel != null) {
                    if (mSuperRateModel.getState() == SuperRateModel.SuperRateStatus.kPaid ||
                            mSuperRateModel.getState() == SuperRateModel.SuperRateStatus.kConditionsMet) {
                        mSuperRateMessageLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSuperRateMessageLayout.setVisibility(View.GONE);
                    }
                } else {
                    mSuperRateMessageLayout.setVisibility(View.GONE);
                }

                if (model.hasOverdue()) {
                    // The overdue header only gets its arrow and becomes tappable when the
                    // schedule has payments to show.
                    if (model.getPaymentsSchedule() != null && model.getPaymentsSchedule().getPayments().size() > 0) {
                        mOverdueHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_right_gray, 0);
                        mOverdueMessageLayout.setClickable(true);
                    }

                    // For an overdue loan the overdue info supplies the amount that is appended to
                    // the message prefix.
                    OverdueInfoModel overdueModel = model.getOverdueInfo();
                    mOverdueMessageText.setVisibility(View.VISIBLE);

                    MoneyModel overdueMoneyModel = overdueModel.getOverduePaymentsAmount();
                    Spannable spannable = new SpannableString(CommonUtils.formatMoney(
                            overdueMoneyModel.getAmount(), overdueMoneyModel.getCurrencyCode()));
                    // The bold span covers the whole amount, from index 0 to its length, and
                    // TextUtils.concat keeps that span when joining it to the plain prefix.
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mOverdueMessageText.setText(TextUtils.concat(getString(R.string.label_overdue_message_prefix), spannable));
                }
            } else {
                // Opened with an open limit: same hidden details as the base pass, plus the plain
                // withdraw-options header text.
                mActiveLoanDetails.setVisibility(View.GONE);
                mOverdueMessageLayout.setVisibility(View.GONE);

                mWithdrawOptionsHeader.setVisibility(View.VISIBLE);
                mWithdrawOptionsHeader.setText(R.string.label_caps_withdraw_options);

                mWithdrawAtAtmWidget.setVisibility(View.VISIBLE);
            }
        } else {
            // Contracts that are not opened never show active details or the overdue message.
            mActiveLoanDetails.setVisibility(View.GONE);
            mOverdueMessageLayout.setVisibility(View.GONE);
        }
    }

    // endregion

    // region Private Methods

    private void showPaymentSchedule(LoanContractModel model) {
        // Payment states are copied in list order, so grid cell i matches payment i; the start and
        // end dates are reformatted to a day, full month and year pattern before the widget is
        // updated.
        PaymentScheduleModel paymentScheduleModel = model.getPaymentsSchedule();

        String startDate = paymentScheduleModel.getStartDate();
        String endDate = paymentScheduleModel.getEndDate();

        List<ScheduledPaymentModel> scheduledPaymentModels = paymentScheduleModel.getPayments();
        int paymentsCount = scheduledPaymentModels.size();
        PaymentState[] paymentStates = new PaymentState[paymentsCount];

        for (int i = 0; i < paymentsCount; ++i) {
            ScheduledPaymentModel paymentModel = scheduledPaymentModels.get(i);
            paymentStates[i] = paymentModel.getState();
        }

        startDate = CommonUtils.formatDateString(startDate, "dd MMMM yyyy");
        endDate = CommonUtils.formatDateString(endDate, "dd MMMM yyyy");
        mPaymentsGridIndicator.updateWidget(paymentStates, startDate, endDate);
    }

    /**
     * Takes the first service of autorepayment type and ignores later ones. Active: the texts
     * describe the next charge. Only available: the widget says the service is not activated.
     * Neither: everything is hidden. No such service: the widget and texts are hidden, and the
     * normal payment controls keep the base pass setting.
     */
    private void processAutorepaymentService(LoanContractModel model) throws ParseException {
        Iterable<ServiceStateModel> serviceModels = model.getServices();

        ServiceStateModel autorepaymentServiceModel = null;
        for (ServiceStateModel serviceModel : serviceModels) {
            if (serviceModel.getServiceType() == ServiceType.kAutorepayment) {
                autorepaymentServiceModel = serviceModel;
                break;
            }
        }

        if (autorepaymentServiceModel != null) {
            mAutorepaymentWidget.setVisibility(View.VISIBLE);
            mAutorepaymentDetailsText.setVisibility(View.VISIBLE);
            mAutorepaymentStateText.setVisibility(View.VISIBLE);
            mNormalPaymentControlsLayout.setVisibility(View.VISIBLE);

            if (autorepaymentServiceModel.isActive()) {
                mAutorepaymentStateText.setText(R.string.label_autorepayment_active);

                Date date = CommonUtils.parseDateString(autorepaymentServiceModel.getNextExecutionDate());
                String cardNumber = autorepaymentServiceModel.getThirdPartyCard().getNumber();
                // Days until the next charge, measured from now in the same way as the due-date
                // difference in the base pass.
                int diffDays = CommonUtils.dateDifferenceInDays(new Date(), date);
                String bindedCardNumber;

                // A past execution date hides both texts and the normal controls, while the widget
                // comment with the card number is still set below.
                if (diffDays < 0) {
                    mAutorepaymentStateText.setVisibility(View.GONE);
                    mAutorepaymentDetailsText.setVisibility(View.GONE);
                    mNormalPaymentControlsLayout.setVisibility(View.GONE);
                }

                if (diffDays == 0) {
                    bindedCardNumber = getString(R.string.label_autorepayment_today_with_card, cardNumber);
                    mAutorepaymentDetailsText.setText(bindedCardNumber);
                }

                // Five days, for example, gives the text 5 plus the plural form for 5, passed with
                // the card number into the formatted string.
                if (diffDays > 0) {
                    bindedCardNumber = getString(R.string.label_autorepayment_in_days_with_card,
                            diffDays + " " + getResources().getQuantityString(R.plurals.label_day, diffDays),
                            cardNumber);
                    mAutorepaymentDetailsText.setText(bindedCardNumber);
                }

                // Set for every active service, whichever date branch was taken.
                mAutorepaymentWidget.setComment(getString(R.string.label_service_active_card_number_prefix) + cardNumber);
            } else if (autorepaymentServiceModel.isAvailable()) {
                // NOTE: Service was not activated at the office
                mAutorepaymentStateText.setVisibility(View.GONE);
                // Shown with a not-activated note; tapping it explains that activation happens at
                // offices.
                mAutorepaymentWidget.setVisibility(View.VISIBLE);
                mAutorepaymentWidget.setComment(getString(R.string.label_service_not_activated));
                mAutorepaymentDetailsText.setVisibility(View.GONE);

                mNormalPaymentControlsLayout.setVisibility(View.GONE);
            } else {
                mAutorepaymentWidget.setVisibility(View.GONE);
                mAutorepaymentStateText.setVisibility(View.GONE);
                mAutorepaymentDetailsText.setVisibility(View.GONE);

                mNormalPaymentControlsLayout.setVisibility(View.GONE);
            }
        } else {
            mAutorepaymentWidget.setVisibility(View.GONE);
            mAutorepaymentStateText.setVisibility(View.GONE);
            mAutorepaymentDetailsText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the top-up rows on each initialization; removing the old rows first keeps repeated
     * calls from duplicating them. Each row gets its own listener bound to its method model.
     */
    private void processTopUpMethods(ContractModel model) {
        int paddingMedium = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        FragmentActivity context = getActivity();

        mTopUpMethodsContainer.removeAllViews();
        for (TopUpMethodModel topUpModel : model.getTopUpMethods()) {
            CommentedClickableItemView topUpView = CommentedClickableItemView.newView(context);
            topUpView.setCaption(topUpModel.getName());
            topUpView.setComment(topUpModel.getDescription());
            topUpView.setShowBottomDivider(true);
            topUpView.setShowTopDivider(false);

            // Horizontal padding only; the bottom divider separates consecutive rows.
            topUpView.setPadding(paddingMedium, 0, paddingMedium, 0);
            topUpView.setOnClickListener(new TopUpItemClickListener(topUpModel));
            mTopUpMethodsContainer.addView(topUpView);
        }

        // Must run after processAutorepaymentService, because it reads the autorepayment widget's
        // visibility.
        boolean hideHeader = mTopUpMethodsContainer.getChildCount() == 0 &&
                             mAutorepaymentWidget.getVisibility() == View.GONE;
        mPaymentOptionsHeader.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
    }

    // endregion

    // region Motion Events

    @OnClick(R.id.mWithdrawAtAtmWidget)
    public void onSelectWithdrawAtmClick(View view) {
        // Action
        Bundle args = LoanPaymentWithdrawAtmFragment.newExtras(getContractId());
        // Each leaf screen gets its arguments from the target fragment's newExtras, using this
        // contract's id.
        LeafScrollLoansActivity.actionStart(getActivity(), LoanPaymentWithdrawAtmFragment.class, args);
    }

    @OnClick(R.id.mSuperRateMessageLayout)
    public void onSuperRateClick(View view) {
        // mSuperRateModel is assigned only in the extended pass for an opened, limit-closed loan;
        // before that there is nothing to open.
        if (mSuperRateModel == null) {
            return;
        }

        // Action
        Bundle args = LoanInfoSuperRateFragment.newExtras(getContractId());
        LeafScrollLoansActivity.actionStart(getActivity(), LoanInfoSuperRateFragment.class, args);
    }

    @OnClick(R.id.mPaymentsGridIndicator)
    public void onPaymentGridClick(View view) {
        // Determine next due date
        Date nextPaymentDueDate = null;
        // The due date is looked up from the session's contract for this id; if no loan contract
        // is found, the date stays null and null is passed to formatDateOnlyString.
        ModelHolder<ContractModel> contractModelHolder =
                SessionUtils.getContractModelByContractId(getNetworkContext(), getContractId());
        // The type check guards the cast to LoanContractModel on the next line.
        if (contractModelHolder != null && contractModelHolder.getModel().getType() == ContractModel.ContractType.kLoan) {
            LoanContractModel loanContractModel =
                    contractModelHolder.castToClass(LoanContractModel.class).getModel();
            nextPaymentDueDate = loanContractModel.getPaymentDueDate();
        }

        // Action
        Bundle args = LoanPaymentScheduleFragment.newExtras(
                getContractId(), DateFormatUtils.formatDateOnlyString(nextPaymentDueDate));
        LeafScrollLoansActivity.actionStart(getActivity(), LoanPaymentScheduleFragment.class, args);
    }

    @OnClick(R.id.mWhatIfWidget)
    public void onWhatIfClick(View view) {
        // Action
        Bundle args = LoanPaymentWhatIfFragment.newExtras(getContractId());
        // Opens the what-if screen for this contract with no other arguments.
        LeafScrollLoansActivity.actionStart(getActivity(), LoanPaymentWhatIfFragment.class, args);
    }

    /**
     * Only shows an alert, whatever the service state.
     */
    @OnClick(R.id.mAutorepaymentWidget)
    public void onAutorepaymentClick(View view) {
        // Autorepayment can only be activated at offices
        getDialogManager().showAlertDialog(
                null, getString(R.string.label_autorepayment_can_be_activated_at_offices));
    }

    @OnClick(R.id.mTransferToWalletButton)
    public void onTransferToWalletClick(View view) {
        showUnimplementedAlertDialog();
    }

    @OnClick(R.id.mPayWithAppWidget)
    public void onPayWithAppClick(View view) {
        showUnimplementedAlertDialog();
    }

    @OnClick(R.id.mPayWithAppOverdueButton)
    public void onPayWithAppOverdue(View view)
    {
        showUnimplementedAlertDialog();
    }

    // endregion

    // region Helpers

    private class TopUpItemClickListener implements View.OnClickListener {

        // region Constructors

        private TopUpItemClickListener(TopUpMethodModel model) {
            // Each row keeps its own method model; the request uses only its id.
            mTopUpModel = model;
        }

        // endregion

        // region Implementation of the View.OnClickListener Interface

        @Override
        public void onClick(View view) {
            // The request is made through the manager with this fragment, the contract id and the
            // method id; onHandleTopUpMethod receives the returned method model.
            TopUpMethodRequestManager.performRequest(LoanPaymentFragment.this, getContractId(), mTopUpModel.getId(), this::onHandleTopUpMethod);
        }

        // endregion

        // region Internals

        private void onHandleTopUpMethod(TopUpMethodModel response) {
            // Opens the top-up method screen with the returned model rather than the row's own
            // model.
            Bundle args = TopUpMethodFragment.newExtras(getContractId(), response);
            LeafScrollLoansActivity.actionStart(getActivity(), TopUpMethodFragment.class, args);
        }

        // endregion

        // region Fields

        private final TopUpMethodModel mTopUpModel;

        // endregion

    }

    // endregion
}
