/*
 * Lets the row after each card-type row overlap it by giving the card a negative bottom offset
 * equal to the overlay padding.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration that overlaps items of the card view type with the next item
 */
public class OverlayCardsItemDecoration
        extends RecyclerView.ItemDecoration {

    private final int mCardViewType;

    private final int mOverlayPadding;

    public OverlayCardsItemDecoration(int cardViewType, int overlayPadding) {
        mCardViewType = cardViewType;
        mOverlayPadding = overlayPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offset; with a padding of 16, a card's bottom
        // offset becomes -16 and the next row starts 16 pixels over it.
        if (position != RecyclerView.NO_POSITION) {
            int type = parent.getAdapter().getItemViewType(position);

            if (type == mCardViewType) {
                outRect.bottom = -mOverlayPadding;
            }
        }
    }
}
