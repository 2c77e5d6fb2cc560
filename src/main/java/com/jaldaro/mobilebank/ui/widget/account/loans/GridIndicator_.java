/*
 * Supplies GridIndicator with the __drm__layout_grid_indicator layout and binds its
 * mPaymentScheduleLayout. The instance registers with its own OnViewChangedNotifier at
 * construction. onFinishInflate inflates the layout once and notifies, and onViewChanged binds the
 * schedule container and then calls onInit. updateWidget should be called only after this step,
 * since it clears and fills that container.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GridIndicator_ extends GridIndicator implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GridIndicator_(Context context) {
        super(context);
        init_();
    }

    public GridIndicator_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GridIndicator_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For creation in code. Calling onFinishInflate here does the inflation and binding that XML
     * inflation would otherwise trigger.
     */
    public static GridIndicator build(Context context) {
        GridIndicator_ instance = new GridIndicator_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Skips the layout on repeat calls, such as build followed by a framework call, so the
        // grid container is not duplicated.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_grid_indicator, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so the registration lands on
        // it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Like {@link #build(Context)}, but sets the AttributeSet
     */
    public static GridIndicator build(Context context, AttributeSet attrs) {
        GridIndicator_ instance = new GridIndicator_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Like {@link #build(Context)}, but sets the AttributeSet and style
     */
    public static GridIndicator build(Context context, AttributeSet attrs, int defStyle) {
        GridIndicator_ instance = new GridIndicator_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before onInit, because its edit-mode sample calls updateWidget on this container.
        mPaymentScheduleLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_payment_schedule));
        onInit();
    }

}
