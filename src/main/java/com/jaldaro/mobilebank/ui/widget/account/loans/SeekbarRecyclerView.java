/*
 * Keeps a horizontal list and a seekbar in step, in a vertical layout. onInit wires both listeners
 * and the layout manager, so it must run after a subclass has assigned the view fields. Dragging
 * the thumb scrolls the list by the change in progress, and any other list scroll rescales the
 * seekbar. mIsUserScrolling stops a drag from being overwritten by the scroll it causes, and
 * onLayout retries pending centring and hides the seekbar when nothing scrolls.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.ui.widget.common.WrapContentLinearLayoutManager;

public class SeekbarRecyclerView extends LinearLayout
{
    /**
     * Kept as a LinearLayoutManager so centerOnItem can read child widths and call
     * scrollToPositionWithOffset.
     */
    private LinearLayoutManager mLayoutManager;
    private boolean mIsUserScrolling = false;
    /**
     * The position waiting to be centred: -1 means none, and any value of 0 or more is retried in
     * onLayout.
     */
    private int mPostponedSelection = -1;

    protected View mLayoutSeekbarContainer;

    protected TextView mLabelStartDescription;

    protected TextView mLabelEndDescription;

    protected SeekBar mSeekBar;

    protected RecyclerView mRecyclerView;

    public SeekbarRecyclerView(Context context)
    {
        super(context);
    }

    public SeekbarRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SeekbarRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SeekbarRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void onInit()
    {
        setOrientation(VERTICAL);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Last progress seen, from the user or from the list listener, so a drag is measured
            // from where the thumb really was.
            private int mOldScrollValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Example: the thumb was last at 500 and is dragged to 650, so scrollBy moves
                    // the list 150 pixels.
                    int scrollDx = progress - mOldScrollValue;
                    mRecyclerView.scrollBy(scrollDx, 0);
                }

                mOldScrollValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // Held for the whole touch, so onScrolled leaves max and progress alone while the
                // thumb drives the list.
                mIsUserScrolling = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                mIsUserScrolling = false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if (!mIsUserScrolling)
                {
                    // The scrollable length and the offset are each divided by the extent and
                    // multiplied by the view width. Example: width 1000, range 3000, extent 1000
                    // and offset 500 give max 2000 and progress 500.
                    int scrollRange = recyclerView.computeHorizontalScrollRange();
                    int scrollExtent = recyclerView.computeHorizontalScrollExtent();
                    int scrollOffset = recyclerView.computeHorizontalScrollOffset();

                    // Map the list's scroll position onto the seekbar scale (in view widths)
                    float seekbarMaximum = (float) recyclerView.getWidth() * (scrollRange - scrollExtent) / scrollExtent;
                    mSeekBar.setMax(Math.round(seekbarMaximum));

                    int seekbarProgress = Math.round((float) recyclerView.getWidth() * scrollOffset / scrollExtent);
                    mSeekBar.setProgress(seekbarProgress);
                }
            }
        });

        // Use this layout manager for automatically WRAP_CONTENT your RecyclerView's height
        mLayoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, adapter changes are drawn at once instead of animated.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
    }

    public void setStartDescription(CharSequence text)
    {
        mLabelStartDescription.setText(text);
    }

    public void setEndDescription(CharSequence text)
    {
        mLabelEndDescription.setText(text);
    }

    public void setAdapter(RecyclerView.Adapter adapter)
    {
        mRecyclerView.setAdapter(adapter);
    }

    public void centerOnItem(int itemPosition)
    {
        // Before the first measure, or while no child is attached, there is nothing to centre
        // against, so the position is stored instead.
        boolean isLayoutReady = (mRecyclerView.getMeasuredWidth() != 0) && (mLayoutManager.getChildCount() != 0);
        if (isLayoutReady)
        {
            int itemWidth = mLayoutManager.getChildAt(0).getWidth();
            // The offset is half the list width minus half the first attached child's width, and
            // that width is used for every item. Example: width 1000 and item 200 give offset 400.
            mLayoutManager.scrollToPositionWithOffset(itemPosition, mLayoutManager.getWidth() / 2 - itemWidth / 2);
        }
        else
        {
            mPostponedSelection = itemPosition;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // A postponed position is cleared and retried; it stays postponed while the list is still empty.
        if (mPostponedSelection >= 0)
        {
            int postponedSelection = mPostponedSelection;
            mPostponedSelection = -1;
            centerOnItem(postponedSelection);
        }

        // Checked on every layout, so the seekbar appears or hides as the content outgrows or fits
        // the list.
        boolean isScrollingAvailable = canScrollHorizontally(mRecyclerView);
        mLayoutSeekbarContainer.setVisibility(isScrollingAvailable ? VISIBLE : GONE);
    }

    private boolean canScrollHorizontally(RecyclerView recyclerView)
    {
        int scrollRange = recyclerView.computeHorizontalScrollRange();
        int scrollExtent = recyclerView.computeHorizontalScrollExtent();

        return (scrollRange - scrollExtent) != 0;
    }
}
