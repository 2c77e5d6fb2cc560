/*
 * Fills one timeline event row with an icon, a status icon, an amount and an amount comment. The
 * views are bound by TimeLineEventView_, which newView returns. Amount visibility depends on both
 * the last amount set and the hide flag, so setAmount and hideAmount each store their own value
 * and then redraw through updateAmountView. Missing values hide their view: GONE for the status
 * icon, amount and comment, but INVISIBLE for the event icon, which keeps its space in the layout.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;

public class TimeLineEventView extends BaseTimeLineEventView {

    protected ImageView mIcon;

    protected ImageView mDescriptionIcon;

    protected TextView mAmountLabel;

    protected TextView mAmountCommentLabel;

    /**
     * Kept between calls, so that setAmount and hideAmount can each redraw using the other's last
     * value.
     */
    private boolean mHideAmount;
    private CharSequence mAmount;

    public static TimeLineEventView newView(Context context) {
        return TimeLineEventView_.build(context);
    }

    // Constructor & In-/Finalization

    public TimeLineEventView(Context context) {
        super(context);
    }

    public TimeLineEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeLineEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Property accessors

    public void setStatus(StatusModel.Type type) {
        // A null status hides the status icon and leaves its old drawable in place.
        if (type == null) {
            mDescriptionIcon.setVisibility(View.GONE);
            return;
        }
        mDescriptionIcon.setVisibility(View.VISIBLE);

        // Draw operation status
        @DrawableRes int statusIconResId = -1;
        // kCompleted maps to no icon (-1), kRejected maps to the overdue warning, and every other
        // status maps to the gray hourglass.
        switch (type) {
            case kCompleted:
                statusIconResId = -1;
                break;
            case kRejected:
                statusIconResId = R.drawable.ic_vector_warning_overdue;
                break;
            default:
                statusIconResId = R.drawable.ic_vector_hourglass_full_gray_transp;
                break;
        }
        // Hides the icon again for kCompleted, since -1 means there is no drawable to show.
        mDescriptionIcon.setVisibility(statusIconResId != -1 ? View.VISIBLE : View.GONE);
        // Setting null clears any icon left over from an earlier status.
        Drawable statusIcon = statusIconResId == -1 ? null : ContextCompat.getDrawable(getContext(), statusIconResId);
        mDescriptionIcon.setImageDrawable(statusIcon);
    }

    public void setEventImage(Bitmap eventImage) {
        if (eventImage != null) {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageBitmap(eventImage);
        } else {
            // INVISIBLE keeps the icon's space, so rows without an image stay aligned with rows
            // that have one.
            mIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setEventImage(@DrawableRes int imageResId) {
        // -1 serves as the "no image" value, matching the convention in setStatus.
        if (imageResId != -1) {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageResource(imageResId);
        } else {
            mIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setEventBackground(@DrawableRes int imageResId) {
        if (imageResId != -1) {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setBackgroundResource(imageResId);
        } else {
            mIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void hideAmount(boolean hide) {
        mHideAmount = hide;
        updateAmountView(mAmount, mHideAmount);
    }

    public void setAmount(CharSequence amount) {
        mAmount = amount;
        updateAmountView(mAmount, mHideAmount);
    }

    public void setAmountColor(@ColorRes Integer colorResId) {
        // Null falls back to black, so callers can pass null to reset a previously set color.
        colorResId = (colorResId == null) ? R.color.black : colorResId;
        mAmountLabel.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setAmountComment(CharSequence amountComment) {
        // An empty or null comment hides the label. The text is still set, which clears any old
        // comment.
        mAmountCommentLabel.setVisibility(StringUtils.isEmpty(amountComment) ? View.GONE : View.VISIBLE);
        mAmountCommentLabel.setText(amountComment);
    }

    // Private methods

    private void updateAmountView(CharSequence amount, boolean hideAmount) {
        // For example, the amount "12.50" with hideAmount true is hidden; calling
        // hideAmount(false) later shows "12.50" again without calling setAmount.
        if (StringUtils.isEmpty(amount) || hideAmount) {
            mAmountLabel.setVisibility(View.GONE);
        } else {
            mAmountLabel.setText(amount);
            mAmountLabel.setVisibility(View.VISIBLE);
        }
    }

}
