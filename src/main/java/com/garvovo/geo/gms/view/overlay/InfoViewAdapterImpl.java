/*
 * Supplies info window content for markers whose tag is a PointViewModel. getInfoWindow returns
 * null, so the map keeps its default frame and asks getInfoContents for the body, which the
 * balloon view provider builds.
 */
package com.garvovo.geo.gms.view.overlay;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.geo.api.view.overlay.IBalloonViewProvider;

public class InfoViewAdapterImpl<T> implements GoogleMap.InfoWindowAdapter {

	private Context mContext;
	private IBalloonViewProvider<T, IBalloonContentView<T>> mViewProvider; 
	
	@Override
	public View getInfoContents(Marker marker) {
		// A marker whose tag is not a PointViewModel, such as a String, makes this cast throw
		// ClassCastException.
		PointViewModel<T> pointVM = (PointViewModel<T>) marker.getTag();
		return mViewProvider.makeView(mContext, pointVM).getAsView();
	}

	public InfoViewAdapterImpl(Context context, IBalloonViewProvider<T, IBalloonContentView<T>> viewProvider) {
		mContext = context;
		mViewProvider = viewProvider;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

}
