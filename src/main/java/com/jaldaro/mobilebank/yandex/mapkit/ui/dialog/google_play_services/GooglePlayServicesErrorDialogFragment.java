/*
 * Shows the Google Play services error dialog for a status code passed in through the fragment
 * arguments. newInstance stores the code under ARG_STATUS, and onCreateDialog reads it back, so
 * the fragment must be built through newInstance. Because the code lives in the arguments, a
 * recreated fragment can rebuild the same dialog.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.dialog.google_play_services;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesErrorDialogFragment extends DialogFragment {

    //region Constants

    public static final String TAG_ERROR_DIALOG_FRAGMENT = "errorDialog";
    private static final String ARG_STATUS = "status";

    //endregion


    //region DialogFragment

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        // getArguments() is set only by newInstance. The request code passed is 0.
        return GooglePlayServicesUtil.getErrorDialog(getArguments().getInt(ARG_STATUS), getActivity(), 0);
    }

    @Override
    public void onDismiss( DialogInterface dialog ) {
        super.onDismiss(dialog);
    }

    //endregion


    //region Public methods

    public static GooglePlayServicesErrorDialogFragment newInstance( int code ) {
        GooglePlayServicesErrorDialogFragment dialog = new GooglePlayServicesErrorDialogFragment();
        Bundle args = new Bundle();
        // The code is the status that onCreateDialog turns into the matching error dialog.
        args.putInt(ARG_STATUS, code);
        dialog.setArguments(args);

        return dialog;
    }

    //endregion
}
