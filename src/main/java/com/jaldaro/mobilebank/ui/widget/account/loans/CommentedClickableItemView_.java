/*
 * Builds a CommentedClickableItemView whose children come from the
 * __drm__layout_commented_clickable_item_view layout. Each constructor registers the view with its
 * own OnViewChangedNotifier. onFinishInflate is called by the framework after XML inflation, or
 * directly by build. It inflates the layout into the view and fires that notifier, which calls
 * onViewChanged to bind the caption, comment and divider fields and then run onInit. A view
 * created with new needs onFinishInflate before its fields are used.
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

public final class CommentedClickableItemView_ extends CommentedClickableItemView implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when both build and the framework call
     * onFinishInflate, since a second inflation would add another set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentedClickableItemView_(Context context) {
        super(context);
        init_();
    }

    public CommentedClickableItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CommentedClickableItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructs the view in code and calls onFinishInflate at once, because no XML inflater will
     * do so here. The returned view already has its fields bound.
     */
    public static CommentedClickableItemView build(Context context) {
        CommentedClickableItemView_ instance = new CommentedClickableItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_commented_clickable_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes registerOnViewChangedListener attach this view to its own notifier
        // instead of whichever one is current. Restoring the previous notifier leaves any
        // enclosing registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

/**
 * Like {@link #build(Context)}, but sets the AttributeSet
 */
public static CommentedClickableItemView build(Context context, AttributeSet attrs) {
    CommentedClickableItemView_ instance = new CommentedClickableItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
}

/**
 * Like {@link #build(Context)}, but sets the AttributeSet and style
 */
public static CommentedClickableItemView build(Context context, AttributeSet attrs, int defStyle) {
    CommentedClickableItemView_ instance = new CommentedClickableItemView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
}

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = ((View) hasViews.internalFindViewById(R.id.widget_top_divider));
        mBottomDividerView = ((View) hasViews.internalFindViewById(R.id.widget_bottom_divider));
        mCommentView = ((TextView) hasViews.internalFindViewById(R.id.label_comment));
        onInit();
    }

}
