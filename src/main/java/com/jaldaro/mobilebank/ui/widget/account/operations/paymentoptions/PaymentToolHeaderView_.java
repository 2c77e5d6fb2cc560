/*
 * Subclass of PaymentToolHeaderView that inflates the header layout into itself and binds the
 * title text view. Each constructor registers the instance as a listener on its own
 * OnViewChangedNotifier. The build methods then call onFinishInflate, which inflates the layout
 * once and fires the notifier. The notifier calls onViewChanged, and that is where
 * mTitleHeaderText is looked up.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentToolHeaderView_
        extends PaymentToolHeaderView
        implements HasViews, OnViewChangedListener
{
    /**
     * Ensures the header layout is inflated only once when both a build method and the framework
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaymentToolHeaderView_(Context context) {
        super(context);
        init_();
    }

    public PaymentToolHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PaymentToolHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static PaymentToolHeaderView build(Context context) {
        PaymentToolHeaderView_ instance = new PaymentToolHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The first call inflates and binds the view. Any later call only forwards to the
        // superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_tool_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the static current notifier in only while registering, then restores the previous
        // one so other views being set up still register with their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static PaymentToolHeaderView build(Context context, AttributeSet attrs) {
        PaymentToolHeaderView_ instance = new PaymentToolHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PaymentToolHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PaymentToolHeaderView_ instance = new PaymentToolHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Without this lookup, both setTitle overloads would act on a null field.
        mTitleHeaderText = (TextView) hasViews.internalFindViewById(R.id.label_payment_tool_header);
    }

}
