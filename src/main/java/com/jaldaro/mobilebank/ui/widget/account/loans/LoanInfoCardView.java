/*
 * Fills a loan summary card from a LoanInfoModel: contract name, an amount, the interest rate, the
 * closing date and, for an open loan with a closed limit, a payment reminder. setContent writes
 * the common fields first, then lets the contract state decide which amount is finally shown. The
 * inflating subclass binds the views before setContent can be used. Amounts and dates are
 * formatted through CommonUtils with the view locale.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.base.ContractInfoCardView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoanInfoCardView extends ContractInfoCardView {
    // Constant

    private static final String TAG = LoanInfoCardView.class.getSimpleName();

    /**
     * Rates whose absolute value is below this count as zero, and the rate label is then hidden.
     */
    private static final float FLOAT_ZERO_PLUS_DELTA = 0.001f;


    // Lifecycle

    public static LoanInfoCardView newView(Context context) {
        // Returns the subclass so the card layout is already inflated and bound.
        return LoanInfoCardView_.build(context);
    }

    public LoanInfoCardView(Context context) {
        super(context);
    }

    public LoanInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Properties

    TextView mContractNameText;

    TextView mMoneyDisplayText;

    TextView mInterestRateText;

    TextView mDetailsText;

    ImageView mPaymentStateIcon;

    TextView mPaymentStateText;

    // Methods

    @Override
    public void setContent(BaseContractInfoModel content) {
        // Content of any other model type leaves the card as it was.
        if (!(content instanceof LoanInfoModel)) {
            return;
        }

        LoanInfoModel loanInfoModel = (LoanInfoModel) content;
        mContractNameText.setText(loanInfoModel.getDisplayName());
        // The available limit is shown first; the state switch below may replace it.
        showAmount(loanInfoModel.getAvailableLimitAmount());
        showInterestRate(loanInfoModel.getInterestRate());
        showDetails(loanInfoModel.getClosingDate());

        switch (loanInfoModel.getState()) {
            case kOpened:
                // With a closed limit the card shows the outstanding debt and the next-payment
                // line instead of the available limit.
                if (loanInfoModel.isLimitClosed()) {
                    showAmount(loanInfoModel.getDebtAmount());
                    showPaymentInfo(loanInfoModel);
                } else {
                    showAmount(loanInfoModel.getAvailableLimitAmount());
                }

                break;
            case kClosed:
                // Closed and blocked contracts show an empty amount.
                showAmount(null);
                break;
            case kBlocked:
                showAmount(null);
                break;
            case kPreclosed:
                showAmount(loanInfoModel.getDepositAmount());
                break;
            // An undefined state only logs and keeps the available limit written above.
            case kUndefined:
                Logger.e(TAG, "Contract state cannot be undefined");
                break;
        }
    }

    private void showAmount(MoneyModel moneyModel) {
        // MoneyModel.EMPTY is compared by identity, so only that exact instance counts as empty.
        // In the empty case the text is cleared, but the label's visibility is left as it was.
        if (moneyModel != null && moneyModel != MoneyModel.EMPTY) {
            mMoneyDisplayText.setVisibility(VISIBLE);
            CharSequence amountText = CommonUtils.formatMoney(moneyModel.getAmount(), moneyModel.getCurrencyCode(), true);
            mMoneyDisplayText.setText(amountText);
        } else {
            mMoneyDisplayText.setText("");
        }
    }

    private void showInterestRate(float interestRate) {
        // Example: 12.5 shows "12.5", 10.0 shows "10" because "0.##" drops zero decimals, and
        // 0.0005 hides the label.
        boolean isFloatZero = Math.abs(interestRate) < FLOAT_ZERO_PLUS_DELTA;

        if (!isFloatZero) {
            String rateStr = new DecimalFormat("0.##").format(interestRate);
            mInterestRateText.setText(getResources().getString(R.string.label_deposit_interest_rate, rateStr));
            mInterestRateText.setVisibility(VISIBLE);
        } else {
            mInterestRateText.setVisibility(GONE);
        }
    }

    private void showDetails(Date closingDate) {
        // The closing date is always formatted day.month.year with two-digit day and month, in the
        // view locale.
        String dateStr = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), closingDate, "dd.MM.yyyy");
        mDetailsText.setText(getResources().getString(R.string.label_loan_details_capital, dateStr));
    }

    private void showPaymentInfo(LoanInfoModel loanInfoModel) {
        // The reminder appears only when part of the next payment is still due; otherwise both the
        // icon and the text are hidden.
        if (loanInfoModel.getNextPaymentRestAmount().getAmount() > 0) {
            Date nextPaymentDate = loanInfoModel.getNextPaymentDate();

            int iconRes;
            int textColorRes;
            CharSequence text;

            if (loanInfoModel.hasOverdue()) {
                // The difference is positive once the payment date has passed. toDays truncates,
                // so 36 hours late reports 1 day and 12 hours late reports 0 days. A date not yet
                // reached falls back to the plain overdue label.
                Long timediff = System.currentTimeMillis() - nextPaymentDate.getTime();
                if (timediff > 0) {
                    text = getResources()
                            .getString(R.string.label_contract_state_overdue_amount, TimeUnit.MILLISECONDS.toDays(timediff));
                } else {
                    text = getResources().getString(R.string.label_contract_state_overdue);
                }

                // Overdue uses the red busy icon with the accent text colour; the normal case uses
                // the white note icon with white text.
                iconRes = R.drawable.ic_vector_event_busy_red_small;
                textColorRes = R.color.app_accent;
            } else {
                String dateStr = CommonUtils.formatDate(LocaleUtils.getViewLocale(getContext()), nextPaymentDate, "dd.MM.yyyy");
                // Joins the "next payment" label with a postfix that carries the formatted date.
                text = TextUtils.concat(
                        getResources().getString(R.string.label_next_payment),
                        getResources()
                                .getString(R.string.label_contract_state_before_date_postfix, dateStr)
                );
                iconRes = R.drawable.ic_vector_event_note_white_small;
                textColorRes = R.color.white;
            }
            mPaymentStateIcon.setImageResource(iconRes);
            mPaymentStateText.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
            mPaymentStateText.setText(text);
            mPaymentStateText.setVisibility(VISIBLE);
            mPaymentStateIcon.setVisibility(VISIBLE);
        } else {
            mPaymentStateText.setVisibility(GONE);
            mPaymentStateIcon.setVisibility(GONE);
        }
    }
}
