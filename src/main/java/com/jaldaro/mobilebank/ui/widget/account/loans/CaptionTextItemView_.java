/*
 * Concrete CaptionTextItemView: it inflates the detail item layout into itself, assigns the
 * caption, the dividers and the text view, and then runs onInit. Construction registers the
 * instance with a private notifier. onFinishInflate, called after XML inflation or by a build
 * method, inflates once and fires that notifier, which calls onViewChanged. Until then
 * mInitialized stays false and setText only stores its value.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionTextItemView_ extends CaptionTextItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a repeated onFinishInflate call skips both inflation and binding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionTextItemView_(Context context) {
        super(context);
        init_();
    }

    public CaptionTextItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionTextItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For views made in code; the three build overloads match the three constructors, and each one
     * finishes inflation before returning.
     */
    public static CaptionTextItemView build(Context context) {
        CaptionTextItemView_ instance = new CaptionTextItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_detail_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass onFinishInflate still runs on every call, after binding.
        super.onFinishInflate();
    }

    private void init_() {
        // The previous shared notifier is kept and restored, so only this instance's notifier
        // gains the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's target type decides the view type.
        return ((T) findViewById(id));
    }

    public static CaptionTextItemView build(Context context, AttributeSet attrs) {
        CaptionTextItemView_ instance = new CaptionTextItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionTextItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionTextItemView_ instance = new CaptionTextItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        // mTextView must be set before onInit, which writes its text and margin.
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        onInit();
    }

}
