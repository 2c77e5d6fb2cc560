/*
 * Subclass that inflates layout_about_deposit_card_view into the card and binds its view fields.
 * Each constructor registers the instance as a listener on its own OnViewChangedNotifier; build
 * then calls onFinishInflate, which inflates once and notifies that listener. onViewChanged looks
 * up every view by id, wires the loading indicator click and finally calls onInit. Views created
 * from XML reach onFinishInflate through the framework instead of build.
 */
package com.jaldaro.mobilebank.ui.widget.account.deposits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.timeline.EventListLoadingIndicatorItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositInfoCardView_
    extends DepositInfoCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added twice when onFinishInflate is called both by build and by
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepositInfoCardView_(Context context) {
        super(context);
        init_();
    }

    public DepositInfoCardView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DepositInfoCardView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DepositInfoCardView build(Context context) {
        DepositInfoCardView_ instance = new DepositInfoCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_about_deposit_card_view, this);
            // Notification must follow inflation, or the id lookups in onViewChanged would find no
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in as the static current one so the registration lands on it,
        // then restores the previous one so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails only where the caller assigns it.
        return ((T) findViewById(id));
    }

    public static DepositInfoCardView build(Context context, android.util.AttributeSet attrs) {
        DepositInfoCardView_ instance = new DepositInfoCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DepositInfoCardView build(Context context, android.util.AttributeSet attrs, int defStyle) {
        DepositInfoCardView_ instance = new DepositInfoCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mLoadingIndicator is inherited rather than declared in DepositInfoCardView, but is bound
        // here with the other views.
        mLoadingIndicator = ((EventListLoadingIndicatorItemView) hasViews.internalFindViewById(R.id.layout_loading_indicator));
        mContractNameText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_name));
        mMoneyDisplayText = ((TextView) hasViews.internalFindViewById(R.id.label_money_display));
        mInterestRateText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_rate));
        mDetailsText = ((TextView) hasViews.internalFindViewById(R.id.label_details));
        mPaymentStateIcon = ((ImageView) hasViews.internalFindViewById(R.id.image_payment_state_icon));
        mPaymentStateText = ((TextView) hasViews.internalFindViewById(R.id.label_state_payment));
        // A layout without the indicator leaves it null, so the click forwarding to
        // onIndicatorClick is skipped.
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DepositInfoCardView_.this.onIndicatorClick();
                }

            });
        }
        // onInit runs only after every field above is assigned.
        onInit();
    }

}
