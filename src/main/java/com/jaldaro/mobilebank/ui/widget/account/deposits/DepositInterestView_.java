/*
 * Subclass that inflates the plain interest item layout and binds the interval and rate labels.
 * Each constructor registers the instance with its own OnViewChangedNotifier, and build calls
 * onFinishInflate so that inflation and label binding finish before the view is returned. From
 * XML, the framework's onFinishInflate call does the same work.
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

public final class DepositInterestView_
    extends DepositInterestView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against adding the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepositInterestView_(Context context) {
        super(context);
        init_();
    }

    public DepositInterestView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DepositInterestView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DepositInterestView build(Context context) {
        DepositInterestView_ instance = new DepositInterestView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_deposit_interest_item, this);
            // Notifies only after inflation so the label lookups find the inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current just long enough to register itself, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type.
        return ((T) findViewById(id));
    }

    public static DepositInterestView build(Context context, android.util.AttributeSet attrs) {
        DepositInterestView_ instance = new DepositInterestView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DepositInterestView build(Context context, android.util.AttributeSet attrs, int defStyle) {
        DepositInterestView_ instance = new DepositInterestView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the labels that DepositInterestView.setContent writes; calling setContent before
        // this leaves them null.
        mMoneyIntervalLabel = ((TextView) hasViews.internalFindViewById(R.id.label_money_interval));
        mInterestRateLabel = ((TextView) hasViews.internalFindViewById(R.id.label_interest_rate));
    }

}
