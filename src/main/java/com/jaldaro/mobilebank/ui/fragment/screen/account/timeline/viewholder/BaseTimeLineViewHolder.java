/*
 * Base view holder for timeline elements; it makes each holder clickable when it is built, and
 * subclasses for passive rows turn this off after calling this constructor.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder;

import com.jaldaro.mobilebank.ui.widget.account.timeline.BaseTimeLineElementView;
import com.jaldaro.mobilebank.util.common.ClickableViewHolder;

/*
 * Base view holder for implementing clickable timeline elements.
 */
public class BaseTimeLineViewHolder extends ClickableViewHolder {

    public BaseTimeLineViewHolder(BaseTimeLineElementView itemView) {
        super(itemView);
        // Subclasses that call setCanClick(false) after super() override this default.
        setCanClick(true);
    }
}
