/*
 * Base fragment for the app's screens. It guards creation against an invalidated application
 * context and provides alert dialogs through a DialogFragmentManager. onBeforeCreate either
 * carries on with normal creation or restarts the app; onInit then creates the dialog manager for
 * the host activity, and onPause dismisses whatever dialog is active. The alert methods forward to
 * that manager, so they need onInit to have run first, since mDialogManager is null until then.
 */
package com.jaldaro.mobilebank.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.mvp.view.IAlertView;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.google.gson.JsonObject;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;

public abstract class BaseApplicationFragment extends PerFlavorBaseFragment implements IAlertView {

    // ----------------------------------------------
    // Constants
    // ----------------------------------------------

    private static final String TAG = BaseApplicationFragment.class.getSimpleName();

    // ----------------------------------------------
    // Member Variables
    // ----------------------------------------------

    private DialogFragmentManager mDialogManager;


    // ----------------------------------------------
    // Public Methods
    // ----------------------------------------------

    /**
     * Returns the applications dialog manager.
     */
    public DialogFragmentManager getDialogManager() {
        return mDialogManager;
    }


    // ----------------------------------------------
    // Overridden Methods
    // ----------------------------------------------

    @Override
    public void onBeforeCreate(Bundle savedState) {
        // if the app is in an invalid state, skip the regular creation
        if (isApplicationStateValid()) {
            // When the state is invalid, super.onBeforeCreate is not called at all, so none of the
            // base class's pre-create work runs before the restart.
            super.onBeforeCreate(savedState);
        } else {
            // restart the app
            InitialActivity.restartApplication(getActivity());
        }
    }

    /**
     * Returns false if the application context has been invalidated.
     */
    protected boolean isApplicationStateValid() {
        // The check is protected, so subclasses can override it; onBeforeCreate calls it on every
        // creation.
        return !ContextManager.instance().isInvalid();
    }

    @Override
    protected void onInit(Intent intent, Bundle source, Bundle state) {
        super.onInit(intent, source, state);

        // Get a new manager and send over the activity.
        mDialogManager = new DialogFragmentManager(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismiss the active dialog when the fragment is paused.
        final DialogFragmentManager manager = getDialogManager();
        // The null check covers a pause that happens before any manager exists, such as before
        // onInit has run.
        if (manager != null) {
            manager.dismissActiveDialog();
        }
    }


    // ----------------------------------------------
    // Implementation of the IAlertView Interface
    // ----------------------------------------------

    @Override
    public void showAlertDialog(int titleId, int messageId) {
        mDialogManager.showAlertDialog(titleId, messageId);
    }

    @Override
    public void showAlertDialog(CharSequence title, CharSequence message) {
        mDialogManager.showAlertDialog(title, message);
    }

    public void showErrorAlertDialog(int messageId) {
        mDialogManager.showErrorAlertDialog(messageId);
    }

    public void showErrorAlertDialog(CharSequence message) {
        mDialogManager.showErrorAlertDialog(message);
    }

    @Override
    public void showErrorAlertDialog(IErrorAlertParamsHolder paramsHolder) {
        // The holder is resolved with the host activity at display time, so a holder built
        // earlier, without a Context, becomes text only here.
        IErrorAlertParams params = paramsHolder.resolve(getActivity());

        mDialogManager.showAlertDialog(params.getTitle(), params.getMessage());
    }

    @Override
    public void showUnimplementedAlertDialog() {
        // Shows a fixed work-in-progress title and message.
        mDialogManager.showAlertDialog(R.string.title_alert_work_in_progress, R.string.alert_work_in_progress);
    }


    @Override
    public void showInvalidResponseDialog(JsonObject response, Throwable e) {
        // Instead of showing a dialog, this logs the cause and throws InvalidResponseException
        // carrying the response serialized as JSON, so an unexpected response ends the current
        // call path.
        Logger.e(TAG, e);
        String value = DataMapper.toJson(response);
        throw new InvalidResponseException( "ALARM! Unexpected response: " + value, e );
    }

}
