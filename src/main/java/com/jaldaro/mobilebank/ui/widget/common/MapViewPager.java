/*
 * ViewPager that treats any PointsOfInterestMap child as horizontally scrollable, so a drag that
 * starts on a map moves the map instead of switching pages.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.garvovo.geo.api.view.PointsOfInterestMap;

public class MapViewPager
    extends ViewPager
{
    // region Constructors

    public MapViewPager(@NonNull Context context) {
        super(context);
    }

    public MapViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // endregion


    // region Helpers

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true tells ViewPager that the child takes the drag, whatever dx is; other
        // views keep the default check.
        if (v instanceof PointsOfInterestMap) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    // endregion
}
