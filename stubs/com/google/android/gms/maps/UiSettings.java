// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: which of the map's own controls are shown.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable mOnChange;
    private boolean mZoomControlsEnabled;
    private boolean mMyLocationButtonEnabled = true;
    private boolean mMapToolbarEnabled = true;

    UiSettings(Runnable onChange) {
        mOnChange = onChange;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        mOnChange.run();
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
        mOnChange.run();
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }

    /** The toolbar that opens other map apps; this stand-in has none, so the choice is only kept. */
    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }
}
