/*
 * Inflates the empty-section layout into the view and binds its root and caption views through the
 * androidannotations notifier. Each constructor runs init_, which registers the instance as a
 * listener on its own notifier. build then calls onFinishInflate, which inflates the layout, fires
 * notifyViewChanged so that onViewChanged looks the views up by id, and then runs the parent's
 * onFinishInflate. The alreadyInflated_ flag makes a second onFinishInflate call skip both
 * inflating and rebinding.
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

public final class TimeLineEmptySectionView_
    extends TimeLineEmptySectionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so that a later call (for example, from XML inflation
     * after build) does not inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeLineEmptySectionView_(Context context) {
        super(context);
        init_();
    }

    public TimeLineEmptySectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLineEmptySectionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimeLineEmptySectionView build(Context context) {
        TimeLineEmptySectionView_ instance = new TimeLineEmptySectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's views as children of this view, so the lookups in
            // onViewChanged can find them.
            inflate(getContext(), R.layout.__drm__layout_timeline_empty_section, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeated ones, so parent setup is not skipped by the
        // inflation guard.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration lands on it, then
        // restores the previous notifier so views built around this one keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static TimeLineEmptySectionView build(Context context, AttributeSet attrs) {
        TimeLineEmptySectionView_ instance = new TimeLineEmptySectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLineEmptySectionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimeLineEmptySectionView_ instance = new TimeLineEmptySectionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mLayoutRootView is declared in the base element class; a missing id leaves it null.
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_caption);
    }

}
