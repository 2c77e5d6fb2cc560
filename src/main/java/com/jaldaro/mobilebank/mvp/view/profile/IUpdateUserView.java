package com.jaldaro.mobilebank.mvp.view.profile;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;

/**
 * Basic MVP view interface for any user property change screens.
 * Allows populating confirmation button, displaying progress view and closing the screen.
 * Also, implements error alerts.
 *
 * @param <T> - type of the value which should be updated.
 */
public interface IUpdateUserView<T> extends IBlockingProgressView, IErrorAlertView {

    /**
     * Enables or disables the confirm action.
     */
    void allowConfirmation(boolean allowConfirmation);
    /**
     * The flag tells whoever opened the screen whether it closed after a successful update.
     */
    void closeScreen(boolean resultOk);
}
