/*
 * Inflates the checkbox and switch layout into this view, binds its child widgets to the inherited
 * fields, routes both controls' check changes to onCheckedChange and then calls onInit. Each
 * constructor registers the view with its own OnViewChangedNotifier. onFinishInflate inflates once
 * and fires that notifier, whose callback onViewChanged does the binding. The static build methods
 * construct the view and call onFinishInflate directly, so a view created in code gets the same
 * setup as one inflated from XML.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BooleanView_
        extends BooleanView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call neither adds the children again nor
     * rebinds and re-runs onInit.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BooleanView_(Context context) {
        super(context);
        init_();
    }

    public BooleanView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BooleanView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BooleanView build(Context context, AttributeSet attrs, int defStyle) {
        BooleanView_ view = new BooleanView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the inflated children directly to this view before
            // binding looks them up.
            inflate(getContext(), R.layout.__drm__layout_caption_checkbox_switch_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration and then restores the previous
        // one, so the listener is attached to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the assigned field's type decides T, and a mismatched id fails
        // with ClassCastException there.
        return (T) findViewById(id);
    }

    public static BooleanView build(Context context, AttributeSet attrs) {
        BooleanView_ view = new BooleanView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static BooleanView build(Context context) {
        BooleanView_ view = new BooleanView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the shared MetadataItemView widgets, then the checkbox, switch and text label by
        // id.
        mCaptionView = hasViews.internalFindViewById(R.id.label_caption);
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = hasViews.internalFindViewById(R.id.label_comment);
        mErrorView = hasViews.internalFindViewById(R.id.label_error);
        mCheckbox = hasViews.internalFindViewById(R.id.checkbox);
        mSwitch = hasViews.internalFindViewById(R.id.widget_switch);
        mText = hasViews.internalFindViewById(R.id.label_text);
        // Both controls feed the same onCheckedChange, and the null checks let a layout omit
        // either control.
        if (mCheckbox != null) {
            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    onCheckedChange(checked);
                }
            });
        }
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    onCheckedChange(checked);
                }
            });
        }
        // onInit runs last, after every field is bound.
        onInit();
    }

}
