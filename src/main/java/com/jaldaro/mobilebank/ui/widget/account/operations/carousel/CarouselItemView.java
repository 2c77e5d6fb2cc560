/*
 * Tile for one carousel entry that shows either an image or a placeholder; after each setImage
 * call exactly one of them is visible. The two view fields are assigned by CarouselItemView_, so
 * tiles are created through newView.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CarouselItemView extends LinearLayout {
    protected ImageView mImage;

    protected View mPlaceholder;

    // region Lifecycle

    public static CarouselItemView newView(Context context) {
        return CarouselItemView_.build(context);
    }

    public CarouselItemView(Context context) {
        super(context);
    }

    public CarouselItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // endregion

    public void onInit() {
        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Only positive resource ids count as images; 0 or a negative id shows the placeholder
     * instead.
     */
    public void setImage(int resId) {
        if (resId > 0) {
            mImage.setVisibility(VISIBLE);
            mPlaceholder.setVisibility(GONE);
            mImage.setImageResource(resId);
        } else {
            mImage.setVisibility(GONE);
            mPlaceholder.setVisibility(VISIBLE);
        }
    }

    /**
     * A null bitmap shows the placeholder and leaves the image view's previous content hidden.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap != null) {
            mImage.setVisibility(VISIBLE);
            mPlaceholder.setVisibility(GONE);
            mImage.setImageBitmap(bitmap);
        } else {
            mImage.setVisibility(GONE);
            mPlaceholder.setVisibility(VISIBLE);
        }
    }
}
