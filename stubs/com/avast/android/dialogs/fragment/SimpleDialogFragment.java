/*
 * Stand-in for SimpleDialogFragment of android-styled-dialogs (com.avast.android.dialogs), which
 * no Maven repository here serves. Only the members this project calls: an AlertDialog with
 * title, message or a custom view and up to three buttons, reporting to a SimpleDialogListener.
 */
package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;

public class SimpleDialogFragment extends DialogFragment {

    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mView;
    private CharSequence mPositiveButtonText;
    private CharSequence mNegativeButtonText;
    private CharSequence mNeutralButtonText;
    private boolean mCancelableOnTouchOutside = true;
    private SimpleDialogListener mListener;
    private int mRequestCode;

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setView(mView);
        if (mPositiveButtonText != null) {
            builder.setPositiveButton(mPositiveButtonText, (dialog, which) -> {
                if (mListener != null) mListener.onPositiveButtonClicked(mRequestCode);
            });
        }
        if (mNegativeButtonText != null) {
            builder.setNegativeButton(mNegativeButtonText, (dialog, which) -> {
                if (mListener != null) mListener.onNegativeButtonClicked(mRequestCode);
            });
        }
        if (mNeutralButtonText != null) {
            builder.setNeutralButton(mNeutralButtonText, (dialog, which) -> {
                if (mListener != null) mListener.onNeutralButtonClicked(mRequestCode);
            });
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) mListener.onDismiss(mRequestCode);
    }

    public static class SimpleDialogBuilder {

        private final Context mContext;
        private final SimpleDialogFragment mFragment = new SimpleDialogFragment();

        // The fragment manager is the caller's; the dialog is shown by whoever takes create()
        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            // The fragment manager is dropped: the library's builder keeps it for a show() method,
            // which this builder lacks.
            mContext = context;
        }

        public SimpleDialogBuilder setTitle(@StringRes int titleResourceId) {
            return setTitle(mContext.getText(titleResourceId));
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            mFragment.mTitle = title;
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            mFragment.mMessage = message;
            return this;
        }

        public SimpleDialogBuilder setView(View view) {
            mFragment.mView = view;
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

        public SimpleDialogBuilder setNeutralButtonText(@StringRes int textResourceId) {
            mFragment.mNeutralButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleDialogBuilder setCancelable(boolean cancelable) {
            mFragment.setCancelable(cancelable);
            return this;
        }

        public SimpleDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
            mFragment.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public SimpleDialogBuilder setDialogListener(SimpleDialogListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            mFragment.mRequestCode = requestCode;
            return this;
        }

        public SimpleDialogFragment create() {
            return mFragment;
        }
    }
}
