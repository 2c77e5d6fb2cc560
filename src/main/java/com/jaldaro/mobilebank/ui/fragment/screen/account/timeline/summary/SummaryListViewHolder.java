/*
 * Shows one summary row: an optional tinted category icon, a name, an amount and a right-arrow tap
 * indicator. bind sets every piece of view state from the model each time, because recycled
 * holders keep whatever the previous row set.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.common.ClickableViewHolderSafe;
import com.garvovo.androidcommons.diagnostics.Guard;

final class SummaryListViewHolder extends ClickableViewHolderSafe {
    // -------------------------------------------------------------------------------------------------------- Variables

    private final ImageView mCategoryImage;
    private final TextView mNameText;
    private final TextView mAmountText;
    private final View mClickIndicatorView;

    // -------------------------------------------------------------------------------------------------------- Constructor

    SummaryListViewHolder(View itemView) {
        super(itemView);
        // The icon is looked up but not guarded, so a layout without it is accepted and bind skips
        // it.
        mCategoryImage = (ImageView) itemView.findViewById(R.id.image_category_icon);
        mNameText = (TextView) itemView.findViewById(R.id.label_name);
        mAmountText = (TextView) itemView.findViewById(R.id.label_amount);
        mClickIndicatorView = itemView.findViewById(R.id.image_right_arrow);

        // assert
        Guard.notNull(mNameText);
        Guard.notNull(mAmountText);
        Guard.notNull(mClickIndicatorView);
    }

    // -------------------------------------------------------------------------------------------------------- Methods

    /**
     * Метод привязки данных модели строки для отображения в списке
     *
     * @param viewModel - модель строки для отображения в списке
     */
    public void bind(SummaryListViewModel viewModel) {
        // Clickability both enables taps here and shows the arrow below.
        setCanClick(viewModel.isClickable());

        // setup color filter
        if (mCategoryImage != null) {
            int color = viewModel.getColor();
            // An alpha of 0 hides the icon, so date rows, which are built with colour 0, show
            // none, while an opaque category colour with alpha 255 shows it.
            if (Color.alpha(color) > 0) {
                mCategoryImage.setVisibility(View.VISIBLE);
                // SRC_IN keeps the icon's shape and replaces its pixels with the row colour.
                mCategoryImage.setColorFilter(viewModel.getColor(), PorterDuff.Mode.SRC_IN);
            } else {
                mCategoryImage.setVisibility(View.GONE);
            }
        }

        mClickIndicatorView.setVisibility(viewModel.isClickable() ? View.VISIBLE : View.GONE);

        // setup texts
        mNameText.setText(viewModel.getName());
        // A row without a value is shown as a bold name alone, and typefaces are set in both
        // branches so that a recycled bold row does not stay bold.
        if (viewModel.getValue() != null) {
            mAmountText.setVisibility(View.VISIBLE);
            mAmountText.setText(viewModel.getValue());
            mNameText.setTypeface(null, Typeface.NORMAL);
            mAmountText.setTypeface(null, Typeface.NORMAL);
        } else {
            mAmountText.setVisibility(View.GONE);
            mNameText.setTypeface(null, Typeface.BOLD);
            mAmountText.setTypeface(null, Typeface.BOLD);
        }
    }
}
