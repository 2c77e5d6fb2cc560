// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: a pop-up over a map point
// whose content is a view (the field model); it is drawn as a picture of that view and passes clicks on it to
// its listeners.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class BalloonItem extends OverlayItem {

    /** The balloon's content view; subclasses fill it, in inflateView or in their constructor. */
    protected ViewGroup model;

    private final Context mContext;
    private int mOffsetCenterX;
    private int mOffsetCenterY;
    private OnBalloonListener mOnBalloonListener;
    private final SparseArray<OnBalloonListener> mViewClickListeners = new SparseArray<>();
    private Bitmap mImage;

    public BalloonItem(Context context, GeoPoint geoPoint) {
        super(geoPoint, null);
        mContext = context;
        inflateView(context);
    }

    /** Builds the content view; this base balloon has none. */
    public void inflateView(Context context) {
    }

    public Context getContext() {
        return mContext;
    }

    public ViewGroup getView() {
        return model;
    }

    public int getOffsetCenterX() {
        return mOffsetCenterX;
    }

    public void setOffsetCenterX(int offsetCenterX) {
        mOffsetCenterX = offsetCenterX;
    }

    public int getOffsetCenterY() {
        return mOffsetCenterY;
    }

    public void setOffsetCenterY(int offsetCenterY) {
        mOffsetCenterY = offsetCenterY;
    }

    public OnBalloonListener getOnBalloonListener() {
        return mOnBalloonListener;
    }

    public void setOnBalloonListener(OnBalloonListener listener) {
        mOnBalloonListener = listener;
    }

    /** Clicks on the content's child view with this id go to the given listener. */
    public void setOnBalloonViewClickListener(int id, OnBalloonListener listener) {
        mViewClickListeners.put(id, listener);
    }

    /** The picture of the content view, laid out at its wanted size (at most the screen width), or null. */
    public Bitmap f() {
        if (model == null) {
            return null;
        }
        int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        model.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = model.getMeasuredWidth();
        int h = model.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            mImage = null;
            return null;
        }
        model.layout(0, 0, w, h);
        mImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        model.draw(new Canvas(mImage));
        return mImage;
    }

    /** The picture made by the last f() call, or null. */
    Bitmap getLastImage() {
        return mImage;
    }

    /** A click at (x, y) inside the content view: the deepest child with a click listener of its own, else the whole. */
    void performClick(float x, float y) {
        View target = model == null ? null : findListenedView(model, x, y);
        if (target != null) {
            mViewClickListeners.get(target.getId()).onBalloonViewClick(this, target);
        } else if (mOnBalloonListener != null) {
            mOnBalloonListener.onBalloonViewClick(this, model);
        }
    }

    private View findListenedView(View view, float x, float y) {
        if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight() || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View found = findListenedView(child, x - child.getLeft(), y - child.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getId() != View.NO_ID && mViewClickListeners.get(view.getId()) != null ? view : null;
    }
}
