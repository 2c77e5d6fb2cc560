/*
 * Lays out a horizontal row holding an icon, hidden at first, and a text that takes the remaining
 * width. A coloured stroke is painted down the left edge after the children are drawn. The left
 * padding includes the stroke width so that the content starts clear of the stroke. The public
 * colour setters all go through setStrokeColor, which only repaints.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

/**
 * A text block of an operation form marked by a coloured stroke on its left (green good news, red
 * a problem, orange a notice), with an optional icon before the text.
 */
public class LeftStrokeIconView extends LinearLayout {

    // Fields

    private final Paint mStrokePaint = new Paint();
    private final float mStrokeWidth;

    private ImageView mIconView;
    private TextView mTextView;

    // Static methods

    public static LeftStrokeIconView newView(Context context) {
        return new LeftStrokeIconView(context);
    }

    // Constructors

    public LeftStrokeIconView(Context context) {
        this(context, null);
    }

    public LeftStrokeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from 3dp before init, because init uses it for the left padding.
        mStrokeWidth = 3 * getResources().getDisplayMetrics().density;
        init(context);
    }

    // Public methods

    /**
     * A negative resource id removes the icon.
     */
    public void setIconResource(int resId) {
        // Only negative ids remove the icon; zero and positive ids go to setImageResource.
        if (resId < 0) {
            mIconView.setImageDrawable(null);
            mIconView.setVisibility(GONE);
        } else {
            mIconView.setImageResource(resId);
            mIconView.setVisibility(VISIBLE);
        }
    }

    public void setLeftStrokeGreen() {
        setStrokeColor(R.color.text_green_dark);
    }

    public void setLeftStrokeRed() {
        setStrokeColor(R.color.text_red_dark);
    }

    public void setLeftStrokeOrange() {
        setStrokeColor(R.color.text_orange_dark);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    // View

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after super so it lies over any child; it spans the full height from x = 0 and
        // ignores the padding.
        canvas.drawRect(0, 0, mStrokeWidth, getHeight(), mStrokePaint);
    }

    // Private methods

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);

        final int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        // For example, padding_medium 16px and a 6px stroke give left 22, top and bottom 8, and
        // right 16.
        setPadding(padding + Math.round(mStrokeWidth), padding / 2, padding, padding / 2);

        mIconView = new ImageView(context);
        final LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding / 2;
        addView(mIconView, iconParams);
        mIconView.setVisibility(GONE);

        mTextView = new TextView(context);
        // Width 0 with weight 1 gives the text all the space the icon leaves, so long text wraps
        // instead of pushing the icon out.
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Gray is the default until one of the green, red or orange setters is called.
        setStrokeColor(R.color.text_gray_light);
    }

    private void setStrokeColor(int colorRes) {
        mStrokePaint.setColor(getResources().getColor(colorRes));
        // Only the paint changed, so a redraw is enough and no layout pass is requested.
        invalidate();
    }
}
