/*
 * Subclass of DepositSectionView that inflates the dashboard section layout and binds the header
 * icon, caption, money display, header container, items container and empty indicator. Each
 * constructor registers the instance with its own OnViewChangedNotifier. The build methods then
 * call onFinishInflate, which inflates once, fires the notifier so onViewChanged assigns the
 * fields, and finally runs the superclass hook. Header filling and item views in the section base
 * class depend on these fields.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class DepositSectionView_ extends DepositSectionView
    implements HasViews, OnViewChangedListener {

    /**
     * Flips on the first onFinishInflate so the section layout is added and bound only once per
     * instance.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier whose notifyViewChanged call leads to this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepositSectionView_(Context context) {
        super(context);
        init_();
    }

    public DepositSectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DepositSectionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Builds the view in code and calls onFinishInflate directly, since no XML inflater will do so
     * for it.
     */
    public static DepositSectionView build(Context context) {
        DepositSectionView_ instance = new DepositSectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached to this view, so the ids in onViewChanged are found by
            // searching this view's own hierarchy.
            inflate(getContext(), R.layout.__drm__layout_dashboard_section_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs with the section fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is replaced just long enough to register this listener on the
        // instance's own notifier, then restored so any other view keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DepositSectionView build(Context context, AttributeSet attrs) {
        DepositSectionView_ instance = new DepositSectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DepositSectionView build(Context context, AttributeSet attrs, int defStyle) {
        DepositSectionView_ instance = new DepositSectionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each header and container field comes from an id in the section layout. An id that is
        // missing leaves its field null.
        mHeaderIconView = hasViews.internalFindViewById(R.id.image_section_icon);
        mHeaderCaptionText = hasViews.internalFindViewById(R.id.label_section_name);
        mHeaderMoneyView = hasViews.internalFindViewById(R.id.label_money_display);
        mHeaderContainer = hasViews.internalFindViewById(R.id.layout_category_header);
        mCategoryItemsContainer = hasViews.internalFindViewById(R.id.category_items_container);
        mEmptyCategoryIndicator = hasViews.internalFindViewById(R.id.view_category_empty);
    }

}
