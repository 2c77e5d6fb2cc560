/*
 * Contract for an overlay that draws many points, takes each point's icon from a provider and
 * reports clicks to a listener; clicks can be switched off.
 */
package com.garvovo.geo.api.view.overlay;

import android.graphics.drawable.BitmapDrawable;

import com.garvovo.geo.api.model.PointViewModel;

import java.util.Collection;

public interface IPointListOverlay<T> {

    interface PointMapDrawableProvider<T> {

        BitmapDrawable getIcon(PointViewModel<T> point);

    }

    void renderPoints(Collection<? extends PointViewModel<T>> points, IOverlayClickListener<PointViewModel<T>> listener);



    void allowPointClick(boolean allow);

}
