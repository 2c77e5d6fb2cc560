/*
 * Shows a date metadata field and sends the user's chosen date back to the controller. Both
 * makeView and fillView apply the same test: when min and max both parse and
 * CommonUtils.dateDifferenceInDays gives 31 or less, the field is a horizontal date list,
 * otherwise a calendar. fillView fills the view from the controller's stored value, the model
 * default and the bounds, then registers the presenter as the view's date listener. A chosen date
 * is written as a yyyy-MM-dd string, and the model's refresh-on-change flag decides whether it
 * triggers a refresh or only updates the value.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.BaseMetadataDateView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionCalendarView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionHorizontalDateListView;
import com.jaldaro.mobilebank.ui.widget.account.operations.IDateSelectedListener;
import com.jaldaro.mobilebank.ui.widget.account.operations.MetadataItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class DatePresenter extends BaseDataPresenter<MetadataItemView>
        implements IDateSelectedListener {

    public DatePresenter(MetadataModel model, String itemPath, IMetadataController controller) {
        super(model, itemPath, controller);
    }

    @Override
    protected MetadataItemView makeView(Context context) {
        // A bound that is missing or fails to parse becomes null, and a single null bound is
        // enough to choose the calendar view.
        Date min = parseDate(getMetadataModel().getMin());
        Date max = parseDate(getMetadataModel().getMax());
        // Example: min 1 March and max 20 March give 19, so the list is used; if max is absent,
        // the calendar is used whatever min is.
        if (min != null && max != null &&
                CommonUtils.dateDifferenceInDays(min, max) <= 31) {
                return CaptionHorizontalDateListView.newView(context);
        } else {
            return CaptionCalendarView.newView(context);
        }
    }

    @Override
    protected void fillView(MetadataItemView view) {
        super.fillView(view);

        // The cast expects every view that makeView returns to extend BaseMetadataDateView.
        BaseMetadataDateView dateView = (BaseMetadataDateView) view;
        Date date = parseDate(getController().getElement(getItemPath()));
        Date defaultDate = parseDate(getMetadataModel().getDefaultValue());

        Date min = parseDate(getMetadataModel().getMin());
        Date max = parseDate(getMetadataModel().getMax());

        // Only the short-range list falls back to the default when no value is stored, and it then
        // clears a date before min or after max to null. In the calendar case the stored date is
        // passed as it is.
        if (min != null && max != null &&
                CommonUtils.dateDifferenceInDays(min, max) <= 31) {
            date = date != null ? date : defaultDate;
            date = date != null && (date.before(min) || date.after(max)) ? null : date;
        }

        // A required field is reported empty only when both the stored value and the default are
        // null. A default that lies out of range therefore still counts as filled, even though the
        // list case cleared date.
        if (date == null && defaultDate == null &&
                getMetadataModel().isRequired()) {
            getController().notifyEmptyMandatoryField(getItemPath());
        }

        fillCaptionDescriptionError(dateView);
        dateView.setDates(min, max, defaultDate, date);
        // Selections come back through onDateSelected below, which hands them to
        // mDateSelectedListener.
        dateView.setOnDateSelectedListener(this);
    }

    private IDateSelectedListener mDateSelectedListener = new IDateSelectedListener() {

        @Override
        public void onDateSelected(Date date) {
            // The format uses the server request locale rather than the device default, so the
            // digits and month numbers match what the request carries.
            Locale locale = LocaleUtils.getServerRequestLocale();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
            JsonPrimitive data = new JsonPrimitive(sdf.format(date));
            // With refresh-on-change the controller refreshes with this field's new value;
            // otherwise it only stores the value.
            if (getMetadataModel().isRefreshOnChange()) {
                getController().triggerRefreshWithField(getItemPath(), data);
            } else {
                getController().updateValue(getItemPath(), data);
            }
        }
    };

    @Override
    public void onDateSelected(Date date) {
        if (mDateSelectedListener != null) {
            mDateSelectedListener.onDateSelected(date);
        }
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes() {
        // LinkedHashSet keeps the insertion order: calendar first, then text.
        Set<InputTypeModel.Type> supportedTypes = new LinkedHashSet<>();
        supportedTypes.add(InputTypeModel.Type.kCalendar);
        supportedTypes.add(InputTypeModel.Type.kText);
        return supportedTypes;
    }

    /**
     * Turns a JSON value into a Date, or null. Values that CommonUtils.isDateEmpty treats as empty
     * are skipped without parsing. A ParseException is logged as a warning and yields null, so
     * callers handle malformed dates the same way as absent ones.
     */
    private Date parseDate(JsonElement jsonElement) {
        Date date = null;
        String stringDate = JsonElementValueConverter.toString(jsonElement);
        if (!CommonUtils.isDateEmpty(stringDate)) {
            try {
                date = CommonUtils.parseDateString(stringDate);
            } catch (ParseException e) {
                Logger.w(getClass().getSimpleName(), e);
            }
        }
        return date;
    }

}
