// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: the view of a GoogleMap - a background with a tile grid, the markers, the user's position,
// the open info window and the map's buttons; it pans with the finger and turns taps and drags into map events.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

final class MapSurfaceView extends FrameLayout {

    private final GoogleMap mMap;
    private final ImageButton mMyLocationButton;
    private final LinearLayout mZoomControls;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;

    private Marker mInfoWindowMarker;
    private View mInfoWindow;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mMoved;
    private Marker mPressedMarker;
    private boolean mDragging;
    private float mGrabDx;
    private float mGrabDy;

    MapSurfaceView(Context context) {
        super(context);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new GoogleMap(this);

        // The my-location button sits at the top centre and the zoom buttons at the top left,
        // whereas the library puts its my-location button at the top right and its zoom controls
        // at the bottom right.
        mMyLocationButton = new ImageButton(context);
        mMyLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        mMyLocationButton.setOnClickListener(v -> mMap.onMyLocationButtonClick());
        addView(mMyLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        mZoomControls = new LinearLayout(context);
        mZoomControls.setOrientation(LinearLayout.VERTICAL);
        Button zoomIn = new Button(context);
        zoomIn.setText("+");
        zoomIn.setOnClickListener(v -> mMap.animateCamera(CameraUpdateFactory.zoomBy(1)));
        Button zoomOut = new Button(context);
        zoomOut.setText("\u2212");
        zoomOut.setOnClickListener(v -> mMap.animateCamera(CameraUpdateFactory.zoomBy(-1)));
        mZoomControls.addView(zoomIn);
        mZoomControls.addView(zoomOut);
        addView(mZoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        updateControls();
    }

    GoogleMap getMap() {
        return mMap;
    }

    void updateControls() {
        UiSettings settings = mMap.getUiSettings();
        mMyLocationButton.setVisibility(mMap.isMyLocationEnabled() && settings.isMyLocationButtonEnabled() ? VISIBLE : GONE);
        mZoomControls.setVisibility(settings.isZoomControlsEnabled() ? VISIBLE : GONE);
    }

    void onMapChanged() {
        positionInfoWindow();
        invalidate();
    }

    /** Like a map's surface, the view takes all the space it is given, whatever its buttons need. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getMeasuredWidth(), widthMeasureSpec),
                getDefaultSize(getMeasuredHeight(), heightMeasureSpec));
    }

    /** A new size shows another part of the world, which the map reports as a camera move. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> mMap.setCamera(mMap.getTarget(), mMap.getZoom(), true));
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a flat background and a grid one tile apart are drawn, so no land, roads or labels
        // show, unlike the library, which draws map imagery for the camera.
        canvas.drawColor(Color.rgb(232, 234, 237));
        Projection projection = mMap.getProjection();
        drawGrid(canvas, projection);
        for (Marker marker : mMap.getMarkers()) {
            RectF area = markerArea(marker, projection);
            if (area != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(getContext()), area.left, area.top, null);
            }
        }
        // The position shows as a plain blue dot of fixed size, whereas the library also draws a
        // circle for the location's accuracy around it.
        Location location = mMap.getMyLocation();
        if (location != null) {
            double[] xy = projection.toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
            float density = mMap.getDensity();
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle((float) xy[0], (float) xy[1], 8 * density, mPaint);
            mPaint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle((float) xy[0], (float) xy[1], 6 * density, mPaint);
        }
    }

    private void drawGrid(Canvas canvas, Projection projection) {
        float tile = (float) Projection.tileSize(mMap.getDensity());
        float zoom = mMap.getZoom();
        float step = (float) (tile * Math.pow(2, zoom - Math.floor(zoom)));
        double[] origin = projection.toScreen(new LatLng(0, 0));
        mPaint.setColor(Color.rgb(214, 217, 222));
        mPaint.setStrokeWidth(1f);
        for (float x = (((float) origin[0] % step) + step) % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = (((float) origin[1] % step) + step) % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
    }

    /** Where a visible marker's icon is drawn: its bottom centre on the marker's point. */
    private RectF markerArea(Marker marker, Projection projection) {
        if (!marker.isVisible() || marker.getPosition() == null) {
            return null;
        }
        Bitmap icon = marker.getIcon().getBitmap(getContext());
        double[] xy = projection.toScreen(marker.getPosition());
        float left = (float) xy[0] - icon.getWidth() / 2f;
        float top = (float) xy[1] - icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    private Marker markerAt(float x, float y) {
        Projection projection = mMap.getProjection();
        List<Marker> markers = mMap.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            RectF area = markerArea(markers.get(i), projection);
            if (area != null && area.contains(x, y)) {
                return markers.get(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- info window

    View frameInfoContents(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        int padding = Math.round(8 * mMap.getDensity());
        frame.setPadding(padding, padding, padding, padding);
        frame.setBackgroundColor(Color.WHITE);
        frame.addView(contents);
        return frame;
    }

    void showInfoWindow(Marker marker, View window) {
        hideInfoWindow();
        mInfoWindowMarker = marker;
        mInfoWindow = window;
        // The window is added as a live child view, so later changes to it and its own clickable
        // views still act, whereas the library draws the info window as an image and reports only
        // a click on the whole window.
        window.setOnClickListener(v -> mMap.onInfoWindowClick(marker));
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        positionInfoWindow();
    }

    void hideInfoWindow() {
        if (mInfoWindow != null) {
            removeView(mInfoWindow);
        }
        mInfoWindow = null;
        mInfoWindowMarker = null;
    }

    Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    /** The window stands centred above its marker's icon. */
    private void positionInfoWindow() {
        if (mInfoWindow == null) {
            return;
        }
        RectF area = markerArea(mInfoWindowMarker, mMap.getProjection());
        if (area == null) {
            mInfoWindow.setVisibility(GONE);
            return;
        }
        mInfoWindow.setVisibility(VISIBLE);
        mInfoWindow.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mInfoWindow.setTranslationX(area.centerX() - mInfoWindow.getMeasuredWidth() / 2f);
        mInfoWindow.setTranslationY(area.top - mInfoWindow.getMeasuredHeight());
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only one finger is followed here, so there is no pinch zoom, rotation, tilt or fling as
        // in the library's gestures, and each move pans the map by exactly the finger's step.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                mDragging = false;
                mPressedMarker = markerAt(x, y);
                if (mPressedMarker != null) {
                    double[] xy = mMap.getProjection().toScreen(mPressedMarker.getPosition());
                    mGrabDx = x - (float) xy[0];
                    mGrabDy = y - (float) xy[1];
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag begins as soon as a draggable marker is moved past the touch slop,
                // whereas the library starts a marker drag only after a long press on the marker.
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                    mDragging = mPressedMarker != null && mPressedMarker.isDraggable();
                    if (mDragging && mMap.getOnMarkerDragListener() != null) {
                        mMap.getOnMarkerDragListener().onMarkerDragStart(mPressedMarker);
                    }
                }
                if (mMoved) {
                    if (mDragging) {
                        mPressedMarker.setPosition(mMap.getProjection().fromScreen(x - mGrabDx, y - mGrabDy));
                        if (mMap.getOnMarkerDragListener() != null) {
                            mMap.getOnMarkerDragListener().onMarkerDrag(mPressedMarker);
                        }
                    } else {
                        Projection projection = mMap.getProjection();
                        mMap.setCamera(projection.fromScreen(getWidth() / 2.0 - (x - mLastX),
                                getHeight() / 2.0 - (y - mLastY)), mMap.getZoom(), false);
                    }
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    if (mMap.getOnMarkerDragListener() != null) {
                        mMap.getOnMarkerDragListener().onMarkerDragEnd(mPressedMarker);
                    }
                } else if (mMoved) {
                    mMap.onCameraIdle();
                } else if (mPressedMarker != null) {
                    mMap.onMarkerClick(mPressedMarker);
                } else {
                    mMap.onMapClick(mMap.getProjection().fromScreen(x, y));
                }
                mPressedMarker = null;
                mDragging = false;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedMarker = null;
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
