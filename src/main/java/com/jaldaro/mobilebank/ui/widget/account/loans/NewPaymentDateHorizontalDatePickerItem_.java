/*
 * Subclass that inflates the date cell layout and binds the day, month, container and check mark
 * views before calling afterLayoutInflated. Each constructor registers the cell on its own
 * notifier. onFinishInflate inflates once and fires that notifier, which runs onViewChanged. The
 * build methods call onFinishInflate themselves, because a cell made in code gets no inflater
 * callback, so cells should be created through build.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewPaymentDateHorizontalDatePickerItem_
    extends NewPaymentDateHorizontalDatePickerItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewPaymentDateHorizontalDatePickerItem_(Context context) {
        super(context);
        init_();
    }

    public NewPaymentDateHorizontalDatePickerItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewPaymentDateHorizontalDatePickerItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The current static notifier is swapped for this cell's own notifier during registration
        // and then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NewPaymentDateHorizontalDatePickerItem build(Context context) {
        NewPaymentDateHorizontalDatePickerItem_ instance = new NewPaymentDateHorizontalDatePickerItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The cell layout is added as children of this view.
            inflate(getContext(), R.layout.__drm__layout_new_payment_date_pager_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's expected type must match the view with that id, or a
        // ClassCastException appears where the result is used.
        return ((T) findViewById(id));
    }

    public static NewPaymentDateHorizontalDatePickerItem build(Context context, AttributeSet attrs) {
        NewPaymentDateHorizontalDatePickerItem_ instance = new NewPaymentDateHorizontalDatePickerItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewPaymentDateHorizontalDatePickerItem build(Context context, AttributeSet attrs, int defStyle) {
        NewPaymentDateHorizontalDatePickerItem_ instance = new NewPaymentDateHorizontalDatePickerItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDayText = hasViews.internalFindViewById(R.id.label_day_of_month);
        mMonthText = hasViews.internalFindViewById(R.id.label_short_month_name);
        mDateContainer = hasViews.internalFindViewById(R.id.layout_date_container);
        mDateCheckedMark = hasViews.internalFindViewById(R.id.image_date_check_mark);
        // Runs after all four fields are set, since it reads the day label's text colour.
        afterLayoutInflated();
    }

}
