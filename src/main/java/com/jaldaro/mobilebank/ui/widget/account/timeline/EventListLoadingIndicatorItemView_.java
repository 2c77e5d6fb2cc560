/*
 * Inflates the timeline loading-indicator layout into an EventListLoadingIndicatorItemView and
 * binds its root, caption and progress views. Each constructor registers the instance on its own
 * OnViewChangedNotifier. The first onFinishInflate call inflates the layout and fires that
 * notifier, which calls onViewChanged to assign the fields. No setup method runs after binding, so
 * the caption keeps the layout's text until setLoading, setFailed or setEmpty is called.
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

/** Auto-generated from fields in [EventListLoadingIndicatorItemView] */
public final class EventListLoadingIndicatorItemView_
    extends EventListLoadingIndicatorItemView
    implements HasViews, OnViewChangedListener
{


    /**
     * Ensures the layout is added only once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventListLoadingIndicatorItemView_(Context context) {
        super(context);
        init_();
    }

    public EventListLoadingIndicatorItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EventListLoadingIndicatorItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns a view that is already inflated and bound, ready for the state setters.
     */
    public static EventListLoadingIndicatorItemView build(Context context) {
        EventListLoadingIndicatorItemView_ instance = new EventListLoadingIndicatorItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating before notifying lets the lookups in onViewChanged see the new children.
            inflate(getContext(), R.layout.__drm__layout_timeline_load_indicator_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier by briefly making that notifier the static
        // current one, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id with no view gives null, and a wrong type fails at the caller's
        // cast.
        return ((T) findViewById(id));
    }

    public static EventListLoadingIndicatorItemView build(Context context, AttributeSet attrs) {
        EventListLoadingIndicatorItemView_ instance = new EventListLoadingIndicatorItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EventListLoadingIndicatorItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        EventListLoadingIndicatorItemView_ instance = new EventListLoadingIndicatorItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mLayoutRootView is declared in a superclass; it is filled here along with this class's
        // own two fields.
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mLoadingIndicatorView = hasViews.internalFindViewById(R.id.progress_loading);
    }

}
