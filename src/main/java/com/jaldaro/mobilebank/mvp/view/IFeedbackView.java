/*
 * Feedback view with progress, error alerts and a success callback whose Void argument can only be
 * null.
 */
package com.jaldaro.mobilebank.mvp.view;

public interface IFeedbackView extends IBlockingProgressView, IErrorAlertView {
    void showSendingSuccess(Void response);
}
