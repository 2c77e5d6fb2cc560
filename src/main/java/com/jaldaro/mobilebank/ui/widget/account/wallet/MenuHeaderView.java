/*
 * Vertical menu header that shows a title and an optional top spacer. Its view fields are assigned
 * by MenuHeaderView_ after that subclass inflates its layout, and newView returns that subclass,
 * so the setters need an instance obtained that way.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class MenuHeaderView extends LinearLayout {

    // region Properties

    protected View mPaddingView;

    protected TextView mTitleText;

    // endregion


    // region Construction

    public static MenuHeaderView newView(Context context) {
        return MenuHeaderView_.build(context);
    }

    public MenuHeaderView(Context context) {
        super(context);
        configure(context);
    }

    public MenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public MenuHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    private void configure(Context context) {
        // Reads the medium padding in pixels and applies it to top and bottom only, leaving left
        // and right at zero.
        final int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);

        setPadding(0, paddingSize, 0, paddingSize);
        setOrientation(LinearLayout.VERTICAL);
    }

    // endregion


    // region Methods

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    /**
     * Determines whether the top padding is visible.
     * @param visible True to make the padding visible.
     */
    public void setTopMarginVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden spacer takes no room in the vertical
        // layout.
        mPaddingView.setVisibility(visible ? VISIBLE : GONE);
    }

    // endregion

}
