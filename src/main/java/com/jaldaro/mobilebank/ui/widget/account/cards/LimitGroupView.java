/*
 * Shows a named group of limits, with a switch that turns the group on or off and two parallel
 * lists of limit views. Each limit is added as an active view and an inactive view at the same
 * child index in the two containers, and a map from limit id to that index lets setActive show one
 * view and hide the other. When the switch is toggled, the group state is updated and the callback
 * is told, but only when the value actually changes. Create it through newView so the fields are
 * bound.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class LimitGroupView extends LinearLayout {

    // region Types
    // ---------------------------------------------------------------------------------------------

    public interface ILimitGroupViewCallback {

        void onEnabledChange(String id, boolean enabled);
    }

    // endregion


    // region Fields
    // ---------------------------------------------------------------------------------------------

    protected TextView mNameText;

    protected CompoundButton mSwitch;

    protected ViewGroup mActiveLimitsContainer;

    protected ViewGroup mInactiveLimitsContainer;

    /**
     * Set together with mId in setLimitGroupViewCallback; when it is null, switch changes update
     * the view but notify no one.
     */
    private ILimitGroupViewCallback mCallback;
    private String mId;

    /**
     * Next child index to hand out; it only grows, because views are added to both containers in
     * step.
     */
    private int mViewCounter = 0;
    private boolean mGroupEnabled;

    /**
     * Limit id to child index in both containers. The index matches the child position only while
     * the containers get children solely through addLimitView.
     */
    private Map<String, Integer> mViews = new HashMap<>();

    // endregion


    // region Methods
    // ---------------------------------------------------------------------------------------------

    public static LimitGroupView newView(Context context) {
        return LimitGroupView_.build(context);
    }

    public LimitGroupView(Context context) {
        super(context);
    }

    public LimitGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from LimitGroupView_.onViewChanged once the layout's views are bound.
     */
    protected void onInit() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setGroupName(String name) {
        mNameText.setText(name);
    }

    /**
     * Stores the state before changing the switch, so the listener that setChecked may fire sees
     * an equal value in onSwitchChange and does not report it to the callback. Only the inactive
     * list is hidden when the group is off.
     */
    public void setGroupEnabled(boolean enabled) {
        mGroupEnabled = enabled;

        mSwitch.setChecked(mGroupEnabled);

        mInactiveLimitsContainer.setVisibility(mGroupEnabled ? View.VISIBLE : View.GONE);
    }

    public void setLimitGroupViewCallback(String id, ILimitGroupViewCallback callback) {
        mId = id;
        mCallback = callback;
    }

    public void setCanChangeEnabled(boolean canChange) {
        mSwitch.setVisibility(canChange ? View.VISIBLE : View.GONE);
    }

    public void addLimitView(String id, ActiveLimitView activeLimitView, InactiveLimitView inactiveLimitView, boolean active) {
        mActiveLimitsContainer.addView(activeLimitView);
        mInactiveLimitsContainer.addView(inactiveLimitView);

        // A repeated id is pointed at the new index; the views added under the earlier index stay
        // in the containers.
        mViews.put(id, mViewCounter);
        mViewCounter++;

        setActive(id, active);
    }

    /**
     * An unknown id is ignored. Otherwise the view at that index shows in exactly one of the two
     * containers.
     */
    public void setActive(String id, boolean active) {
        Integer counter = mViews.get(id);
        if (counter != null) {
            int index = counter.intValue();
            mActiveLimitsContainer.getChildAt(index).setVisibility(active ? VISIBLE : GONE);
            mInactiveLimitsContainer.getChildAt(index).setVisibility(active ? GONE : VISIBLE);
        }
    }


    // endregion


    // region Events
    // ---------------------------------------------------------------------------------------------


    protected void onSwitchChange(boolean checked) {
        // Guard against echoes: programmatic changes through setGroupEnabled have already set
        // mGroupEnabled, so only a real toggle by the user reaches the callback.
        if (mGroupEnabled != checked) {
            setGroupEnabled(checked);

            if (mCallback != null) {
                mCallback.onEnabledChange(mId, checked);
            }
        }
    }

    // endregion
}
