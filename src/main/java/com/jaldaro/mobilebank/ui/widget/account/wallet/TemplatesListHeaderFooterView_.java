/*
 * Subclass that fills TemplatesListHeaderFooterView with the templates list footer layout and
 * binds no fields. onFinishInflate inflates that layout once and fires the instance's
 * OnViewChangedNotifier. The build factories call onFinishInflate, so the view is filled before it
 * is returned.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplatesListHeaderFooterView_ extends TemplatesListHeaderFooterView
    implements HasViews
{

    /**
     * Stops a second onFinishInflate call from inflating the footer layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TemplatesListHeaderFooterView_(Context context) {
        super(context);
        init_();
    }

    public TemplatesListHeaderFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TemplatesListHeaderFooterView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TemplatesListHeaderFooterView build(Context context) {
        TemplatesListHeaderFooterView_ instance = new TemplatesListHeaderFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__mak__layout_templates_list_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in and straight back out with no listener registered in between,
        // since this class does not implement OnViewChangedListener; the notifyViewChanged call in
        // onFinishInflate therefore has no listener of this class to call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners look up children through this view. The cast is unchecked,
        // so a wrong target type fails only where the result is used.
        return ((T) findViewById(id));
    }

    public static TemplatesListHeaderFooterView build(Context context, AttributeSet attrs) {
        TemplatesListHeaderFooterView_ instance = new TemplatesListHeaderFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TemplatesListHeaderFooterView build(Context context, AttributeSet attrs, int defStyle) {
        TemplatesListHeaderFooterView_ instance = new TemplatesListHeaderFooterView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
