/*
 * Download view for an Ampis statement that shares the resulting file, with alerts and blocking
 * progress.
 */
package com.jaldaro.mobilebank.mvp.view.dashboard;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;

import java.io.File;

public interface IAmpisStatementDownloadView extends IErrorAlertView, IBlockingProgressView {
    void shareStatementFile(File statement);
    /**
     * Separate from showErrorAlertDialog, though it takes the same params holder type.
     */
    void showAmpisError(IErrorAlertParamsHolder ampisConnectionParams);
}
