package com.jaldaro.mobilebank.mvp.view.profile;

/**
 * View interface for user login change.
 * Includes maximum login length.
 */
public interface IUpdateUserLoginView extends IUpdateUserView<String> {

    void setCurrentValue(String currentValue);

    /**
     * Upper bound the view applies to the length of the login input.
     */
    void setMaxLength(int maxLength);
}
