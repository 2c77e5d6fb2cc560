/*
 * Sizes an image view from its drawable's aspect ratio instead of from the measure specs alone.
 * onMeasure compares the width-to-height ratio of the spec sizes with the drawable's ratio. It
 * keeps one spec side and derives the other through calcSize and calcCoef. Spec modes are not
 * consulted, and without a drawable normal measuring applies.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DynamicImageView extends AppCompatImageView {

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Measured dimensions
            int dh = MeasureSpec.getSize(heightMeasureSpec);
            int dw = MeasureSpec.getSize(widthMeasureSpec);
            // Real dimensions
            int rh = drawable.getIntrinsicHeight();
            int rw = drawable.getIntrinsicWidth();
            // Calculate coefficients
            float measuredCoef = calcCoef(dw, dh);
            float realCoef = calcCoef(rw, rh);
            // When the spec box is at least as wide in proportion as the drawable, the width is
            // kept and the height grows to match the ratio. For example, a 1000x400 spec with a
            // 200x100 drawable gives 2.5 >= 2, so the height becomes ceil(1000*100/200) = 500 and
            // the view measures 1000x500.
            if (measuredCoef >= realCoef) {
                // Calculate height
                dh = calcSize(dw, rw, rh);
            } else {
                // Calculate width
                dw = calcSize(dh, rh, rw);
            }
            setMeasuredDimension(dw, dh);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int calcSize(int size, final int width, final int height) {
        return (int) Math.ceil((size * calcCoef(height, width)));
    }

    private float calcCoef(final int size, final int preSize) {
        // Float division, so 100/200 gives 0.5 rather than 0.
        return (float)size / preSize;
    }
}
