/*
 * Subclass of CardInfoCardView that inflates the card layout into itself and binds the child
 * views, including the inherited mLoadingIndicator, before onInit runs. Each constructor registers
 * the instance with its own OnViewChangedNotifier. Inflation in onFinishInflate fires it, so
 * onViewChanged looks up the views, routes indicator clicks to onIndicatorClick and calls onInit.
 * The build methods trigger onFinishInflate directly, because views created in code do not receive
 * it from the framework.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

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

public final class CardInfoCardView_
        extends CardInfoCardView
        implements HasViews, OnViewChangedListener {

    /**
     * This flag keeps inflation to one pass when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardInfoCardView_(Context context) {
        super(context);
        init_();
    }

    public CardInfoCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CardInfoCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CardInfoCardView build(Context context) {
        CardInfoCardView_ instance = new CardInfoCardView_(context);
        // Without this call the children would never be inflated or bound, and setContent would
        // find null fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated with this view as parent, so its children become direct
            // content of this LinearLayout.
            inflate(getContext(), R.layout.layout_about_card_card_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The process-wide notifier is swapped for this instance's own just long enough to
        // register the listener on it, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CardInfoCardView build(Context context, AttributeSet attrs) {
        CardInfoCardView_ instance = new CardInfoCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CardInfoCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CardInfoCardView_ instance = new CardInfoCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The inherited indicator field is bound first, because onInit and the indicator state
        // methods in ContractInfoCardView depend on it.
        mLoadingIndicator = (EventListLoadingIndicatorItemView) hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mDebitCreditText = (TextView) hasViews.internalFindViewById(R.id.label_debit_credit);
        mContractNameText = (TextView) hasViews.internalFindViewById(R.id.label_contract_name);
        mCardLastDigitsText = (TextView) hasViews.internalFindViewById(R.id.label_card_last_digits);
        mCardIconImage = (ImageView) hasViews.internalFindViewById(R.id.image_card_icon);
        mMoneyDisplayText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mBlockedIconImage = (ImageView) hasViews.internalFindViewById(R.id.image_blocked_icon);
        mBlockInfoText = (TextView) hasViews.internalFindViewById(R.id.label_block_info);
        if (mLoadingIndicator != null) {
            // A tap on the indicator goes through onIndicatorClick, which forwards it only if a
            // listener has been set.
            mLoadingIndicator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardInfoCardView_.this.onIndicatorClick();
                }
            });
        }
        // Called last so that hideIndicator inside onInit finds the indicator already bound.
        onInit();
    }

}
