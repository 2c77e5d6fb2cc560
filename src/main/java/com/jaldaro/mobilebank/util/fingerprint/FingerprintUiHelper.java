/*
 * Drives a fingerprint prompt's icon and message text around one FingerprintManagerCompat
 * authentication session at a time. startListening begins a session with a fresh
 * CancellationSignal and routes the system callbacks through a wrapper into this class's handlers.
 * Those handlers swap the icon and text and, after a short delay, notify the FingerprintCallback
 * of success or error. stopListening cancels the session and marks the cancel as self-made so its
 * error is not shown.
 */
package com.jaldaro.mobilebank.util.fingerprint;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.jaldaro.mobilebank.R;

public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {

  private static final long ERROR_TIMEOUT_MILLIS = 1600;
  private static final long SUCCESS_DELAY_MILLIS = 1300;

  private static final int FINGERPRINT_ICON_RES = R.drawable.ic_vector_fingerprint_white;
  private static final int FINGERPRINT_SUCCESS_ICON_RES = R.drawable.ic_vector_done_white;

  /**
   * Holds the manager so one builder can make helpers for different views and callbacks.
   */
  public static class FingerprintUiHelperBuilder {
    private final FingerprintManagerCompat mFingerPrintManager;

    public FingerprintUiHelperBuilder(FingerprintManagerCompat fingerPrintManager) {
      this.mFingerPrintManager = fingerPrintManager;
    }

    public FingerprintUiHelper build(ImageView icon, TextView errorTextView, FingerprintCallback callback) {
      return new FingerprintUiHelper(mFingerPrintManager, icon, errorTextView, callback);
    }
  }

  public interface FingerprintCallback {
    void onAuthenticated();

    void onError();
  }

  private final FingerprintManagerCompat mFingerprintManager;

  private final TextView mErrorTextView;
  private final ImageView mIcon;
  private final FingerprintCallback mCallback;
  private CancellationSignal mCancellationSignal;

  /**
   * Set by stopListening so the error reported for that cancel reaches neither the screen nor the
   * callback; startListening clears it.
   */
  private boolean mSelfCancelled;

  /**
   * Restores the hint text and default icon after an error or help message has been shown.
   */
  private Runnable mResetErrorTextRunnable = new Runnable() {
    @Override
    public void run() {
      mErrorTextView.setText(
              mErrorTextView.getResources().getString(R.string.label_fingerprint_hint));
      mIcon.setImageResource(FINGERPRINT_ICON_RES);
    }
  };

  private FingerprintUiHelper(FingerprintManagerCompat fingerprintManager,
                                 ImageView icon, TextView errorTextView, FingerprintCallback callback) {
    mFingerprintManager = fingerprintManager;
    mIcon = icon;
    mErrorTextView = errorTextView;
    mCallback = callback;
  }

  private boolean isFingerprintAuthAvailable() {
    return mFingerprintManager.isHardwareDetected()
            && mFingerprintManager.hasEnrolledFingerprints();
  }

  public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
    // Without hardware or enrolled fingerprints nothing starts and no callback fires, so the
    // caller gets neither onAuthenticated nor onError.
    if (!isFingerprintAuthAvailable()) {
      return;
    }
    // Each session gets its own signal for the wrapper to compare against; only errors are
    // filtered this way, while help, failure and success pass through unchecked.
    final CancellationSignal signal = new CancellationSignal();
    mCancellationSignal = signal;
    mSelfCancelled = false;
    mFingerprintManager
            .authenticate(cryptoObject, 0 /* flags */, signal,
                    new FingerprintManagerCompat.AuthenticationCallback() {
                      @Override
                      public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // An error from an earlier, stopped session is ignored.
                        if (signal == mCancellationSignal) {
                          FingerprintUiHelper.this.onAuthenticationError(errMsgId, errString);
                        }
                      }

                      @Override
                      public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        FingerprintUiHelper.this.onAuthenticationHelp(helpMsgId, helpString);
                      }

                      @Override
                      public void onAuthenticationFailed() {
                        FingerprintUiHelper.this.onAuthenticationFailed();
                      }

                      @Override
                      public void onAuthenticationSucceeded(
                              FingerprintManagerCompat.AuthenticationResult result) {
                        FingerprintUiHelper.this.onAuthenticationSucceeded(result);
                      }
                    }, null);
    mIcon.setImageResource(FINGERPRINT_ICON_RES);
  }

  public void stopListening() {
    if (mCancellationSignal != null) {
      mSelfCancelled = true;
      mCancellationSignal.cancel();
      mCancellationSignal = null;
    }
  }

  @Override
  public void onAuthenticationError(int errMsgId, CharSequence errString) {
    if (!mSelfCancelled) {
      showError(errString);
      // The callback waits 1600 ms so the error stays visible first; it is posted on the icon
      // view, so it runs on that view's UI thread.
      mIcon.postDelayed(mCallback::onError, ERROR_TIMEOUT_MILLIS);
    }
  }

  @Override
  public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    showError(helpString);
  }

  @Override
  public void onAuthenticationFailed() {
    showError(mIcon.getResources().getString(
            R.string.label_fingerprint_fail));
  }

  @Override
  public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
    // Removing the pending reset stops an earlier error's timer from replacing the success text
    // with the hint.
    mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
    mIcon.setImageResource(FINGERPRINT_SUCCESS_ICON_RES);
    mErrorTextView.setText(
            mErrorTextView.getResources().getString(R.string.label_fingerprint_success));
    // onAuthenticated fires 1300 ms later, after the success icon and text have been shown.
    mIcon.postDelayed(mCallback::onAuthenticated, SUCCESS_DELAY_MILLIS);
  }

  private void showError(CharSequence error) {
    mIcon.setImageResource(R.drawable.ic_vector_fingerprint_error);
    mErrorTextView.setText(error);
    // Removing the earlier reset before posting restarts the timer, so a second error 1000 ms
    // after the first stays until 2600 ms instead of 1600 ms.
    mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
    mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
  }
}
