/*
 * Adds progress-dialog handling on top of QuietPersonalCabinetTaskCallback's session checks, in
 * the same pattern as BasicRestApiCallback. The dialog is shown once the parent's checks allow the
 * call and dismissed in finalize on success or cancel, while other failures show an error alert.
 * Failures the parent classes as lost authentication get no alert, because the parent already
 * posts a restart event for them. Either constructor can also wrap an inner Callback.
 */
package com.jaldaro.mobilebank.network.handler.personalcabinet;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.garvovo.androidstyleddialogs.ui.dialog.ProgressDialogListener;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

@Deprecated
public class PersonalCabinetCallback<Ti, To> extends QuietPersonalCabinetTaskCallback<Ti, To> {

    // Fields

    private final DialogFragmentManager mDialogManager;

    // Constructors

    public PersonalCabinetCallback(PersonalCabinetContext cabinetContext, DialogFragmentManager manager) {
        super(cabinetContext);

        mDialogManager = manager;
    }

    public PersonalCabinetCallback(Callback<Ti, To> callback, PersonalCabinetContext cabinetContext, DialogFragmentManager manager) {
        super(callback, cabinetContext);

        mDialogManager = manager;
    }

    @Override
    public boolean onShouldExecute(final Call<Ti> call) {

        // super runs the cabinet_session cookie check first, so no progress dialog appears when
        // that check fails.
        boolean proceed = super.onShouldExecute(call);

        if (proceed) {
            initInterface(call);
        }
        return proceed;
    }

    @Override
    public void onSuccess(Call<Ti> call, ResponseEntity<To> entity) {

        // If the parent rejects the media type, the wrapped callback is skipped, but finalize here
        // still dismisses the dialog.
        super.onSuccess(call, entity);

        finalize(call, entity);
    }

    @Override
    public void onFailure(Call<Ti> call, RestApiError e) {

        super.onFailure(call, e);

        // Uses the same test the parent used to decide on posting the restart event, so a failure
        // gets either the restart event or the alert, never both.
        if (!isAuthRequired(e)) {

            mDialogManager.showErrorAlertDialog(e);
        }
    }

    @Override
    public void onCancel(Call<Ti> call) {

        super.onCancel(call);

        // The entity is null on cancel.
        finalize(call, null);
    }

    // Methods

    protected DialogFragmentManager getDialogManager() {

        return mDialogManager;
    }

    protected void initInterface(final Call<Ti> call) {

        getDialogManager().showProgressDialog(R.string.alert_please_wait, true, new ProgressDialogListener() {
            @Override
            public void onCancel(int which) {
                super.onCancel(which);
                TaskQueue.cancel(call.tag());
            }
        });
    }

    protected void finalize(Call<Ti> call, ResponseEntity<To> entity) {

        getDialogManager().dismissActiveDialog();
    }
}
