/*
 * Shared error-dialog callback that many of these view interfaces extend.
 */
package com.jaldaro.mobilebank.mvp.view;

import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;

public interface IErrorAlertView {

    void showErrorAlertDialog(IErrorAlertParamsHolder errorAlertParamsHolder);
}
