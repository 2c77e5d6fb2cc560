/*
 * Declares an empty public generic class with one type parameter and no members.
 */
package com.garvovo.geo.gms.view.overlay;

public class ClickableOverlayItem<T> {
}
