/*
 * Subclass of CarouselView on the androidannotations view API. It inflates the carousel layout
 * into itself, binds the indicator, scroll view, title and text views, and then runs onInit, which
 * hooks up the item-change listener. The constructors register the instance with a private
 * OnViewChangedNotifier. onFinishInflate inflates and notifies on its first call only, and each
 * build method calls it right after construction, so the returned view is fully wired.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.operations.CirclePageIndicator;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarouselView_
    extends CarouselView
    implements HasViews, OnViewChangedListener
{
    /**
     * Keeps onFinishInflate from inflating the layout again on later calls.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CarouselView_(Context context) {
        super(context);
        init_();
    }

    public CarouselView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CarouselView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CarouselView build(Context context) {
        CarouselView_ instance = new CarouselView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__carousel_view, this);
            // Notifying runs onViewChanged, so the fields are bound and onInit has run by the time
            // this method returns.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in for the
        // call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before onInit, which uses the scroll view and the
        // indicator.
        mIndicator = hasViews.internalFindViewById(R.id.widget_indicator);
        mDiscreteScrollView = hasViews.internalFindViewById(R.id.carousel_picker);
        mTextView = hasViews.internalFindViewById(R.id.label_element_text);
        mTitleView = hasViews.internalFindViewById(R.id.label_element_title);
        onInit();
    }

    public static CarouselView build(Context context, AttributeSet attrs) {
        CarouselView_ instance = new CarouselView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CarouselView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CarouselView_ instance = new CarouselView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

}
