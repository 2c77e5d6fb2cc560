package com.jaldaro.mobilebank.ui.widget.account.operations;

import java.util.Date;

/**
 * Told of the date the user picked in a date field.
 */
public interface IDateSelectedListener {

    void onDateSelected(Date date);
}
