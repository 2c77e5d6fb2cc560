/*
 * Binds CaptionSpinnerItemView to its layout. Each constructor registers the instance as a
 * listener on its own notifier. onFinishInflate inflates the spinner layout into the view once and
 * triggers onViewChanged, which fills the caption, divider, spinner and comment fields and then
 * calls onInit. The build methods call onFinishInflate right after construction, so a view created
 * in code is ready to use on return.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionSpinnerItemView_ extends CaptionSpinnerItemView
    implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate from inflating the layout and filling the fields again, while
     * the superclass call still runs every time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionSpinnerItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CaptionSpinnerItemView build(Context context) {
        CaptionSpinnerItemView_ instance = new CaptionSpinnerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_spinner_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    public CaptionSpinnerItemView_(Context context) {
        super(context);
        init_();
    }

    public CaptionSpinnerItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Making this view's notifier current around the registration ties the listener to this
        // instance, and the notifier that was current before is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only inside this view, where onFinishInflate placed the inflated children.
        return ((T) findViewById(id));
    }

    public static CaptionSpinnerItemView build(Context context, AttributeSet attrs 
) {
        CaptionSpinnerItemView_ instance = new CaptionSpinnerItemView_(context, attrs
        );
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionSpinnerItemView build(Context context, AttributeSet attrs, int defStyle
) {
        CaptionSpinnerItemView_ instance = new CaptionSpinnerItemView_(context, attrs, defStyle
        );
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        // The spinner and comment label have to be present in the layout, because setItems and
        // setComment use them without null checks.
        mSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner_main_spinner));
        mCommentText = ((TextView) hasViews.internalFindViewById(R.id.label_comment));

        // The base initialisation runs after every field is filled, so it can use them.
        onInit();
    }
}
