// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: a marker on a map; each change is told to the map that owns it, which redraws.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map a marker belongs to. */
    public interface Owner {

        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner mOwner;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private final boolean mDraggable;
    private boolean mVisible = true;
    private Object mTag;

    public Marker(Owner owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mDraggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOwner.onMarkerChanged(this);
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOwner.onMarkerChanged(this);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mOwner.onMarkerChanged(this);
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void remove() {
        mOwner.onMarkerRemoved(this);
    }
}
