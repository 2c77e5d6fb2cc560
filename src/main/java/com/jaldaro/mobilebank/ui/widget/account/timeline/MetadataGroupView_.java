/*
 * Inflates the metadata group layout into a MetadataGroupView and binds its content and refresh
 * containers. Every constructor registers the instance on a private OnViewChangedNotifier. The
 * first onFinishInflate call inflates the layout and fires that notifier, so onViewChanged assigns
 * mContentContainer and mRefreshContainer. The build methods do construction and inflation
 * together; a view created with a bare constructor has both fields unset until onFinishInflate
 * runs, as it does when the view is inflated from XML.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/** Auto-generated from fields in [MetadataGroupView] */
public final class MetadataGroupView_
    extends MetadataGroupView
    implements HasViews, OnViewChangedListener
{


    /**
     * Set before inflating, so repeated onFinishInflate calls skip straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MetadataGroupView_(Context context) {
        super(context);
        init_();
    }

    public MetadataGroupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MetadataGroupView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MetadataGroupView build(Context context) {
        MetadataGroupView_ instance = new MetadataGroupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children must exist before the notification, since onViewChanged finds them by
            // id.
            inflate(getContext(), R.layout.__drm__layout_metadata_group, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this notifier current only while this view is registered, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the result is null when no view has the id.
        return ((T) findViewById(id));
    }

    public static MetadataGroupView build(Context context, AttributeSet attrs) {
        MetadataGroupView_ instance = new MetadataGroupView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MetadataGroupView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MetadataGroupView_ instance = new MetadataGroupView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id, which leaves that field null.
        mContentContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_content));
        mRefreshContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_refresh_indicator));
    }

}
