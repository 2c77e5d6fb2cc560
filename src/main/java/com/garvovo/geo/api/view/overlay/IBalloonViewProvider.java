/*
 * Factory contract that builds a balloon content view for a given point.
 */
package com.garvovo.geo.api.view.overlay;

import android.content.Context;

import com.garvovo.geo.api.model.PointViewModel;

public interface IBalloonViewProvider<T, V extends IBalloonContentView<T>> {

    V makeView(Context context, PointViewModel<T> data);

}
