package com.garvovo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A button with a caption that can switch to a spinning progress image while work is running.
 * The generated subclass inflates layout_progress_button and binds {@link #mProgressButtonText}
 * (label_progress_button) and {@link #mProgressBarImage} (image_progress_bar) before
 * {@link #onInit()}. The caption may come from android:text, the starting enabled state from
 * android:enabled (which a FrameLayout does not read by itself).
 */
public class ProgressButton extends FrameLayout {

    private static final long ROTATION_DURATION_MS = 1000L;

    protected ImageView mProgressBarImage;
    protected TextView mProgressButtonText;

    private CharSequence mText;
    private boolean mLoading;

    public ProgressButton(Context context) {
        super(context);
        readText(context, null, 0, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readText(context, attrs, 0, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readText(context, attrs, defStyleAttr, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readText(context, attrs, defStyleAttr, defStyleRes);
    }

    private void readText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // Sorted by id, as obtainStyledAttributes needs: enabled comes before text.
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.enabled, android.R.attr.text},
                    defStyleAttr, defStyleRes);
            setEnabled(values.getBoolean(0, true));
            mText = values.getText(1);
            values.recycle();
        }
    }

    /** Called once the child views are bound. */
    protected void onInit() {
        setClickable(true);
        if (mText != null) {
            mProgressButtonText.setText(mText);
        }
        mProgressButtonText.setEnabled(isEnabled());
        applyLoading();
    }

    public void setText(CharSequence text) {
        mText = text;
        if (mProgressButtonText != null) {
            mProgressButtonText.setText(text);
        }
    }

    /** Sets a caption that carries its own styling (spans). */
    public void setFormattedText(CharSequence text) {
        setText(text);
    }

    /** Shows the progress image instead of the caption, and takes no clicks while loading. */
    public void setLoading(boolean loading) {
        mLoading = loading;
        applyLoading();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mProgressButtonText != null) {
            mProgressButtonText.setEnabled(enabled);
        }
    }

    @Override
    public boolean performClick() {
        return !mLoading && super.performClick();
    }

    private void applyLoading() {
        if (mProgressBarImage == null || mProgressButtonText == null) {
            return;
        }
        if (mLoading) {
            mProgressButtonText.setVisibility(View.INVISIBLE);
            mProgressBarImage.setVisibility(View.VISIBLE);
            RotateAnimation rotation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(ROTATION_DURATION_MS);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            mProgressBarImage.startAnimation(rotation);
        } else {
            mProgressBarImage.clearAnimation();
            mProgressBarImage.setVisibility(View.GONE);
            mProgressButtonText.setVisibility(View.VISIBLE);
        }
    }
}
