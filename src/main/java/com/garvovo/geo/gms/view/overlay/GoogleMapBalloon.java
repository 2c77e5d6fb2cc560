/*
 * Declares an empty package-private generic class whose second type parameter must extend
 * IBalloonContentView of the first.
 */
package com.garvovo.geo.gms.view.overlay;

import com.garvovo.geo.api.view.overlay.IBalloonContentView;

class GoogleMapBalloon<T, V extends IBalloonContentView<T>>
{
}
