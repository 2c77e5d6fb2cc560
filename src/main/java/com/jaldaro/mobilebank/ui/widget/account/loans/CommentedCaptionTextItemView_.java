/*
 * Creates the commented caption item from XML or in code by inflating its layout into itself. It
 * binds the caption, both dividers, the text and the comment views by id. Each constructor
 * registers the view on its own OnViewChangedNotifier. onFinishInflate inflates once and fires
 * that notifier, which runs onViewChanged and then onInit.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class CommentedCaptionTextItemView_
    extends CommentedCaptionTextItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and binding.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentedCaptionTextItemView_(Context context) {
        super(context);
        init_();
    }

    public CommentedCaptionTextItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CommentedCaptionTextItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Needed for views made with new, which never receive onFinishInflate from the framework.
     */
    public static CommentedCaptionTextItemView build(Context context) {
        CommentedCaptionTextItemView_ view = new CommentedCaptionTextItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_commented_caption_detail_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the registration, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched type fails at the caller's cast.
        return ((T) findViewById(id));
    }

    public static CommentedCaptionTextItemView build(Context context, AttributeSet attrs) {
        CommentedCaptionTextItemView_ view = new CommentedCaptionTextItemView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CommentedCaptionTextItemView build(Context context, AttributeSet attrs, int defStyle) {
        CommentedCaptionTextItemView_ view = new CommentedCaptionTextItemView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        mCommentView = ((TextView) hasViews.internalFindViewById(R.id.label_comment));
        // Runs after all five views are assigned, since onInit writes the comment into
        // mCommentView.
        onInit();
    }

}
