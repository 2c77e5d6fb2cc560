/*
 * Extends CaptionTextItemView into a clickable row with padding on its container: the viewPadding
 * attribute sets the left and right sides, and padding_small sets the top and bottom.
 * processAttributes stores the attribute and onInit applies it, so onInit needs mContainerLayout
 * already bound, as the underscore subclass does before calling it.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;

public class ContractCaptionTextItemView extends CaptionTextItemView
{

    /**
     * Returns a ContractCaptionTextItemView_ that is already inflated and bound, so callers get a
     * ready row without XML.
     */
    public static ContractCaptionTextItemView newView(Context context) {
        return ContractCaptionTextItemView_.build(context);
    }

    LinearLayout mContainerLayout;

    private int mViewPadding;

    public ContractCaptionTextItemView(Context context) {
        super(context);

        // By default, we use clickable item view
        setClickable(true);
    }

    public ContractCaptionTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // By default, we use clickable item view
        setClickable(true);
    }

    public ContractCaptionTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // By default, we use clickable item view
        setClickable(true);
    }

    @Override
    protected void processAttributes(Context context, AttributeSet attrs) {
        super.processAttributes(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContractCaptionTextItemView);
        // An absent attribute gives 0, which leaves no side padding. For example, a viewPadding of
        // 16px makes onInit call setPadding(16, padding_small, 16, padding_small).
        mViewPadding = typedArray.getDimensionPixelOffset(R.styleable.ContractCaptionTextItemView_viewPadding, 0);
        typedArray.recycle();
    }

    @Override
    protected void onInit() {
        super.onInit();

        int topBottomBound = getResources().getDimensionPixelSize(R.dimen.padding_small);
        mContainerLayout.setPadding(mViewPadding, topBottomBound, mViewPadding, topBottomBound);
    }

}
