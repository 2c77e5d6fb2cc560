/*
 * Lock screen where the user unlocks either by typing a protection code on an on-screen keypad or
 * by fingerprint, which decrypts a stored code. Typed digits build up in mCodeBuilder until every
 * indicator is filled. startCheckingProtectionCode then locks input and, after TRANSITION_DELAY,
 * calls checkProtectionCode. That method gets a request entity from requestAuthenticationCookie
 * and enqueues a PostFormTask whose callback shows success, an inline error or a dialog. The
 * fingerprint helper is rebuilt in each onStart on API 23 and later, and listens only between
 * onResume and onPause.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParams;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.authentication.ProtectionCodeIndicator;
import com.jaldaro.mobilebank.util.ViewUtils;
import com.jaldaro.mobilebank.util.fingerprint.FingerprintContainer;
import com.jaldaro.mobilebank.util.fingerprint.FingerprintUiHelper;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.authentication.PostFormTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.ApplicationLayerError;
import com.garvovo.networkingapi.network.rest.response.error.TopLevelProtocolError;
import com.garvovo.networkingapi.network.rest.response.error.nested.UnexpectedMediaTypeException;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

import javax.crypto.Cipher;

public class LockScreenFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    protected TextView mErrorLabel;

    protected TextView mEndpointDescriptionLabel;

    protected TextView mEndpointUrlLabel;

    protected ProtectionCodeIndicator mProtectionCodeIndicator;

    // Fingerprint views
    protected LinearLayout mFingerprintLayout;
    protected TextView mFingerprintStatusText;
    protected ImageView mFingerprintImage;

    // Fingerprint elements
    private FingerprintUiHelper mFingerprintUiHelper;
    private FingerprintContainer mFingerprintContainer;
    private FingerprintManagerCompat.CryptoObject mCryptoObject;

    // Public constants
    public static final int TRANSITION_DELAY = 200;

    // Tags and request parameters
    public static final String TAG_TEMPLATE = "protectcode";

    /**
     * Digits typed so far; its length drives the indicator and decides when verification starts,
     * and resetInterface replaces it with an empty builder.
     */
    private StringBuilder mCodeBuilder = new StringBuilder();

    // -----------------------------------------------------------------------------------------
    private static final String TAG = LockScreenFragment.class.getSimpleName();

    @Override
    protected void onInitInterface(Intent intentToInit, Bundle arguments, Bundle savedInstanceState) {
        // The host activity is cast to DrawerFragmentActivity, so hosting this fragment in any
        // other activity throws ClassCastException.
        super.onInitInterface(intentToInit, arguments, savedInstanceState);

        ((DrawerFragmentActivity) getActivity()).invertDrawerIconColor(true);

        // Update info
        updateEndpointInfo();

        // Requests the cookie with a null follow-up, unlike onClickRemindProtectionCode and
        // checkProtectionCode, which pass a callback that sends their form.
        requestAuthenticationCookie(new HttpCookie[]{Preferences.getProtectionCodeCookie()}, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting on every start discards any partly typed code and re-enables input, for
        // example after returning from the background.
        resetInterface();

        // The layout is hidden and the helper cleared first, so below API 23 or when fingerprint
        // setup fails, the layout stays hidden and onResume and onPause skip listening.
        mFingerprintLayout.setVisibility(View.GONE);
        mFingerprintUiHelper = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndStartFingerprintSystem();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening is tied to resume and pause so the sensor is released whenever the screen is
        // not in the foreground.
        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.startListening(mCryptoObject);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.stopListening();
        }
    }

    @Override
    @Deprecated
    public void resetInterface() {
        mProtectionCodeIndicator.resetIndicatorState();
        mCodeBuilder = new StringBuilder();
        lockInterface(false);
    }

    public void onClickRemindProtectionCode() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        // Build request body
        VendorFormBody body = new VendorFormBody.Builder()
                .add("confirmation", "1")
                .build();

        requestAuthenticationCookie(new HttpCookie[]{Preferences.getProtectionCodeCookie()}, requestEntity -> {
            enqueuePostFormTask(body, new Authentication.FormBodyCallback<>(this));
        });
    }

    public void onClickKeyboardDigit(View view) {
        // Once the code is full, further key presses are ignored until a reset; with 4 indicators,
        // a fifth press returns here.
        if (mCodeBuilder.length() >= mProtectionCodeIndicator.getIndicatorsCount()) {
            return ;
        }
        // Clear error label
        showError(null);

        // The key's label text is appended, so each keypad button's text must be exactly its
        // digit.
        mCodeBuilder.append(((TextView) view).getText());
        String protectionCode = mCodeBuilder.toString();
        int protectionCodeLength = protectionCode.length();

        // Both branches update the indicator for the new length; only reaching the indicator count
        // also starts verification. With 4 indicators, the fourth digit fills the last indicator
        // and starts the check.
        if (protectionCodeLength >= mProtectionCodeIndicator.getIndicatorsCount()) {
            mProtectionCodeIndicator.setIndicatorState(protectionCodeLength,
                    ProtectionCodeIndicator.IndicatorStatuses.kStatusFilled);

            // Scheduling work
            startCheckingProtectionCode(protectionCode);

        } else {
            mProtectionCodeIndicator.setIndicatorState(protectionCodeLength,
                    ProtectionCodeIndicator.IndicatorStatuses.kStatusFilled);
        }
    }

    public void onClickKeyboardDelete() {
        // Clear error label
        showError(null);

        // Deleting from an empty code does nothing; otherwise the last digit is removed and the
        // indicator is updated for the shorter length.
        if (!StringUtils.isEmpty(mCodeBuilder)) {
            mCodeBuilder = mCodeBuilder.deleteCharAt(mCodeBuilder.length() - 1);
            mProtectionCodeIndicator.setIndicatorState(mCodeBuilder.length(),
                    ProtectionCodeIndicator.IndicatorStatuses.kStatusFilled);
        }
    }

    /**
     * Perform protection code checking
     */
    private void checkProtectionCode(String protectionCode) {
        // Unlike the reminder request, which sends confirmation "1" only, this form carries the
        // code itself with confirmation "0".
        ActivityUtils.hideSoftKeyboard(getActivity());

        // Build request body
        VendorFormBody body = new VendorFormBody.Builder()
                .add("protectcode", protectionCode)
                .add("confirmation", "0")
                .build();

        // On success the parent's onSuccess is held back by TRANSITION_DELAY so the correct state
        // is visible before processing continues.
        final Authentication.FormBodyCallback<AuthenticationModel> callback = new Authentication.FormBodyCallback<AuthenticationModel>(this) {
            @Override
            public void onSuccess(Call<VendorFormBody> call, ResponseEntity<AuthenticationModel> entity) {
                // Close dialogs
                getDialogManager().dismissActiveDialog();

                // Show success state
                mProtectionCodeIndicator.setIndicatorState(mProtectionCodeIndicator.getIndicatorsCount(),
                        ProtectionCodeIndicator.IndicatorStatuses.kStatusCorrect);

                // Continue request processing after some delay
                ThreadUtils.postOnUiThreadDelayed(() -> {

                    // Continue request processing
                    super.onSuccess(call, entity);

                }, TRANSITION_DELAY);
            }

            @Override
            public void onFailure(Call<VendorFormBody> call, RestApiError restApiError) {
                // Close dialogs
                getDialogManager().dismissActiveDialog();

                // An unexpected media type here means the personal cabinet page came back
                Throwable cause = restApiError.getCause();
                // Only an application-layer error caused by UnexpectedMediaTypeException takes the
                // success path, handing its response to onPersonalCabinetResponse after the delay;
                // every other error goes to onHandleError.
                if ((restApiError instanceof ApplicationLayerError) && (cause instanceof UnexpectedMediaTypeException)) {
                    ResponseEntity responseEntity = ((UnexpectedMediaTypeException) cause).getResponseEntity();

                    // Show success state
                    mProtectionCodeIndicator.setIndicatorState(4,
                            ProtectionCodeIndicator.IndicatorStatuses.kStatusCorrect);

                    // Continue request processing after some delay
                    ThreadUtils.postOnUiThreadDelayed(() -> {

                        // Continue request processing
                        onPersonalCabinetResponse(call, responseEntity);

                    }, TRANSITION_DELAY);

                } else {
                    onHandleError(restApiError);
                }
            }
        };

        // The request is built inside the callback from the entity that
        // requestAuthenticationCookie supplies: its URI, a new InMemoryCookieStore built from its
        // cookie store, fresh default headers and the form body.
        requestAuthenticationCookie(new HttpCookie[]{Preferences.getProtectionCodeCookie()}, requestEntity -> {

            // Build request
            RequestEntity localRequestEntity = new BasicRequestEntity.Builder<>()
                    .uri(requestEntity.uri())
                    .headers(DefaultHttpHeaders.newHeaders())
                    .cookieStore(new InMemoryCookieStore(requestEntity.cookieStore()))
                    .body(body)
                    .build();

            // Enqueue protection code verification
            PostFormTask.Builder task = new PostFormTask.Builder();
            // The task is tagged with getUniqueTag and goes through TaskQueue with the callback
            // above.
            TaskQueue.enqueue(task.tag(getUniqueTag())
                    .requestEntity(localRequestEntity).build(), callback, true);
        });
    }

    /**
     * Handle top level API errors
     */
    private void onHandleError(RestApiError error) {
        // Close dialogs
        getDialogManager().dismissActiveDialog();

        // Get server response
        final ResponseEntity<AuthenticationModel> responseEntity = error.getType() != RestApiError.RestApiErrorType.TOP_LEVEL_PROTOCOL
                ? null
                : ResponseEntityUtils.copy((ResponseEntity<AuthenticationModel>) ((TopLevelProtocolError)error).getResponseEntity());

        ErrorAlertParams params = ErrorAlertParamsFactory.makeParams(error, getActivity());

        // With no response, or a response whose template is this screen's own, the user stays
        // here: an inline error, the error indicator, then a reset after TRANSITION_DELAY. Any
        // other template shows a dialog instead.
        if ((responseEntity == null) || (TAG_TEMPLATE.equals(responseEntity.body().getTemplate()))) {
            // Show error state
            showError(params.getMessage());
            mProtectionCodeIndicator.setIndicatorState(4,
                    ProtectionCodeIndicator.IndicatorStatuses.kStatusError);

            // Reset interface after some delay
            ThreadUtils.postOnUiThreadDelayed(this::resetInterface, TRANSITION_DELAY);

        } else {
            SimpleDialogListener listener = new SimpleDialogListener() {
                @Override
                public void onDismiss(int which) {
                    super.onDismiss(which);

                    // The response is dispatched only after the dialog is dismissed, so any screen
                    // change waits until the user closes the alert.
                    ThreadUtils.runOnUiThread(() -> {
                        dispatchResponseEntity(responseEntity);
                    });
                }
            };

            getDialogManager().showAlertDialog(params.getTitle(), params.getMessage(), listener);
        }
    }

    private void startCheckingProtectionCode(String protectionCode) {
        // Input is locked before the delay so no more keys can be pressed while a check is
        // pending; it is re-enabled through resetInterface.
        lockInterface(true);

        // The delay lets the last filled indicator be seen before the request starts.
        ThreadUtils.postOnUiThreadDelayed(() -> {
            checkProtectionCode(protectionCode);

        }, TRANSITION_DELAY);
    }

    private void updateEndpointInfo() {
        LegacyEndpointModel model = EndpointManager.instance().getEndpoint();
        String description = model.getDescription();

        // Description and URL are shown together only when the endpoint has a non-empty
        // description; otherwise both are hidden.
        if (!TextUtils.isEmpty(description)) {
            mEndpointDescriptionLabel.setText(description);
            mEndpointDescriptionLabel.setVisibility(View.VISIBLE);

            mEndpointUrlLabel.setText(model.getUri());
            mEndpointUrlLabel.setVisibility(View.VISIBLE);

        } else {
            mEndpointDescriptionLabel.setVisibility(View.GONE);
            mEndpointUrlLabel.setVisibility(View.GONE);
        }
    }

    private void checkAndStartFingerprintSystem() {
        // The helper is built only when a stored code exists and the security settings pass.
        // Failed settings or an invalidated key clear the stored code and alert the user, while
        // any other FingerprintException is only logged and the layout stays hidden.
        try {
            // Create fingerprint container
            mFingerprintContainer = new FingerprintContainer(getContext());

            // Check if protection code exists
            if (mFingerprintContainer.isProtectionCodeInStorage()) {
                // Check security settings
                if (mFingerprintContainer.isSecuritySettingsOk()) {

                    // Initialize fingerprint objects
                    mCryptoObject = mFingerprintContainer.getCryptoObject(Cipher.DECRYPT_MODE);
                    // The helper is built here but starts listening only in onResume, using
                    // mCryptoObject created for decryption.
                    mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(FingerprintManagerCompat.from(getContext()))
                            .build(mFingerprintImage, mFingerprintStatusText, new FingerprintUiHelper.FingerprintCallback() {
                                @Override
                                public void onAuthenticated() {
                                    try {
                                        // A decrypted code follows the same path as a typed one;
                                        // if decryption fails, the error is logged and a toast is
                                        // shown instead.
                                        String protectionCode = mFingerprintContainer.decryptCode();
                                        startCheckingProtectionCode(protectionCode);
                                    } catch (FingerprintContainer.FingerprintException e) {
                                        Logger.e(TAG, e);
                                        Toast.makeText(getContext(), R.string.label_fingerprint_exception_toast, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError() {
                                }
                            });

                    // All good, show fingerprint layout
                    mFingerprintLayout.setVisibility(View.VISIBLE);
                } else {
                    // Security settings are gone. Clear fingerprint preferences
                    clearFingerprintPreferences();
                }
            }
        } catch (FingerprintContainer.KeyInvalidatedException e) {
            // Stored key is no longer valid. Clear fingerprint preferences
            clearFingerprintPreferences();

        } catch (FingerprintContainer.FingerprintException e) {
            Logger.e(TAG, e);
        }
    }

    private void clearFingerprintPreferences() {
        // Tell the user the fingerprint login has expired
        getDialogManager().showAlertDialog(R.string.label_fingerprint_expired_title, R.string.label_fingerprint_expired_message);
        // After the alert is shown, the stored encrypted code is removed, so later starts skip
        // fingerprint setup until a code is stored again.
        mFingerprintContainer.clearEncodedProtectionCode();
    }

    private void showError(CharSequence text) {
        // Null or empty text hides the label with INVISIBLE, which keeps its space so the layout
        // does not shift.
        if (StringUtils.isEmpty(text)) {
            mErrorLabel.setVisibility(View.INVISIBLE);
        } else {
            mErrorLabel.setText(text);
            mErrorLabel.setVisibility(View.VISIBLE);
        }
    }

    private void lockInterface(boolean isLocked) {
        // Before the view exists or after it is destroyed, there is nothing to toggle; otherwise
        // only the layout_content subtree is enabled or disabled.
        View root = getView();
        if (null != root) {
            ViewUtils.setViewEnabled(root.findViewById(R.id.layout_content), !isLocked);
        }
    }

    @Override
    protected boolean allowLocalBackStep() {
        return true;
    }

    @Override
    public String getActivityTitle() {
        return "";
    }

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_item_login;
    }

    @Override
    protected String getTemplate() {
        // The returned value is the same one onHandleError compares against a response's template
        // to decide whether to stay on this screen.
        return TAG_TEMPLATE;
    }
}
