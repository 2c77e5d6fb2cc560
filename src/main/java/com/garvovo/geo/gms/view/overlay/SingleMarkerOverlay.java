/*
 * Keeps one pin marker on a Google Map that is created on the first showMarker call and later
 * moved, shown or hidden. The pin image is a BitmapDescriptor taken from the default marker, a
 * rendered Drawable or a resource. Changing it also updates the marker if it already exists. Each
 * instance tags its marker with its class name plus a shared counter, so onMarkerClick can
 * recognise and consume clicks on its own pin. Subclasses adjust marker creation through
 * configureMarkerOptions.
 */
package com.garvovo.geo.gms.view.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.view.overlay.ISingleMarkerOverlay;
import com.garvovo.geo.gms.util.GoogleGeoConvertUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class SingleMarkerOverlay implements ISingleMarkerOverlay, GoogleMap.OnMarkerClickListener {

	private static AtomicInteger sInstanceCounter = new AtomicInteger(0);

	private GoogleMap mGoogleMap;

	private final String mMarkerTag;

	private Marker mPositionMarker;
	private BitmapDescriptor mPinImageDescriptor;

	public SingleMarkerOverlay(GoogleMap googleMap) {
		mGoogleMap = googleMap;
		this.mPinImageDescriptor = BitmapDescriptorFactory.defaultMarker();

		// Example: a first SingleMarkerOverlay gets "SingleMarkerOverlay0", and a
		// TouchPositionOverlay built next gets "TouchPositionOverlay1", because getSimpleName
		// reports the runtime class.
		mMarkerTag = getClass().getSimpleName() + sInstanceCounter.getAndIncrement();
	}

	public SingleMarkerOverlay(GoogleMap googleMap, Drawable drawable) {
		mGoogleMap = googleMap;
		setPinDrawable(drawable);

		mMarkerTag = getClass().getSimpleName() + sInstanceCounter.getAndIncrement();
	}

	public SingleMarkerOverlay(GoogleMap googleMap, int drawableRes) {
		mGoogleMap = googleMap;
		setPinDrawable(drawableRes);

		mMarkerTag = getClass().getSimpleName() + sInstanceCounter.getAndIncrement();
	}

	@Override
	public void setPinDrawable(Drawable drawable) {
		Canvas canvas = new Canvas();
		// A drawable without an intrinsic size reports -1 here, and createBitmap rejects such a
		// size with an exception.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		// The bounds must match the bitmap, or the drawable would draw at its old bounds rather
		// than fill the image.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		mPinImageDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
		if (mPositionMarker != null) {
			mPositionMarker.setIcon(mPinImageDescriptor);
		}
	}

	@Override
	public void movePinToPosition(GeoPoint point) {
		showMarker(GoogleGeoConvertUtils.fromApiPointToLatLng(point));
	}

	@Override
	public void hidePin() {
		if (mPositionMarker != null) {
			mPositionMarker.setVisible(false);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click on this overlay's own pin, so the map skips its
		// default handling; any other marker gets false.
		if (marker.getTag() != null && marker.getTag().equals(mMarkerTag)) {
			return true;
		}

		return false;
	}

	/**
	 * Called only when the marker is first created, before it is added to the map.
	 */
	protected void configureMarkerOptions(MarkerOptions markerOptions) {
	}

	protected final void showMarker(LatLng position) {
		// Options apply only on creation; later calls reuse the marker and change only its
		// visibility and position.
		if (mPositionMarker == null) {
			MarkerOptions options = new MarkerOptions();
			options.icon(mPinImageDescriptor);
			options.position(position);
			configureMarkerOptions(options);
			this.mPositionMarker = mGoogleMap.addMarker(options);
			this.mPositionMarker.setTag(mMarkerTag);
		}
		else {
			// Shows the marker again in case hidePin hid it.
			this.mPositionMarker.setVisible(true);
			this.mPositionMarker.setPosition(position);
		}
	}

	public void setPinDrawable(int resId) {
		mPinImageDescriptor = BitmapDescriptorFactory.fromResource(resId);
		if (mPositionMarker != null) {
			mPositionMarker.setIcon(mPinImageDescriptor);
		}
	}

}
