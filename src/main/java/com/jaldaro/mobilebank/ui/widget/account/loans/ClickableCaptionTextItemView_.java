/*
 * Concrete ClickableCaptionTextItemView: it inflates the clickable detail layout into itself once,
 * binds the caption, dividers, text view and container, and then runs onInit. Each constructor
 * first runs the superclass chain, which reads attributes and sets the view clickable, and then
 * registers the instance with its own notifier. onFinishInflate inflates the layout and fires the
 * notifier, which calls onViewChanged; the build methods call it themselves for views made in
 * code.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClickableCaptionTextItemView_ extends ClickableCaptionTextItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures only one inflation and one binding per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClickableCaptionTextItemView_(Context context) {
        super(context);
        init_();
    }

    public ClickableCaptionTextItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClickableCaptionTextItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns the view fully bound, so setters act on the views right away.
     */
    public static ClickableCaptionTextItemView build(Context context) {
        ClickableCaptionTextItemView_ instance = new ClickableCaptionTextItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_detail_clickable_item_view, this);
            // Calls onViewChanged on this instance before super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Replacing and then restoring the shared notifier limits the registration to this
        // instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ClickableCaptionTextItemView build(Context context, AttributeSet attrs) {
        ClickableCaptionTextItemView_ instance = new ClickableCaptionTextItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClickableCaptionTextItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClickableCaptionTextItemView_ instance = new ClickableCaptionTextItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        // Bound here because ClickableCaptionTextItemView.onInit pads this container, so it must
        // be set before onInit runs.
        mContainerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_ripple_container));
        // onInit runs through the class chain: caption and dividers first, then the text, then the
        // padding.
        onInit();
    }

}
