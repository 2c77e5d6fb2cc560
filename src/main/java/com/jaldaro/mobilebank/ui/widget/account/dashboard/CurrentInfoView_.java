/*
 * Subclass of CurrentInfoView that inflates the current-account item layout and binds the name,
 * amount, context-menu and detail views. Each constructor registers the instance with its own
 * OnViewChangedNotifier. The build methods construct the view and then call onFinishInflate, which
 * inflates once, fires the notifier so onViewChanged assigns the fields, and finally calls the
 * superclass hook. The context-menu button's clicks are forwarded to onContextMenuButtonClick.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class CurrentInfoView_ extends CurrentInfoView
    implements HasViews, OnViewChangedListener {

    /**
     * Becomes true on the first onFinishInflate, so a repeated call neither inflates the layout
     * twice nor reattaches the click listener.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier for this instance only; notifyViewChanged on it calls back into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurrentInfoView_(Context context) {
        super(context);
        init_();
    }

    public CurrentInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CurrentInfoView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructs the view, then calls onFinishInflate directly, because a view created in code
     * gets no inflate callback from an XML inflater.
     */
    public static CurrentInfoView build(Context context) {
        CurrentInfoView_ instance = new CurrentInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added to this view itself, which is why internalFindViewById can simply
            // delegate to findViewById.
            inflate(getContext(), R.layout.layout_dashboard_category_wallet_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is replaced only while this listener registers, then restored, so
        // registration lands on this instance's notifier and nowhere else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast trusts that each id maps to the field type it is assigned to. A wrong
        // type fails with a ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    public static CurrentInfoView build(Context context, AttributeSet attrs) {
        CurrentInfoView_ instance = new CurrentInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CurrentInfoView build(Context context, AttributeSet attrs, int defStyle) {
        CurrentInfoView_ instance = new CurrentInfoView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave their fields null.
        mNameText = hasViews.internalFindViewById(R.id.label_contract_name);
        mMoneyDisplayText = hasViews.internalFindViewById(R.id.label_money_display);
        mContextMenuButton = hasViews.internalFindViewById(R.id.btn_context_menu);
        mDetailText = hasViews.internalFindViewById(R.id.label_details);
        // The button may be absent from the layout. A click listener is set only when it exists,
        // and it forwards clicks to the inherited onContextMenuButtonClick.
        if (mContextMenuButton != null) {
            mContextMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurrentInfoView_.this.onContextMenuButtonClick(view);
                }
            });
        }
    }

}
