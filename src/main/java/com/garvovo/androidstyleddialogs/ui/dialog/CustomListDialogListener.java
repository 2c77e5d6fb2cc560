package com.garvovo.androidstyleddialogs.ui.dialog;

/**
 * Callbacks of a list dialog: a row chosen ({@code value} is its text, {@code number} its
 * position) and the confirm button. Both do nothing by default.
 */
public class CustomListDialogListener {

    public void onListItemSelected(CharSequence value, int number, int requestCode) {
    }

    public void onPositiveButtonClicked(int requestCode) {
    }
}
