/*
 * Abstract metadata row whose value is a date, shown as text in the view's locale. It stores a
 * default date and a current date. The base class reads them through getCurrentValueAsText and
 * getDefaultValueAsText when it builds its read-only text. It also holds a date-selected listener
 * for subclasses, and a question button toggles the description label open and closed.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseMetadataDateView extends BasePrimitiveMetadataEditView {

    // Constructors

    public BaseMetadataDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseMetadataDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMetadataDateView(Context context) {
        super(context);
    }

    // Methods

    public void setDates(Date beginDate, Date endDate, Date defaultDate, Date currentDate) {
        mDefaultDate = defaultDate;
        mCurrentDate = currentDate;
    }

    // BasePrimitiveMetadataEditView

    @Override
    protected CharSequence getCurrentValueAsText() {
        return formatDate(getCurrentDate());
    }

    @Override
    protected CharSequence getDefaultValueAsText() {
        return formatDate(getDefaultDate());
    }

    /**
     * Pattern d MMMM yyyy gives the unpadded day, the full month name in the view locale and a
     * four-digit year. Any exception, including the one format throws for a null date, is logged
     * and yields "".
     */
    private String formatDate(Date date) {
        String result = "";
        try {
            Locale locale = LocaleUtils.getViewLocale(getContext());
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", locale);
            result = dateFormat.format(date);
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName(), e);
        }
        return result;
    }

    // Accessors

    public void setOnDateSelectedListener(IDateSelectedListener listener) {
        mDateSelectedListener = listener;
    }

    // BasePrimitiveMetadataEditView

    @Override
    public void setDescription(CharSequence description) {
        super.setDescription(description);

        // The question button appears only when there is description text. Each call collapses the
        // description and resets the icon to its unpressed state.
        mShowDescriptionButton.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);

        mDescriptionView.setVisibility(GONE);
        mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question);
    }

    // Events

    protected void onShowCommentClicked() {
        // Toggles the description and shows the pressed icon while it is open.
        if (mDescriptionView.getVisibility() == VISIBLE) {
            mDescriptionView.setVisibility(GONE);
            mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question);
        } else {
            mDescriptionView.setVisibility(VISIBLE);
            mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question_pressed);
        }
    }

    // Accessors

    protected final Date getDefaultDate() {
        return mDefaultDate;
    }

    protected final Date getCurrentDate() {
        return mCurrentDate;
    }

    /**
     * Changes only the stored value; the base class rebuilds its read-only text only when the view
     * actually goes from enabled to disabled.
     */
    public void setCurrentDate(Date currentDate) {
        this.mCurrentDate = currentDate;
    }

    protected final IDateSelectedListener getDateSelectedListener() {
        return mDateSelectedListener;
    }

    // Widgets

    protected ImageButton mShowDescriptionButton;

    // Fields

    private Date mDefaultDate;

    private Date mCurrentDate;

    private IDateSelectedListener mDateSelectedListener;
}
