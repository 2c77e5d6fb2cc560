// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: a plain map view without
// tiles (a background with a tile grid) that draws its controller's layers, pans with the finger, hands taps,
// presses and drags to the layers, and carries the find-me and zoom buttons and a scale bar.
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropOverlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * Unlike the real MapKit view, which shows map tiles, onDraw paints a flat colour, then tile
 * borders that follow the controller's centre and zoom, then the controller's layers from the
 * bottom up and, if enabled, a 100 dp scale bar measured at the view's middle. A touch goes first
 * to the layer that takes the press. Once the finger passes the touch slop, moves go to that
 * layer, or pan the map if no layer took the press. A release without movement counts as a tap:
 * the layers see it from the top down, and then the view's own click fires.
 */
public class MapView extends FrameLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final String mApiKey;
    private final MapController mMapController;
    private final ImageButton mFindMeButton;
    private final LinearLayout mZoomButtons;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;

    private boolean mShowBuiltInButtons = true;
    private boolean mShowFindMe;
    private boolean mShowZoom;
    private boolean mShowScale;
    private boolean mShowJams;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mMoved;
    private Overlay mTouchLayer;

    public MapView(Context context, String apiKey) {
        super(context);
        mApiKey = apiKey;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMapController = new MapController(this);
        mFindMeButton = new ImageButton(context);
        mZoomButtons = new LinearLayout(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mApiKey = attrs == null ? null : attrs.getAttributeValue(ANDROID_NS, "apiKey");
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMapController = new MapController(this);
        mFindMeButton = new ImageButton(context);
        mZoomButtons = new LinearLayout(context);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setClickable(true);

        int findMeId = getResources().getIdentifier("ymk_find_me", "id", context.getPackageName());
        mFindMeButton.setId(findMeId != 0 ? findMeId : View.generateViewId());
        mFindMeButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        addView(mFindMeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        mZoomButtons.setOrientation(LinearLayout.VERTICAL);
        Button zoomIn = new Button(context);
        zoomIn.setText("+");
        zoomIn.setOnClickListener(v -> mMapController.zoomIn());
        Button zoomOut = new Button(context);
        zoomOut.setText("\u2212");
        zoomOut.setOnClickListener(v -> mMapController.zoomOut());
        mZoomButtons.addView(zoomIn);
        mZoomButtons.addView(zoomOut);
        addView(mZoomButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        updateButtons();
    }

    public String getApiKey() {
        return mApiKey;
    }

    public MapController getMapController() {
        return mMapController;
    }

    public void showBuiltInScreenButtons(boolean show) {
        mShowBuiltInButtons = show;
        updateButtons();
    }

    public void showFindMeButton(boolean show) {
        mShowFindMe = show;
        updateButtons();
    }

    public void showZoomButtons(boolean show) {
        mShowZoom = show;
        updateButtons();
    }

    public void showScaleView(boolean show) {
        mShowScale = show;
        invalidate();
    }

    /** Traffic jams are not drawn by this stand-in; the choice is only kept. */
    public void showJamsButton(boolean show) {
        mShowJams = show;
    }

    private void updateButtons() {
        mFindMeButton.setVisibility(mShowBuiltInButtons && mShowFindMe ? VISIBLE : GONE);
        mZoomButtons.setVisibility(mShowBuiltInButtons && mShowZoom ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(238, 235, 228));
        drawGrid(canvas);
        mMapController.getOverlayManager().draw(canvas);
        if (mShowScale) {
            drawScale(canvas);
        }
    }

    /** Tile borders, so that moves and zooms can be seen. */
    private void drawGrid(Canvas canvas) {
        float tile = 256f * getResources().getDisplayMetrics().density;
        float step = (float) (tile * Math.pow(2, mMapController.getZoomCurrent() - Math.floor(mMapController.getZoomCurrent())));
        ScreenPoint origin = mMapController.getScreenPoint(new GeoPoint(0, 0));
        mPaint.setColor(Color.rgb(220, 216, 206));
        mPaint.setStrokeWidth(1f);
        for (float x = ((origin.getX() % step) + step) % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = ((origin.getY() % step) + step) % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
    }

    private void drawScale(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float barPx = 100 * density;
        GeoPoint centre = mMapController.getGeoPoint(new ScreenPoint(getWidth() / 2f, getHeight() / 2f));
        double meters = barPx * mMapController.getMetersPerPixel(centre);
        String label = meters >= 1000 ? Math.round(meters / 100) / 10.0 + " km" : Math.round(meters) + " m";
        float left = 12 * density;
        float y = getHeight() - 12 * density;
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(2 * density);
        canvas.drawLine(left, y, left + barPx, y, mPaint);
        mPaint.setTextSize(12 * density);
        canvas.drawText(label, left, y - 4 * density, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        OverlayManager layers = mMapController.getOverlayManager();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                mTouchLayer = layers.onDown(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    if (mTouchLayer != null) {
                        mTouchLayer.onMove(x, y);
                    } else {
                        mMapController.scrollBy(x - mLastX, y - mLastY);
                    }
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                Overlay touchLayer = mTouchLayer;
                mTouchLayer = null;
                boolean released = touchLayer != null && mMoved && touchLayer.onUp(x, y);
                if (touchLayer instanceof DragAndDropOverlay) {
                    ((DragAndDropOverlay) touchLayer).clearDragItem();
                }
                if (!mMoved && !released) {
                    layers.onSingleTapUp(x, y);
                    performClick();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchLayer instanceof DragAndDropOverlay) {
                    ((DragAndDropOverlay) mTouchLayer).clearDragItem();
                }
                mTouchLayer = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
