// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: a camera change, applied by GoogleMap.moveCamera or animateCamera.
package com.google.android.gms.maps;

public final class CameraUpdate {

    interface Change {

        void applyTo(GoogleMap map);
    }

    private final Change mChange;

    CameraUpdate(Change change) {
        mChange = change;
    }

    void applyTo(GoogleMap map) {
        mChange.applyTo(map);
    }
}
