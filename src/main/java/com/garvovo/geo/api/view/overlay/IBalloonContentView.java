/*
 * Contract for a view that fills an info balloon with one point's data.
 */
package com.garvovo.geo.api.view.overlay;

import android.view.View;

import com.garvovo.geo.api.model.PointViewModel;

public interface IBalloonContentView<T> {

    void bind(PointViewModel<T> data);

    View getAsView();

}
