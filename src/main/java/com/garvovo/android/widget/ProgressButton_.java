/*
 * Extends ProgressButton so that it inflates its own layout and fills the parent's view fields.
 * Each constructor registers this view as a listener on its own notifier. onFinishInflate then
 * inflates layout_progress_button once and fires the notifier, which calls onViewChanged; that
 * method looks up the image and text views and then calls onInit. The static build methods
 * construct the view and call onFinishInflate themselves, for views created in code.
 */
package com.garvovo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvovo.android.uicommons.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressButton_
        extends ProgressButton
        implements HasViews, OnViewChangedListener
{
    /**
     * Guards inflation so that a second onFinishInflate call does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProgressButton_(final Context context) {
        super(context);
        init_();
    }

    public ProgressButton_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProgressButton_(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ProgressButton_(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    public static ProgressButton build(Context context) {
        ProgressButton_ instance = new ProgressButton_(context);
        // When a view is built in code, nothing else calls onFinishInflate, so build calls it to
        // inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children must be attached before notifying, or the lookups in onViewChanged would
            // find nothing.
            inflate(getContext(), R.layout.layout_progress_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register on it, then restores the
        // previous one so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
        // cast in onViewChanged.
        return (T) findViewById(id);
    }

    public static ProgressButton build(Context context, AttributeSet attrs) {
        ProgressButton_ instance = new ProgressButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressButton build(Context context, AttributeSet attrs, int defStyle) {
        ProgressButton_ instance = new ProgressButton_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressButton build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ProgressButton_ instance = new ProgressButton_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mProgressBarImage = (ImageView) hasViews.internalFindViewById(R.id.image_progress_bar);
        mProgressButtonText = (TextView) hasViews.internalFindViewById(R.id.label_progress_button);
        // Runs after both fields are set, so onInit can use them.
        onInit();
    }
}
