/*
 * Shows a caption in an empty timeline section. mCaptionLabel is assigned only by
 * TimeLineEmptySectionView_ after it inflates its layout, so instances should come from newView,
 * which builds and inflates through that subclass.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class TimeLineEmptySectionView extends BaseTimeLineElementView {
    protected TextView mCaptionLabel;

    /**
     * Returns the subclass instance with its layout already inflated and bound, so the caption
     * setters can be called at once.
     */
    public static TimeLineEmptySectionView newView(Context context) {
        return TimeLineEmptySectionView_.build(context);
    }

    // Constructor & In-/Finalization

    public TimeLineEmptySectionView(Context context) {
        super(context);
    }

    public TimeLineEmptySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineEmptySectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Property accessors

    public void setCaption(@StringRes int resId) {
        // mCaptionLabel stays null until the subclass binds it, so calling either setter on a
        // plain instance throws a NullPointerException.
        mCaptionLabel.setText(resId);
    }

    public void setCaption(CharSequence caption) {
        mCaptionLabel.setText(caption);
    }
}
