/*
 * Dialog that listens for a fingerprint while visible and reports the outcome through
 * FingerprintDialogCallback. Each onResume builds a fresh FingerprintUiHelper around the current
 * icon and status views and starts listening with the crypto object set beforehand; onPause stops
 * it. A recognised finger calls authSuccess and dismisses the dialog. Each onStop calls
 * dialogFinished when a callback is set.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.DialogFragment;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.fingerprint.FingerprintUiHelper;

/**
 * Handle setting up fingerprint authentication
 **/
public class SetFingerprintDialog extends DialogFragment {

    // Constants
    private static final String TAG = SetFingerprintDialog.class.getSimpleName();


    // region UI

    protected Button mSkipButton;

    protected ImageView mFingerprintImage;

    protected TextView mFingerprintStatusText;

    // endregion


    // region Data

    private FingerprintUiHelper mFingerprintUiHelper;

    /**
     * Optional; every use checks for null, so a dialog without a callback still works but reports
     * nothing.
     */
    private FingerprintDialogCallback mCallback;

    /**
     * Set by setCryptoObject and passed to startListening on each resume; left null if never set.
     */
    private FingerprintManagerCompat.CryptoObject mCryptoObject;

    // endregion


    // region Interfaces

    public interface FingerprintDialogCallback {

        void authSuccess();

        void dialogFinished();
    }

    // endregion


    // region Fragment lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mCallback and mCryptoObject across configuration changes,
        // since they are set through setters and not saved in a bundle.
        setRetainInstance(true);
    }

    // endregion


    // region Implementation

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so this class must be
        // displayed as one.
        getDialog().setTitle(getString(R.string.title_set_fingerprint));

        View v = inflater.inflate(R.layout.screen_at__fingerprint_dialog, container, false);

        mSkipButton = (Button) v.findViewById(R.id.button_skip);
        mSkipButton.setOnClickListener(view -> dismiss());

        mFingerprintImage = (ImageView) v.findViewById(R.id.image_fingerprint_icon);
        mFingerprintStatusText = (TextView) v.findViewById(R.id.label_fingerprint_status);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The helper is rebuilt on every resume, so it always refers to the views from the latest
        // onCreateView, which matters for a retained instance whose views are recreated.
        checkAndStartFingerprintSystem();

        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.startListening(mCryptoObject);
        } else {
            dismiss();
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
    public void onStop() {
        super.onStop();

        // Fires on every stop while a callback is set, so a successful scan yields authSuccess
        // followed by dialogFinished, and skip yields dialogFinished alone.
        if (mCallback != null) {
            mCallback.dialogFinished();
        }
    }

    public void setCryptoObject(FingerprintManagerCompat.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    public void setCallback(FingerprintDialogCallback callback) {
        mCallback = callback;
    }

    private void checkAndStartFingerprintSystem() {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(getContext());
        mFingerprintUiHelper = (new FingerprintUiHelper.FingerprintUiHelperBuilder(fingerprintManager))
                .build(mFingerprintImage, mFingerprintStatusText, new FingerprintUiHelper.FingerprintCallback() {
                    @Override
                    public void onAuthenticated() {
                        if (mCallback != null) {
                            mCallback.authSuccess();
                        }

                        dismiss();
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    // endregion


}
