/*
 * Converts between dp and pixels by scaling with the screen density over 160 dpi, the baseline
 * where one dp equals one pixel.
 */
package com.jaldaro.mobilebank.yandex.mapkit.util;

import android.content.Context;

public class UnitUtils {

    private static final float DEFAULT_DENSITY = 160f;

    public static float convertDpToFloatPixel(final Context context, final float iInDp) {
        return iInDp * (((float)context.getResources().getDisplayMetrics().densityDpi / DEFAULT_DENSITY));
    }

    public static int convertDpToIntPixel(final Context context, final int iInDp) {
        // For example, 1 dp at 480 dpi gives 3.0, and at 240 dpi gives 1.5, which rounds to 2.
        return Math.round(convertDpToFloatPixel(context, iInDp));
    }

    public static float convertPixelsToDp(final Context context, final float iInPixels) {
        return iInPixels / (((float)context.getResources().getDisplayMetrics().densityDpi / DEFAULT_DENSITY));
    }

}
