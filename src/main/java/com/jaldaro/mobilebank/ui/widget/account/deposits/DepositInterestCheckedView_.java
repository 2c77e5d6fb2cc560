/*
 * Subclass that inflates the checked interest item layout and binds the two interval and rate
 * labels used by DepositInterestView.setContent. Constructors register the view on its own
 * OnViewChangedNotifier; build calls onFinishInflate, which inflates once, notifies, and lets
 * onViewChanged look up the labels. setContent must come after this binding, or the labels are
 * null.
 */
package com.jaldaro.mobilebank.ui.widget.account.deposits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositInterestCheckedView_
    extends DepositInterestCheckedView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepositInterestCheckedView_(Context context) {
        super(context);
        init_();
    }

    public DepositInterestCheckedView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DepositInterestCheckedView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DepositInterestCheckedView build(Context context) {
        DepositInterestCheckedView_ instance = new DepositInterestCheckedView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The checked variant uses a different layout from DepositInterestView_, but with the
            // same two label ids.
            inflate(getContext(), R.layout.__drm__layout_deposit_interest_checked_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier current so the static registration targets it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type fails only at the caller's assignment.
        return ((T) findViewById(id));
    }

    public static DepositInterestCheckedView build(Context context, android.util.AttributeSet attrs) {
        DepositInterestCheckedView_ instance = new DepositInterestCheckedView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DepositInterestCheckedView build(Context context, android.util.AttributeSet attrs, int defStyle) {
        DepositInterestCheckedView_ instance = new DepositInterestCheckedView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only these two labels are bound; this variant has no click wiring or init hook.
        mMoneyIntervalLabel = ((TextView) hasViews.internalFindViewById(R.id.label_money_interval));
        mInterestRateLabel = ((TextView) hasViews.internalFindViewById(R.id.label_interest_rate));
    }

}
