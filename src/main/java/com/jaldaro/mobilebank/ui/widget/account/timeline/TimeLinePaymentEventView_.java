/*
 * Loads the payment row layout into the view on the first onFinishInflate and binds its children
 * to the fields that TimeLinePaymentEventView writes. Each constructor registers the instance with
 * its own OnViewChangedNotifier; inflating fires that notifier, which calls onViewChanged to look
 * the children up. The static build methods call onFinishInflate themselves, since a view
 * constructed in code is not inflated by a layout parser.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class TimeLinePaymentEventView_ extends TimeLinePaymentEventView
        implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound at most once, however often onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeLinePaymentEventView_(Context context) {
        super(context);
        init_();
    }

    public TimeLinePaymentEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLinePaymentEventView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimeLinePaymentEventView build(Context context) {
        TimeLinePaymentEventView_ instance = new TimeLinePaymentEventView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children under this view; the notifier call has to follow, so
            // that the lookups in onViewChanged can find them.
            inflate(getContext(), R.layout.__drm__layout_timeline_payment_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one,
        // so the listener lands in this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch fails where the result is
        // used, not here.
        return (T) findViewById(id);
    }

    public static TimeLinePaymentEventView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimeLinePaymentEventView_ instance = new TimeLinePaymentEventView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLinePaymentEventView build(Context context, AttributeSet attrs) {
        TimeLinePaymentEventView_ instance = new TimeLinePaymentEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills fields inherited from the base view as well as the status fields; each cast
        // assumes the layout id refers to that widget type.
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mTitleLabel = (TextView) hasViews.internalFindViewById(R.id.label_title);
        mDescriptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_description);
        mDescriptionIcon = (ImageView) hasViews.internalFindViewById(R.id.image_icon);
        mStatusIcon = (ImageView) hasViews.internalFindViewById(R.id.image_status_icon);
        mStatusLabel = (TextView) hasViews.internalFindViewById(R.id.label_status);
        mStatusContainer = (View) hasViews.internalFindViewById(R.id.layout_status_container);
    }

}
