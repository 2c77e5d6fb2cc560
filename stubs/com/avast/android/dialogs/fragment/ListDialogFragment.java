/*
 * Stand-in for ListDialogFragment of android-styled-dialogs (com.avast.android.dialogs), which no
 * Maven repository here serves. Only the members this project calls: an AlertDialog with a title,
 * a list of strings or the caller's adapter, a cancel and a confirm button, reporting to a
 * CustomListDialogListener. Without a confirm button, choosing a row also closes the dialog.
 */
package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garvovo.androidstyleddialogs.ui.dialog.CustomListDialogListener;

public class ListDialogFragment extends DialogFragment {

    private static final String TAG = "list_dialog";

    /**
     * These settings are plain fields of this instance, so they are lost when the fragment is
     * recreated (for example on rotation); the library keeps them in the fragment's arguments,
     * which outlive re-creation.
     */
    private CharSequence mTitle;
    private ListAdapter mAdapter;
    private CharSequence mCancelButtonText;
    private CharSequence mConfirmButtonText;
    private int mChoiceMode = ListView.CHOICE_MODE_NONE;
    private CustomListDialogListener mListener;
    /**
     * This stays 0 because this builder has no setRequestCode, while the library's builder offers
     * one.
     */
    private int mRequestCode;

    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final ListView listView = new ListView(requireContext());
        listView.setAdapter(mAdapter);
        listView.setChoiceMode(mChoiceMode);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onListItemSelected(String.valueOf(mAdapter.getItem(position)), position, mRequestCode);
            }
            if (mConfirmButtonText == null) {
                dismissAllowingStateLoss();
            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(mTitle)
                .setView(listView);
        if (mConfirmButtonText != null) {
            builder.setPositiveButton(mConfirmButtonText, (dialog, which) -> {
                if (mListener != null) mListener.onPositiveButtonClicked(mRequestCode);
            });
        }
        if (mCancelButtonText != null) {
            builder.setNegativeButton(mCancelButtonText, null);
        }
        return builder.create();
    }

    public static class SimpleListDialogBuilder {

        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private final ListDialogFragment mFragment = new ListDialogFragment();

        protected SimpleListDialogBuilder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public SimpleListDialogBuilder setTitle(@StringRes int titleResourceId) {
            return setTitle(mContext.getText(titleResourceId));
        }

        public SimpleListDialogBuilder setTitle(CharSequence title) {
            mFragment.mTitle = title;
            return this;
        }

        public SimpleListDialogBuilder setItems(String[] items) {
            mFragment.mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, items);
            return this;
        }

        public SimpleListDialogBuilder setCustomAdapter(ListAdapter adapter) {
            mFragment.mAdapter = adapter;
            return this;
        }

        public SimpleListDialogBuilder setCancelButtonText(@StringRes int textResourceId) {
            mFragment.mCancelButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleListDialogBuilder setConfirmButtonText(@StringRes int textResourceId) {
            mFragment.mConfirmButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleListDialogBuilder setChoiceMode(int choiceMode) {
            mFragment.mChoiceMode = choiceMode;
            return this;
        }

        public SimpleListDialogBuilder setDialogListener(CustomListDialogListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        public ListDialogFragment create() {
            return mFragment;
        }

        public DialogFragment show() {
            mFragment.show(mFragmentManager, TAG);
            return mFragment;
        }
    }
}
