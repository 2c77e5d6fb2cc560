// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: receives location fixes.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
