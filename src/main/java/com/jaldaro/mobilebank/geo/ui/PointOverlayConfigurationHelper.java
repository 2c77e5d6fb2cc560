/*
 * Connects a points-of-interest map to the bank's icons and balloons. configOverlay creates one
 * IconFactory over the application context and passes the map two things: its getIcon method as
 * the icon source, and a lambda that builds a balloon view for a tapped point. IconFactory draws
 * each icon into a bitmap the first time it is asked for and keeps it, type icons in an EnumMap
 * and cluster icons in a SparseArray keyed by point count. Later calls for the same type or count
 * return the same instance. The caches live as long as the map holds the method reference.
 */
package com.jaldaro.mobilebank.geo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.yandex.mapkit.ui.PoiTypeDisplayConfig;
import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointOfInterestItemView;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.PointsOfInterestMap;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Sets how the bank's points are drawn on any map provider: a point gets the marker of its type,
 * a cluster a circle with the number of points in it, and a tapped point opens a balloon with the
 * same view the lists use. Icons are made once per type and per cluster size, so the map
 * renderers can cache them by instance.
 */
public final class PointOverlayConfigurationHelper {

    // Constants

    private static final int DEFAULT_ICON_SIZE_DP = 36;
    /**
     * The cluster circle's diameter in dp. At density 2.0 it becomes Math.round(40 * 2.0) = 80 px.
     */
    private static final int CLUSTER_DIAMETER_DP = 40;

    // Constructors

    private PointOverlayConfigurationHelper() {
        // Do nothing
    }

    // Public methods

    public static void configOverlay(PointsOfInterestMap<PointOfInterestDecorator> map, Context context) {
        // A null map or context configures nothing and throws nothing.
        if (map == null || context == null) {
            return;
        }

        // The factory lives on inside the map through icons::getIcon, so it keeps the application
        // context rather than the caller's, which may be an activity.
        final Context appContext = context.getApplicationContext();
        final IconFactory icons = new IconFactory(appContext);
        // Balloons are built with the context the map supplies (viewContext), not appContext, so
        // their views follow the map's context.
        map.initPointOverlay(icons::getIcon, (viewContext, data) -> new PoiBalloonView(viewContext, data));
    }

    // Inner classes

    private static final class IconFactory {

        /**
         * The application context, used for drawables, colours and display metrics.
         */
        private final Context mContext;
        /**
         * One icon per point type, created on first use.
         */
        private final Map<PointOfInterestType, BitmapDrawable> mTypeIcons = new EnumMap<>(PointOfInterestType.class);
        /**
         * One icon per cluster size. The caches have no locking, so getIcon must not run on
         * several threads at once.
         */
        private final SparseArray<BitmapDrawable> mClusterIcons = new SparseArray<>();

        IconFactory(Context context) {
            mContext = context;
        }

        /**
         * The returned instance is the same for equal types or equal cluster sizes, so callers can
         * compare icons by reference.
         */
        BitmapDrawable getIcon(PointViewModel<PointOfInterestDecorator> point) {
            if (point.isCluster()) {
                // Clusters of equal size share one icon; for example, every cluster of 5 points
                // gets the icon made for 5.
                return getClusterIcon(point.getClusteredItems().size());
            }

            // The type is read through the decorator's domain model. A null type is treated as
            // kUndefined, so both share one cache entry.
            PointOfInterestType type = point.getModel().getModel().getType();
            if (type == null) {
                type = PointOfInterestType.kUndefined;
            }
            BitmapDrawable icon = mTypeIcons.get(type);
            // The icon is built only on a cache miss, then stored for every later point of this
            // type.
            if (icon == null) {
                icon = makeTypeIcon(type);
                mTypeIcons.put(type, icon);
            }
            return icon;
        }

        private BitmapDrawable makeTypeIcon(PointOfInterestType type) {
            // If there is no display config, or the config has a marker id of 0, the office marker
            // is used instead.
            final PoiTypeDisplayConfig config = PoiTypeDisplayConfig.getConfig(type);
            // kUndefined has no marker of its own: the office marker stands in.
            final int markerId = (config != null && config.getMarkerResourceId() != 0)
                    ? config.getMarkerResourceId()
                    : R.drawable.ic_vector_marker_point_office;
            // The drawable may be null, and then the icon stays a blank transparent bitmap of the
            // default size.
            final Drawable drawable = ContextCompat.getDrawable(mContext, markerId);

            final Resources resources = mContext.getResources();
            // The default is 36 dp in pixels; at density 3.0 it is Math.round(36 * 3.0) = 108 px.
            // It is used for each side the drawable gives no positive intrinsic size for.
            final int defaultSize = Math.round(DEFAULT_ICON_SIZE_DP * resources.getDisplayMetrics().density);
            final int width = (drawable != null && drawable.getIntrinsicWidth() > 0) ? drawable.getIntrinsicWidth() : defaultSize;
            final int height = (drawable != null && drawable.getIntrinsicHeight() > 0) ? drawable.getIntrinsicHeight() : defaultSize;

            // ARGB_8888 keeps an alpha channel, so the area around the marker shape stays
            // transparent.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (drawable != null) {
                final Canvas canvas = new Canvas(bitmap);
                // The drawable draws within its bounds, and without setBounds they would be empty
                // and nothing would be drawn.
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
            return new BitmapDrawable(resources, bitmap);
        }

        private BitmapDrawable getClusterIcon(int count) {
            // Keyed by the exact count, so one bitmap is kept for each distinct cluster size seen.
            BitmapDrawable icon = mClusterIcons.get(count);
            if (icon == null) {
                icon = makeClusterIcon(count);
                mClusterIcons.put(count, icon);
            }
            return icon;
        }

        private BitmapDrawable makeClusterIcon(int count) {
            final Resources resources = mContext.getResources();
            final float density = resources.getDisplayMetrics().density;
            final int diameter = Math.round(CLUSTER_DIAMETER_DP * density);

            final Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // A radius of half the diameter makes the circle touch all four edges of the square
            // bitmap.
            final float radius = diameter / 2f;

            final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(ContextCompat.getColor(mContext, R.color.brand_blue));
            canvas.drawCircle(radius, radius, radius, circlePaint);

            final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Opaque white, drawn over the brand-coloured circle.
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The 14 is multiplied by density alone, so the text scales with the screen but not
            // with the user's font-size setting.
            textPaint.setTextSize(14 * density);
            // The text is centred on its own height, not on the baseline.
            final float textY = radius - (textPaint.descent() + textPaint.ascent()) / 2;
            // ascent() is negative and descent() positive. With radius 40, ascent -26 and descent
            // 7, textY = 40 - (-19 / 2) = 49.5, which puts the glyphs' middle at the circle's
            // centre.
            canvas.drawText(String.valueOf(count), radius, textY, textPaint);

            return new BitmapDrawable(resources, bitmap);
        }
    }

    /**
     * The balloon of a single point: the list item view of that point.
     */
    private static final class PoiBalloonView implements IBalloonContentView<PointOfInterestDecorator> {

        /**
         * The same item view the point lists use, shown inside the balloon.
         */
        private final PointOfInterestItemView mView;

        PoiBalloonView(Context context, PointViewModel<PointOfInterestDecorator> data) {
            mView = PointOfInterestItemView.newView(context);
            // Binding in the constructor gives the view content before it is first shown.
            bind(data);
        }

        @Override
        public void bind(PointViewModel<PointOfInterestDecorator> data) {
            // Null data and clusters are ignored, and the view keeps whatever it showed before.
            if (data != null && !data.isCluster()) {
                mView.bind(data.getModel());
            }
        }

        @Override
        public View getAsView() {
            // The same view instance is returned on every call, already bound to the latest point.
            return mView;
        }
    }
}
