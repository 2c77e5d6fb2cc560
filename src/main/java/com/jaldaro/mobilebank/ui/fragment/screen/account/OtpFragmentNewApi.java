/*
 * Screen for entering a one-time confirmation code for a pending request identified by a request
 * id. newExtras packs the verification model, request id and title and button resources. onInit
 * reads these on a fresh start and obtains an OtpManager for the current user, and onInitInterface
 * applies the title and button text. OtpBean drives the code widget between onStart and onStop and
 * triggers resends. sendRequest submits the code or a resend through OtpManager and maps its
 * outcomes to closing, showing a new verification, or error dialogs; closeScreen releases the
 * request before finishing the activity.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.jaldaro.mobilebank.ui.widget.common.OtpBean;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

public class OtpFragmentNewApi extends BasePersonalCabinetFragment
        implements BaseFragmentActivity.FragmentHomePressed, BaseFragmentActivity.FragmentBackPressed {

    private static final String TAG = OtpFragment.class.getSimpleName();

    // Constants

    private static final String EXTRA_VERIFICATION_MODEL = "urn:garvovo:shared:extra.VERIFICATION_MODEL";

    public static final String EXTRA_TITLE = "urn:garvovo:shared:extra.TITLE";
    public static final String EXTRA_BUTTON_TEXT = "urn:garvovo:shared:extra.BUTTON_TEXT";

    private static final String EXTRA_REQUEST_ID = "urn:garvovo:shared:extra.REQUEST_ID";

    // Views

    protected CustomMaskEditText mConfirmationCodeText;

    protected Button mConfirmButton;

    // Fields

    protected VerificationModel mVerificationModel = null;

    protected String mRequestId = null;

    protected OtpBean mOtpBean;

    private OtpManager mOtpManager;

    // Public Methods

    public static Bundle newExtras(VerificationModel verificationModel, String requestId, int titleResId, int buttonTextResId) {
        // A null model or an empty request id fails the guard before any bundle is built.
        Guard.notNull(verificationModel, "verificationModel cannot be null");
        Guard.notEmpty(requestId, "requestId cannot be null");

        Bundle extras = new Bundle();
        extras.putString(EXTRA_REQUEST_ID, requestId);
        extras.putParcelable(EXTRA_VERIFICATION_MODEL, verificationModel);
        extras.putInt(EXTRA_TITLE, titleResId);
        extras.putInt(EXTRA_BUTTON_TEXT, buttonTextResId);
        return extras;
    }

    // Activity Event Handlers

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInit(intent, extras, savedInstanceState);

        // Extras are read only on a fresh start. After recreation, both fields come from the state
        // restored by OtpFragmentNewApi_, which may hold a newer verification model than the
        // extras.
        if (!hasInstanceState()) {
            mVerificationModel = extras.getParcelable(EXTRA_VERIFICATION_MODEL);
            mRequestId = extras.getString(EXTRA_REQUEST_ID);
        }

        PersonalCabinetContext.UserIdentity userIdentity = getNetworkContext().getUserIdentity();
        // The manager is obtained for the current identity's user id and endpoint tag.
        mOtpManager = OtpManager.instance(userIdentity.getUserId(), userIdentity.getEndpointTag());
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // -1 marks an absent extra, so the activity title and button label keep their defaults
        // unless a resource id was supplied.
        int titleResID = extras.getInt(EXTRA_TITLE, -1);
        if (titleResID != -1) {
            getActivity().setTitle(titleResID);
        }

        int buttonTextResID = extras.getInt(EXTRA_BUTTON_TEXT, -1);
        if (buttonTextResID != -1) {
            mConfirmButton.setText(buttonTextResID);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A resend calls sendRequest(false), which sends the request id with a null code.
        mOtpBean.setOnResendListener(() -> sendRequest(false));

        // A model kept from extras, saved state or an earlier verification response is pushed to
        // the bean before attach, so the widget shows it again when the screen restarts.
        if (mVerificationModel != null) {
            showVerificationModel(mVerificationModel);
        }

        mOtpBean.attach();
    }

    @Override
    public void onStop() {
        super.onStop();

        mOtpBean.detach();
    }

    @Override
    public boolean onBackPressed() {
        closeScreen();
        return true;
    }

    @Override
    public boolean onHomePressed() {
        closeScreen();
        return true;
    }

    // Event Handlers

    protected void onConfirmClick() {
        sendRequest(true);
    }

    /**
     * Runs on every text change; the confirm button is enabled only while the masked field reports
     * valid text.
     */
    void onOtpTextChange() {
        mConfirmButton.setEnabled(mConfirmationCodeText.isTextValid());
    }

    // Private Methods

    private void showVerificationModel(VerificationModel verificationModel) {
        mVerificationModel = verificationModel;
        mOtpBean.setVerificationModel(mVerificationModel, null, null);
    }

    private void sendRequest(boolean useCode) {
        // Without a manager nothing is sent and no progress dialog appears.
        if (mOtpManager != null) {
            getDialogManager().showRequestProgress();
            mOtpBean.cancelTimers();

            // Example: tapping confirm sends the entered code, while a resend from the bean sends
            // null so the request is repeated without a code.
            String confirmationCode = (useCode ? mOtpBean.getConfirmationCode() : null);

            mOtpManager.sendRequest(mRequestId, confirmationCode, new OtpManager.IOtpManagerCallback() {
                @Override
                public void onDone() {
                    getDialogManager().dismissActiveDialog();
                    closeScreen();
                }

                @Override
                public void onVerificationRequired(ResponseEntity<byte[]> error, VerificationModel verificationModel) {
                    getDialogManager().dismissActiveDialog();
                    // The wrong-code alert appears only for code submissions; after a resend the
                    // new verification model is shown without an error.
                    if (useCode) {
                        showErrorAlertDialog(R.string.label_wrong_code);
                    }
                    showVerificationModel(verificationModel);
                }

                @Override
                public void onForbidden() {
                    getDialogManager().dismissActiveDialog();
                    // The screen closes only after this alert is dismissed, and closing releases
                    // the request.
                    getDialogManager().showAlertDialog(R.string.mdg__title_alert_error, R.string.label_code_failed, new SimpleDialogListener() {
                        @Override
                        public void onDismiss(int requestCode) {
                            super.onDismiss(requestCode);
                            closeScreen();
                        }
                    });
                }

                @Override
                public void onRegularError(IErrorAlertParamsHolder errorHolder) {
                    getDialogManager().dismissActiveDialog();
                    // The error holder is resolved against the activity to get a message, and the
                    // screen stays open so the user can try again.
                    IErrorAlertParams errorAlertParams = errorHolder.resolve(getActivity());
                    getDialogManager().showErrorAlertDialog(errorAlertParams.getMessage());
                }
            });
        }
    }

    private void closeScreen() {
        // The request is released for this id before the activity finishes.
        mOtpManager.releaseOtpRequest(mRequestId);
        getActivity().finish();
    }
}
