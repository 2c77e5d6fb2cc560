/*
 * Drives the one-time-code confirmation UI. It shows the target number and the attempts left,
 * counts down until a new code may be requested, counts down until the current code expires, and
 * reports resend clicks to a listener. setVerificationModel starts both timers and takes saved
 * absolute times when they are given, so a restored screen resumes the same countdowns. When a
 * timer finishes, the resend button replaces the delay label, and the expiry timer also shows the
 * code as expired. Static helpers turn a REST error into a verification state and, for 401
 * responses, into a VerificationModel parsed from the WWW-Authenticate header.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.TextViewHelper;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.val;

@EBean(scope = EBean.Scope.Default)
public class OtpBean {
    /**
     * kVerification stands for a 401 response, kForbidden for a 403 response and kNone for
     * anything else.
     */
    public enum VerificationState {
        kNone,
        kVerification,
        kForbidden
    }

    public interface IOnResendListener {
        void onResend();
    }

    @RootContext
    protected FragmentActivity mContext;

    @ViewById(R.id.label_phone_number_comment)
    protected TextView mPhoneNumberCommentLabel;

    @ViewById(R.id.text_confirmation_code)
    protected CustomMaskEditText mConfirmationCodeText;

    @ViewById(R.id.label_post_delay_info)
    protected TextView mPostDelayInfoLabel;

    @ViewById(R.id.label_sms_code_state)
    protected TextView mSmsCodeStateLabel;

    @ViewById(R.id.button_send_confirmation_code_again)
    protected Button mSendCodeAgainButton;

    private IOnResendListener mResendListener;

    /**
     * Non-null while counting; each onFinish and cancelTimers reset it to null, which isTtlExpired
     * relies on.
     */
    private CountDownTimer mTtlTimer;
    private CountDownTimer mResendTimer;
    /**
     * Absolute times are kept so a caller can save them and pass them back into
     * setVerificationModel later.
     */
    private Date mCodeExpiryTime;
    private Date mNextCodeResendTime;

    /**
     * Gates only the once-per-second label updates of the resend countdown; the finish callbacks
     * run whether or not the bean is attached.
     */
    private boolean mActive;

    public void attach() {
        mActive = true;
    }

    public void detach() {
        mActive = false;
    }

    public void setOnResendListener(IOnResendListener onResendListener) {
        mResendListener = onResendListener;
    }

    /**
     * A cancelled timer never reaches onFinish, so afterwards neither the resend button nor the
     * expired state appears, and isTtlExpired returns true.
     */
    public void cancelTimers() {
        if (null != mTtlTimer) {
            mTtlTimer.cancel();
            mTtlTimer = null;
        }

        if (null != mResendTimer) {
            mResendTimer.cancel();
            mResendTimer = null;
        }
    }

    public String getConfirmationCode() {
        val textHelper = TextViewHelper.build(mContext);
        val stringBuilder =  new StringBuilder();
        // The result is whatever the helper appends to the builder for the code field; the hint
        // resource is passed along to it.
        textHelper.getText(mConfirmationCodeText, R.string.hint_confirmation_code, stringBuilder);

        return stringBuilder.toString();
    }

    public void setVerificationModel(VerificationModel verificationModel, Date nextCodeResendTime, Date codeExpiryTime) {
        mSmsCodeStateLabel.setText(R.string.label_16_4);

        mPostDelayInfoLabel.setVisibility(View.VISIBLE);
        mSendCodeAgainButton.setVisibility(View.GONE);

        // The phone number and the plural attempts text follow the prefix; the attempts count both
        // chooses the plural form and is formatted into it.
        String labelText = mContext.getString(R.string.label_16_1)
                + " " + verificationModel.getMsisdn()
                + mContext.getResources().getQuantityString(R.plurals.label_attempts_left, verificationModel.getAttempts(), verificationModel.getAttempts());
        mPhoneNumberCommentLabel.setText(labelText);
        mPhoneNumberCommentLabel.setVisibility(View.VISIBLE);

        mConfirmationCodeText.setInputMask(verificationModel.getMask());

        // The previous countdown is cancelled so that two timers never write to the delay label at
        // once.
        if (null != mResendTimer) {
            mResendTimer.cancel();
        }

        Date currentTime = new Date();
        // With no resend attempts left, the button stays hidden and only the explanatory text is
        // shown.
        if (verificationModel.getResendAttempts() > 0) {
            long delayMS = 0;
            // Example: a saved resend time 12 s ahead gives delayMS 12000, and without one a
            // resendAfter of 30 gives 30000. A result of zero or less, meaning the time has
            // already passed, shows the resend button at once.
            if (null != nextCodeResendTime) {
                delayMS = nextCodeResendTime.getTime() - currentTime.getTime();
            } else {
                delayMS = verificationModel.getResendAfter() * 1000;
            }
            if (delayMS > 0) {
                startResendTimer(delayMS);
                // Stored only when a countdown runs; otherwise the previous value stays.
                mNextCodeResendTime = new Date(currentTime.getTime() + delayMS);
            } else {
                onResendAvailable();
            }
        } else {
            mPostDelayInfoLabel.setText(R.string.label_no_resend_attempts);
        }

        if (null != mTtlTimer) {
            mTtlTimer.cancel();
            mTtlTimer = null;
        }

        // Expiry uses the same choice: the time left until the saved expiry moment, or else ttl
        // seconds times 1000. A result of zero or less marks the code expired immediately.
        long ttlDelayMS = 0;
        if (null != codeExpiryTime) {
            ttlDelayMS = codeExpiryTime.getTime() - currentTime.getTime();
        } else {
            ttlDelayMS = verificationModel.getTtl() * 1000;
        }
        if (ttlDelayMS > 0) {
            startExpiryTimer(ttlDelayMS);
            mCodeExpiryTime = new Date(currentTime.getTime() + ttlDelayMS);
        } else {
            onCodeExpired();
        }
    }

    /**
     * Also true before any expiry timer has been started and after cancelTimers, not only after
     * expiry.
     */
    public boolean isTtlExpired() {
        return (null == mTtlTimer);
    }

    public Date getCodeExpiryTime() {
        return mCodeExpiryTime;
    }

    public Date getNextCodeResendTime() {
        return mNextCodeResendTime;
    }

    @Click(R.id.button_send_confirmation_code_again)
    void onClickRequestConfirmationCodeAgain() {
        if (null != mResendListener) {
            mResendListener.onResend();
        }
    }

    private void startResendTimer(long delayMS) {
        // Ticks once per second, and the label shows the whole seconds left, rounded down by
        // toSeconds; for example, 4999 ms shows 4.
        mResendTimer = new CountDownTimer(delayMS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mActive) {
                    long delaySec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                    String delayText = mContext.getString(R.string.label_16_5, delaySec);
                    mPostDelayInfoLabel.setText(delayText);
                }
            }

            @Override
            public void onFinish() {
                onResendAvailable();
                // Cleared after the callback, so a later setVerificationModel finds no running
                // timer.
                mResendTimer = null;
            }
        };

        mResendTimer.start();
    }

    private void onResendAvailable() {
        mPostDelayInfoLabel.setVisibility(View.GONE);
        mSendCodeAgainButton.setVisibility(View.VISIBLE);
    }

    private void startExpiryTimer(long delayMS) {
        // The interval equals the whole duration, so this timer is used only for its onFinish, and
        // onTick does nothing.
        mTtlTimer = new CountDownTimer(delayMS, delayMS) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onCodeExpired();
                mTtlTimer = null;
            }
        };

        mTtlTimer.start();
    }

    /**
     * Hides both the countdown text and the line with the number and attempts, and shows the
     * resend button in their place.
     */
    private void onCodeExpired() {
        mSmsCodeStateLabel.setText(R.string.label_code_expired);

        mPostDelayInfoLabel.setVisibility(View.GONE);
        mSendCodeAgainButton.setVisibility(View.VISIBLE);

        mPhoneNumberCommentLabel.setVisibility(View.GONE);
    }

    public static VerificationState getVerificationState(RestApiError restApiError) {
        VerificationState verificationState = VerificationState.kNone;

        // Only application-layer errors whose cause holds a response entity are inspected; any
        // other error gives kNone.
        if (restApiError.getType() == RestApiError.RestApiErrorType.APPLICATION_LAYER) {
            Throwable cause = restApiError.getCause();
            if (cause instanceof ResponseEntityHolder) {
                ResponseEntity responseEntity = ((ResponseEntityHolder) cause).getResponseEntity();
                HttpStatus httpStatus = responseEntity.status();
                switch (httpStatus) {
                    case UNAUTHORIZED:
                        verificationState = VerificationState.kVerification;
                        break;

                    case FORBIDDEN:
                        verificationState = VerificationState.kForbidden;
                        break;

                    default:
                        break;
                }
            }
        }

        return verificationState;
    }

    public static VerificationModel getVerificationModel(RestApiError restApiError) {
        VerificationModel verificationModel = null;

        if (restApiError.getType() == RestApiError.RestApiErrorType.APPLICATION_LAYER) {
            Throwable cause = restApiError.getCause();
            if (cause instanceof ResponseEntityHolder) {
                ResponseEntity responseEntity = ((ResponseEntityHolder) cause).getResponseEntity();
                HttpStatus httpStatus = responseEntity.status();
                // Only a 401 response carries a verification scheme; any other status gives null.
                if ((null != httpStatus) && (httpStatus == HttpStatus.UNAUTHORIZED)) {
                    verificationModel = getVerificationScheme(responseEntity);
                }
            }
        }

        return verificationModel;
    }

    private static VerificationModel getVerificationScheme(ResponseEntity responseEntity) {
        VerificationModel verificationModel = null;

        Map<String, List<String>> headers = responseEntity.headers();
        // Returns null when the header is absent; otherwise the first header value that
        // VerificationModel.fromString can parse wins, and the result is null if none parse.
        List<String> authenticateHeaders = headers.get("WWW-Authenticate");
        if (null == authenticateHeaders) {
            return null;
        }
        for(String it : authenticateHeaders) {
            verificationModel = VerificationModel.fromString(it);
            if (null != verificationModel) {
                break;
            }
        }

        return verificationModel;
    }
}
