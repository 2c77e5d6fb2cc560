/*
 * Subclass that inflates the loan card layout, binds its views and wires the loading indicator
 * click. Each constructor registers the view on its own notifier. onFinishInflate inflates once
 * and fires that notifier, which runs onViewChanged to bind the fields and then onInit. The build
 * methods call onFinishInflate directly, because views made in code get no inflater callback.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanInfoCardView_
    extends LoanInfoCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate is reached both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoanInfoCardView_(Context context) {
        super(context);
        init_();
    }

    public LoanInfoCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoanInfoCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Registration uses the current static notifier, so this view's own notifier is swapped in
        // just for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LoanInfoCardView build(Context context) {
        LoanInfoCardView_ instance = new LoanInfoCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view so the lookups below search its own children.
            inflate(getContext(), R.layout.layout_about_loan_card_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static LoanInfoCardView build(Context context, AttributeSet attrs) {
        LoanInfoCardView_ instance = new LoanInfoCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoanInfoCardView build(Context context, AttributeSet attrs, int defStyle) {
        LoanInfoCardView_ instance = new LoanInfoCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mLoadingIndicator is not declared in LoanInfoCardView; it is set here together with the
        // card's own fields.
        mLoadingIndicator = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mContractNameText = hasViews.internalFindViewById(R.id.label_contract_name);
        mMoneyDisplayText = hasViews.internalFindViewById(R.id.label_money_display);
        mInterestRateText = hasViews.internalFindViewById(R.id.label_interest_rate);
        mDetailsText = hasViews.internalFindViewById(R.id.label_details);
        mPaymentStateIcon = hasViews.internalFindViewById(R.id.image_payment_state_icon);
        mPaymentStateText = hasViews.internalFindViewById(R.id.label_state_payment);
        // The indicator may be absent from the layout, and then no click handler is attached.
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Clicks are forwarded to onIndicatorClick on this card.
                    LoanInfoCardView_.this.onIndicatorClick();
                }
            }
            );
        }
        // onInit runs last, after every field is bound.
        onInit();
    }

}
