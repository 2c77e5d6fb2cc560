/*
 * Base for timeline event rows with caption, title and description labels. Subclasses must assign
 * the three label fields before any setter is called, and each setter hides its label when there
 * is nothing to show. Caption and title collapse with GONE, while the description uses INVISIBLE
 * so it keeps its space in the layout.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

public abstract class BaseTimeLineEventView extends BaseTimeLineElementView {

    // Members

    protected TextView mCaptionLabel;

    protected TextView mTitleLabel;

    protected TextView mDescriptionLabel;

    public BaseTimeLineEventView(Context context) {
        super(context);
    }

    public BaseTimeLineEventView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseTimeLineEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaption(CharSequence caption) {
        // Null and empty text both count as empty here.
        if (TextUtils.isEmpty(caption)) {
            mCaptionLabel.setVisibility(View.GONE);
        } else {
            mCaptionLabel.setVisibility(View.VISIBLE);
            mCaptionLabel.setText(caption);
        }
    }

    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            mTitleLabel.setVisibility(View.GONE);
        } else {
            mTitleLabel.setVisibility(View.VISIBLE);
            mTitleLabel.setText(title);
        }
    }

    public void setDescription(CharSequence description) {
        if (TextUtils.isEmpty(description)) {
            mDescriptionLabel.setVisibility(View.INVISIBLE);
        } else {
            mDescriptionLabel.setVisibility(View.VISIBLE);
            mDescriptionLabel.setText(description);
        }
    }

    public void setDescription(int descriptionRes) {
        // -1 marks that there is no description; any other value is passed to setText as a string
        // resource id.
        if (descriptionRes == -1) {
            mDescriptionLabel.setVisibility(View.INVISIBLE);
        } else {
            mDescriptionLabel.setVisibility(View.VISIBLE);
            mDescriptionLabel.setText(descriptionRes);
        }
    }

}
