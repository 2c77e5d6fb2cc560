/*
 * Extends WalletInfoCardView so each instance inflates layout_about_wallet_card_view into itself,
 * binds its loading indicator and four text labels to the inherited fields, and routes clicks on
 * the indicator to onIndicatorClick. Every constructor registers the instance as a listener on its
 * own notifier. The first onFinishInflate then inflates the layout and fires that notifier, which
 * runs onViewChanged and then onInit. The static build methods construct the view and call
 * onFinishInflate at once, so views made in code are bound the same way as views inflated from
 * XML.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.timeline.EventListLoadingIndicatorItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletInfoCardView_ extends WalletInfoCardView implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate, so a later call does not add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WalletInfoCardView_(Context context) {
        super(context);
        init_();
    }

    public WalletInfoCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WalletInfoCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created in code never gets that callback from
     * the framework. Without this call the layout would never be inflated and the fields would
     * stay unset.
     */
    public static WalletInfoCardView build(Context context) {
        WalletInfoCardView_ instance = new WalletInfoCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_about_wallet_card_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, so the listener is
        // attached to it, then puts back whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static WalletInfoCardView build(Context context, AttributeSet attrs) {
        WalletInfoCardView_ instance = new WalletInfoCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WalletInfoCardView build(Context context, AttributeSet attrs, int defStyle) {
        WalletInfoCardView_ instance = new WalletInfoCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLoadingIndicator = (EventListLoadingIndicatorItemView) hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mContractNameText = (TextView) hasViews.internalFindViewById(R.id.label_contract_name);
        mMoneyDisplayText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mContractNumberText = (TextView) hasViews.internalFindViewById(R.id.label_contract_number);
        mContractDateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_date);
        // If the layout has no view with this id, the field stays null and no click handler is
        // attached.
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onIndicatorClick();
                }
            });
        }
        // Runs only after all five fields are assigned, so onInit can use them.
        onInit();
    }

}
