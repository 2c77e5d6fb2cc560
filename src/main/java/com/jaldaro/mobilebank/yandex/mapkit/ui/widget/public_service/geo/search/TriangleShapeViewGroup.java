/*
 * Frame layout that draws two gray shapes behind its children: a thin bar down the left edge and a
 * right triangle in the bottom-right corner. Each constructor turns drawing on and creates the
 * paint that onDraw reads, so the paint exists before the first draw.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.yandex.mapkit.util.UnitUtils;

@Deprecated
public class TriangleShapeViewGroup extends FrameLayout {

    private Paint mGrayPaint;

    public TriangleShapeViewGroup(Context context) {
        super(context);

        // Set if you want to draw on canvas
        this.setWillNotDraw(false);

        // Configure
        configure();
    }

    public TriangleShapeViewGroup(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);

        // Set if you want to draw on canvas
        this.setWillNotDraw(false);

        // Configure
        configure();
    }

    public TriangleShapeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set if you want to draw on canvas
        this.setWillNotDraw(false);

        // Configure
        configure();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // The triangle's legs take the right fifth of the width. For example, width 200 gives side
        // 160 and legs of 40 px.
        int side = Math.round(width * 0.8f);

        // Draw path 1
        Path grayPath = new Path();
        grayPath.moveTo(0, 0);
        // The bar is 1 dp wide, rounded to whole pixels, and spans the full height.
        grayPath.addRect(0, 0, UnitUtils.convertDpToIntPixel(getContext(), 1), height, Path.Direction.CW);
        grayPath.close();

        canvas.drawPath(grayPath, mGrayPaint);

        // Draw path 2
        grayPath = new Path();
        grayPath.moveTo(side, height);
        grayPath.lineTo(width, height);
        // Rising by width minus side makes both legs the same length, so the right angle sits
        // exactly at the bottom-right corner.
        grayPath.lineTo(width, height - (width - side));
        grayPath.lineTo(side, height);
        grayPath.close();

        canvas.drawPath(grayPath, mGrayPaint);
    }

    /**
     * The color comes from a resource, and a new Paint fills by default, so both paths are drawn
     * as solid shapes.
     */
    private void configure() {
        // Paints
        mGrayPaint = new Paint();
        mGrayPaint.setColor(getResources().getColor(R.color.text_gray_light));
    }

}
