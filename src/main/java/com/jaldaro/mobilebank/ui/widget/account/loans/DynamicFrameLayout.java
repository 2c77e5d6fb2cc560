package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DynamicFrameLayout extends FrameLayout {

    public DynamicFrameLayout(Context context) {
        super(context);
    }

    public DynamicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getBackground();
        if (drawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows the background's aspect ratio at the given width, rounded up. For
            // example, width 360 with a 200x100 background gives height 180.
            int height = (int) Math.ceil(((float) width * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
            // Children are measured against the derived width and height. The width keeps its
            // original spec mode; the height is exact, so the frame keeps the derived height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
