/*
 * Shows a clickable item with an extra comment line, set from an XML attribute or from setComment
 * and written to the view once the item is initialized.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class CommentedClickableItemView extends ClickableItemView {

    public static CommentedClickableItemView newView(Context context) {
        return CommentedClickableItemView_.build(context);
    }

    private CharSequence mComment;

    protected TextView mCommentView;

    public CommentedClickableItemView(Context context) {
        super(context);
    }

    public CommentedClickableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentedClickableItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void processAttributes(Context context, AttributeSet attrs) {
        super.processAttributes(context, attrs);
        // The comment is read from the itemText attribute of the CaptionTextItemView styleable; a
        // missing attribute leaves it null.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CaptionTextItemView);
        mComment = attrArray.getString(R.styleable.CaptionTextItemView_itemText);
        attrArray.recycle();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Visibility is left as the layout set it, so a null or empty comment gives an empty line
        // rather than a hidden one.
        mCommentView.setText(mComment);
    }

    /**
     * Before initialization the text is only stored for onInit; afterwards it is written to the
     * view immediately.
     */
    public void setComment(CharSequence text) {
        mComment = text;
        if (mInitialized) {
            mCommentView.setText(mComment);
        }
    }

}
