/*
 * Builds the empty payment option row. Each constructor attaches the view to a notifier of its
 * own. The first onFinishInflate inflates the empty-option layout and fires that notifier.
 * onViewChanged then binds five child views, sends radio button clicks to onRadioChecked and calls
 * onInit. The build overloads call onFinishInflate directly, because views created in code never
 * get it from an inflater.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyPaymentToolView_ extends EmptyPaymentToolView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls neither inflate nor bind again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public EmptyPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptyPaymentToolView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static EmptyPaymentToolView build(Context context) {
        EmptyPaymentToolView_ instance = new EmptyPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_payment_option_empty, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook is reached on every call, inflated or not.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier the static current one, so the register call
        // lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static EmptyPaymentToolView build(Context context, AttributeSet attrs) {
        EmptyPaymentToolView_ instance = new EmptyPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyPaymentToolView build(Context context, AttributeSet attrs, int defStyle) {
        EmptyPaymentToolView_ instance = new EmptyPaymentToolView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    @SuppressWarnings("all")
    public void onViewChanged(HasViews hasViews) {
        // Absent ids give null fields. A mismatched widget type fails with ClassCastException at
        // the cast.
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button);
        mArrowImage = (ImageView) hasViews.internalFindViewById(R.id.image_right_arrow);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_item_icon);
        // A layout without a radio button simply gets no click listener. Id 0 selects the one
        // handled case.
        if (mRadioButton != null) {
            mRadioButton.setOnClickListener(new DelegatingOnClickListener_(0));
        }
        // Called after binding, so the horizontal layout set in EmptyPaymentToolView.onInit
        // applies to the inflated children.
        onInit();
    }

    class DelegatingOnClickListener_
        implements View.OnClickListener
    {

        private int delegatingId;

        public DelegatingOnClickListener_(int id) {
            delegatingId = id;
        }

        public void onClick(View view) {
            // No case exists for ids other than 0, so such clicks are dropped.
            switch (delegatingId) {
                case 0 :
                    EmptyPaymentToolView_.this.onRadioChecked();
                    break;
            }
        }

    }

}
