/*
 * Does the inflation and view binding for LimitStateItemView through the AndroidAnnotations view
 * API. Each constructor registers the instance with a notifier it owns. onFinishInflate inflates
 * the row layout once and then causes onViewChanged to bind the divider, the two images and the
 * two texts before calling onInit to load the colours. The build methods perform that step
 * themselves, and newView in LimitStateItemView relies on them to return a ready row.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LimitStateItemView_
        extends LimitStateItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a later call, by the framework after XML inflation, does
     * not add the row layout again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Private notifier; calling notifyViewChanged on it runs onViewChanged for this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LimitStateItemView_(Context context) {
        super(context);
        init_();
    }

    public LimitStateItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LimitStateItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Used by LimitDetailView.addStateView through newView, so every row it adds is inflated and
     * bound before its setters run.
     */
    public static LimitStateItemView build(Context context) {
        LimitStateItemView_ instance = new LimitStateItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_cc_limit_state_item, this);
            // Placed after inflate because onViewChanged looks up children that only exist once
            // the layout is attached.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in the instance notifier just long enough to register this view as its listener,
        // then restores the previous one so the shared current notifier is left as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever type the caller expects, with no check here.
        return (T) findViewById(id);
    }

    public static LimitStateItemView build(Context context, AttributeSet attrs) {
        LimitStateItemView_ instance = new LimitStateItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LimitStateItemView build(Context context, AttributeSet attrs, int defStyle) {
        LimitStateItemView_ instance = new LimitStateItemView_(context, attrs
                , defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The divider is only bound, not changed, within this class.
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mPointImage = (ImageView) hasViews.internalFindViewById(R.id.image_point);
        mRestoreImage = (ImageView) hasViews.internalFindViewById(R.id.image_restore);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.text_amount);
        mStateText = (TextView) hasViews.internalFindViewById(R.id.text_state);
        // Called after every field is bound so the colours exist before any setType call made
        // after build returns.
        onInit();
    }
}
