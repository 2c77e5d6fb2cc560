/*
 * Subclass of CarouselItemView on the androidannotations view API. It inflates the carousel item
 * layout into itself, binds the image and placeholder views and then calls onInit. The
 * constructors register the instance with a private OnViewChangedNotifier. onFinishInflate
 * inflates and notifies on its first call only, and the build methods trigger it immediately, so
 * newView returns a ready tile.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarouselItemView_
    extends CarouselItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * Set on the first onFinishInflate so the layout is never inflated into this view twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CarouselItemView_(Context context) {
        super(context);
        init_();
    }

    public CarouselItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CarouselItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CarouselItemView build(Context context) {
        CarouselItemView_ instance = new CarouselItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__carousel_item_view, this);
            // Notifying runs onViewChanged, which binds the fields this tile's setImage methods
            // depend on.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register this view with it, then
        // restores the previous one.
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
        // Both fields must be bound before onInit and before any setImage call, which dereferences
        // them.
        mImage = hasViews.internalFindViewById(R.id.image_element_image);
        mPlaceholder = hasViews.internalFindViewById(R.id.layout_placeholder);
        onInit();
    }

    public static CarouselItemView build(Context context, AttributeSet attrs) {
        CarouselItemView_ instance = new CarouselItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CarouselItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CarouselItemView_ instance = new CarouselItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

}
