/*
 * Builds a collapsible action block by inflating its layout into itself and binding the inherited
 * view fields to the inflated children. Construction and inflation are split. Each constructor
 * only registers the view as a listener on its own OnViewChangedNotifier. onFinishInflate later
 * inflates the layout and fires that notifier, which calls onViewChanged. onViewChanged looks up
 * each child by id, attaches the header click handler and then calls onInitInterface, so that hook
 * sees the fields already assigned; the static build methods run the same sequence for views
 * created in code.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollapsibleActionView_
    extends CollapsibleActionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so any later call skips inflation and binding and only
     * reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CollapsibleActionView_(Context context) {
        super(context);
        init_();
    }

    public CollapsibleActionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CollapsibleActionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created with new gets no onFinishInflate from the framework, so build calls it by
     * hand; without it no children exist and every bound field stays null.
     */
    public static CollapsibleActionView build(Context context) {
        CollapsibleActionView_ view = new CollapsibleActionView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_collapsible_action_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this view's notifier the current one and returns the previous one,
        // so the registration below lands on this instance's notifier; the previous notifier is
        // then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CollapsibleActionView build(Context context, AttributeSet attrs) {
        CollapsibleActionView_ view = new CollapsibleActionView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CollapsibleActionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CollapsibleActionView_ view = new CollapsibleActionView_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mHeaderCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_static_block_caption));
        mHeaderSubCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_static_block_subcaption));
        mHeaderViewGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_static_header));
        mContentViewGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_collapsible_content));
        mDescriptionViewGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_description));
        mDescriptionCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_description_caption));
        mDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.label_description));
        mCollapseStatusIcon = ((ImageView) hasViews.internalFindViewById(R.id.image_static_block_indicator));
        mBottomPressableArea = hasViews.internalFindViewById(R.id.layout_bottom_pressable_area);
        mActionCaptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_pressable_caption));
        // The header may be absent from the layout, so the click handler is attached only when the
        // lookup found it; clicks go to the inherited onHeaderClick.
        if (mHeaderViewGroup!= null) {
            mHeaderViewGroup.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CollapsibleActionView_.this.onHeaderClick(view);
                }

            });
        }
        // Called last so onInitInterface can rely on every field above being assigned.
        onInitInterface();
    }

}
