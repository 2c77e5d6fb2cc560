/*
 * Does the inflation and view binding for LimitGroupView through the AndroidAnnotations view API,
 * in the same way as the other card views. The constructors register the instance with its own
 * notifier. onFinishInflate inflates the group layout once and triggers onViewChanged, which binds
 * the name, switch and the two containers, attaches the switch listener, and then runs onInit. The
 * build methods call onFinishInflate directly so views made in code end up fully set up.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LimitGroupView_
        extends LimitGroupView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time when onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; its notifyViewChanged call leads to onViewChanged below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LimitGroupView_(Context context) {
        super(context);
        init_();
    }

    public LimitGroupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LimitGroupView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Returns the view already inflated and bound, which newView in LimitGroupView relies on.
     */
    public static LimitGroupView build(Context context) {
        LimitGroupView_ instance = new LimitGroupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_limit_group_view, this);
            // Must come after inflate so the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so the registration lands on
        // it, then restores the earlier notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong expected type surfaces as ClassCastException in the
        // caller.
        return (T) findViewById(id);
    }

    public static LimitGroupView build(Context context, AttributeSet attrs) {
        LimitGroupView_ instance = new LimitGroupView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LimitGroupView build(Context context, AttributeSet attrs, int defStyle) {
        LimitGroupView_ instance = new LimitGroupView_(context, attrs
                , defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNameText = (TextView) hasViews.internalFindViewById(R.id.label_group_name);
        mSwitch = (CompoundButton) hasViews.internalFindViewById(R.id.widget_group_switch);
        mActiveLimitsContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_active_limits);
        mInactiveLimitsContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_inactive_limits);
        // With no switch in the layout, no listener is set, and toggling cannot reach
        // onSwitchChange.
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Fires on user taps and on setChecked calls that change the state;
                    // onSwitchChange filters out the second kind by comparing with mGroupEnabled.
                    LimitGroupView_.this.onSwitchChange(checked);
                }
            });
        }
        // Runs last, after all fields are bound, so orientation and gravity are set once the
        // children exist.
        onInit();
    }
}
