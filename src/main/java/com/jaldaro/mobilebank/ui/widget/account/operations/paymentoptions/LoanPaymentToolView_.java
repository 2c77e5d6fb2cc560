/*
 * Builds the loan option row. Each constructor registers the view on a private notifier. The first
 * onFinishInflate inflates the loan layout and fires the notifier. onViewChanged then binds
 * caption, radio button, arrow, amount and icon, sends radio clicks to onRadioChecked and calls
 * onInit. The build overloads call onFinishInflate themselves, since a view created in code is not
 * inflated by the framework.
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

public final class LoanPaymentToolView_ extends LoanPaymentToolView implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation and binding happen once, however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoanPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public LoanPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoanPaymentToolView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LoanPaymentToolView build(Context context) {
        LoanPaymentToolView_ instance = new LoanPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_option_loan, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Reached on every call, including repeats that skip the inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call attaches to whichever notifier is current. So this view's
        // notifier is installed first, and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static LoanPaymentToolView build(Context context, AttributeSet attrs) {
        LoanPaymentToolView_ instance = new LoanPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoanPaymentToolView build(Context context, AttributeSet attrs, int defStyle) {
        LoanPaymentToolView_ instance = new LoanPaymentToolView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    @SuppressWarnings("all")
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null. An id on another widget type throws ClassCastException here.
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button);
        mArrowImage = (ImageView) hasViews.internalFindViewById(R.id.image_right_arrow);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_item_icon);
        // Attached only when a radio button exists. Id 0 is the sole case handled by the
        // listener's switch.
        if (mRadioButton != null) {
            mRadioButton.setOnClickListener(new DelegatingOnClickListener_(0));
        }
        // Last step, so LoanPaymentToolView.onInit works with bound views.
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
            // Other ids fall through without action.
            switch (delegatingId) {
                case 0 :
                    LoanPaymentToolView_.this.onRadioChecked();
                    break;
            }
        }

    }

}
