/*
 * Subclass of CardSectionView that inflates the dashboard section layout into itself and assigns
 * the header and item-container fields using the AndroidAnnotations view API. Each constructor
 * registers the instance with its own OnViewChangedNotifier. The static build methods then
 * construct the view and call onFinishInflate, so a view made in code is inflated and bound the
 * same way as one inflated from XML. Inflation and field lookup run once per instance, before the
 * superclass's onFinishInflate.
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
@Deprecated
public final class CardSectionView_ extends CardSectionView
    implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call, so any later call skips inflating the layout again
     * and skips rebinding the fields.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Belongs to this instance alone; calling notifyViewChanged on it runs this view's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardSectionView_(Context context) {
        super(context);
        init_();
    }

    public CardSectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CardSectionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The build methods construct the view and call onFinishInflate themselves, so the returned
     * view already has its children and fields.
     */
    public static CardSectionView build(Context context) {
        CardSectionView_ instance = new CardSectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated with this view as its parent, so its children become children
            // of this view and findViewById can reach them.
            inflate(getContext(), R.layout.__drm__layout_dashboard_section_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass step runs after the fields are bound, so any superclass code here already
        // sees the bound fields.
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is static and shared. This instance's notifier is swapped in only so the
        // static register call attaches this listener to it. The previous notifier is then
        // restored so any other view being set up keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CardSectionView build(Context context, AttributeSet attrs) {
        CardSectionView_ instance = new CardSectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CardSectionView build(Context context, AttributeSet attrs, int defStyle) {
        CardSectionView_ instance = new CardSectionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the layout just inflated. An id that is not in that
        // layout leaves its field null.
        mHeaderIconView = hasViews.internalFindViewById(R.id.image_section_icon);
        mHeaderCaptionText = hasViews.internalFindViewById(R.id.label_section_name);
        mHeaderMoneyView = hasViews.internalFindViewById(R.id.label_money_display);
        mHeaderContainer = hasViews.internalFindViewById(R.id.layout_category_header);
        mCategoryItemsContainer = hasViews.internalFindViewById(R.id.category_items_container);
        mEmptyCategoryIndicator = hasViews.internalFindViewById(R.id.view_category_empty);
    }

}
