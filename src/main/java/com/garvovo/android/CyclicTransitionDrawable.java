/*
 * Cross-fades through its layers in a loop. Each layer is shown alone for a pause, then fades out
 * while the next one fades in, and after the last layer the cycle wraps back to the first.
 * startTransition resets the timing and state, and it must run before the first draw because draw
 * switches on the state it sets. Each draw picks the phase from elapsed uptime, computes the fade
 * alpha, and calls invalidateSelf so drawing repeats.
 */
package com.garvovo.android;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

public class CyclicTransitionDrawable extends LayerDrawable implements Drawable.Callback {

    // Fields
    private long mStartTimeMillis;

    /**
     * The alpha range of the fade. startTransition sets it to 0 through 255, so mAlpha is the
     * opacity of the incoming layer.
     */
    private int mFromAlpha;
    private int mToAlpha;

    /**
     * Fade length and per-layer hold time in milliseconds. A phase ends when uptime minus
     * mStartTimeMillis reaches the matching value.
     */
    private long mDuration;
    private long mPauseDuration;

    private int mAlpha = 0;

    private TransitionState mTransitionState;
    /**
     * Index of the layer shown fully between fades. It advances only when a fade completes.
     */
    private int mCurrentDrawableIndex;
    private Drawable[] mDrawables;


    // Constructor
    public CyclicTransitionDrawable(Drawable[] layers) {
        super(layers);
        mDrawables = layers;
    }

    public void startTransition(int durationMillis, int pauseDurationMillis) {
        mFromAlpha = 0;
        mToAlpha = 255;
        mDuration = durationMillis;
        mPauseDuration = pauseDurationMillis;
        mStartTimeMillis = android.os.SystemClock.uptimeMillis();
        mTransitionState = TransitionState.PAUSED;
        mCurrentDrawableIndex = 0;

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done;

        switch (mTransitionState) {
            case STARTING:
                mTransitionState = TransitionState.RUNNING;
                done = false;
                break;
            // While the hold is shorter than mPauseDuration, only the current layer is drawn. Once
            // the hold elapses, the clock restarts so the fade is timed from zero.
            case PAUSED:
                //check for pause
                long now = SystemClock.uptimeMillis();

                //check if pause time is still in progress
                if (now - mStartTimeMillis < mPauseDuration) {
                    done = true;
                } else {
                    mStartTimeMillis = SystemClock.uptimeMillis();
                    mTransitionState = TransitionState.RUNNING;
                    done = false;
                }
                break;
            case RUNNING:
            default:
                done = true;
        }

        if (mStartTimeMillis >= 0) {
            // Fraction of the fade that has elapsed, clamped to 1 below. Example: mDuration 1000
            // with 250 ms elapsed gives 0.25, so mAlpha = 255 × 0.25 = 63.75, truncated to 63.
            float normalized = (float) (android.os.SystemClock.uptimeMillis() - mStartTimeMillis)
                    / mDuration;
            done = normalized >= 1.0f;
            float value = Math.min(normalized, 1.0f);
            mAlpha = (int) (mFromAlpha + (mToAlpha - mFromAlpha) * value);
        }

        if (mTransitionState == TransitionState.RUNNING) {
            // Wraps to the first layer after the last. With three layers, index 2 is followed by
            // 0.
            int nextIndex = (mCurrentDrawableIndex + 1 < mDrawables.length) ? mCurrentDrawableIndex + 1 : 0;
            final Drawable currentDrawable = getDrawable(mCurrentDrawableIndex);
            final Drawable nextDrawable = getDrawable(nextIndex);

            //draw current drawable
            currentDrawable.setAlpha(255 - mAlpha);
            currentDrawable.draw(canvas);
            // Alpha is reset to 255 after each draw so the layer drawable is left opaque for the
            // next phase. The current layer draws at 255 - mAlpha beneath the next layer at
            // mAlpha.
            currentDrawable.setAlpha(255);

            //draw next drawable
            if (mAlpha > 0) {
                nextDrawable.setAlpha(mAlpha);
                nextDrawable.draw(canvas);
                nextDrawable.setAlpha(255);
            }
            // A finished fade makes the next layer current and restarts the clock for that layer's
            // hold.
            if (done) {
                mCurrentDrawableIndex = nextIndex;
                mStartTimeMillis = SystemClock.uptimeMillis();
                mTransitionState = TransitionState.PAUSED;
            }

        } else {
            //draw only current
            final Drawable currentDrawable = getDrawable(mCurrentDrawableIndex);
            currentDrawable.draw(canvas);
        }

        // Requesting another draw keeps the timing loop going during the hold as well, when
        // nothing visibly changes.
        invalidateSelf();
    }

    // -------------------------------------------------------------------------------------------
    // Inner classes
    // -------------------------------------------------------------------------------------------
    private enum TransitionState {
        STARTING,
        PAUSED,
        RUNNING
    }

}
