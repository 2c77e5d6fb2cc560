/*
 * Pools balloons so tapped markers reuse them instead of building a new view each time. getBalloon
 * takes the oldest pooled balloon, or builds a new one through the view provider, and attaches a
 * listener that forwards view clicks with the balloon's model to the caller's delegate. When the
 * map hides a balloon, that same listener hands it back through releaseBalloon, which queues it
 * again. The pool starts empty and has no cap.
 */
package com.garvovo.geo.yandex.view.overlay;

import android.content.Context;
import android.view.View;

import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.geo.api.view.overlay.IBalloonViewProvider;

import java.util.ArrayDeque;
import java.util.Queue;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class YandexBalloonProvider<T> implements ClickableOverlayItem.BalloonProvider<T> {

    // Constants

    private static final String TAG = YandexBalloonProvider.class.getSimpleName();

    // Interfaces

    // Classes

    private class BalloonViewClickListener implements OnBalloonListener {

        /**
         * Fixed per getBalloon call, so a pooled balloon reports to whoever requested it most
         * recently.
         */
        private ClickableOverlayItem.IBalloonItemClickListener<T> mDelegate;

        protected BalloonViewClickListener(ClickableOverlayItem.IBalloonItemClickListener<T> delegate) {
            mDelegate = delegate;
        }

        @Override
        public void onBalloonAnimationEnd(BalloonItem balloonItem) {

        }

        @Override
        public void onBalloonAnimationStart(BalloonItem balloonItem) {

        }

        @Override
        public void onBalloonViewClick(BalloonItem balloonItem, View view) {
            // Only this provider's balloon type carries a model; other items are ignored. The cast
            // is unchecked, so the model is taken to have this provider's type argument.
            if (balloonItem instanceof YandexMapBalloon) {
                @SuppressWarnings("unchecked")
                YandexMapBalloon<T, IBalloonContentView<T>> clickedBalloon = (YandexMapBalloon<T, IBalloonContentView<T>>) balloonItem;
                mDelegate.onBalloonClick(clickedBalloon.getModel());
            }
        }

        @Override
        public void onBalloonShow(BalloonItem balloonItem) {

        }

        @Override
        public void onBalloonHide(BalloonItem balloonItem) {
            // Hiding is the only path back into the pool; a balloon that is never hidden is never
            // reused.
            YandexBalloonProvider.this.releaseBalloon(balloonItem);
        }
    }

    // Fields

    private Context mContext;

    /**
     * FIFO queue of balloons not currently handed out; the one released longest ago is reused
     * first.
     */
    private Queue<YandexMapBalloon<T, IBalloonContentView<T>>> mPointBalloonItems = new ArrayDeque<>();

    private IBalloonViewProvider<T, IBalloonContentView<T>> mViewProvider;

    // Initialization

    public YandexBalloonProvider(Context context, IBalloonViewProvider<T, IBalloonContentView<T>> viewProvider) {
        mContext = context;
        mViewProvider = viewProvider;
    }

    // Properties

    // Utility methods

    // Methods

    @Override
    public YandexMapBalloon<T, IBalloonContentView<T>> getBalloon(GeoPoint point, PointViewModel<T> model,
            ClickableOverlayItem.IBalloonItemClickListener<T> listener) {
        // Example: the first tap finds the queue empty, so poll returns null and a balloon is
        // built; after it is hidden the queue holds 1, and the next tap polls it, leaving 0.
        YandexMapBalloon<T, IBalloonContentView<T>> pooledBalloon = mPointBalloonItems.poll();
        if (pooledBalloon == null) {
            Logger.d(TAG, "getBalloon, new balloon");
            pooledBalloon = new YandexMapBalloon<>(mContext, point, model, mViewProvider);
        } else {
            Logger.d(TAG, "getBalloon, size after poll: " + mPointBalloonItems.size());
            pooledBalloon.setGeoPoint(point);
            // Moves the reused balloon and gives it the new model, to which its view is rebound.
            pooledBalloon.updateView(model);
        }

        // A fresh listener is set on every call, new or pooled, wrapping this caller's delegate.
        pooledBalloon.setOnBalloonListener(new BalloonViewClickListener(listener));

        return pooledBalloon;
    }

    @Override
    public void releaseBalloon(BalloonItem balloonItem) {
        // Non-matching items are skipped, so only balloons this provider can rebind enter the
        // pool.
        if (balloonItem instanceof YandexMapBalloon) {
            @SuppressWarnings("unchecked")
            YandexMapBalloon<T, IBalloonContentView<T>> balloon = (YandexMapBalloon<T, IBalloonContentView<T>>) balloonItem;
            mPointBalloonItems.offer(balloon);

            Logger.d(TAG, "releaseBalloon, size" + mPointBalloonItems.size());
        }
    }

    // Events

}
