/*
 * Balloon whose content view is made once by a view provider, given a fixed background and bound
 * to a point model; updateView later rebinds that same view to another model. The view is stored
 * in the inherited model field, and inflateView is overridden to do nothing. compareTo returns 1
 * for every argument.
 */
package com.garvovo.geo.yandex.view.overlay;

import android.content.Context;
import android.view.ViewGroup;

import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.geo.api.view.overlay.IBalloonViewProvider;
import com.garvovo.geo.yandex.R;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;

class YandexMapBalloon<T, V extends IBalloonContentView<T>> extends BalloonItem {

    // Constants

    // Interfaces

    // Classes

    // Fields

    private final V mView;

    /**
     * Read by getModel when a balloon click is forwarded, so it must match what the view shows.
     */
    private PointViewModel<T> mPointModel;

    // Initialization

    YandexMapBalloon(Context context, GeoPoint geoPoint, PointViewModel<T> pointModel, IBalloonViewProvider<T, V> viewProvider) {
        super(context, geoPoint);
        mPointModel = pointModel;
        // The provider sees the initial model here and bind then fills the view, so both calls run
        // before the balloon is used.
        mView = viewProvider.makeView(context, mPointModel);
        // A content view that is not a ViewGroup fails here with ClassCastException.
        model = (ViewGroup) mView.getAsView();
        model.setBackgroundResource(R.drawable.bg_geo_balloon_overlay);
        bind(pointModel);
    }

    // Properties

    public PointViewModel<T> getModel() {
        return mPointModel;
    }

    // Utility methods

    private void bind(PointViewModel<T> pointModel) {
        mView.bind(pointModel);
    }

    // Methods

    @Override
    public int compareTo(Object another) {
        // Returns 1 even when compared with itself, so it never ranks equal to another item.
        return 1;
    }

    @Override
    public void inflateView(Context context) {
    }

    public void setOffset(int offset) {
        // Sets the center Y offset; CalloutBalloonRender halves that value when raising a bitmap,
        // so an offset of 40 lifts it by 20.
        this.setOffsetCenterY(offset);
    }

    /**
     * Takes the new model, which getModel then returns, and rebinds the view to it.
     */
    public void updateView(PointViewModel<T> pointModel) {
        mPointModel = pointModel;
        bind(pointModel);
    }

    @Override
    public void setOnBalloonViewClickListener(int id, OnBalloonListener onBalloonListener) {
        super.setOnBalloonViewClickListener(id, onBalloonListener);
    }

    // Events

}
