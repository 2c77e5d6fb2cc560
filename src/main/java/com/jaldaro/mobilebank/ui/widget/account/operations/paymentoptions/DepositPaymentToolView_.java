/*
 * Builds the deposit option row. Each constructor registers the view with its own notifier. The
 * first onFinishInflate inflates the deposit layout and fires that notifier. onViewChanged then
 * binds the caption, radio button, arrow, amount and icon views, routes radio clicks to
 * onRadioChecked and calls onInit. The build overloads call onFinishInflate themselves, since
 * views made in code never receive it from an inflater.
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

public final class DepositPaymentToolView_ extends DepositPaymentToolView implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation and binding to one run per instance, even if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepositPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public DepositPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DepositPaymentToolView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DepositPaymentToolView build(Context context) {
        DepositPaymentToolView_ instance = new DepositPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_option_deposit, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeats that skip the inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in, so the static register call attaches the view to it. It
        // then restores the previous notifier for any other view being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DepositPaymentToolView build(Context context, AttributeSet attrs) {
        DepositPaymentToolView_ instance = new DepositPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DepositPaymentToolView build(Context context, AttributeSet attrs, int defStyle) {
        DepositPaymentToolView_ instance = new DepositPaymentToolView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    @SuppressWarnings("all")
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null. A view of the wrong type throws ClassCastException
        // at the cast.
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button);
        mArrowImage = (ImageView) hasViews.internalFindViewById(R.id.image_right_arrow);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_item_icon);
        // The listener is only attached when the layout provides a radio button. Its id 0 is the
        // single case its switch handles.
        if (mRadioButton != null) {
            mRadioButton.setOnClickListener(new DelegatingOnClickListener_(0));
        }
        // Called after all five fields are assigned, so the onInit override in
        // DepositPaymentToolView can use them.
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
            // Ids other than 0 are ignored.
            switch (delegatingId) {
                case 0 :
                    DepositPaymentToolView_.this.onRadioChecked();
                    break;
            }
        }

    }

}
