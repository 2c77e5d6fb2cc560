/*
 * Draws point view models as Google Map markers, but only those inside the currently visible
 * region. renderPoints removes the previous markers, queues the new points and draws the visible
 * ones. Each later renderVisible call draws more points that have come into view. Drawn points
 * leave the queue, and each marker carries its model as its tag. Icons come from the drawable
 * provider and are converted to BitmapDescriptors that are cached per drawable. onMarkerClick
 * forwards clicks on cluster markers to the listener from the last renderPoints call.
 */
package com.garvovo.geo.gms.view.overlay;

import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.overlay.IOverlayClickListener;
import com.garvovo.geo.api.view.overlay.IPointListOverlay;
import com.garvovo.geo.gms.util.GoogleGeoConvertUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GooglePointOverlayRenderer<T> implements IPointListOverlay<T>, GoogleMap.OnMarkerClickListener {

	private static final String TAG = GooglePointOverlayRenderer.class.getSimpleName();

	private final GoogleMap mGoogleMap;
	private final PointMapDrawableProvider<T> mIconProvider;

	private boolean mAllowMarkerClick = true;
	private IOverlayClickListener<PointViewModel<T>> mCurrentPointListener;
	/**
	 * Keyed by the BitmapDrawable returned by the provider; entries are only added and survive
	 * across renderPoints calls.
	 */
	private Map<BitmapDrawable, BitmapDescriptor> mClusterDescriptorCache = new HashMap<>();
	/**
	 * Markers this renderer has put on the map; all of them are removed at the start of the next
	 * renderPoints.
	 */
	private final List<Marker> mMarkers = new ArrayList<>();
	/**
	 * Points not yet drawn; empty until the first renderPoints, so an earlier renderVisible adds
	 * nothing.
	 */
	private List<PointViewModel<T>> mPointQueue = Collections.emptyList();

	public GooglePointOverlayRenderer(GoogleMap googleMap, PointMapDrawableProvider<T> iconProvider) {
		mGoogleMap = googleMap;

		mIconProvider = iconProvider;
	}

	@Override
	public void allowPointClick(boolean allow) {
		mAllowMarkerClick = allow;
	}

	@Override
	public void renderPoints(Collection<? extends PointViewModel<T>> viewModel, IOverlayClickListener<PointViewModel<T>> listener) {
		// Without this, markers from the previous point set would stay on the map alongside the
		// new ones.
		for (final Marker m : mMarkers) {
			m.remove();
		}
		mMarkers.clear();

		// Copied into a LinkedList so renderVisible can drop drawn points through the iterator
		// without touching the caller's collection.
		mPointQueue = new LinkedList<>(viewModel);
		mCurrentPointListener = listener;

		renderVisible();
	}

	public void renderVisible() {
		LatLngBounds bounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;

		Bounds visibleBounds = new Bounds(bounds.northeast, bounds.southwest);

		// Points outside the visible region stay queued for a later call
		Iterator<PointViewModel<T>> modelIterator = mPointQueue.iterator();
		while (modelIterator.hasNext()) {
			PointViewModel<T> model = modelIterator.next();

			if (visibleBounds.contains(model.getLocation())) {
				BitmapDrawable bmp = mIconProvider.getIcon(model);
				// For example, 100 visible points whose provider returns the same drawable
				// instance cause a single fromBitmap conversion.
				BitmapDescriptor descr = mClusterDescriptorCache.get(bmp);
				if (descr == null) {
					descr = BitmapDescriptorFactory.fromBitmap(bmp.getBitmap());
					mClusterDescriptorCache.put(bmp, descr);
				}

				GeoPoint p = model.getLocation();
				MarkerOptions opts = new MarkerOptions().position(GoogleGeoConvertUtils.fromApiPointToLatLng(p)).icon(descr);
				Marker m = mGoogleMap.addMarker(opts);

				// The tag is how onMarkerClick gets back the model behind a tapped marker.
				m.setTag(model);
				mMarkers.add(m);

				// Dropping the drawn point keeps a second renderVisible from adding a duplicate
				// marker for it.
				modelIterator.remove();
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		boolean eventHandled = false;

		// Only cluster markers are consumed; returning false for the others leaves the map's
		// default marker click behaviour in place.
		if (mAllowMarkerClick && mCurrentPointListener != null && marker.getTag() instanceof PointViewModel
			&& ((PointViewModel<?>) marker.getTag()).isCluster()) {
			mCurrentPointListener.onClick((PointViewModel<T>) marker.getTag());
			eventHandled = true;
		}

		return eventHandled;
	}

	private static class Bounds {

		private final LatLng mNorthEast;

		private final LatLng mSouthWest;

		private Bounds(LatLng northeast, LatLng southwest) {
			mNorthEast = northeast;
			mSouthWest = southwest;
		}

		private boolean contains(GeoPoint point) {
			return containsLat(point.getLat()) && containsLng(point.getLng());
		}

		private boolean containsLat(double lat) {
			// Inclusive on both edges, so a point lying exactly on the border counts as visible.
			return mSouthWest.latitude <= lat && lat <= mNorthEast.latitude;
		}

		// Handles regions that cross the antimeridian
		private boolean containsLng(double lng) {
			// Example: southwest 170 and northeast -170 take the wrapped branch, so 175 and -175
			// pass, while 0 fails both tests.
			return mSouthWest.longitude <= mNorthEast.longitude ? mSouthWest.longitude <= lng && lng <= mNorthEast.longitude : mSouthWest.longitude <= lng
				|| lng <= mNorthEast.longitude;
		}

	}

}
