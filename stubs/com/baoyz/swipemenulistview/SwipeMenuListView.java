// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry here serves: a ListView whose rows
// slide aside under a horizontal swipe (in the set direction) to uncover the menu the creator fills for them; a
// press on a menu item reports the row's position in the given adapter and the item's index, and closes the row
// unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {

        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;

    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mSwiping;
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** DIRECTION_LEFT: swipe to the left, menu on the right; DIRECTION_RIGHT: the other way round. */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mSwiping && isSwipe(ev)) {
            mSwiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isSwipe(ev)) {
                    mSwiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.setOffset(mStartOffset + ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Here open() and close() jump straight to the end offset, and the choice
                    // rests only on passing half the menu width; the library slides the row with a
                    // scroller and also opens it on a quick fling.
                    if (Math.abs(mTouchRow.getOffset()) > mTouchRow.getMenuWidth() / 2f) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.close();
            mOpenRow = null;
        }
        mStartOffset = mTouchRow != null ? mTouchRow.getOffset() : 0f;
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return mTouchRow != null && mTouchRow.getMenuWidth() > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void onMenuItemClick(SwipeRow row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen) {
            row.close();
        }
    }

    // ---------------------------------------------------------------- rows

    /** A row: the adapter's view over its menu, moved aside by the swipe offset. */
    private final class SwipeRow extends FrameLayout {

        private final View mContent;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu;
        private final int mRowDirection;
        private int mPosition;
        private float mOffset;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            mContent = content;
            mMenu = menu;
            mRowDirection = mDirection;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setText(item.getTitle());
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundColor(item.getBackgroundColor());
                final int index = i;
                button.setOnClickListener(v -> onMenuItemClick(this, index));
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mMenuView.setVisibility(INVISIBLE);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    mRowDirection == DIRECTION_LEFT ? Gravity.END : Gravity.START));
            ViewGroup.LayoutParams params = content.getLayoutParams();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params != null && params.height >= 0 ? params.height : LayoutParams.WRAP_CONTENT));
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        float getOffset() {
            return mOffset;
        }

        /** Moves the content by offset pixels, within 0 and the menu's width in the swipe direction. */
        void setOffset(float offset) {
            float menuWidth = getMenuWidth();
            mOffset = mRowDirection == DIRECTION_LEFT
                    ? Math.max(-menuWidth, Math.min(0f, offset)) : Math.max(0f, Math.min(menuWidth, offset));
            mContent.setTranslationX(mOffset);
            mMenuView.setVisibility(mOffset != 0f ? VISIBLE : INVISIBLE);
        }

        void open() {
            setOffset(mRowDirection == DIRECTION_LEFT ? -getMenuWidth() : getMenuWidth());
        }

        void close() {
            setOffset(0f);
        }
    }

    /** Hands the given adapter's rows out wrapped in swipe rows; everything else is the given adapter's. */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = mAdapter.getView(position, row != null ? row.mContent : null, parent);
            if (row == null || row.mContent != content || row.mRowDirection != mDirection) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                // The library's SwipeMenu also carries the row's view type for the creator to
                // read; this one has none, so the creator cannot tell rows apart by type.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), content, menu);
            }
            row.mPosition = position;
            row.close();
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
