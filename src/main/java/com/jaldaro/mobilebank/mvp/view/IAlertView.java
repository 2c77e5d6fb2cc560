/*
 * Declares dialog callbacks: alerts from resource ids or text, an unimplemented-feature notice,
 * and inherited error alerts.
 */
package com.jaldaro.mobilebank.mvp.view;

import com.google.gson.JsonObject;

public interface IAlertView extends IErrorAlertView {
    @Deprecated
    void showInvalidResponseDialog(JsonObject json, Throwable error);
    void showAlertDialog(int title, int meesage);
    void showAlertDialog(CharSequence title, CharSequence meesage);
    void showUnimplementedAlertDialog();
}
