/*
 * Holds an empty timeline section view and switches clicking off, so empty sections do not react
 * to taps.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder;

import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineEmptySectionView;

/*
 * View holder for implementing empty timeline section views.
 */

public class TimeLineEmptySectionViewHolder extends BaseTimeLineViewHolder {

    private TimeLineEmptySectionView mItemView;

    public TimeLineEmptySectionViewHolder(TimeLineEmptySectionView itemView) {
        super(itemView);
        mItemView = itemView;
        // This must come after super(), because the base constructor has just enabled clicking.
        setCanClick(false);
    }
}
