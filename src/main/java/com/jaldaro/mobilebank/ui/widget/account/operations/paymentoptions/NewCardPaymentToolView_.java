/*
 * Builds the new-card option row. Each constructor registers the view with its own notifier. The
 * first onFinishInflate inflates the new-card layout and fires the notifier. onViewChanged then
 * binds only the caption, radio button and arrow, routes radio clicks to onRadioChecked and calls
 * the inherited onInit. The build overloads call onFinishInflate themselves, because views created
 * in code never receive it from an inflater.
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

@Deprecated
public final class NewCardPaymentToolView_ extends NewCardPaymentToolView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout and binding a second time on a repeated onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewCardPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public NewCardPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewCardPaymentToolView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NewCardPaymentToolView build(Context context) {
        NewCardPaymentToolView_ instance = new NewCardPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_option_new_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called every time, after the one-time inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier becomes the static current one just long enough for the register
        // call. Then the prior notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static NewCardPaymentToolView build(Context context, AttributeSet attrs) {
        NewCardPaymentToolView_ instance = new NewCardPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewCardPaymentToolView build(Context context, AttributeSet attrs, int defStyle) {
        NewCardPaymentToolView_ instance = new NewCardPaymentToolView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    @SuppressWarnings("all")
    public void onViewChanged(HasViews hasViews) {
        // This row binds no amount or icon view, so those inherited fields stay unassigned here.
        // Missing ids give null, and wrong widget types throw ClassCastException at the casts.
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button);
        mArrowImage = (ImageView) hasViews.internalFindViewById(R.id.image_right_arrow);
        // Skipped when the layout has no radio button. Id 0 is the one case the listener handles.
        if (mRadioButton != null) {
            mRadioButton.setOnClickListener(new DelegatingOnClickListener_(0));
        }
        // NewCardPaymentToolView does not override onInit, so this reaches the superclass version
        // after the three fields are set.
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
            // Any id other than 0 is ignored.
            switch (delegatingId) {
                case 0 :
                    NewCardPaymentToolView_.this.onRadioChecked();
                    break;
            }
        }

    }

}
