/*
 * Adds nothing to BasicRestApiCallback beyond requiring a ValidatableModel output type. The
 * constructor passes the dialog manager straight through.
 */
package com.jaldaro.mobilebank.network.handler;

import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.garvovo.androidcommons.data.model.ValidatableModel;

abstract class UnauthorizedTaskCallback<Ti, To extends ValidatableModel> extends BasicRestApiCallback<Ti, To> {

    // Constructors

    public UnauthorizedTaskCallback(DialogFragmentManager manager) {

        super(manager);
    }
}
