/*
 * A vertical LinearLayout header with a title and two spacer views above and below it that can be
 * shown or hidden. The constructors set medium vertical padding and the orientation. The child
 * fields are assigned by the generated subclass after inflation, so the setters work only on an
 * instance created through that subclass.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class MetadataGroupHeaderView extends LinearLayout {

    //region Static methods

    public static MetadataGroupHeaderView newView(Context context) {
        // Uses the subclass's build so that the children are inflated and bound before any setter
        // is called.
        return MetadataGroupHeaderView_.build(context);
    }

    //endregion


    //region Fields

    protected View mTopPaddingView;

    /**
     * Spacer below the title; it is hidden with GONE, so it takes up no space when hidden.
     */
    protected View mBottomPaddingView;

    protected TextView mTitleText;

    //endregion


    //region Constructors

    public MetadataGroupHeaderView(Context context) {
        super(context);
        // Runs in the constructor, before any layout is inflated, so it touches only this view's
        // own padding and orientation.
        configure(context);
    }

    public MetadataGroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public MetadataGroupHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context);
    }

    //endregion


    //region Methods

    private void configure(Context context) {
        // The same resource value is used for top and bottom; left and right padding are set to 0.
        final int mediumPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        setPadding(0, mediumPadding, 0, mediumPadding);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTopMarginVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also removes the spacer's height from the layout.
        mTopPaddingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomMarginVisible(boolean visible) {
        mBottomPaddingView.setVisibility(visible ? VISIBLE : GONE);
    }

    //endregion
}
