package com.jaldaro.mobilebank.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * An image in a line of text, drawn at the height of the text's letters rather than at the
 * drawable's own size, so an icon fits the font it stands in.
 */
public class CustomImageSpan extends ImageSpan {

    // Constructors

    public CustomImageSpan(Context context, @DrawableRes int drawableRes, int verticalAlignment) {
        super(context, drawableRes, verticalAlignment);
    }

    // ImageSpan

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        final Drawable drawable = getScaledDrawable(paint);
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, @NonNull Paint paint) {
        final Drawable drawable = getScaledDrawable(paint);
        final int height = drawable.getBounds().bottom;

        final float translateY;
        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            translateY = y - height;
        } else {
            // The bottom of the line, as ImageSpan does for ALIGN_BOTTOM.
            translateY = bottom - height;
        }

        canvas.save();
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }

    // Private methods

    private Drawable getScaledDrawable(Paint paint) {
        final Drawable drawable = getDrawable();
        final Paint.FontMetrics metrics = paint.getFontMetrics();
        final int height = Math.max(1, Math.round(-metrics.ascent));
        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();
        final int width = (intrinsicWidth > 0 && intrinsicHeight > 0)
                ? Math.round((float) height * intrinsicWidth / intrinsicHeight)
                : height;
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
