/*
 * Extends the Yandex map kit MapView into a points-of-interest map: it clusters located models by
 * zoom level, draws them through a pluggable point overlay, and forwards clicks and button presses
 * to MapCallbacks. initMap runs from both constructors and builds the markers and search overlays,
 * plus a map listener that re-clusters when a move or rotate event arrives at a new zoom.
 * showPointsOfInterest installs a ClusterManager whose callback renders and repaints. Tapping a
 * cluster zooms to its span, while tapping a point, or a cluster that will not zoom further,
 * reports a selection.
 */
package com.garvovo.geo.yandex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.geo.api.clustering.ClusterManager;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.ClusterVMConverter;
import com.garvovo.geo.api.view.MapCallbacks;
import com.garvovo.geo.api.view.PointsOfInterestMap;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.geo.api.view.overlay.IBalloonViewProvider;
import com.garvovo.geo.api.view.overlay.IOverlayClickListener;
import com.garvovo.geo.api.view.overlay.IPointListOverlay;
import com.garvovo.geo.api.view.overlay.ITouchPositionOverlay;
import com.garvovo.geo.yandex.R;
import com.garvovo.geo.yandex.util.YandexGeoConvertUtils;
import com.garvovo.geo.yandex.view.overlay.CalloutBalloonRender;
import com.garvovo.geo.yandex.view.overlay.SearchOverlay;
import com.garvovo.geo.yandex.view.overlay.TouchPositionOverlay;
import com.garvovo.geo.yandex.view.overlay.YandexBalloonProvider;
import com.garvovo.geo.yandex.view.overlay.YandexPointOverlayRenderer;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapEvent;
import ru.yandex.yandexmapkit.map.OnMapListener;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class YandexPoiMapView<T extends ModelWithLocation> extends MapView
                                                           implements PointsOfInterestMap<T> {

  // -- PRIVATE FIELDS
  // --------------------------------------------------

  private static final String TAG = YandexPoiMapView.class.getSimpleName();

  /**
   * Passed to ClusterVMConverter together with MIN_OVERLAP_DISTANCE each time points are shown.
   */
  private static final int MIN_CLUSTER_SIZE = 4;
  private static final double MIN_OVERLAP_DISTANCE = 20.0;
  /**
   * Upper zoom bound that normaliseZoomLevel clamps to after a zoom-to-span.
   */
  private static final float MAX_ZOOM = 17.0f;
  /**
   * Delay in milliseconds before that clamp runs, as given to postDelayed.
   */
  private static final int ZOOM_DELAY = 800;

  // --

  private MapController mMapController;
  private Overlay mSearchOverlay;
  private ClusterManager<T> mClusterManager;
  /**
   * No-op placeholder so allowMarkerClicks and showPointsOfInterest can be called before
   * initPointOverlay swaps in the real renderer.
   */
  private IPointListOverlay<T> mPointOverlay = new IPointListOverlay<T>() {
    @Override
    public void allowPointClick(boolean allow)
    {
    }

    @Override
    public void renderPoints(Collection<? extends PointViewModel<T>> collection,
        IOverlayClickListener<PointViewModel<T>> listener)
    {
    }
  };

  // --

  private OverlayManager mOverlayManager;
  private Overlay mMarkersOverlay;
  private boolean mAllowMarkerClick;
  private ITouchPositionOverlay mTouchPositionOverlay = null;

  private MapCallbacks<T> mMapCallbacks;

  /**
   * Static, so it is read from the string resource by the first constructor call and shared by
   * every later instance.
   */
  private static String sApiKey;

  // -- CONSTRUCTOR
  // --------------------------------------------------

  @Deprecated
  public YandexPoiMapView(Context context, String apiKey) {
    // initApiKey is evaluated inside the super call because Java allows no statement before super;
    // it fills sApiKey and passes the context through unchanged.
    super(initApiKey(context), apiKey);
    initMap();
  }

  public YandexPoiMapView(Context context, AttributeSet attrs) {
    // checkAttributeSetForApiKey only logs and returns the same attrs, so attrs must be non-null
    // here.
    super(initApiKey(context), checkAttributeSetForApiKey(attrs));
    initMap();
  }

  // -- FACTORY
  // --------------------------------------------------

  private static Context initApiKey(Context context)
  {
    if (sApiKey == null)
    {
      sApiKey = context.getString(R.string.gyndx_map_api_key);
    }
    return context;
  }

  private static AttributeSet checkAttributeSetForApiKey(AttributeSet attrs)
  {
    final String apiKey = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "apiKey");
    if (StringUtils.isNotEmpty(apiKey))
    {
      Logger.e(TAG, "Found apiKey among attributes of PointsOfInterestYandexMapView." +
          " This key won't be used and will be overridden by R.string.gyndx_map_api_key resource value.");
    }
    return attrs;
  }

  @Override
  public String getApiKey()
  {
    // Returns the key from the string resource, never an apiKey attribute from the layout.
    return sApiKey;
  }

  // -- PUBLIC METHODS
  // --------------------------------------------------

  @Override
  public void setCallback(MapCallbacks<T> callback)
  {
    mMapCallbacks = callback;
  }

  @Override
  public ITouchPositionOverlay getTouchPositionOverlay() {
    // Built lazily on the first call and added to the overlay manager once; later calls return the
    // same overlay.
    if (mTouchPositionOverlay == null) {
      final Drawable balloonDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ymkblueballoon);
      final MapController controller = getMapController();
      final TouchPositionOverlay touchPositionOverlay = new TouchPositionOverlay(controller, balloonDrawable);
      controller.getOverlayManager().addOverlay(touchPositionOverlay);
      mTouchPositionOverlay = touchPositionOverlay;
    }
    return mTouchPositionOverlay;
  }

  @Override
  public void initPointOverlay(IPointListOverlay.PointMapDrawableProvider<T> markerProvider,
                               IBalloonViewProvider<T, IBalloonContentView<T>> balloonProvider)
  {
    YandexPointOverlayRenderer<T> overlayRenderer =
        new YandexPointOverlayRenderer<>(mMarkersOverlay,
                                         markerProvider,
                                         new YandexBalloonProvider<>(getContext(), balloonProvider));
    mPointOverlay = overlayRenderer;
    // Re-applies a click flag that allowMarkerClicks may have stored while the placeholder overlay
    // was active.
    mPointOverlay.allowPointClick(mAllowMarkerClick);
  }

  @Override
  public void setUserLocation(GeoPoint location) {
    // Passes the converted location to the my-location overlay, then removes any search pin so
    // that both are not shown at once.
    mOverlayManager.getMyLocation().a(YandexGeoConvertUtils.toYandexGeoPoint(location),
                 0, false);
    clearSearchPin();
  }

  @Override
  public void setSearchPin(GeoPoint location) {
    // Clearing first keeps at most one search pin on the map.
    clearSearchPin();
    ru.yandex.yandexmapkit.utils.GeoPoint geoPoint = YandexGeoConvertUtils.toYandexGeoPoint(location);
    Drawable balloonDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ymkblueballoon);
    OverlayItem searchOverlayItem = new OverlayItem(geoPoint, balloonDrawable);
    mSearchOverlay.addOverlayItem(searchOverlayItem);
    mMapController.notifyRepaint();
  }

  @Override
  public void allowMarkerClicks(boolean allow) {
    mAllowMarkerClick = allow;
    // The flag is kept so that initPointOverlay can apply it to a renderer created later.
    mPointOverlay.allowPointClick(allow);
  }

  @Override
  public void showPointOfInterest(T location) {
    showPointsOfInterest(Collections.singletonList(location));
    // Shows the single location through the clustering path, then closes any open balloon.
    mMapController.hideBalloon();
  }

  @Override
  public void showPointsOfInterest(List<T> locations) {
    // A null list is ignored and leaves the previous ClusterManager and its points in place.
    if (locations == null) {
      return;
    }
    // Each call builds a fresh converter and ClusterManager. This replaces the old ones, so later
    // zoom-driven re-clustering covers only this list.
    ClusterVMConverter converter = new ClusterVMConverter<T>(MIN_CLUSTER_SIZE, MIN_OVERLAP_DISTANCE);
    mClusterManager = new ClusterManager<T>(locations,
        clusters -> {
          Collection<PointViewModel<T>> clusterVMs = converter.convert(clusters);
          mPointOverlay.renderPoints(clusterVMs, model -> handleOverlayClick(model));
          mMapController.notifyRepaint();
        });
    // Initial clustering at the current zoom; map events and cluster taps trigger the later
    // passes.
    mClusterManager.cluster(mMapController.getZoomCurrent());
  }

  @Override
  public void moveMapToLocationWithoutAnimation(GeoPoint location)
  {
    mMapController.setPositionNoAnimationTo(YandexGeoConvertUtils.toYandexGeoPoint(location));
    mMapController.hideBalloon();
  }

  @Override
  public void moveMapToLocationWithoutAnimationWithZoomToSpan(GeoPoint home, GeoPoint pointOfInterest) {
    mMapController.hideBalloon();

    // Limits the viewport to the top half of the view while the zoom and position are set.
    mMapController.setViewport(0, 0, getWidth(), getHeight()/2);
    double homeLat = home.getLat();
    double homeLng = home.getLng();
    double pointLat = pointOfInterest.getLat();
    double pointLng = pointOfInterest.getLng();
    double maxLat = Math.max(homeLat, pointLat);
    double minLat = Math.min(homeLat, pointLat);
    double maxLon = Math.max(homeLng, pointLng);
    double minLon = Math.min(homeLng, pointLng);
    // Spans are doubled because the map is then centred on home, so the other point can lie a full
    // difference away on one side. For example, latitudes 55.70 and 55.75 differ by 0.05, giving a
    // span of 0.10.
    mMapController.setZoomToSpan((maxLat - minLat) * 2, (maxLon - minLon) * 2);
    mMapController.setPositionAnimationTo(new ru.yandex.yandexmapkit.utils.GeoPoint(homeLat, homeLng));
    // Clamps an over-deep zoom and re-clusters at the resulting level.
    normaliseZoomLevel();
  }

  @Override
  public com.garvovo.geo.api.view.MapController getController() {
    // Each call returns a new adapter, but every adapter reads and writes the same live map
    // controller.
    return new com.garvovo.geo.api.view.MapController() {

      @Override
      public float getZoomLevel() {
        return mMapController.getZoomCurrent();
      }

      @Override
      public void setZoomLevel(float zoomLevel) {
        mMapController.setZoomCurrent(zoomLevel);
      }
    };
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    try
    {
      return super.dispatchTouchEvent(ev);
    }
    // exceptions thrown by the map kit while handling touches are swallowed
    catch (Exception e)
    {
    }
    // Reached only when the superclass threw, and reports the event as not consumed.
    return false;
  }

  /**
   * Expects setCallback to have been called before points can be tapped, since mMapCallbacks is
   * used directly here.
   */
  private void handleOverlayClick(PointViewModel<T> model) {
    if (model.isCluster()) {
      MapController controller = getMapController();
      float currentZoom = controller.getZoomCurrent();

      // center cluster along right edge of map screen
      controller.setViewport(0, 0, getWidth()/2, getHeight()/2);

      // set zoom to span
      controller.setZoomToSpan(model.getLatSpan(), model.getLngSpan());
      controller.setPositionAnimationTo(YandexGeoConvertUtils.toYandexGeoPoint(model.getLocation()));

      // Treats a change under 0.1 as no change. For example, 12.00 before and 12.05 after differ
      // by 0.05, so the cluster is reported as selected.
      if (Math.abs(controller.getZoomCurrent() - currentZoom) < 0.1f) {
        // zoom did not change, so the use zoomToSpan function did not work
        // just open cluster
        mMapCallbacks.pointOfInterestIsSelected(model);
      } else {
        // Re-clusters at the deeper zoom so that the tapped cluster can split into smaller groups
        // or single points.
        mClusterManager.cluster(controller.getZoomCurrent());
      }
    } else {
      mMapCallbacks.pointOfInterestIsSelected(model);
    }
  }

  private void clearSearchPin() {
    mSearchOverlay.clearOverlayItems();
  }

  private void normaliseZoomLevel()
  {
    // an workaround
    // move map before to correct zoom level
    if (!zoomSuits())
    {
      // The deferred runnable sets the zoom to MAX_ZOOM after ZOOM_DELAY, then re-clusters at that
      // level. The null check covers a map that has no points shown yet.
      postDelayed(() -> {
        mMapController.setZoomCurrent(MAX_ZOOM);
        if (mClusterManager != null)
        {
          mClusterManager.cluster(mMapController.getZoomCurrent());
        }
      }, ZOOM_DELAY);
    }
    else
    {
      if (mClusterManager != null)
      {
        mClusterManager.cluster(mMapController.getZoomCurrent());
      }
    }

  }

  private boolean zoomSuits()
  {
    // Equal to MAX_ZOOM counts as suitable: 17.0 passes, while 17.5 triggers the delayed clamp.
    return Float.compare(mMapController.getZoomCurrent(), MAX_ZOOM) <= 0;
  }

  private void initMap()
  {
    showBuiltInScreenButtons(true);
    showJamsButton(false);

    mMapController = getMapController();
    mMarkersOverlay = new Overlay(mMapController);
    // Taps handled by the search overlay reach mapClicked only once a callback has been set.
    mSearchOverlay = new SearchOverlay(mMapController, () -> {
      if (mMapCallbacks != null)
      {
        mMapCallbacks.mapClicked();
      }
    });
    mOverlayManager = mMapController.getOverlayManager();
    // The markers overlay is added before the search overlay.
    mOverlayManager.addOverlay(mMarkersOverlay);
    mOverlayManager.addOverlay(mSearchOverlay);

    // Balloons opened on this map are drawn by CalloutBalloonRender.
    mOverlayManager.getBalloon().setIRender(new CalloutBalloonRender());
    // The my-location overlay is disabled at start; setUserLocation still feeds it positions.
    mOverlayManager.getMyLocation().setEnabled(false);

    ((ImageButton) findViewById(R.id.ymk_find_me)).setOnClickListener(view -> {
      mMapCallbacks.findMeButtonPressed();
    });

    mMapController.addMapListener(new OnMapListener() {
      // The value -1 means no zoom has been seen yet, so the first matching event always
      // re-clusters.
      private float mPreviousZoomLevel = -1f;
      @Override
      public void onMapActionEvent(MapEvent event)
      {
        // Only these two message codes lead to re-clustering; every other event is ignored.
        final int MAP_EVENT_MSG_ROTATE = 9;
        final int MAP_EVENT_MSG_MAPMOVE = 6;
        switch (event.getMsg())
        {
          case MAP_EVENT_MSG_ROTATE:
          case MAP_EVENT_MSG_MAPMOVE:
            // Uses exact float equality. A stored 12.0 with a current 12.0 skips the event, while
            // a current 13.0 re-clusters and becomes the new stored level.
            if (mPreviousZoomLevel >= 0 && mPreviousZoomLevel == mMapController.getZoomCurrent())
            {
              return;
            }

            mPreviousZoomLevel = mMapController.getZoomCurrent();

            if (mClusterManager != null)
            {
              mClusterManager.cluster(mPreviousZoomLevel);
            }
            break;
        }
      }
    });
  }


}
