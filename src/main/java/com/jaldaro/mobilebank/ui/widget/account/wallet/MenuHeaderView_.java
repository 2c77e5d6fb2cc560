/*
 * Subclass of MenuHeaderView that inflates the payment menu header layout into itself and assigns
 * the spacer and title fields from it. The constructors register the instance with a private
 * OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged to look up the children. The build factories call onFinishInflate before
 * returning, so setTitle and setTopMarginVisible can be called on the result right away.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuHeaderView_ extends MenuHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation; any later onFinishInflate call skips inflating and notifying and
     * only runs the superclass hook.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuHeaderView_(Context context) {
        super(context);
        init_();
    }

    public MenuHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MenuHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MenuHeaderView build(Context context) {
        MenuHeaderView_ instance = new MenuHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_menu_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one, registers this view with it, and
        // swaps the old one back, so only this view's notifier holds the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MenuHeaderView build(Context context, AttributeSet attrs) {
        MenuHeaderView_ instance = new MenuHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MenuHeaderView build(Context context, AttributeSet attrs, int defStyle) {
        MenuHeaderView_ instance = new MenuHeaderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the inflated layout lacks an id, and the MenuHeaderView
        // setters would then throw on that null field.
        mPaddingView = ((View) hasViews.internalFindViewById(R.id.view_padding));
        mTitleText = ((TextView) hasViews.internalFindViewById(R.id.label_title));
    }

}
