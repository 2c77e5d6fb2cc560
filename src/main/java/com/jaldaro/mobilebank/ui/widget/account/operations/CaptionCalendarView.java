/*
 * Provides a captioned date field: tapping its text opens a date picker limited to the min and max
 * dates, and the picked date is stored, shown as day, full month name and four-digit year in the
 * view's locale, passed to the date-selected listener and revalidated. setDates keeps the bounds
 * for later dialogs and falls back to the default date when no current date is given. Instances
 * come from newView through CaptionCalendarView_, which inflates the layout and binds the widgets
 * before calling onInit, so onInit can rely on mSpinnerTextView being set.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.avast.android.dialogs.fragment.DatePickerDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.DateDialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CaptionCalendarView extends BaseMetadataDateView {

	// region Static Methods

	static public CaptionCalendarView newView(Context context) {
		// Returns a CaptionCalendarView_ that is already inflated, with its widgets bound and
		// onInit run.
		return CaptionCalendarView_.build(context);
	}

	// endregion

	// region Constructors

	public CaptionCalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CaptionCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CaptionCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	// endregion

	// region Widgets

	protected TextView mSpinnerTextView;

	protected ImageView mRightArrowView;

	/**
	 * Assigned by CaptionCalendarView_ to the same view as mDescriptionView.
	 */
	protected TextView mCommentText;
	// endregion

	// region Local Fields

	private CharSequence mCaption;

	/**
	 * Picker bounds, null until setDates runs; they are read again on every tap, so later setDates
	 * calls affect the next dialog.
	 */
	private Date mMinDate;
	private Date mMaxDate;

	// endregion

	// region BaseMetadataDateView

	@Override
	protected void onInit() {
		super.onInit();

		// Each tap builds a new dialog from the current state rather than reusing one.
		mSpinnerTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view's context must be a FragmentActivity, or this cast throws when the
				// field is tapped.
				FragmentActivity activity = (FragmentActivity) getContext();
				DialogFragmentManager dialogFragmentManager = new DialogFragmentManager(activity);

				DatePickerDialogFragment.SimpleDialogBuilder builder =
						DatePickerDialogFragment.createBuilder(getContext(), activity.getSupportFragmentManager());

				Date date = getCurrentDate();

				// With no current date the builder's own default date is left in place.
				if(date!=null)
					builder.setDate(date);

				builder.setMinDate(mMinDate);
				builder.setMaxDate(mMaxDate);

				builder.setPositiveButtonText(R.string.mdg__button_ok);
				builder.setNegativeButtonText(R.string.mdg__button_cancel);
				builder.setTimeZone(TimeZone.getDefault().getID());
				// setCaption must have been called before the first tap, because mCaption is
				// dereferenced here for the title.
				builder.setTitle(mCaption.toString());

				builder.setDialogListener(new DateDialogListener() {

					@Override
					public void onPositiveButtonClicked(int requestCode, Date date) {
						super.onPositiveButtonClicked(requestCode, date);

						// The order matters: the text is set before onRequiredStateChanged runs,
						// because that method judges validity from the shown text, not from the
						// stored date.
						CaptionCalendarView.this.setCurrentDate(date);
						SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", LocaleUtils.getViewLocale(CaptionCalendarView.this.getContext()));
						mSpinnerTextView.setText(dateFormat.format(date));

						if(CaptionCalendarView.this.getDateSelectedListener()!=null)
							CaptionCalendarView.this.getDateSelectedListener().onDateSelected(date);

						CaptionCalendarView.this.onRequiredStateChanged();
					}
				});

				// Create and show
				dialogFragmentManager.showCustomDialog(builder.create());

			}
		});
	}

	@Override
	public void setCaption(CharSequence caption) {
		super.setCaption(caption);
		// Kept locally because the dialog title is built from it on each tap.
		mCaption = caption;
	}

	@Override
	public void setDates(Date mMinDate, Date mMaxDate, Date defDate, Date currentDate) {
		super.setDates(mMinDate,mMaxDate,defDate,currentDate);

		this.mMinDate = mMinDate;
		this.mMaxDate = mMaxDate;

		// A null current date takes the default date; if both are null, the current date and the
		// shown text stay as they were.
		if(currentDate == null) {
			setCurrentDate(defDate);
		}

		// Uses the same pattern as the dialog callback, so text set here and text set after a pick
		// look alike.
		if(getCurrentDate()!=null) {
			Locale loc = LocaleUtils.getViewLocale(getContext());
			SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", loc);
			mSpinnerTextView.setText(dateFormat.format(getCurrentDate()));
		}
	}

	@Override
	protected void setInteractiveControlVisibility(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden controls take no space.
		mSpinnerTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
		mRightArrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onRequiredStateChanged() {
		// Valid when the field is optional or shows some text; for example, a required field with
		// empty text is marked invalid.
		boolean isValid = !isRequired() || !TextUtils.isEmpty(mSpinnerTextView.getText());
		setValueIsValid(isValid);
	}
	// endregion

}
