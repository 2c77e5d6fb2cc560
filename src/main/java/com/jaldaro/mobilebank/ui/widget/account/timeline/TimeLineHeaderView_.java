/*
 * Inflates the section-header layout into the view and binds its root and caption views through
 * the androidannotations notifier. Each constructor runs init_, which registers the instance on
 * its own notifier. build calls onFinishInflate, which inflates once, fires notifyViewChanged so
 * that onViewChanged looks the views up by id, and then runs the parent's onFinishInflate. Until
 * that happens, the caption setters in TimeLineHeaderView have no label to write to.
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

public final class TimeLineHeaderView_
    extends TimeLineHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so later calls skip inflation and rebinding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeLineHeaderView_(Context context) {
        super(context);
        init_();
    }

    public TimeLineHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLineHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimeLineHeaderView build(Context context) {
        TimeLineHeaderView_ instance = new TimeLineHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the header layout as children of this view, so the id lookups in onViewChanged
            // can resolve.
            inflate(getContext(), R.layout.__drm__layout_timeline_section_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this instance's notifier only, then puts the previous notifier back so the
        // current one is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static TimeLineHeaderView build(Context context, AttributeSet attrs) {
        TimeLineHeaderView_ instance = new TimeLineHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLineHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimeLineHeaderView_ instance = new TimeLineHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        // The header's caption uses the same label_caption id as the other timeline items; if the
        // layout lacks it, mCaptionText is left null.
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
    }

}
