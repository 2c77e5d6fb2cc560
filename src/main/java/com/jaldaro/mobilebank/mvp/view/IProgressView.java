/*
 * Single progress toggle, where the flag selects showing or hiding progress.
 */
package com.jaldaro.mobilebank.mvp.view;

public interface IProgressView {

    void showProgress(boolean show);
}
