/*
 * Sizes a ViewPager to the height of its tallest child instead of filling the height it is
 * offered, and can inset pages from both sides so neighbouring pages peek in. Measuring runs in
 * two passes: the children are measured with unconstrained height, and the pager is then measured
 * again at exactly the largest height found.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * This view pager class that wraps its content height, unlike the platform's ViewPager.
 * This class does not properly support margins on child views.
 */
public class WrapHeightViewPager extends ViewPager {

    /**
     * Share of the measured width used as left and right padding; values up to 0.05 leave the
     * padding and page margin untouched.
     */
    private float mPreviewFraction = 0.0f;

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewFraction(float previewFraction) {
        mPreviewFraction = previewFraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxChildHeight = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height; with no children
            // the pager ends up exactly 0 tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxChildHeight) {
                maxChildHeight = childHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));

        if (mPreviewFraction > 0.05f) {
            int width = getMeasuredWidth();
            // For a 1000 px width and a fraction of 0.1, the padding is 100 on each side and the
            // page margin is 25.
            int padding = Math.round(width * mPreviewFraction);
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
            setPageMargin(padding / 4);
        }
    }
}
