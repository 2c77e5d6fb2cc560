/*
 * Map marker that carries a typed tag and turns the map's request for its balloon into a tap
 * notification. getBalloonItem notifies the marker listener, if one is set, and returns null, so a
 * balloon is never supplied through that call; a listener shows one itself, using the nested
 * provider and click interfaces. The drawable's intrinsic height is kept as an image offset so
 * callers can shift the marker.
 */
package com.garvovo.geo.yandex.view.overlay;

import android.graphics.drawable.Drawable;

import com.garvovo.geo.api.model.PointViewModel;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class ClickableOverlayItem<T> extends OverlayItem {

    // Constants

    // Interfaces

    public interface OnMarkerClickListener<T> {

        void onMarkerClick(ClickableOverlayItem<T> item);
    }

    public interface BalloonProvider<T> {

        BalloonItem getBalloon(GeoPoint point, PointViewModel<T> model, IBalloonItemClickListener<T> listener);

        void releaseBalloon(BalloonItem item);
    }

    public interface IBalloonItemClickListener<T> {

        void onBalloonClick(PointViewModel<T> model);
    }

    // Classes

    // Fields

    private OnMarkerClickListener<T> mOnMarkerClickListener;

    /**
     * Set once in the constructor; a drawable with no intrinsic height yields -1, per the Android
     * Drawable contract.
     */
    private int mImageOffset = 0;

    private T mTag;

    // Initialization

    public ClickableOverlayItem(GeoPoint geoPoint, Drawable drawable) {
        super(geoPoint, drawable);

        calculateImageOffset(drawable);
    }

    // Properties

    public OnMarkerClickListener<T> getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener<T> onMarkerClickListener) {
        mOnMarkerClickListener = onMarkerClickListener;
    }

    public T getTag() {
        return mTag;
    }

    public void setTag(T tag) {
        this.mTag = tag;
    }

    public int getImageOffset() {
        return mImageOffset;
    }

    // Utility methods

    private void calculateImageOffset(Drawable drawable) {
        // A null drawable throws NullPointerException here, so every marker needs an icon.
        mImageOffset = drawable.getIntrinsicHeight();
    }

    // Methods

    @Override
    public int compareTo(Object another) {
        return this.a((OverlayItem) another);
    }

    @Override
    public BalloonItem getBalloonItem() {
        if (mOnMarkerClickListener != null) {
            mOnMarkerClickListener.onMarkerClick(this);
        }

        return null;
    }

    // Events

}
