/*
 * Renders one loan contract row on the dashboard from a LoanInfoModel. setContent first writes the
 * name, the available limit, the hidden and transfer flags and the closing-date details, and hides
 * the state label. The contract state then decides which amount and label remain. For an opened
 * contract whose limit is closed, the amount text shows the debt with a minus sign, and a payment
 * line shows either the days overdue or the next payment amount and its due date. The child view
 * fields are bound by the LoanInfoView_ subclass after its layout is inflated.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseInfoView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoanInfoView extends BaseInfoView<LoanInfoModel> {

    //
    // Static
    //

    public static LoanInfoView newView(Context context) {
        // build inflates the loan item layout and binds the view fields before the instance is
        // returned, so the caller gets a ready LoanInfoView_.
        return LoanInfoView_.build(context);
    }


    //
    // Constants
    //

    private static final String TAG = LoanInfoView.class.getSimpleName();


    //
    // UI
    //

    protected ViewGroup mStateContainer;
    /**
     * These are assigned in LoanInfoView_.onViewChanged from the loan item layout. They hold the
     * closing-date details line, the general state label and the next-payment line.
     */
    protected TextView  mLoanDetailsText;
    protected TextView  mGeneralStateText;
    protected TextView  mPaymentStateText;


    //--------------------------------------------------
    // Construction
    //--------------------------------------------------

    public LoanInfoView(Context context) {
        super(context);
    }

    public LoanInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //
    // Implementation of BaseInfoView
    //

    @Override
    public void setContent(LoanInfoModel model) {
        showProductName(model.getDisplayName());
        showAmount(model.getAvailableLimitAmount());

        setHidden(model.isHidden());
        setTransferAvailable(model.isTransferAvailable());

        // The details line is written before the switch, so every state shows it. showState(0)
        // hides the general label, and only a case below that passes a resource id makes it
        // visible again.
        showDetails(model.getInterestRate(), model.getClosingDate());
        showState(0);


        // Each state may replace the amount set above: closed and blocked clear it by passing
        // null, preclosed shows the deposit amount, and an opened contract with a closed limit
        // shows the debt.
        switch (model.getState()) {
            case kOpened: {
                // An open limit keeps the available limit and labels it as opened; a closed limit
                // switches the row to debt and next-payment display.
                if (!model.isLimitClosed()) {
                    showAmount(model.getAvailableLimitAmount());
                    showState(R.string.label_limit_opened);
                } else {
                    showDebt(model.getDebtAmount());
                    showNextPayment(model);
                }
            } break;

            case kClosed: {
                showAmount(null);
                showState(R.string.label_state_closed);
            } break;

            case kBlocked: {
                showAmount(null);
                showState(R.string.label_state_blocked);
            } break;

            case kPreclosed: {
                showState(R.string.label_preclosed);
                showAmount(model.getDepositAmount());
            } break;

            case kUndefined: {
                // An undefined state is only logged, so the row keeps what was written before the
                // switch, with the state label hidden.
                Logger.e(TAG, "Contract state cannot be undefined");

            } break;
        }
    }


    //
    // Настройка внешнего вида
    //

    private void showDebt(MoneyModel debt) {

        // When MoneyModel.isEmpty reports no debt, the amount text is blanked and its visibility
        // is left as it was.
        if (MoneyModel.isEmpty(debt)) {
            mMoneyDisplayText.setText("");

        } else {
            mMoneyDisplayText.setVisibility(VISIBLE);

            CharSequence formattedAmount = CommonUtils.formatMoney(debt.getAmount(), debt.getCurrencyCode(), false);
            // The minus prefix is added only for a non-zero amount, so a debt of 1500 shows as "-
            // " followed by the formatted 1500, while 0 shows the formatted amount with no sign.
            CharSequence debtAmountString = debt.getAmount() != 0 ? TextUtils.concat("- ", formattedAmount) : formattedAmount;

            mMoneyDisplayText.setText(debtAmountString);
        }
    }

    private void showDetails(float interestRate, Date closingDate) {

        // The closing date is formatted as day.month.year in the view's locale and inserted into
        // the label_loan_details template.
        String dateFormatted = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), closingDate, "dd.MM.yyyy");
        mLoanDetailsText.setText(getResources().getString(R.string.label_loan_details, dateFormatted));

        showClosingDateWarning(mLoanDetailsText, closingDate);
    }

    private void showNextPayment(LoanInfoModel model) {
        Date nextPaymentDate = model.getNextPaymentDate();
        MoneyModel paymentDueAmount = model.getPaymentDueAmount();

        // Both the date and the amount are needed for the upcoming-payment text, so the payment
        // line is removed when either one is empty.
        if ((CommonUtils.isDateEmpty(nextPaymentDate) || MoneyModel.isEmpty(paymentDueAmount))) {
            mPaymentStateText.setVisibility(GONE);

        } else {

            CharSequence textLabel;
            int textColor;
            int drawableIcon;

            if (model.hasOverdue()) {
                // если время прошло
                long overdueTime = System.currentTimeMillis() - nextPaymentDate.getTime();
                // Overdue time runs from the due date to now. Anything over one day gives whole
                // days through toDays, which truncates: 60 hours late becomes 2. Up to one day
                // uses the plain overdue label.
                textLabel = (overdueTime > DateUtils.DAY_IN_MILLIS)
                        ? getResources().getString(R.string.label_contract_state_overdue_amount,
                                                   TimeUnit.MILLISECONDS.toDays(overdueTime))
                        : getResources().getString(R.string.label_contract_state_overdue);

                drawableIcon = R.drawable.ic_vector_event_busy_red_small;
                textColor = R.color.app_accent;

            } else {
                CharSequence paymentAmountString = CommonUtils.formatMoney(
                        paymentDueAmount.getAmount(), paymentDueAmount.getCurrencyCode(), false);

                String dateFormatted = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), nextPaymentDate, "dd.MM.yyyy");
                // Builds the next-payment label, a space, the formatted amount, and the
                // before-date postfix with the due date in day.month.year form.
                textLabel = TextUtils.concat(getResources().getString(R.string.label_next_payment), " ", paymentAmountString,
                        getResources().getString(R.string.label_contract_state_before_date_postfix, dateFormatted));

                drawableIcon = R.drawable.ic_vector_event_note_gray_small;
                textColor = R.color.text_gray_light;
            }

            // Only the start slot gets an icon; passing 0 for the other three leaves them without
            // a drawable.
            mPaymentStateText.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, 0, 0, 0);
            mPaymentStateText.setTextColor(ContextCompat.getColor(getContext(), textColor));
            mPaymentStateText.setText(textLabel);
            mPaymentStateText.setVisibility(VISIBLE);
        }
    }

    private void showPaymentInfo(LoanInfoModel model) {
        if (model.getNextPaymentRestAmount().getAmount() <= 0) {
            mPaymentStateText.setVisibility(GONE);

        } else {
            Date paymentDate = model.getNextPaymentDate();

            CharSequence textLabel;
            int textColor;
            int drawableIcon;

            if (model.hasOverdue()) {
                // если время прошло
                long overdueTime = System.currentTimeMillis() - paymentDate.getTime();
                textLabel = (overdueTime > 0)
                    ? getResources().getString(R.string.label_contract_state_overdue_amount, TimeUnit.MILLISECONDS.toDays(overdueTime))
                    : getResources().getString(R.string.label_contract_state_overdue);

                drawableIcon = R.drawable.ic_vector_event_busy_red_small;
                textColor = R.color.app_accent;

            } else {
                String dateText = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), paymentDate, "dd.MM.yyyy");
                textLabel = TextUtils.concat(getResources().getString(R.string.label_next_payment),
                        getResources().getString(R.string.label_contract_state_before_date_postfix, dateText));

                drawableIcon = R.drawable.ic_vector_event_note_gray_small;
                textColor = R.color.text_gray_light;
            }

            mPaymentStateText.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, 0 , 0, 0);
            mPaymentStateText.setTextColor(ContextCompat.getColor(getContext(), textColor));
            mPaymentStateText.setText(textLabel);
            mPaymentStateText.setVisibility(VISIBLE);
        }
    }

    // отображение общего состояния; при resId <= 0 метка скрывается
    private void showState(int resId) {
        if (resId > 0) {
            mGeneralStateText.setVisibility(VISIBLE);
            mGeneralStateText.setText(resId);

        } else {
            mGeneralStateText.setVisibility(GONE);
        }
    }
}
