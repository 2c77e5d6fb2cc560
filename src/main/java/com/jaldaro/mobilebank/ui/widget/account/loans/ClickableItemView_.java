/*
 * Concrete ClickableItemView: it inflates the clickable item layout into itself once, assigns the
 * caption and both dividers, and calls onInit. Registration happens in init_ after the superclass
 * constructor. onFinishInflate, called after XML inflation or by build, inflates the layout and
 * fires the instance's notifier, which calls onViewChanged.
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

public final class ClickableItemView_ extends ClickableItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation, which would add another copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClickableItemView_(Context context) {
        super(context);
        init_();
    }

    public ClickableItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClickableItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ClickableItemView build(Context context) {
        // The plain constructor goes through ClickableItemView(context, null), which still reads
        // attributes with a null set.
        ClickableItemView_ instance = new ClickableItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_clickable_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration is limited to this instance's notifier by swapping it in and then restoring
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up views within this view's own subtree after inflation.
        return ((T) findViewById(id));
    }

    public static ClickableItemView build(Context context, AttributeSet attrs) {
        ClickableItemView_ instance = new ClickableItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClickableItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClickableItemView_ instance = new ClickableItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        // Only the three base views exist here, and onInit needs no others.
        onInit();
    }

}
