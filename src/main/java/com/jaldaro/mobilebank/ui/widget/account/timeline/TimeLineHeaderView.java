/*
 * Shows a caption in a timeline section header. mCaptionText is bound only by TimeLineHeaderView_
 * after inflation, so instances should come from newView.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class TimeLineHeaderView extends BaseTimeLineElementView {

    protected TextView mCaptionText;

    /**
     * Returns the subclass instance with its layout already inflated and the caption bound.
     */
    public static TimeLineHeaderView newView(Context context) {
        return TimeLineHeaderView_.build(context);
    }

    // Constructor & In-/Finalization

    public TimeLineHeaderView(Context context) {
        super(context);
    }

    public TimeLineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Property accessors

    public void setCaptionText(CharSequence captionText) {
        // mCaptionText is null until the subclass binds it, so both setters require an instance
        // from newView or build.
        mCaptionText.setText(captionText);
    }

    public void setCaptionText(@StringRes int captionTextResId) {
        mCaptionText.setText(captionTextResId);
    }

}
