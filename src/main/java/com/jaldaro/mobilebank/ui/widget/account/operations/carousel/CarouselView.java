/*
 * Product picker made of a DiscreteScrollView of tiles, a page indicator, and a title and text for
 * the entry currently selected. When the scroll view reports a new current item, the view moves
 * the indicator and reads that position's title, text and available value from the adapter. It
 * then passes the value to the listener. The adapter given to setAdapter has to be a
 * ProductAdapter, since the change callback casts to it.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;
import com.jaldaro.mobilebank.ui.widget.account.operations.CirclePageIndicator;
import com.jaldaro.mobilebank.ui.widget.account.operations.ProductAdapter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class CarouselView extends LinearLayout {
    protected CirclePageIndicator mIndicator;

    protected DiscreteScrollView mDiscreteScrollView;

    protected TextView mTitleView;

    protected TextView mTextView;

    /**
     * Optional; while null, selection changes update only the indicator and texts.
     */
    private IMetadataValueChangedListener<AvailableValueModel> mListener;

    // region Lifecycle

    public static CarouselView newView(Context context) {
        return CarouselView_.build(context);
    }

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // endregion

    protected void onInit() {
        setOrientation(VERTICAL);

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.padding_medium);

        // Puts medium padding on the left and right of every tile and none above or below.
        mDiscreteScrollView.addItemDecoration(new MarginItemDecoration(horizontalPadding, 0));
        // Fires on each change of the current item; for example, moving to position 2 selects
        // entry 2 in the indicator and shows the adapter's title, text and available value at
        // index 2.
        mDiscreteScrollView.setOnItemChangedListener((viewHolder, position) -> {
            mIndicator.setCurrentItem(position);

            ProductAdapter productAdapter = (ProductAdapter) mDiscreteScrollView.getAdapter();
            setTitle(productAdapter.getFormattedModelTitle(position));
            setText(productAdapter.getFormattedModelText(position));

            AvailableValueModel availableValue = productAdapter.getAvailableValueModel(position);
            if (mListener != null) {
                mListener.onValueChanged(availableValue);
            }
        });
    }

    /**
     * The indicator count is read from the adapter once, here, so later changes to the adapter's
     * size do not update it.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mIndicator.setCount(adapter.getItemCount());
        mDiscreteScrollView.setAdapter(adapter);
    }

    public void setListener(IMetadataValueChangedListener<AvailableValueModel> listener) {
        mListener = listener;
    }

    public void setPosition(int position) {
        // Ignored when no adapter is set or the position is outside 0 to itemCount-1; with three
        // items, positions 0 to 2 scroll and 3 does nothing.
        if (mDiscreteScrollView.getAdapter() != null && position >= 0 &&
                position < mDiscreteScrollView.getAdapter().getItemCount()) {
            mDiscreteScrollView.scrollToPosition(position);
        }
    }

    private void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // Empty or null text hides the label so it takes no space.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    private void setText(CharSequence text) {
        mTextView.setText(text);
        mTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
