/*
 * Hosts the Yandex points-of-interest map view inside an AndroidX fragment and hands that view to
 * callers once it exists. A MapConfig goes into the fragment arguments in newInstance and is read
 * back in onCreateView, where its flags switch the find-me button, the zoom buttons, the scale
 * view and marker clicks. Without arguments or a config, all four stay off. onMapReady and
 * onCreateView together let a callback fire whether it is registered before or after the view is
 * inflated.
 */
package com.garvovo.geo.yandex.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garvovo.geo.api.injection.MapFragment;
import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.geo.api.view.MapConfig;
import com.garvovo.geo.yandex.R;

public class YandexMapFragment<T extends ModelWithLocation> extends Fragment implements MapFragment<T> {

  private static final String EXTRA_CONFIG = "urn:garvovo:shared:extra.CONFIG";
  private OnMapReadyCallback<T> mMapReadyCallback;
  private YandexPoiMapView<T> mMapView;

  public static <T extends ModelWithLocation> YandexMapFragment<T> newInstance(MapConfig config) {
    YandexMapFragment<T> fragment = new YandexMapFragment<>();
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_CONFIG, config);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onMapReady(OnMapReadyCallback<T> callback) {
    mMapReadyCallback = callback;
    if (mMapView != null) {
      callback.onMapReady(mMapView);
      // Cleared after firing so that a later onCreateView does not call it a second time.
      mMapReadyCallback = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_yandex_map, container, false);
    // The layout root must be a YandexPoiMapView, and the type parameter is only assumed by this
    // unchecked cast.
    mMapView = (YandexPoiMapView<T>) view;
    boolean showFindMeButton = false;
    boolean showZoomButtons = false;
    boolean showScale = false;
    boolean allowPointsClicks = false;
    if (getArguments() != null) {
      MapConfig config = getArguments().getParcelable(EXTRA_CONFIG);
      if (config != null) {
        showFindMeButton = config.showFindMeButton();
        showZoomButtons = config.showZoomButtons();
        showScale = config.showScaleView();
        allowPointsClicks = config.allowPointClicks();
      }
    }
    mMapView.showFindMeButton(showFindMeButton);
    mMapView.showZoomButtons(showZoomButtons);
    mMapView.showScaleView(showScale);
    mMapView.allowMarkerClicks(allowPointsClicks);

    // A callback registered before inflation is delivered here. It is not cleared, so a recreated
    // view delivers it again.
    if (mMapReadyCallback != null) {
      mMapReadyCallback.onMapReady(mMapView);
    }
    return view;
  }
}
