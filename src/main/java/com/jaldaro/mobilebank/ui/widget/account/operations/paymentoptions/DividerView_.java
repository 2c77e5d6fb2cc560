/*
 * Inflates the payment tool divider layout into a DividerView, once per instance. Views created in
 * code get this from the build overloads, which call onFinishInflate themselves. Views inflated
 * from XML get it from the framework's own onFinishInflate call. No child views are looked up or
 * bound.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DividerView_ extends DividerView implements HasViews {
    /**
     * Guards the inflation, so a repeated onFinishInflate does not add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DividerView_(Context context) {
        super(context);
        this.init_();
    }

    public DividerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public DividerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static DividerView build(Context context) {
        DividerView_ instance = new DividerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.layout_payment_tool_divider, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        // Runs on every call, after the inflation on the first call.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast to T is unchecked here. A type mismatch surfaces as ClassCastException where the
     * caller uses the result.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    public static DividerView build(Context context, AttributeSet attrs) {
        DividerView_ instance = new DividerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DividerView build(Context context, AttributeSet attrs, int defStyle) {
        DividerView_ instance = new DividerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
