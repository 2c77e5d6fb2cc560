/*
 * Supplies the title and message text shown in an error alert.
 */
package com.garvovo.android.managers.callback;

public interface IErrorAlertParams {
    CharSequence getTitle();
    CharSequence getMessage();
}
