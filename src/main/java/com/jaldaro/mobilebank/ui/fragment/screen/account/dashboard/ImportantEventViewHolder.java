/*
 * Wraps an ImportantEventCountView as a clickable list row; bind passes the count straight to that
 * view.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import com.jaldaro.mobilebank.ui.widget.account.dashboard.ImportantEventCountView;
import com.jaldaro.mobilebank.util.common.ClickableViewHolder;

/**
 * ViewHolder for {@link ImportantEventCountView}
 *
 */

public class ImportantEventViewHolder extends ClickableViewHolder {

    private ImportantEventCountView mView;

    public ImportantEventViewHolder(ImportantEventCountView itemView) {
        super(itemView);

        // The view is kept with its concrete type, so bind can call setEventCount without a cast.
        mView = itemView;
    }

    public void bind(int importantEventsCount) {
        mView.setEventCount(importantEventsCount);
    }
}
