/*
 * Declares the password-change screen, which reports a four-value compliance state (compliant, not
 * compliant, error or undefined). It also shows a complexity group, toggles progress and closes
 * itself.
 */
package com.jaldaro.mobilebank.mvp.view.profile;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;

/**
 * View interface for user password change.
 */
public interface IUpdatePasswordView extends IBlockingProgressView, IErrorAlertView {

    enum ComplianceState {
        kCompliant,
        kNotCompliant,
        kError,
        kUndefined
    }

    void setComplianceState(ComplianceState state);
    void hideProgress();
    void showProgress();
    void showComplexityGroup(String complexityGroup);
    void closeScreen();
}
