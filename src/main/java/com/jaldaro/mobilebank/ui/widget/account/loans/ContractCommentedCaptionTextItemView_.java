/*
 * Binds ContractCommentedCaptionTextItemView to
 * layout_contract_commented_caption_detail_item_view. Each constructor registers the instance on
 * its own OnViewChangedNotifier. The first onFinishInflate inflates the layout into the view and
 * notifies it. onViewChanged then fills the caption, text, comment and divider fields and calls
 * onInit, which shows or hides the comment.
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

public final class ContractCommentedCaptionTextItemView_ extends ContractCommentedCaptionTextItemView
    implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so notifying one row never rebinds another row's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContractCommentedCaptionTextItemView_(Context context) {
        super(context);
        init_();
    }

    public ContractCommentedCaptionTextItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContractCommentedCaptionTextItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Usable from code without XML. The constructor registers the listener, and the direct
     * onFinishInflate call inflates and binds, so the returned view has all its fields set.
     */
    public static ContractCommentedCaptionTextItemView build(Context context) {
        ContractCommentedCaptionTextItemView_ instance = new ContractCommentedCaptionTextItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the inflated children to this view, which is what lets internalFindViewById
            // find them below.
            inflate(getContext(), R.layout.layout_contract_commented_caption_detail_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Must run in every constructor. Without this registration, notifyViewChanged would reach no
     * listener and the fields would stay null.
     */
    private void init_() {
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
    public static ContractCommentedCaptionTextItemView build(Context context, AttributeSet attrs) {
        ContractCommentedCaptionTextItemView_ instance = new ContractCommentedCaptionTextItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Like {@link #build(Context)}, but sets the AttributeSet and style
     */
    public static ContractCommentedCaptionTextItemView build(Context context, AttributeSet attrs, int defStyle) {
        ContractCommentedCaptionTextItemView_ instance = new ContractCommentedCaptionTextItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = ((View) hasViews.internalFindViewById(R.id.widget_top_divider));
        mBottomDividerView = ((View) hasViews.internalFindViewById(R.id.widget_bottom_divider));
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        // Bound before onInit, which writes the stored comment into it and sets its visibility.
        mCommentView = ((TextView) hasViews.internalFindViewById(R.id.label_comment));
        onInit();
    }

}
