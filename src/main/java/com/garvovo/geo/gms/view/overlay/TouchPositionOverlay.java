/*
 * Extends the single pin overlay so the user places the pin by tapping the map or by dragging it.
 * Both routes pass the new position to the touch callback as an API GeoPoint. init installs
 * map-wide drag and click listeners, which replace any such listeners already set on that map, and
 * configureMarkerOptions makes the pin draggable.
 */
package com.garvovo.geo.gms.view.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvovo.geo.api.view.overlay.ITouchPositionCallback;
import com.garvovo.geo.api.view.overlay.ITouchPositionOverlay;
import com.garvovo.geo.gms.util.GoogleGeoConvertUtils;

public class TouchPositionOverlay extends SingleMarkerOverlay implements ITouchPositionOverlay {

	private ITouchPositionCallback mTouchCallback;

	public TouchPositionOverlay(GoogleMap googleMap) {
		super(googleMap);

		init(googleMap);
	}

	public TouchPositionOverlay(GoogleMap googleMap, Drawable pinDrawable) {
		// The superclass starts with the default marker image, and this call then replaces it
		// before any marker exists.
		super(googleMap);

		init(googleMap);
		setPinDrawable(pinDrawable);
	}

	public TouchPositionOverlay(GoogleMap googleMap, int pinDrawableResId) {
		super(googleMap);

		init(googleMap);
		setPinDrawable(pinDrawableResId);
	}

	@Override
	public void setTouchListener(ITouchPositionCallback callback) {
		mTouchCallback = callback;
	}

	@Override
	protected void configureMarkerOptions(MarkerOptions markerOptions) {
		super.configureMarkerOptions(markerOptions);

		// The pin must be draggable for the drag listener registered in init to report its moves.
		markerOptions.draggable(true);
	}

	private void init(GoogleMap googleMap) {
		googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDrag(Marker marker) {
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				// This listener does not check the tag, so a drag on any draggable marker on this
				// map reaches the callback.
				deliverToCallback(marker.getPosition());
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
			}
		});

		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng position) {
				// Places the pin before notifying, so the callback runs with the pin already at
				// the tapped position.
				showMarker(position);

				deliverToCallback(position);
			}
		});
	}

	private void deliverToCallback(LatLng pos) {
		// With no callback set, taps and drags still move the pin but report nothing.
		if (mTouchCallback != null) {
			mTouchCallback.onTouch(GoogleGeoConvertUtils.toApiPoint(pos));
		}
	}

}
