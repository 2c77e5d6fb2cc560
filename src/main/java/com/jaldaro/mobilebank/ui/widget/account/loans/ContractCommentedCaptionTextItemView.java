/*
 * Adds an optional comment line to a CaptionTextItemView row, with the comment view hidden
 * whenever its text is empty. The text comes from the comment attribute or from setComment.
 * processAttributes reads the attribute, onInit shows it once the views are bound, and setComment
 * updates the view directly only when mInitialized is set.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class ContractCommentedCaptionTextItemView extends CaptionTextItemView
{

    public static ContractCommentedCaptionTextItemView newView(Context context) {
        return ContractCommentedCaptionTextItemView_.build(context);
    }

    protected TextView mCommentView;

    private CharSequence mComment;

    public ContractCommentedCaptionTextItemView(Context context) {
        super(context);
    }

    public ContractCommentedCaptionTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContractCommentedCaptionTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void processAttributes(Context context, AttributeSet attrs) {
        super.processAttributes(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContractCommentedCaptionTextItemView);
        mComment = typedArray.getString(R.styleable.ContractCommentedCaptionTextItemView_comment);
        typedArray.recycle();
    }

    @Override
    protected void onInit() {
        super.onInit();

        // getString returns null for a missing attribute, and this turns it into an empty string.
        // Either way the comment view is set to GONE, which frees its space.
        if (mComment == null) {
            mComment = "";
        }
        mCommentView.setText(mComment);
        mCommentView.setVisibility(TextUtils.isEmpty(mComment) ? View.GONE : View.VISIBLE);
    }

    public void setComment(CharSequence comment) {
        mComment = comment;

        // When mInitialized is not set, the value is only stored, and onInit applies it later. A
        // null or empty comment hides the view.
        if (mInitialized) {
            mCommentView.setText(mComment);
            mCommentView.setVisibility(TextUtils.isEmpty(mComment) ? View.GONE : View.VISIBLE);
        }
    }

}
