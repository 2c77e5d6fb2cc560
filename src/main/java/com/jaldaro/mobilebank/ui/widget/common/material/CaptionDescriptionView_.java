/*
 * Completes a plain CaptionDescriptionView by inflating layout_caption_description_view into it
 * and binding the five view fields that onInit expects. The constructors hook this view to a
 * private OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that
 * notifier, whose callback is onViewChanged, which binds the views and then calls onInit. Use the
 * build methods to create one in code, since plain construction leaves the views unbound until
 * onFinishInflate runs.
 */
package com.jaldaro.mobilebank.ui.widget.common.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionDescriptionView_ extends CaptionDescriptionView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and go straight to the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public CaptionDescriptionView_(Context context) {
        super(context);
        init_();
    }


    public CaptionDescriptionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionDescriptionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }


    public static CaptionDescriptionView build(Context context) {
        CaptionDescriptionView_ instance = new CaptionDescriptionView_(context);
        // Called by hand because no framework inflation happens for a view built in code.
        instance.onFinishInflate();
        return instance;
    }


    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_caption_description_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaces, and that notifier is restored right
        // after registering.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CaptionDescriptionView build(Context context, AttributeSet attrs) {
        CaptionDescriptionView_ instance = new CaptionDescriptionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionDescriptionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionDescriptionView_ instance = new CaptionDescriptionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in the inflated layout with these view types; a missing caption,
        // description, icon or container id leaves a null that onInit dereferences.
        mCaptionView = (TextView) hasViews.internalFindViewById(R.id.label_main_text);
        mDescriptionView = (TextView) hasViews.internalFindViewById(R.id.label_comment);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_icon);
        mDivider = (View) hasViews.internalFindViewById(R.id.divider);
        mIconContainer = (FrameLayout) hasViews.internalFindViewById(R.id.layout_icon_container);

        onInit();
    }

}
