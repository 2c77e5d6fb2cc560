package com.garvovo.androidstyleddialogs.ui.dialog;

import java.util.Date;

/**
 * Callback of a date dialog: the date chosen when the positive button was pressed.
 */
public class DateDialogListener {

    public void onPositiveButtonClicked(int requestCode, Date date) {
    }
}
