/*
 * Shows a timeline event of no specific type as plain caption, title and description; newView
 * returns the instance built by TimeLineUntypedEventView_.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;

import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.FormattedEventModelWrapper;

@Deprecated
public class TimeLineUntypedEventView extends BaseTimeLineEventView {

    public static TimeLineUntypedEventView newView(Context context) {
        return TimeLineUntypedEventView_.build(context);
    }

    public TimeLineUntypedEventView(Context context) {
        super(context);
    }

    public TimeLineUntypedEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimeLineUntypedEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No colours or extra sections are touched, so only the three texts change when the view is
     * reused.
     */
    public void setModel(FormattedEventModelWrapper eventModel) {
        setCaption(eventModel.getCaption());
        setTitle(eventModel.getTitle());
        setDescription(eventModel.getDescription());
    }
}
