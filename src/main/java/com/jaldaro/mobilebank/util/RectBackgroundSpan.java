/*
 * Draws the span's text on a filled rounded rectangle in the brand color, with padding on both
 * sides. getSize reserves the text width plus both paddings and copies the paint's font metrics,
 * so the line keeps its height. draw measures the same width again, so the box fills exactly the
 * reserved space.
 */
package com.jaldaro.mobilebank.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;

/**
 * Draws its text on a rounded rectangle, to point at a part of an example (the digits of a card
 * number the user is asked for).
 */
public class RectBackgroundSpan extends ReplacementSpan {

    // Fields

    private final int mBackgroundColor;
    private final float mPadding;
    private final float mCornerRadius;
    private final RectF mRect = new RectF();

    // Constructors

    public RectBackgroundSpan(Context context) {
        mBackgroundColor = ContextCompat.getColor(context, R.color.brand_orange);
        final float density = context.getResources().getDisplayMetrics().density;
        // Two density-independent pixels: at density 3 this is 6 px on each side.
        mPadding = 2 * density;
        mCornerRadius = 2 * density;
    }

    // ReplacementSpan

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // Text 40 px wide at density 2 takes 40 + 2 * 4 = 48 px.
        return Math.round(paint.measureText(text, start, end) + 2 * mPadding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the rest of the line, so its color is kept and put back before
        // the text is drawn.
        final int textColor = paint.getColor();
        final float width = paint.measureText(text, start, end) + 2 * mPadding;

        paint.setColor(mBackgroundColor);
        // The box spans the whole line from top to bottom, not just the glyphs.
        mRect.set(x, top, x + width, bottom);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, paint);

        paint.setColor(textColor);
        // Text starts one padding in from the box's left edge, on the line's baseline y.
        canvas.drawText(text, start, end, x + mPadding, y, paint);
    }
}
