/*
 * Wraps a timeline section header view, turns clicking off, and passes caption text to the view,
 * either as a string or as a resource id.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder;

import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineHeaderView;

public class TimeLineHeaderViewHolder extends BaseTimeLineViewHolder {

    private TimeLineHeaderView mItemView;

    public TimeLineHeaderViewHolder(TimeLineHeaderView itemView) {
        super(itemView);
        mItemView = itemView;
        // This overrides the clickable flag that the base constructor set.
        setCanClick(false);
    }

    public void setCaption(CharSequence caption) {
        mItemView.setCaptionText(caption);
    }

    public void setCaption(int resId) {
        mItemView.setCaptionText(resId);
    }
}
