/*
 * Renders point models as clickable markers on one overlay and turns marker taps into either a
 * click callback or a balloon. renderPoints clears the overlay, builds one marker per model with
 * an icon from the icon provider and the model as its tag, and shares one tap listener among them.
 * A tapped cluster goes straight to the click listener; a tapped single point animates the map to
 * it and shows a pooled balloon whose click hides the balloon and reports the point.
 * allowPointClick turns tap handling off or on without re-rendering.
 */
package com.garvovo.geo.yandex.view.overlay;

import android.graphics.drawable.BitmapDrawable;

import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.geo.api.view.overlay.IOverlayClickListener;
import com.garvovo.geo.api.view.overlay.IPointListOverlay;
import com.garvovo.geo.yandex.util.YandexGeoConvertUtils;

import java.util.Collection;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class YandexPointOverlayRenderer<T> implements IPointListOverlay<T> {

    // Constants

    private static final String TAG = YandexPointOverlayRenderer.class.getSimpleName();

    // Interfaces

    // Classes

    private class OnMarkerClickListenerImpl implements ClickableOverlayItem.OnMarkerClickListener<PointViewModel<T>> {

        // Fields

        private IOverlayClickListener<PointViewModel<T>> mDelegate;

        // Initialization

        private OnMarkerClickListenerImpl(IOverlayClickListener<PointViewModel<T>> delegate) {
            mDelegate = delegate;
        }

        // Properties

        // Utility methods

        // Methods

        @Override
        public void onMarkerClick(ClickableOverlayItem<PointViewModel<T>> overlayItem) {
            // Checked at tap time, so disabling clicks also silences markers created before the
            // call.
            if (!mAllowClicks)
                return;
            try {
                // Set by renderPoints before the marker is added, so it is non-null for markers
                // made there.
                PointViewModel<T> point = overlayItem.getTag();

                if (point.isCluster()) {
                    mDelegate.onClick(point);
                } else {
                    MapController ctrl = mOverlay.getMapController();
                    ctrl.setPositionAnimationTo(overlayItem.getGeoPoint());
                    Logger.e(TAG, "requesting balloon");

                    // The lambda closes over this controller and delegate: a balloon click hides
                    // the shown balloon first, then reports the clicked model.
                    YandexMapBalloon<T, IBalloonContentView<T>> balloon = mBalloonProvider.getBalloon(overlayItem.getGeoPoint(), point, clickedPoint -> {
                        ctrl.hideBalloon();
                        mDelegate.onClick(clickedPoint);
                    });

                    Logger.e(TAG, "populating balloon");

                    overlayItem.setBalloonItem(balloon);

                    ctrl.showBalloon(balloon);
                }
            } catch (Exception e) {
                // Logged and rethrown, so the failure still reaches whoever dispatched the tap.
                Logger.e(TAG, e);
                throw e;
            }
        }

        // Events
    }

    // Fields

    private final Overlay mOverlay;

    private final PointMapDrawableProvider<T> mIconProvider;

    private final YandexBalloonProvider<T> mBalloonProvider;

    /**
     * True by default, so markers respond to taps until allowPointClick(false) is called.
     */
    private boolean mAllowClicks = true;

    // Initialization

    public YandexPointOverlayRenderer(Overlay overlay, PointMapDrawableProvider<T> iconProvider, YandexBalloonProvider<T> balloonProvider) {
        mOverlay = overlay;
        mIconProvider = iconProvider;
        mBalloonProvider = balloonProvider;
    }

    // Properties

    // Utility methods

    // Methods

    @Override
    public void renderPoints(Collection<? extends PointViewModel<T>> points, IOverlayClickListener<PointViewModel<T>> clickListener) {

        // Removes every item on the overlay, including markers from earlier calls, so each call
        // fully replaces what is shown.
        mOverlay.clearOverlayItems();
        // One listener instance serves all markers of this call and reports to this call's
        // clickListener.
        ClickableOverlayItem.OnMarkerClickListener<PointViewModel<T>> onMarkerClickListener = new OnMarkerClickListenerImpl(clickListener);

        for (PointViewModel<T> pointViewModel : points) {
            GeoPoint geoPoint = YandexGeoConvertUtils.toYandexGeoPoint(pointViewModel.getLocation());

            // A null icon makes the marker constructor throw, since it reads the drawable's
            // intrinsic height.
            BitmapDrawable bitmapDrawable = mIconProvider.getIcon(pointViewModel);

            ClickableOverlayItem<PointViewModel<T>> overlayItem = new ClickableOverlayItem<>(geoPoint, bitmapDrawable);
            overlayItem.setOnMarkerClickListener(onMarkerClickListener);
            overlayItem.setTag(pointViewModel);

            // Clusters keep offset 0; single points shift by half the icon height, so a 48 px icon
            // gives 24 and a 47 px icon gives 23.
            if (!pointViewModel.isCluster()) {
                overlayItem.setOffsetY(overlayItem.getImageOffset() / 2);
            }

            mOverlay.addOverlayItem(overlayItem);
        }
    }

    @Override
    public void allowPointClick(boolean allowClicks) {
        mAllowClicks = allowClicks;
    }

    // Events

}
