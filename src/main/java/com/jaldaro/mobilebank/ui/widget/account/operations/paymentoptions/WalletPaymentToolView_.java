/*
 * Subclass of WalletPaymentToolView that inflates the wallet payment-option layout into itself,
 * binds its child views to the parent's fields and sends radio-button clicks to onRadioChecked.
 * Each constructor registers the view with its own OnViewChangedNotifier. onFinishInflate inflates
 * the layout once and fires that notifier, which calls onViewChanged; that method binds the fields
 * and then calls onInit. The static build methods call onFinishInflate right after construction,
 * so a view made in code is set up the same way as one inflated from XML.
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

public final class WalletPaymentToolView_ extends WalletPaymentToolView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout being inflated twice, since onFinishInflate can be reached both from build
     * and from XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WalletPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public WalletPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WalletPaymentToolView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WalletPaymentToolView build(Context context) {
        WalletPaymentToolView_ instance = new WalletPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_option_wallet, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the fields are bound, so the parent's onFinishInflate can rely on them.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one so the registration below lands on it, then
        // restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static WalletPaymentToolView build(Context context, AttributeSet attrs) {
        WalletPaymentToolView_ instance = new WalletPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WalletPaymentToolView build(Context context, AttributeSet attrs, int defStyleAttr) {
        WalletPaymentToolView_ instance = new WalletPaymentToolView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button);
        mArrowImage = (ImageView) hasViews.internalFindViewById(R.id.image_right_arrow);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_item_icon);
        // A lookup returns null when the layout lacks that id, so the listener is attached only
        // when the button exists.
        if (mRadioButton != null) {
            mRadioButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WalletPaymentToolView_.this.onRadioChecked();
                }

            }
            );
        }
        // Called last, so onInit sees every field already assigned, though an id the layout lacks
        // leaves its field null.
        onInit();
    }

}
