/*
 * Subclass of TimeLineUntypedEventView that inflates its item layout into itself once, then binds
 * that layout's root view and three text labels into the parent's fields. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout
 * and fires that notifier, which calls back onViewChanged, and every lookup goes through
 * internalFindViewById. The static build methods construct the view and call onFinishInflate
 * directly, so views created in code are filled before they are returned; views inflated from XML
 * take the same path when the framework calls onFinishInflate.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class TimeLineUntypedEventView_ extends TimeLineUntypedEventView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation, so a second onFinishInflate call (from build and then from the framework)
     * does not add the layout's children twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeLineUntypedEventView_(Context context) {
        super(context);
        init_();
    }

    public TimeLineUntypedEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLineUntypedEventView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TimeLineUntypedEventView build(Context context) {
        TimeLineUntypedEventView_ instance = new TimeLineUntypedEventView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_timeline_untyped_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes the per-instance notifier current only long enough to register this view, then
        // restores whichever notifier was current before, so the registration does not land in
        // another view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static TimeLineUntypedEventView build(Context context, AttributeSet attrs, int defStyle) {
        TimeLineUntypedEventView_ instance = new TimeLineUntypedEventView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLineUntypedEventView build(Context context, AttributeSet attrs) {
        TimeLineUntypedEventView_ instance = new TimeLineUntypedEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTitleLabel = ((TextView) hasViews.internalFindViewById(R.id.label_title));
        mDescriptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_description));
    }

}
