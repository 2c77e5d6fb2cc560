// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: where the map's my-location layer gets its position from.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
