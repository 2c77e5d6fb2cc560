/*
 * Layout that slides a draggable panel up and down over the rest of its content using
 * ViewDragHelper. onSizeChanged sizes the panel to half the layout height and works out its open
 * top and its travel range. Touch events go to the drag helper, except where the open panel's list
 * should scroll. The callback keeps the panel between the open and closed tops and updates a scrim
 * opacity, which drawChild paints over the area the panel leaves uncovered. When a drag or settle
 * comes to rest at either bound, the callback records the open state and switches the caption and
 * map overlay.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.draggable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.jaldaro.mobilebank.R;

/**
 * Layout, в котором есть два элемента: карта и блок с информацией об
 * организации, который можно перетаскивать, сворачивая или разворачивая.
 */
public class DragViewWrapperLayout extends RelativeLayout {

    private static final float FULL_OPACITY = 1.0f;
    /**
     * ARGB color. drawChild keeps its RGB part and scales its alpha byte by mContentScrimOpacity.
     */
    private static final int DEFAULT_CONTENT_SCRIM_COLOR = 0x662A2B29;

    /**
     * Vertical release speed, as reported by ViewDragHelper, above which the direction of the
     * fling alone decides whether the panel opens or closes.
     */
    private final double AUTO_OPEN_SPEED_LIMIT = 800.0;

    private ViewDragHelper mDragHelper;

    private ListView mListView;
    private PullCaptionView mPullCaptionView;
    /**
     * Distance in pixels between the open and closed tops, equal to three quarters of the panel
     * height; set in onSizeChanged.
     */
    private int mVerticalRange;

    private int mDraggingState = 0;
    /**
     * Changes only when a drag or settle comes to rest exactly at one of the two bounds; set to
     * true in onFinishInflate.
     */
    private boolean mIsOpen;

    //Положение драггабельной вью в пикселях от верхнего края WrapperView
    private int mDraggingTopBorder;
    private RelativeLayout mDraggableContainer;

    private boolean mDisabled = false;

    private int mContentScrimColor = DEFAULT_CONTENT_SCRIM_COLOR;
    private float mContentScrimOpacity = 1.0f;
    private final Paint mContentScrimPaint = new Paint();
    private int mDraggableContainerPaddingTop;
    private View mMapOverlay;

    public DragViewWrapperLayout(Context context) {
        super(context);
    }

    public DragViewWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragViewWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Выключает блок с информацией об организации
     * */
    public void disable() {
        mDisabled = true;
        // Before onFinishInflate the children have not been looked up yet, so only the flag is set
        // and onFinishInflate repeats this call. With the panel GONE, both touch handlers fall
        // back to RelativeLayout behavior.
        if (mDraggableContainer == null) {
            return;
        }
        mMapOverlay.setVisibility(View.INVISIBLE);
        mDraggableContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        mDraggableContainer = (RelativeLayout) findViewById(R.id.layout_draggable_view_group);
        mListView = (ListView) findViewById(R.id.widget_points_of_interest_list);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        mPullCaptionView = (PullCaptionView) findViewById(R.id.widget_pull_caption);
        mMapOverlay = findViewById(R.id.view_map_overlay);

        //По умолчанию сайдбар открыт
        setIsOpen(true);

        if (mDisabled) {
            disable();
        }

        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Example for a layout 1000 px tall: the panel becomes 500 px high, its open top is 500
        // and its range is 500 - 125 = 375. The closed top is then 875, so a quarter of the panel
        // stays visible.
        int draggingViewHeight = getHeight() / 2;
        ViewGroup.LayoutParams params = mDraggableContainer.getLayoutParams();
        params.height = draggingViewHeight;
        mDraggableContainer.setLayoutParams(params);
        mDraggableContainerPaddingTop = height - draggingViewHeight;
        mVerticalRange = draggingViewHeight - (draggingViewHeight / 4);

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Закрывает блок с информацией об организации
     * */
    public void closeDraggableView() {
        // Animates the panel to its closed top. The invalidate starts the computeScroll loop, and
        // mIsOpen changes only when the settle comes to rest there.
        mDragHelper.smoothSlideViewTo(mDraggableContainer,
                mDraggableContainer.getLeft(),
                mVerticalRange + mDraggableContainerPaddingTop
        );
        ViewCompat.postInvalidateOnAnimation(DragViewWrapperLayout.this);
    }

    public boolean isDraggableContainerVisible() {
        return mDraggableContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isDraggableContainerVisible()) {
            return super.onInterceptTouchEvent(ev);
        }
        //Отлавливаем возможные Exception-ы до того как они падут.
        //Лучшего варианта обойти это я не нашел.

        try {
            if (isOpen()) {
                // While the panel is open, touches inside the list's vertical screen band get
                // default handling so the list can scroll; everywhere else the drag helper
                // decides.
                if (!isViewTarget(ev, mListView) && mDragHelper.shouldInterceptTouchEvent(ev)) {
                    return true;
                }
            } else {
                if (mDragHelper.shouldInterceptTouchEvent(ev)) {
                    return true;
                }
            }
        } catch (NullPointerException ex) {
            // Either exception from the drag helper is swallowed, and the event falls back to
            // default interception.
            return super.onInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException ex) {
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDraggableContainerVisible()) {
            return super.onTouchEvent(ev);
        }
        try {
            if (isOpen()) {
                // While the panel is open, the helper gets events outside the list band. It also
                // gets every event once a drag or settle is under way, so a drag that started
                // outside the list still finishes when the finger crosses it.
                if (!isViewTarget(ev, mListView) || isMoving()) {
                    // Event actually happened on mDraggableContainer, mDragHelper should take over
                    // the touch event and finish the drag.
                    mDragHelper.processTouchEvent(ev);
                    return true;
                }
            } else {
                mDragHelper.processTouchEvent(ev);
                return true;
            }
        } catch (NullPointerException ex) {
            return super.onTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException ex) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isMoving() {
        return mDraggingState == ViewDragHelper.STATE_DRAGGING ||
                mDraggingState == ViewDragHelper.STATE_SETTLING;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child.getId() != R.id.layout_draggable_view_group) {
            return super.drawChild(canvas, child, drawingTime);
        }
        final boolean result = super.drawChild(canvas, child, drawingTime);

        final int dragViewTop = child.getTop();
        final float scrimOpacity = mContentScrimOpacity;
        if (scrimOpacity > 0f) {
            // Alpha example: a color alpha of 128 with opacity 0.5 gives 64. That value is shifted
            // back into the top byte and joined with the original RGB.
            final int baseAlpha = (mContentScrimColor & 0xff000000) >>> 24;
            final int imag = (int) (baseAlpha * scrimOpacity);
            final int color = imag << 24 | (mContentScrimColor & 0xffffff);

            mContentScrimPaint.setColor(color);
            final int topBarOffset = getResources().getDimensionPixelSize(R.dimen.rm_old_action_bar_height);
            // Shades the strip from the action bar height down to the panel's top, the part the
            // panel leaves uncovered, after the panel itself has been drawn.
            canvas.drawRect(0, topBarOffset, getWidth(), dragViewTop, mContentScrimPaint);

            GradientDrawable gradDraw = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {color, getContext().getResources().getColor(R.color.black_gradient_end)});
            gradDraw.setCornerRadius(0f);
            mPullCaptionView.setBackgroundDrawable(gradDraw);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass puts the panel back at its laid-out position, so a closed panel is shifted
        // down by mVerticalRange again to stay closed.
        if (!isOpen()) {
            mDraggableContainer.offsetTopAndBottom(mVerticalRange);
        }
    }

    private void setIsOpen(boolean open) {
        mIsOpen = open;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    private void calculateOpacity(int top) {
        // Example with open top 500 and range 375: a top of 500 gives 1, a top of 650 gives 1 -
        // 150/375 = 0.6, and a top of 875 gives 0.
        mContentScrimOpacity = FULL_OPACITY - ((float)(top - mDraggableContainerPaddingTop) / mVerticalRange);
    }

    private boolean isViewTarget(MotionEvent event, View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int bottomLine = location[1] + target.getMeasuredHeight();
        int topLine = location[1];
        int y = (int) event.getRawY();
        return y > topLine && y < bottomLine;
    }

    private void onStartDragging() {
    }

    private void onStopDraggingToClosed() {
    }


    private void updateUIProperties() {

        // Open shows the map caption and the overlay; closed shows the list caption and hides the
        // overlay. Nothing changes if the caption view was not found.
        if (mPullCaptionView != null) {
            if (mIsOpen) {
                mPullCaptionView.showMapCaption();
                mMapOverlay.setVisibility(VISIBLE);
            } else {
                mPullCaptionView.showListCaption();
                mMapOverlay.setVisibility(GONE);
            }
        }
    }

    public class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the draggable panel can be captured; touches that start on other children never
            // drag.
            return child.getId() == R.id.layout_draggable_view_group;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == mDraggingState) {
                return;
            }
            // A drag or settle has come to rest. mIsOpen is set only if the top sits exactly on a
            // bound, otherwise it keeps its old value, and the caption is refreshed either way.
            if ((mDraggingState == ViewDragHelper.STATE_DRAGGING || mDraggingState == ViewDragHelper.STATE_SETTLING) &&
                    state == ViewDragHelper.STATE_IDLE) {

                if (mDraggingTopBorder == mDraggableContainerPaddingTop) {
                    setIsOpen(true);
                    onStopDraggingToClosed();
                } else if (mDraggingTopBorder == mDraggableContainerPaddingTop + mVerticalRange) {
                    setIsOpen(false);
                }
                updateUIProperties();
            }
            if (state == ViewDragHelper.STATE_DRAGGING) {
                onStartDragging();
            }
            mDraggingState = state;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mDraggingTopBorder = top;
            calculateOpacity(top);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // ViewDragHelper needs a positive vertical range to capture vertical drags; the range
            // stays 0 until onSizeChanged runs.
            return mVerticalRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child.getId() == R.id.layout_draggable_view_group) {
                calculateOpacity(Math.min(Math.max(top, mDraggableContainerPaddingTop),
                        mDraggableContainerPaddingTop + mVerticalRange));
            }
            final int topBound = mDraggableContainerPaddingTop;
            final int bottomBound = mDraggableContainerPaddingTop + mVerticalRange;

            // Example with open top 500 and range 375: a proposed top of 950 is clamped to 875,
            // and a proposed top of 420 to 500.
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final float range = mVerticalRange;
            // When the panel is released exactly at a bound, no settle is needed; the helper goes
            // idle and onViewDragStateChanged records the state.
            if (mDraggingTopBorder == mDraggableContainerPaddingTop) {
                return;
            }
            if (mDraggingTopBorder == mDraggableContainerPaddingTop + range) {
                return;
            }

            boolean isClosing;
            // Example with open top 500 and range 375: a slow release at 700 is past the midpoint
            // of 687.5 and closes to 875, but an upward fling faster than the limit opens to 500
            // from anywhere.
            if (yvel > AUTO_OPEN_SPEED_LIMIT) {
                // Speed has priority over position.
                isClosing = true;
            } else if (yvel < -AUTO_OPEN_SPEED_LIMIT) {
                // Speed has priority over position.
                isClosing = false;
            } else if (mDraggingTopBorder > (mDraggableContainerPaddingTop + (range / 2f))) {
                isClosing = true;
            } else {
                isClosing = false;
            }

            int finalTop = (isClosing)
                    ? mDraggableContainerPaddingTop + mVerticalRange
                    : mDraggableContainerPaddingTop;

            if (mDragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragViewWrapperLayout.this);
            }
            invalidate();
        }
    }
}
