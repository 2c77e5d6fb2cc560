/*
 * Shows a loan's super-rate card: a status line, a saved or returned amount, and a list of
 * conditions with status icons. The showRightArrow attribute is read in the constructors and
 * applied in onInitInterface once a subclass has bound the views. setContent rejects the undefined
 * and unavailable states and fills the texts. It then rebuilds the conditions list from scratch,
 * with three standard terms placed ahead of the model's own. Clicks on the widget go to mRoot.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.SuperRateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TermModel;

import java.util.List;

public class SuperRateInfoView extends LinearLayout {

    protected ViewGroup mRoot;

    protected ViewGroup mConditionsContainer;

    protected ImageView mSuperRateIconImage;

    protected ImageView mRightArrowImage;

    protected TextView mStateText;

    protected TextView mSavedAmountCaptionText;

    protected TextView mSavedAmountText;

    /**
     * Stays true when the one-argument constructor is used, because only the attribute-taking
     * constructors read the styled attribute.
     */
    private boolean mShowRightArrow = true;

    /*
      * Get view instance from factory
     */

    public static SuperRateInfoView newView(Context context) { return SuperRateInfoView_.build(context); }

    /*
      * Constructor
     */

    public SuperRateInfoView(Context context)                 { super(context); }

    public SuperRateInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        processAttributes(context, attrs);
    }

    public SuperRateInfoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        processAttributes(context, attrs);
    }

    private void processAttributes(Context context, AttributeSet attrs)
    {
        // In the layout editor the styled attributes are not read and the arrow is shown.
        if (!isInEditMode())
        {
            final TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.SuperRateInfoView);
            mShowRightArrow = styled.getBoolean(R.styleable.SuperRateInfoView_showRightArrow, true);
            styled.recycle();
        }
        else
        {
            mShowRightArrow = true;
        }
    }

    /*
      * UI Initialization
     */

    protected void onInitInterface()
    {
        // The arrow flag also decides whether the root takes clicks, so hiding the arrow makes the
        // card inert.
        if (!isInEditMode())
        {
            mRightArrowImage.setVisibility(mShowRightArrow ? VISIBLE : GONE);
            mRoot.setClickable(mShowRightArrow);
        }
    }

    /*
      * Interface
     */

    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // Set on the inner root rather than on this layout, the view made clickable in
        // onInitInterface.
        mRoot.setOnClickListener(listener);
    }

    public void setContent(SuperRateModel value, ContractModel.ContractState contractState)
    {
        SuperRateModel.SuperRateStatus state = value.getState();
        // Only paid, violated and the remaining in-progress states are drawn, and the other two
        // fail at once.
        if (state == SuperRateModel.SuperRateStatus.kUndefined || state == SuperRateModel.SuperRateStatus.kUnavailable)
        {
            throw new IllegalArgumentException("SuperRate widget cannot be supplied with state " + state);
        }

        // Initializing strings

        mStateText.setText(value.getStateDescription());

        // A violated super-rate shows no amount. A paid one is captioned as returned, and any
        // other allowed state as saved for return.
        if (state == SuperRateModel.SuperRateStatus.kConditionsViolated)
        {
            mSavedAmountCaptionText.setVisibility(GONE);
            mSavedAmountText.setVisibility(GONE);
        }
        else
        {
            mSavedAmountCaptionText.setVisibility(VISIBLE);
            mSavedAmountText.setVisibility(VISIBLE);

            if (state == SuperRateModel.SuperRateStatus.kPaid)
            {
                mSavedAmountCaptionText.setText(R.string.label_returned);
            }
            else
            {
                mSavedAmountCaptionText.setText(R.string.label_saved_for_return);
            }

            MoneyModel returnAmount = value.getReturnAmount();
            mSavedAmountText.setText(CommonUtils.formatMoney(returnAmount.getAmount(),
                    returnAmount.getCurrencyCode(),
                    false));
        }

        // Emptied first so that calling setContent again replaces the rows instead of appending to
        // them.
        mConditionsContainer.removeAllViews();

        // Initializing conditions list

        List<TermModel> terms = value.getTerms();
        // Inserts the overdue, payment-count and repayment terms at indexes 0 to 2 of the list
        // returned by getTerms, so they come before the model's own terms.
        addStandardTermsToList(terms, value, contractState);

        for (TermModel term : terms)
        {
            // Terms with undefined status get no row, including a standard term whose
            // payment-count state is undefined.
            if (term.getTermStatus() != SuperRateModel.TermStatus.kUndefined)
            {
                View conditionView = inflate(getContext(), R.layout.__drm__include_super_rate_condition, null);

                TextView label = (TextView) conditionView.findViewById(R.id.label_condition_name);
                ImageView indicator = (ImageView) conditionView.findViewById(R.id.image_condition_indicator);

                label.setText(term.getName());

                switch (term.getTermStatus())
                {
                    case kInProgress:
                        indicator.setImageResource(R.drawable.ic_check_mark_small_accept_gray);
                        break;
                    case kFinished:
                        indicator.setImageResource(R.drawable.ic_check_mark_small_accept_green);
                        break;
                    case kFailed:
                        indicator.setImageResource(R.drawable.ic_check_mark_small_reject_red);
                        break;
                    // Any other status leaves the indicator image that the row layout provides.
                    default:
                        break;
                }

                mConditionsContainer.addView(conditionView);
            }
        }
    }

    private void addStandardTermsToList(List<TermModel> terms, SuperRateModel superRate, ContractModel.ContractState contractState)
    {
        Resources res = getResources();

        // No overdues condition
        String noOverduesLabel = res.getString(R.string.label_no_overdue_condition);
        SuperRateModel.TermStatus status;

        // A delayed payment fails this term even on a closed contract. Otherwise, closed or
        // preclosed means finished and anything else means in progress.
        if (superRate.hadDelayedPayments())
        {
            status = SuperRateModel.TermStatus.kFailed;
        }
        else if (contractState == ContractModel.ContractState.kPreclosed || contractState == ContractModel.ContractState.kClosed)
        {
            status = SuperRateModel.TermStatus.kFinished;
        }
        else
        {
            status = SuperRateModel.TermStatus.kInProgress;
        }

        TermModel noOverduesItem = new TermModel(noOverduesLabel, status);
        terms.add(0, noOverduesItem);

        // N payments to repayment condition
        int periodCount = superRate.getPeriodCount();
        int payCount = superRate.getPayCount();

        String paymentsLabel;

        // Example: 12 periods and 9 payments give the pending text with 12 and 3 remaining, while
        // 12 or more payments give the met text with 12.
        if (payCount >= periodCount)
        {
            paymentsLabel = res.getString(R.string.label_payment_count_condition_met, periodCount);
        }
        else
        {
            paymentsLabel = res.getString(R.string.label_payment_count_condition, periodCount, periodCount - payCount);
        }

        // The status comes from the model as given and is not worked out from the two counts.
        status = superRate.getPaymentCountState();
        TermModel paymentsItem = new TermModel(paymentsLabel, status);
        terms.add(1, paymentsItem);

        // Loan repayment condition
        String repaymentLabel = res.getString(R.string.label_repay_loan_condition);
        status = superRate.isRepaid() ? SuperRateModel.TermStatus.kFinished : SuperRateModel.TermStatus.kInProgress;

        TermModel repaymentItem = new TermModel(repaymentLabel, status);
        terms.add(2, repaymentItem);
    }
}
