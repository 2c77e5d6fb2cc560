package com.jaldaro.mobilebank.ui.widget.account.info;

import android.content.Context;
import android.util.AttributeSet;

import com.jaldaro.mobilebank.ui.widget.common.WrapHeightViewPager;

/**
 * Pager of info cards that shows a preview of the adjacent cards.
 */
public class InfoCardCarouselView extends WrapHeightViewPager {

    //region ======== Fields: Static ========

    public static final float PREVIEW_FRACTION = 0.05f;

    //endregion


    //region ======== Constructors ========

    public InfoCardCarouselView(Context context) {
        super(context);
        onInit();
    }

    public InfoCardCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
    }

    //endregion


    //region ======== Initialization ========

    protected void onInit() {
        // Padding is left unclipped so the neighbouring pages can draw into it. That is what makes
        // the adjacent cards visible as a preview.
        setClipToPadding(false);

        // Keeps two pages on each side of the current one attached, so the previewed neighbours
        // are laid out and not blank.
        setOffscreenPageLimit(2);
        setPreviewFraction(PREVIEW_FRACTION);
    }

    //endregion


    //region ======== Public Methods ========

    public void setPosition(int position) {
        // Calls with no adapter set, or with a position outside 0..count-1, are ignored rather
        // than clamped. A valid position jumps there without a smooth scroll.
        if (getAdapter() != null) {
            if (position >= 0 && position < getAdapter().getCount()) {
                setCurrentItem(position, false);
            }
        }
    }

    //endregion
}
