/*
 * Lets the user protect a code with the fingerprint sensor, then forwards a stored server
 * response. The caller packs the response and code with newExtras. onInit unpacks them, builds the
 * fingerprint container and an encrypt-mode crypto object. onResume starts a listening session
 * with a fresh cancellation signal, and onPause cancels it. A match encrypts the code through the
 * container; a match, skip, back and home all end in dispatchStoredResponse, which saves the
 * protection cookie and routes the converted response onward, and a setup failure in onInit
 * dispatches at once.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.data.ParcelableByteResponseEntity;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.jaldaro.mobilebank.util.fingerprint.FingerprintContainer;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.converter.JsonObjectConverter;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.util.CookieUtils;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

import javax.crypto.Cipher;

public class EnableFingerprintFragment extends BaseApplicationFragment
        implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentBackPressed,
        BaseFragmentActivity.FragmentHomePressed {

    // Log tag
    private static final String TAG = EnableFingerprintFragment.class.getSimpleName();

    // Convertors
    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new JsonObjectConverter();

    // Constants
    private static final String EXTRA_RESPONSE = "urn:garvovo:shared:extra.API_RESPONSE";
    /**
     * Bundle keys written by newExtras and read back in onInit; if they differ, onInit reads nulls
     * and its guards throw.
     */
    private static final String EXTRA_CODE = "urn:garvovo:shared:extra.CODE";

    // Members
    private ResponseEntity<byte[]> mResponseEntity;
    /**
     * Code handed to the fingerprint container for encryption once a finger matches; onInit
     * requires it to be non-blank.
     */
    private String mCode;

    private FingerprintManagerCompat mFingerprintManager;
    /**
     * Built in encrypt mode in onInit and passed to every authenticate call, which ties each
     * listening session to that cipher.
     */
    private FingerprintManagerCompat.CryptoObject mCryptoObject;
    /**
     * Signal of the current listening session: set in onResume, cancelled and cleared in onPause,
     * so it is non-null only while the fragment is resumed.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * Supplies the crypto object and encrypts mCode; created in onInit.
     */
    private FingerprintContainer mFingerprintContainer;

    // Builders
    public static Bundle newExtras(ResponseEntity<byte[]> response, String code) {
        // A null response or blank code fails the guard here, before any bundle is built, so bad
        // input surfaces at the call site rather than when the screen opens.
        Guard.notNull(response, "response cannot be null");
        Guard.notBlank(code, "protectionCode cannot be null");

        Bundle extras = new Bundle();

        ParcelableByteResponseEntity parcelableResponse = new ParcelableByteResponseEntity(ResponseEntityUtils.copy(response));
        extras.putParcelable(EXTRA_RESPONSE, parcelableResponse);

        extras.putString(EXTRA_CODE, code);

        return extras;
    }

    // ActivityTitleProvider
    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // FragmentBackPressed
    @Override
    public boolean onBackPressed() {
        // Back, like home, leaves without enrolling: the stored response is dispatched and true is
        // returned to report the press as handled.
        dispatchStoredResponse();
        return true;
    }

    // FragmentHomePressed
    @Override
    public boolean onHomePressed() {
        dispatchStoredResponse();
        return true;
    }

    // BaseFragment
    @Override
    protected boolean isApplicationStateValid() {
        // Reports the state as valid without any check.
        return true;
    }

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInit(intent, extras, savedInstanceState);

        // If the parcelable is missing, mResponseEntity stays null and the guard below throws, so
        // the screen cannot open without data from newExtras.
        ParcelableByteResponseEntity parcelableResponse = extras.getParcelable(EXTRA_RESPONSE);
        if (parcelableResponse != null) {
            mResponseEntity = ResponseEntityUtils.copy(parcelableResponse);
        }
        mCode = extras.getString(EXTRA_CODE);

        Guard.notNull(mResponseEntity);
        Guard.notBlank(mCode);

        // The container may throw when fingerprint setup fails or its key is invalidated; either
        // case is logged and the stored response is dispatched immediately, so the user moves on
        // without enrolling.
        mFingerprintManager = FingerprintManagerCompat.from(getContext());
        try {
            mFingerprintContainer = new FingerprintContainer(getContext());
            mCryptoObject = mFingerprintContainer.getCryptoObject(Cipher.ENCRYPT_MODE);
        } catch (FingerprintContainer.FingerprintException | FingerprintContainer.KeyInvalidatedException e) {
            Logger.e(TAG, e);
            dispatchStoredResponse();
        }
    }

    // Lifecycle
    @Override
    public void onResume() {
        super.onResume();

        // A new signal is made on each resume because a cancelled signal stays cancelled; the
        // local copy lets the callback test its own session's signal even after onPause clears the
        // field.
        mCancellationSignal = new CancellationSignal();
        final CancellationSignal signal = mCancellationSignal;

        // Flags are 0; the callbacks below only show messages until a match succeeds.
        mFingerprintManager.authenticate(mCryptoObject, 0, mCancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        super.onAuthenticationError(errMsgId, errString);

                        // Errors, hints and failed matches only show a snackbar. The user stays
                        // here and can retry or skip. The error that ends a listening onPause
                        // cancelled is not shown: it can arrive after the view is gone.
                        if (!signal.isCanceled()) {
                            showError(errString);
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        super.onAuthenticationHelp(helpMsgId, helpString);

                        showError(helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);

                        // Encryption runs before dispatch; if it fails, encryptCode only shows a
                        // toast and the response is still dispatched.
                        encryptCode();
                        dispatchStoredResponse();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();

                        showError(getString(R.string.label_fingerprint_fail));
                    }

                    private void showError(CharSequence errString) {
                        Snackbar.make(getView(), errString, Snackbar.LENGTH_SHORT).show();
                    }
                }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling ends the session started in onResume; nulling the field marks that none is
        // active.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    // Methods
    public void onSkipClick() {
        // Wired to the do-not-use button by the view subclass; proceeds without encrypting the
        // code.
        dispatchStoredResponse();
    }

    private void encryptCode() {
        try {
            // Errors are logged and shown as a toast but not rethrown, so the success callback
            // goes on to dispatch either way.
            mFingerprintContainer.encryptCode(mCode);
        } catch (FingerprintContainer.FingerprintException e) {
            Logger.e(TAG, e);
            Toast.makeText(getContext(), R.string.label_fingerprint_exception_toast, Toast.LENGTH_SHORT).show();
        }
    }

    private void dispatchStoredResponse() {
        // Every exit path funnels here: the stored entity must exist and carry the vendor JSON
        // media type before anything else runs.
        Guard.notNull(mResponseEntity, "entity == null");
        Guard.isTrue(mResponseEntity.mediaType().isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON), "entity.mediaType is not valid");

        // Invalidate ContextManager object
        ContextManager.instance().invalidate();

        // Store 'ProtectionCode' cookie
        CookieStore cookieStore = mResponseEntity.cookieStore();
        // The cookie store and the 'ext_protect_code' cookie are both optional; when present, the
        // cookie is saved before routing, so it is kept even if the conversion below throws.
        if (cookieStore != null) {
            HttpCookie cookie = CookieUtils.getCookie(cookieStore.getCookies(), "ext_protect_code");
            if (cookie != null) {
                Preferences.setProtectionCodeCookie(cookie);
            }
        }

        // Process response
        try {
            // Converts the byte body into a JsonObject entity and lets Router pick the next screen
            // from it; a conversion failure is logged and rethrown unchecked.
            ResponseEntity<JsonObject> responseEntity = CONVERTER.convert(mResponseEntity);
            Router.dispatchPersonalCabinetResponse(getActivity(), responseEntity);
        } catch (ConversionException e) {
            Logger.e(TAG, e);
            throw new RuntimeException("TODO:", e);
        }
    }
}
