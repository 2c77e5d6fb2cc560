package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder;

import android.text.TextUtils;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ImageManager;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.FormattedEventModelWrapper;
import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineEventView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import java.net.URI;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*
 * View holder for implementing generic timeline item views.
 */
public class TimeLineItemViewHolder extends BaseTimeLineViewHolder {

    /**
     * CONCRETE FIELDS
     */

    private final int mIconSize;

    private TimeLineEventView mItemView;

    /**
     * Reused for every bind; showTime overwrites its time on each call. It works in UTC so it
     * matches the zone used to format the time text.
     */
    private Calendar mCalendar;

    /**
     * CONSTRUCTORS
     */

    public TimeLineItemViewHolder(TimeLineEventView itemView) {
        super(itemView);
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        mItemView = itemView;
        // Icon size read from resources and passed into the image URI, so the server image is
        // requested at the size the icon is shown.
        mIconSize = mItemView.getResources().getInteger(R.integer.menu_icon_size);
    }

    /**
     * Initializes timeline element with timeline event data.
     * @param eventModel formatted timeline event to initialize widget with
     */

    public void bind(FormattedEventModelWrapper eventModel) {
        // Subclasses call this first and then overwrite the amount, status, color, description and
        // amount comment. Anything reset here is the default for events a subclass doesn't handle.
        mItemView.setCaption(eventModel.getCaption());
        mItemView.setTitle(eventModel.getTitle());
        mItemView.setDescription(eventModel.getDescription());

        // Hide amount by default for timeline events with undefined amounts
        mItemView.setAmount(null);
        // Amount and status are cleared here; payment subclasses set them again after this method
        // returns. Info events also get the amount area hidden.
        mItemView.setStatus(null);
        mItemView.hideAmount(eventModel.getOperationType() == OperationType.kInfo);

        // Check to see if image should be loaded instead of default event image
        String imageName = eventModel.getImageName();
        String imagesLocation = eventModel.getImagesLocation();
        // A remote image is used only for operations that have both an image name and an images
        // location. Every other event keeps the default icon.
        boolean loadImage = (eventModel.getEventType() == EventType.kOperation
                && !TextUtils.isEmpty(imageName)
                && !TextUtils.isEmpty(imagesLocation));

        // Set default icons
        mItemView.setEventImage(getDefaultIcon(eventModel));
        // The default icon is set before the asynchronous request, so it stays visible until the
        // loaded image replaces it through setEventImage.
        mItemView.setEventBackground(getDefaultIconBackground());

        // Asynchronously load event icons by URL
        if (loadImage) {
            URI url = ImageManager.composeImageUri(imagesLocation, imageName, mIconSize);
            ImageManager.instance().requestImageIntoTarget(mItemView::setEventImage, mItemView.hashCode(), url);
        }

        // Show event time in separate field if eventModel contains time information
        String timeText = "";

        // A timestamp at exactly 00:00 UTC counts as date-only and shows no time. For example,
        // 00:00 gives an empty comment, while 00:30 or 14:00 is shown as "HH:mm". Seconds are
        // ignored.
        if (showTime(eventModel.getTimeStamp())) {
            Locale locale = LocaleUtils.getViewLocale(mItemView.getContext());
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            timeText = CommonUtils.formatDate(locale, eventModel.getTimeStamp(), "HH:mm", timeZone);
        }

        // Set formatted time value
        mItemView.setAmountComment(timeText);
        // Resets the amount color; the payment subclass makes credits green after this call.
        mItemView.setAmountColor(null);
    }

    /**
     * Returns inner event item view.
     * @return inner event item view
     */

    protected TimeLineEventView getItemView() {
        return mItemView;
    }

    /**
     * Returns false only when both hour and minute are zero in UTC.
     */
    private boolean showTime(Date date) {
        mCalendar.setTime(date);

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        return hour != minute || hour != 0;
    }

    /**
     * Returns icon resource to display on top-left corner of timeline element.
     * @return {@link R.drawable} resource identifier
     */

    protected int getDefaultIcon(FormattedEventModelWrapper eventModel) {
        return R.drawable.ic_vector_timeline_event_default;
    }

    /**
     * Returns icon background resource to display on top-left corner of timeline element.
     * @return {@link R.drawable} resource identifier
     */

    protected int getDefaultIconBackground() {
        return R.drawable.bg_event_blue;
    }
}
