package com.garvovo.androidstyleddialogs.ui.dialog;

/**
 * Callbacks of a simple dialog's buttons. Every method does nothing by default; a button press
 * is followed by {@link #onDismiss(int)}. {@code requestCode} names the dialog.
 */
public class SimpleDialogListener {

    public void onPositiveButtonClicked(int requestCode) {
    }

    public void onNegativeButtonClicked(int requestCode) {
    }

    public void onNeutralButtonClicked(int requestCode) {
    }

    public void onDismiss(int requestCode) {
    }
}
