/*
 * Draws a ring split into an orange arc and a light blue arc, where mPosition is the orange sweep
 * in degrees clockwise from the top. onMeasure makes the view square from the measured width and
 * calls fillDimensions, which sizes an offscreen bitmap and the rectangles used with it. onDraw
 * clears that bitmap, paints the ring and the gap markers into it, and scales it onto the view.
 * setPosition keeps each arc at least mMinPosition degrees unless the ring is exactly empty or
 * full. Stroke widths and the minimum come from XML attributes, with the field values as defaults.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

public class DonutView extends View
{
    private int mMainStrokeWidth = 40;

    private int mDividerStrokeWidth = 20;

    /**
     * Smallest sweep, in degrees, that setPosition lets either colour take while both colours are
     * shown.
     */
    private int mMinPosition = 0;

    private Paint mOrangePaint;

    private Paint mBluePaint;

    /**
     * Transparent paint in SRC mode: drawing with it replaces pixels with transparency, cutting
     * gaps in the ring instead of painting over it.
     */
    private Paint mWhitePaint;

    /**
     * The ring is drawn here rather than straight onto the view canvas. That way the cutting paint
     * clears only ring pixels, and whatever lies behind the view shows through the gaps.
     */
    private Bitmap mBuffer;

    private Canvas mBufferCanvas;

    private RectF mSrcRect;

    private RectF mDestRect;

    private RectF mMarkerRect;

    private float mPosition = 0;

    /**
     * Rotation centre inside the buffer bitmap, used both for the -90 degree turn and for rotating
     * the marker.
     */
    private float mPivotPointX;

    private float mPivotPointY;

    public DonutView(Context context)
    {
        super(context);
        // Only the XML constructors read attributes; this one keeps the default stroke widths and
        // a minimum of 0.
        init();
    }

    public DonutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public DonutView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void init()
    {
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mWhitePaint.setColor(Color.TRANSPARENT);

        mOrangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOrangePaint.setColor(getResources().getColor(R.color.brand_orange));
        mOrangePaint.setStrokeWidth(mMainStrokeWidth);
        mOrangePaint.setStrokeCap(Cap.BUTT);
        mOrangePaint.setStyle(Style.STROKE);

        mBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBluePaint.setColor(getResources().getColor(R.color.brand_lighter_blue));
        mBluePaint.setStrokeWidth(mMainStrokeWidth);
        mBluePaint.setStrokeCap(Cap.BUTT);
        mBluePaint.setStyle(Style.STROKE);
    }

    private void initFromAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, com.jaldaro.mobilebank.R.styleable.DonutView);

        mMainStrokeWidth = typedAttrs.getDimensionPixelSize(
                R.styleable.DonutView_mainStrokeWidth,
                mMainStrokeWidth);

        mDividerStrokeWidth = typedAttrs.getDimensionPixelSize(
                R.styleable.DonutView_dividerStrokeWidth,
                mDividerStrokeWidth);

        mMinPosition = typedAttrs.getInteger(
                R.styleable.DonutView_minPosition,
                mMinPosition);

        typedAttrs.recycle();

        if (isInEditMode())
        {
            // Gives the layout editor preview a ring split partway instead of an all-blue one.
            mPosition = 135;
        }

        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the width is read, so the view is always square and the height spec is ignored.
        int size = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(size, size);
        fillDimensions(size, size);
    }

    private void fillDimensions(int w, int h)
    {
        int contentStartX = getPaddingLeft();
        int contentStartY = getPaddingTop();
        int contentEndX = w - getPaddingRight();
        int contentEndY = h - getPaddingBottom();

        // The stroke width is subtracted so the thick arc stays inside the buffer. For example,
        // width 200, no padding and stroke 40 give contentW 160, size 160 and srcX 20. That yields
        // a destination square of 20..180, an arc rect of 20..140 whose 40-pixel stroke spans
        // 0..160, and a pivot of 80,80.
        int contentW = contentEndX - contentStartX - mMainStrokeWidth;
        int contentH = contentEndY - contentStartY - mMainStrokeWidth;

        int size = Math.min(contentW, contentH);

        int srcX = (contentW - size + mMainStrokeWidth) / 2;
        int srcY = (contentH - size + mMainStrokeWidth) / 2;

        mPivotPointX = contentW / 2;
        mPivotPointY = contentH / 2;

        mSrcRect = new RectF(mMainStrokeWidth / 2,
                             mMainStrokeWidth / 2,
                             size - mMainStrokeWidth / 2,
                             size - mMainStrokeWidth / 2);

        int destStartX = contentStartX + srcX;
        int destStartY = contentStartY + srcY;
        int destEndX = destStartX + size;
        int destEndY = destStartY + size;

        mDestRect = new RectF(destStartX, destStartY, destEndX, destEndY);
        // A vertical bar of divider width running from the top edge of the buffer down to its
        // centre. With divider 20 and size 160 it spans x 70..90 and y -1..80.
        mMarkerRect = new RectF((size - mDividerStrokeWidth) / 2, -1, (mDividerStrokeWidth + size) / 2, size / 2);

        // No bitmap can be made for a zero or negative size, so onDraw skips drawing until a later
        // measure gives room.
        if (size <= 0)
        {
            mBuffer = null;
            mBufferCanvas = null;
            return;
        }

        mBuffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBuffer);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mBuffer != null)
        {
            mBuffer.eraseColor(Color.TRANSPARENT);
            doDraw(mBufferCanvas);
            canvas.drawBitmap(mBuffer, null, mDestRect, null);
        }
    }

    private void doDraw(Canvas canvas)
    {
        // Turning the canvas -90 degrees moves the arc start from the right side to the top; the
        // matching +90 restores it before the markers are drawn.
        canvas.rotate(-90, mPivotPointX, mPivotPointY);
        canvas.drawArc(mSrcRect, 0, mPosition, false, mOrangePaint);
        canvas.drawArc(mSrcRect, mPosition, 360 - mPosition, false, mBluePaint);
        canvas.rotate(90, mPivotPointX, mPivotPointY);
        // At 0 or 360 only one colour is drawn, so there is no boundary to mark. Otherwise the
        // first bar marks the top boundary and the second, rotated by mPosition, marks the other
        // one. The last rotate undoes that turn so the buffer canvas ends unrotated.
        if ((mPosition != 0) && (mPosition != 360))
        {
            canvas.drawRect(mMarkerRect, mWhitePaint);
            canvas.rotate(mPosition, mPivotPointX, mPivotPointY);
            canvas.drawRect(mMarkerRect, mWhitePaint);
            canvas.rotate(-mPosition, mPivotPointX, mPivotPointY);
        }
    }

    public void setPosition(int value)
    {
        // With mMinPosition 10, 5 becomes 10 and 355 becomes 350, while 0 and 360 stay as they
        // are. Out-of-range values are pulled in too: -5 becomes 10 and 400 becomes 350.
        if ((value != 0) && (value < mMinPosition))
        {
            mPosition = mMinPosition;
        }
        else if ((value != 360) && (360 - value) < mMinPosition)
        {
            mPosition = 360 - mMinPosition;
        }
        else
        {
            mPosition = value;
        }

        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        postInvalidate();
    }
}
