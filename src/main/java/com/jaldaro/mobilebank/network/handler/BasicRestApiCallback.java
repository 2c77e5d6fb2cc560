/*
 * Wraps a REST call in a progress dialog from the given DialogFragmentManager. The dialog is shown
 * once the call is cleared to run. It is dismissed through finalize on success or cancel, while a
 * failure shows an error alert instead. Cancelling the dialog cancels queued work by the call's
 * tag. Subclasses change the dialog handling by overriding initInterface and finalize, and every
 * callback override here calls the decorator's super first.
 */
package com.jaldaro.mobilebank.network.handler;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.garvovo.androidstyleddialogs.ui.dialog.ProgressDialogListener;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

public abstract class BasicRestApiCallback<Ti, To> extends CallbackDecorator<Ti, To> {

    // Fields

    private final DialogFragmentManager mDialogManager;

    // Constructors

    public BasicRestApiCallback(DialogFragmentManager manager) {

        mDialogManager = manager;
    }

    @Override
    public boolean onShouldExecute(final Call<Ti> call) {

        boolean proceed = super.onShouldExecute(call);

        if (proceed) {
            initInterface(call);
        }
        return proceed;
    }

    @Override
    public void onSuccess(Call<Ti> call, ResponseEntity<To> entity) {

        super.onSuccess(call, entity);

        finalize(call, entity);
    }

    @Override
    public void onFailure(Call<Ti> call, RestApiError e) {

        super.onFailure(call, e);

        // Failure never calls finalize. The error alert is shown through the same manager.
        mDialogManager.showErrorAlertDialog(e);
    }

    @Override
    public void onCancel(Call<Ti> call) {

        super.onCancel(call);

        // entity is always null on cancel, so any finalize override must accept null.
        finalize(call, null);
    }

    // Methods

    public DialogFragmentManager getDialogManager() {

        return mDialogManager;
    }

    protected void initInterface(final Call<Ti> call) {

        getDialogManager().showProgressDialog(R.string.alert_please_wait, true, new ProgressDialogListener() {
            @Override
            public void onCancel(int which) {
                super.onCancel(which);
                // Cancels through TaskQueue by the call's tag, not by the call object.
                TaskQueue.cancel(call.tag());
            }
        });
    }

    protected void finalize(Call<Ti> call, ResponseEntity<To> entity) {

        getDialogManager().dismissActiveDialog();
    }
}
