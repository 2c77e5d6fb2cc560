/*
 * Inflates the event-item layout into the view and binds its eight views through the
 * androidannotations notifier. Each constructor runs init_, which registers the instance as a
 * listener on its own notifier. build then calls onFinishInflate, which inflates once, fires
 * notifyViewChanged so that onViewChanged assigns the fields, and then runs the parent's
 * onFinishInflate. The setters in TimeLineEventView rely on these fields, so they should only be
 * called after build returns.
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

public final class TimeLineEventView_
    extends TimeLineEventView
    implements HasViews, OnViewChangedListener
{

    /**
     * Blocks a second inflation if onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeLineEventView_(Context context) {
        super(context);
        init_();
    }

    public TimeLineEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLineEventView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimeLineEventView build(Context context) {
        TimeLineEventView_ instance = new TimeLineEventView_(context);
        // The view is not attached to a parent yet, so build triggers inflation itself instead of
        // waiting for the framework.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_timeline_event_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration, then restores the previous
        // one so views built around this one are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static TimeLineEventView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimeLineEventView_ instance = new TimeLineEventView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLineEventView build(Context context, AttributeSet attrs) {
        TimeLineEventView_ instance = new TimeLineEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns both the fields of the base classes (root, caption, title, description) and this
        // class's own icon and amount views; an id missing from the layout leaves its field null.
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mTitleLabel = (TextView) hasViews.internalFindViewById(R.id.label_title);
        mDescriptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_description);
        mIcon = (ImageView) hasViews.internalFindViewById(R.id.image_icon);
        mDescriptionIcon = (ImageView) hasViews.internalFindViewById(R.id.image_description_icon);
        mAmountLabel = (TextView) hasViews.internalFindViewById(R.id.label_amount);
        mAmountCommentLabel = (TextView) hasViews.internalFindViewById(R.id.label_amount_comment);
    }

}
