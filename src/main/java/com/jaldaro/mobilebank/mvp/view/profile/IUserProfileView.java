/*
 * Declares a profile screen that starts a password change, handing over a complexity flag and a
 * complexity group.
 */
package com.jaldaro.mobilebank.mvp.view.profile;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;

public interface IUserProfileView extends IBlockingProgressView, IErrorAlertView {

    void startChangingPassword(boolean isPasswordComplex, String complexityGroup);
}
