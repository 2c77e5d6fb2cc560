/*
 * Inflates the caption layout into this view and binds its child views to the inherited fields.
 * Each constructor registers the instance on its own private notifier. Each build factory
 * constructs an instance and calls onFinishInflate at once. The first call inflates the layout and
 * fires the notifier, so onViewChanged binds the fields and then calls onInit. Later calls only
 * forward to the parent.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionPaymentToolView_
    extends CaptionPaymentToolView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated once, even when onFinishInflate runs a second time, for
     * example from both build and XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public CaptionPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionPaymentToolView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns a view that is already inflated and bound, ready for setItems and setItem.
     */
    public static CaptionPaymentToolView build(Context context) {
        CaptionPaymentToolView_ instance = new CaptionPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflating again would add a second copy of the layout as more children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_payment_tool_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called every time, including on calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration goes to it, then restores the previous
        // notifier for the caller.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "hiding"})
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CaptionPaymentToolView build(Context context, AttributeSet attrs) {
        CaptionPaymentToolView_ instance = new CaptionPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionPaymentToolView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionPaymentToolView_ instance = new CaptionPaymentToolView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each field to its view by id in the inflated layout.
        mCaptionView = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = (TextView) hasViews.internalFindViewById(R.id.label_comment);
        mErrorView = (TextView) hasViews.internalFindViewById(R.id.label_error);
        mPaymentToolContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_payment_tool_container);
        mNoItemsMessage = hasViews.internalFindViewById(R.id.text_no_items);
        // Runs after all fields are bound, so onInit can use them.
        onInit();
    }
}
