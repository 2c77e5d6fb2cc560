/*
 * Inflates the wallet section layout into a WalletSectionView, binds its header and money fields,
 * and wires two clicks. The build factories construct the view and call onFinishInflate
 * immediately. The constructors register this instance on its own notifier. The first
 * onFinishInflate inflates the layout and then notifies, so onViewChanged finds the views by id
 * and attaches listeners that forward header taps to onHeaderClick and payment-button taps to
 * onPaymentButtonClick.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class WalletSectionView_ extends WalletSectionView
    implements HasViews, OnViewChangedListener {

    /**
     * This flag makes only the first onFinishInflate call inflate the layout, so a second call
     * does not add the children or attach the listeners again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WalletSectionView_(Context context) {
        super(context);
        init_();
    }

    public WalletSectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WalletSectionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WalletSectionView build(Context context) {
        // The view is built in code, so it gets no framework onFinishInflate, and build calls it
        // itself so the fields are set before the view is returned.
        WalletSectionView_ instance = new WalletSectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static WalletSectionView build(Context context, AttributeSet attrs) {
        WalletSectionView_ instance = new WalletSectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WalletSectionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        WalletSectionView_ instance = new WalletSectionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_dashboard_wallet_section_view, this);
            // The notification follows the inflation so that onViewChanged can find the header,
            // the money text and the payment button by id.
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier becomes current only for the static registration call, and the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mHeaderView = (ViewGroup)hasViews.internalFindViewById(R.id.layout_category_header);
        mHeaderMoneyView = (TextView)hasViews.internalFindViewById(R.id.label_money_display);
        // The payment button is kept as a local only, because all the class needs from it is its
        // click listener.
        View paymentButton = hasViews.internalFindViewById(R.id.button_payment);
        // Both listeners are attached only when their view exists in the layout, so a layout
        // without one of them binds without failing.
        if (mHeaderView != null) {
            mHeaderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletSectionView_.this.onHeaderClick();
                }
            });
        }
        if (paymentButton != null) {
            paymentButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletSectionView_.this.onPaymentButtonClick();
                }
            });
        }
    }
}
