/*
 * Shows a row of four circle images that track how much of a protection code has been entered and
 * whether it was accepted. The optional inverseColors XML attribute selects an inverse set of
 * drawables. The one-argument constructor reads no attributes, so it uses the normal set.
 * onFinishInflate inflates the row and collects the circles; only after that can setIndicatorState
 * fill the first N circles with the drawable for a status and show the empty drawable on the rest.
 */
package com.jaldaro.mobilebank.ui.widget.authentication;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;

public final class ProtectionCodeIndicator extends LinearLayout
{
    public enum IndicatorStatuses
    {
        kStatusDefault,
        kStatusFilled,
        kStatusCorrect,
        kStatusError
    }

    /**
     * Null until onFinishInflate runs, so that method must have run before getIndicatorsCount or
     * setIndicatorState is called.
     */
    private ImageView[] mIndicators;
    private boolean mInverseColors;

    public ProtectionCodeIndicator(Context context)
    {
        super(context);
    }

    public ProtectionCodeIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        processAttributes(context, attrs);
    }

    public ProtectionCodeIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        processAttributes(context, attrs);
    }

    private void processAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProtectionCodeIndicator);
        mInverseColors = a.getBoolean(R.styleable.ProtectionCodeIndicator_inverseColors, false);
        // Releases the TypedArray once its single value has been read.
        a.recycle();
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        View.inflate(getContext(), R.layout.widget_protection_code_indicator, this);
        // The order of this array sets the fill order: index 0 is filled first.
        mIndicators = new ImageView[] {(ImageView) findViewById(R.id.image_circle_1),
                                       (ImageView) findViewById(R.id.image_circle_2),
                                       (ImageView) findViewById(R.id.image_circle_3),
                                       (ImageView) findViewById(R.id.image_circle_4)};
    }

    public int getIndicatorsCount()
    {
        return mIndicators.length;
    }

    /**
     * filledCount may be anything from 0 up to the number of circles, inclusive; any other value
     * throws before an image changes. For example, 2 with kStatusError gives circles 0 and 1 the
     * error drawable and circles 2 and 3 the empty one.
     */
    public void setIndicatorState(int filledCount, IndicatorStatuses status)
    {
        // Validate argument
        if (filledCount < 0 || filledCount > mIndicators.length)
            throw new ArrayIndexOutOfBoundsException();

        // Update indicator state
        int length = mIndicators.length;
        for (int i = 0; i < length; i++)
        {
            ImageView indicator = mIndicators[i];
            // Each circle starts from the empty drawable, and only those below filledCount are
            // replaced, so every call overwrites the whole previous state.
            int resourceId = mInverseColors
                    ? R.drawable.ic_protection_code_indicator_empty_inverse
                    : R.drawable.ic_protection_code_indicator_empty;
            if (i < filledCount)
                resourceId = getDrawableId(status);
            indicator.setImageResource(resourceId);
        }
    }

    public void resetIndicatorState()
    {
        // Passing 4 covers all four circles, and kStatusDefault maps to the empty drawable, so
        // every circle ends up empty.
        setIndicatorState(4, IndicatorStatuses.kStatusDefault);
    }

    protected int getDrawableId(IndicatorStatuses status)
    {
        int resourceId = mInverseColors 
                ? R.drawable.ic_protection_code_indicator_empty_inverse 
                : R.drawable.ic_protection_code_indicator_empty;
        
        // kStatusDefault has no case here and keeps the empty drawable chosen above. Each other
        // status picks its normal or inverse variant according to mInverseColors.
        switch (status)
        {
            case kStatusFilled:
                resourceId = mInverseColors 
                        ? R.drawable.ic_protection_code_indicator_filled_inverse 
                        : R.drawable.ic_protection_code_indicator_filled;
                break;
            case kStatusCorrect:
                resourceId = mInverseColors 
                        ? R.drawable.ic_protection_code_indicator_correct_inverse 
                        : R.drawable.ic_protection_code_indicator_correct;
                break;
            case kStatusError:
                resourceId = mInverseColors 
                        ? R.drawable.ic_protection_code_indicator_error_inverse
                        : R.drawable.ic_protection_code_indicator_error;
                break;
        }
        return resourceId;
    }
}
