/*
 * Declares a receipt screen that shows receipt text and sends it on. It either prompts for an
 * e-mail address and confirms delivery to it, or shares an image file.
 */
package com.jaldaro.mobilebank.mvp.view.timeline;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;

import java.io.File;

public interface IEventReceiptView extends IBlockingProgressView, IErrorAlertView {

    void showReceipt(String receipt);

    void startChoosingEmailToSend();
    void showSendingSuccessful(String email);
    void shareReceiptFileImage(File file);
}
