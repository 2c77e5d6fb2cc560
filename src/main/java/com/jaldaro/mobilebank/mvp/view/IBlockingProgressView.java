/*
 * Paired calls a view exposes to show and hide blocking progress.
 */
package com.jaldaro.mobilebank.mvp.view;

public interface IBlockingProgressView {
    void showBlockingProgress();
    void hideBlockingProgress();
}
