/*
 * Start-operation view that adds a single top-up-specific no-service error callback.
 */
package com.jaldaro.mobilebank.mvp.view.cards;

import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;

public interface IStartTopUpOperationView extends IStartOperationView {

    void showNoServiceError();
}
