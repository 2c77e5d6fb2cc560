/*
 * Creates the multi-action block from XML or in code by inflating its layout into itself. It binds
 * the base collapsible fields plus the bottom action container and the captioned list by id. Each
 * constructor registers the view on its own OnViewChangedNotifier. onFinishInflate inflates once
 * and fires that notifier, which calls onViewChanged. The header click goes to onHeaderClick and
 * onInitInterface runs last, after which setListItems and addBottomAction can use the bound
 * container and list.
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

public final class CollapsibleMultiActionView_
    extends CollapsibleMultiActionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a repeated call does not inflate a second copy of the
     * layout into the view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CollapsibleMultiActionView_(Context context) {
        super(context);
        init_();
    }

    public CollapsibleMultiActionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CollapsibleMultiActionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views made in code get no onFinishInflate from the framework, so build calls it to inflate
     * and bind before returning.
     */
    public static CollapsibleMultiActionView build(Context context) {
        CollapsibleMultiActionView_ view = new CollapsibleMultiActionView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_collapsible_multiaction_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier by making that notifier current briefly, then
        // restores the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CollapsibleMultiActionView build(Context context, AttributeSet attrs) {
        CollapsibleMultiActionView_ view = new CollapsibleMultiActionView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CollapsibleMultiActionView build(Context context, AttributeSet attrs, int defStyle) {
        CollapsibleMultiActionView_ view = new CollapsibleMultiActionView_(context, attrs, defStyle);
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
        // Bound without a null check; setListItems, clearBottomActions and addBottomAction use
        // both fields directly.
        mBottomContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_action_view_container));
        mListView = ((CaptionListView) hasViews.internalFindViewById(R.id.widget_list));
        // Attached only when the header was found; clicks go to the inherited onHeaderClick.
        if (mHeaderViewGroup!= null) {
            mHeaderViewGroup.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CollapsibleMultiActionView_.this.onHeaderClick(view);
                }

            });
        }
        // Called after all fields are assigned so onInitInterface sees the bound views.
        onInitInterface();
    }

}
