/*
 * Stand-in for DatePickerDialogFragment of android-styled-dialogs (com.avast.android.dialogs),
 * which no Maven repository here serves. Only the members this project calls: an AlertDialog with
 * a title and a DatePicker bounded by a minimum and maximum date in the given time zone; the
 * positive button reports the chosen date (the day picked, at the start date's time of day) to a
 * DateDialogListener.
 */
package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garvovo.androidstyleddialogs.ui.dialog.DateDialogListener;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Builds an AlertDialog around a DatePicker set from the builder's date, bounds and time zone, and
 * on the positive button sends the picked day, kept at the start date's time of day, to the
 * listener.
 */
public class DatePickerDialogFragment extends DialogFragment {

    private static final String TAG = "date_picker_dialog";

    /**
     * Settings live in plain fields in this stub, unlike the library, which keeps them in the
     * fragment's arguments so they survive recreation.
     */
    private CharSequence mTitle;
    private Date mDate;
    private Date mMinDate;
    private Date mMaxDate;
    private TimeZone mTimeZone = TimeZone.getDefault();
    private CharSequence mPositiveButtonText;
    private CharSequence mNegativeButtonText;
    private DateDialogListener mListener;
    private int mRequestCode;

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTime((mDate != null) ? mDate : new Date());

        final DatePicker picker = new DatePicker(requireContext());
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        if (mMinDate != null) picker.setMinDate(mMinDate.getTime());
        if (mMaxDate != null) picker.setMaxDate(mMaxDate.getTime());

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(mTitle)
                .setView(picker);
        if (mPositiveButtonText != null) {
            builder.setPositiveButton(mPositiveButtonText, (dialog, which) -> {
                calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                if (mListener != null) mListener.onPositiveButtonClicked(mRequestCode, calendar.getTime());
            });
        }
        if (mNegativeButtonText != null) {
            // The negative button only dismisses the dialog in this stub, whereas the library also
            // calls the listener's onNegativeButtonClicked.
            builder.setNegativeButton(mNegativeButtonText, null);
        }
        return builder.create();
    }

    public static class SimpleDialogBuilder {

        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private final DatePickerDialogFragment mFragment = new DatePickerDialogFragment();

        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(@StringRes int titleResourceId) {
            return setTitle(mContext.getText(titleResourceId));
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            mFragment.mTitle = title;
            return this;
        }

        public SimpleDialogBuilder setDate(Date date) {
            mFragment.mDate = date;
            return this;
        }

        public SimpleDialogBuilder setMinDate(Date date) {
            mFragment.mMinDate = date;
            return this;
        }

        public SimpleDialogBuilder setMaxDate(Date date) {
            mFragment.mMaxDate = date;
            return this;
        }

        public SimpleDialogBuilder setTimeZone(String zone) {
            mFragment.mTimeZone = TimeZone.getTimeZone(zone);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(@StringRes int textResourceId) {
            mFragment.mPositiveButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(@StringRes int textResourceId) {
            mFragment.mNegativeButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleDialogBuilder setDialogListener(DateDialogListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        public DatePickerDialogFragment create() {
            return mFragment;
        }

        public DialogFragment show() {
            mFragment.show(mFragmentManager, TAG);
            return mFragment;
        }
    }
}
