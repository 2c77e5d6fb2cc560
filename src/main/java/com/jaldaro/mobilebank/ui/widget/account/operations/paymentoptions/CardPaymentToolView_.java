/*
 * Builds the card payment option row. Each constructor registers the view as a listener on its own
 * notifier. The first onFinishInflate inflates the card layout into the view and fires that
 * notifier. Its onViewChanged then looks up six child views, routes radio button clicks to
 * onRadioChecked and finally calls onInit. The build overloads call onFinishInflate themselves,
 * because a view created in code never gets that call from a layout inflater.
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

public final class CardPaymentToolView_ extends CardPaymentToolView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate. It stops a repeated call from inflating the layout again
     * and adding a second set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public CardPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CardPaymentToolView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CardPaymentToolView build(Context context) {
        CardPaymentToolView_ instance = new CardPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_option_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, after the binding on the first call.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this view's notifier the static current one and returns the old
        // one. The register call attaches this view to whichever notifier is current. Putting the
        // old one back leaves other views under construction unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CardPaymentToolView build(Context context, AttributeSet attrs) {
        CardPaymentToolView_ instance = new CardPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CardPaymentToolView build(Context context, AttributeSet attrs, int defStyle) {
        CardPaymentToolView_ instance = new CardPaymentToolView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    @SuppressWarnings("all")
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the inflated layout has no view with that id. The explicit
        // casts throw ClassCastException if an id names a different widget type.
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button);
        mArrowImage = (ImageView) hasViews.internalFindViewById(R.id.image_right_arrow);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_item_icon);
        mCardDetailText = (TextView) hasViews.internalFindViewById(R.id.label_card_details);
        // Only the radio button is checked for null, because only it is dereferenced here. The
        // listener gets id 0, the one case its switch handles.
        if (mRadioButton != null) {
            mRadioButton.setOnClickListener(new DelegatingOnClickListener_(0));
        }
        // Called last, so onInit and any overrides see all six fields already assigned.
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
            // Any id other than 0 matches no case, so the click does nothing.
            switch (delegatingId) {
                case 0 :
                    CardPaymentToolView_.this.onRadioChecked();
                    break;
            }
        }

    }

}
