/*
 * Declares an empty public class in the overlay package with no members.
 */
package com.garvovo.geo.gms.view.overlay;

public class CalloutBalloonRender {
}
