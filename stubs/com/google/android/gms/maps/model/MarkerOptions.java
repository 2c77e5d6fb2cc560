// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: how a new marker looks and where it stands.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private boolean mDraggable;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /** The icon, or the default pin when none was given. */
    public BitmapDescriptor getIcon() {
        return mIcon != null ? mIcon : BitmapDescriptorFactory.defaultMarker();
    }

    public boolean isDraggable() {
        return mDraggable;
    }
}
