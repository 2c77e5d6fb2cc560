/*
 * Shows a caption-and-text item with an extra comment line, taken from the comment XML attribute
 * or from setComment. The comment view is hidden whenever the comment is empty.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

@Deprecated
public class CommentedCaptionTextItemView extends CaptionTextItemView {

    public static CommentedCaptionTextItemView newView(Context context) {
        return CommentedCaptionTextItemView_.build(context);
    }

    /**
     * Null when the attribute is missing; onInit turns null into an empty string.
     */
    private CharSequence mComment;
    protected TextView mCommentView;


    public CommentedCaptionTextItemView(Context context) {
        super(context);
    }

    public CommentedCaptionTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentedCaptionTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void processAttributes(Context context, AttributeSet attrs) {
        super.processAttributes(context, attrs);
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CommentedCaptionTextItemView);
        mComment = attrArray.getString(R.styleable.CommentedCaptionTextItemView_comment);
        attrArray.recycle();
    }

    @Override
    protected void onInit() {
        super.onInit();
        if (mComment == null) {
            mComment = "";
        }
        mCommentView.setText(mComment);
        // Empty text, including the empty default from a missing attribute, sets the comment view
        // to GONE so it takes no space.
        mCommentView.setVisibility(TextUtils.isEmpty(mComment) ? View.GONE : View.VISIBLE);
    }

    /**
     * Before initialization only the value is stored and onInit applies it later; afterwards the
     * view updates at once, and null or empty text hides it.
     */
    public void setComment(CharSequence text) {
        mComment = text;
        if (mInitialized) {
            mCommentView.setText(mComment);
            mCommentView.setVisibility(TextUtils.isEmpty(mComment) ? View.GONE : View.VISIBLE);
        }
    }

}
