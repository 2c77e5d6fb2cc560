/*
 * Turns REST errors and request-in-progress states into dialogs, building on the base manager
 * bound to a fragment activity. Error alerts go through ErrorAlertParamsFactory, which maps the
 * error to a title and message resolved against the activity, and are then shown through the
 * inherited showAlertDialog. Progress dialogs are wrapped so that cancelling one also dismisses
 * the active dialog.
 */
package com.jaldaro.mobilebank.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidstyleddialogs.core.manager.AbstractDialogFragmentManager;
import com.garvovo.androidstyleddialogs.ui.dialog.ProgressDialogListener;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

public final class DialogFragmentManager extends AbstractDialogFragmentManager {

    // ----------------------------------------------
    // Constructors
    // ----------------------------------------------

    public DialogFragmentManager( FragmentActivity activity ) {
        super( activity );
    }


    // ----------------------------------------------
    // Public methods
    // ----------------------------------------------

    public void showErrorAlertDialog( RestApiError error ) {
        // Error alerts are cancelable unless a caller asks otherwise through the two-argument
        // form.
        showErrorAlertDialog( error, true );
    }

    public void showErrorAlertDialog( RestApiError error, boolean cancelable ) {
        // Check parameters
        Guard.notNull( error, "error == null" );

        ErrorAlertParams params = ErrorAlertParamsFactory.makeParams( error, getActivity() );
        // Title and message are already resolved text at this point, so the CharSequence form of
        // showAlertDialog is used rather than resource ids.
        showAlertDialog( params.getTitle(), params.getMessage(), cancelable, null );
    }

    public void showRequestProgress() {
        showProgressDialog( R.string.mdg__label_alert_request_in_progress, false );
    }


    @Override
    public void showProgressDialog( CharSequence message, boolean indeterminate, ProgressDialogListener listener ) {
        // Every progress dialog shown through this manager gets a wrapper built from the caller's
        // listener, so the cancel handling below applies no matter which overload the caller used.
        super.showProgressDialog( message, indeterminate, new ProgressDialogListener( listener ) {
            @Override
            public void onCancel( int dialogId ) {
                // dismiss dialog
                DialogFragmentManager.this.dismissActiveDialog();
                // The dismissal runs before super.onCancel, so the active dialog is already gone
                // by the time the wrapper's inherited cancel handling runs.
                super.onCancel( dialogId );
            }
        });
    }
}
