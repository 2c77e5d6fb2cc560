/*
 * Callback that receives whatever item an overlay reports as clicked.
 */
package com.garvovo.geo.api.view.overlay;

public interface IOverlayClickListener<T> {

    void onClick(T item);

}
