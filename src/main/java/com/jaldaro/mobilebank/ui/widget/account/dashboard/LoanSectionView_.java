/*
 * Inflates the dashboard section layout into a LoanSectionView and binds the header and item
 * container fields that BaseSectionView uses. The build factories construct the view and call
 * onFinishInflate right away. Each constructor registers this instance on its own notifier. The
 * first onFinishInflate inflates the layout and then notifies, which runs onViewChanged to look up
 * the header icon, caption, money text, header container, items container and empty indicator. No
 * click listeners are wired here; the subclass supplies them through its overrides.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanSectionView_ extends LoanSectionView
    implements HasViews, OnViewChangedListener {

    /**
     * This flag makes only the first onFinishInflate call inflate the section layout, so repeated
     * calls do not add the children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoanSectionView_(Context context) {
        super(context);
        init_();
    }

    public LoanSectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoanSectionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static LoanSectionView build(Context context) {
        LoanSectionView_ instance = new LoanSectionView_(context);
        // A view created in code receives no framework onFinishInflate, so build triggers it to
        // inflate and bind before returning.
        instance.onFinishInflate();
        return instance;
    }

    public static LoanSectionView build(Context context, AttributeSet attrs) {
        LoanSectionView_ instance = new LoanSectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoanSectionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LoanSectionView_ instance = new LoanSectionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are inflated with this view as their parent, and the notification that
            // binds the fields comes right after, once the ids can be found.
            inflate(getContext(), R.layout.__drm__layout_dashboard_section_view, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The own notifier is swapped in only long enough for the static registration to attach
        // this listener to it, and the previous notifier is put back.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to the base section class, so binding them here is what lets the
        // base fill the header and item list.
        mHeaderIconView = (ImageView)hasViews.internalFindViewById(R.id.image_section_icon);
        mHeaderCaptionText = (TextView)hasViews.internalFindViewById(R.id.label_section_name);
        mHeaderMoneyView = (TextView)hasViews.internalFindViewById(R.id.label_money_display);
        mHeaderContainer = (ViewGroup)hasViews.internalFindViewById(R.id.layout_category_header);
        mCategoryItemsContainer = (LinearLayout)hasViews.internalFindViewById(R.id.category_items_container);
        mEmptyCategoryIndicator = hasViews.internalFindViewById(R.id.view_category_empty);
    }
}
