/*
 * Screen where the user enters a one-time code, submits it, or asks for a new code after a
 * countdown. onInitInterface applies the response's header text and input mask, then sets whether
 * Next is enabled. onStart and onStop create and cancel a CountDownTimer driven by mScheduledTime,
 * the wall-clock time at which resending becomes available; while it runs, a label shows the
 * remaining seconds in place of the resend button. onClickNext posts the code with confirmation
 * "0". onClickSendSmsAgain posts confirmation "1" and, on success, stores the new response and
 * restarts a two-minute countdown. The subclass ConfirmRegistrationFragment_ saves and restores
 * mScheduledTime, so the countdown survives recreation.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.google.gson.JsonSyntaxException;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfirmRegistrationFragment extends BaseAuthenticationFragment {

    // Constants
    private static final String TAG = ConfirmRegistrationFragment.class.getSimpleName();
    /**
     * Value that getTemplate returns for this screen.
     */
    public static final String TAG_TEMPLATE = "otp";

    /**
     * If the deadline is this close (5 seconds) or already past, resetInterface shows the resend
     * button instead of running a countdown.
     */
    private static final long UPDATE_UI_THRESHOLD = 5 * DateUtils.SECOND_IN_MILLIS;
    /**
     * Wait applied on first display and after each resend: 2 minutes, or 120000 ms.
     */
    private static final long UPDATE_UI_DELAY = 2 * DateUtils.MINUTE_IN_MILLIS;

    // Views
    TextView mPhoneNumberCommentLabel;

    CustomMaskEditText mConfirmationCodeText;

    TextView mPostDelayInfoLabel;

    ProgressButton mSendCodeAgainButton;

    ProgressButton mNextButton;

    // Variables
    private CountDownTimer mTimer;
    /**
     * Wall-clock milliseconds at which resend becomes available; 0 means no deadline yet, and
     * resetInterface turns it into now plus UPDATE_UI_DELAY.
     */
    long mScheduledTime;

    // Implementation
    @Override
    protected void onInit(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInit(intent, arguments, savedInstanceState);

        // Only a start without saved state clears the deadline; with saved state, the restored
        // value is kept.
        if (savedInstanceState == null) {
            mScheduledTime = 0;
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        // The header is applied before the input masks. Then onTextChangeCode sets the Next button
        // from whatever text the field holds now.
        yield(getResponseEntity(), this::onHandleHeader);
        yield(getResponseEntity(), this::onHandleCallbacks);

        onTextChangeCode();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start rebuilds the timer from the stored deadline, because onStop cancelled the
        // previous one. A deadline of 0 starts a fresh two-minute wait.
        resetInterface(mScheduledTime);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop the timer
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    protected void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");

        List<CallbackModel> callbacks;

        // If there are no callbacks, the mask stays unchanged.
        if(CollectionUtils.isEmpty(callbacks = responseBody.getCallbacks()))
            return;

        for(CallbackModel callback : callbacks) {
            try {
                String mask = callback.getMask();
                // A callback with no mask is skipped.
                if (TextUtils.isEmpty(mask))
                    continue;

                // Only a callback named "otp" sets the field's mask. Any other name with a mask
                // throws InvalidParameterException; the catch below does not list that type, so
                // the exception leaves this method.
                switch (callback.getName()) {
                    case "otp":
                        mConfirmationCodeText.setInputMask(mask);
                        break;

                    default:
                        throw new InvalidParameterException("Unsupported \u201cMask\u201d value [" + callback.getName() + "].");
                }
            }
            catch (
                    IllegalStateException
                    | JsonSyntaxException
                    ex) {
                // IllegalStateException or JsonSyntaxException from reading one callback is logged
                // as a warning, and the loop goes on to the next callback.
                Logger.w(TAG, ex);
            }
        }
    }

    protected void onHandleHeader(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");
        String header = responseBody.getHeader();
        // A null or empty header leaves the label's current text in place.
        if (TextUtils.isEmpty(header))
            return;

        mPhoneNumberCommentLabel.setText(header);
    }

    protected void onTextChangeCode() {
        // The subclass's text watcher calls this on every edit, so the button follows the field's
        // own validity check.
        mNextButton.setEnabled(mConfirmationCodeText.isTextValid());
    }

    public void onClickNext() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        enqueuePostFormTask(new VendorFormBody.Builder()
                        .add("otp", mConfirmationCodeText.getMaskedText())
                        .add("confirmation", "0")

                        .build(),

                new Authentication
                        .FormBodyCallback<AuthenticationModel>(this));
    }

    public void onClickSendSmsAgain(View view) {
        ActivityUtils.hideSoftKeyboard(getActivity());

        enqueuePostFormTask(new VendorFormBody.Builder()
                        .add("confirmation", "1")

                        .build(),

                new Authentication
                        .FormBodyCallback<AuthenticationModel>(this) {


                    @Override
                    public void onSuccess(Call<VendorFormBody> call, ResponseEntity<AuthenticationModel> responseEntity) {

                        // set interface
                        ConfirmRegistrationFragment.this.setResponseEntity(responseEntity);
                        resetInterface(buildScheduledTime());
                        finalize(call, responseEntity);
                    }
                }
        );
    }


    private long buildScheduledTime() {
        return System.currentTimeMillis() + UPDATE_UI_DELAY;
    }

    private void resetInterface(long scheduledTime) {

        // 0 marks a missing deadline; this happens on the first start and whenever the saved value
        // was never set.
        if (scheduledTime == 0) {
            scheduledTime = buildScheduledTime();
        }

        // At most one timer exists at a time, because the old one is cancelled before a new one is
        // made.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        long timestamp = System.currentTimeMillis();
        // Example: a deadline 120000 ms away is more than 5000 ms, so a timer ticking once per
        // second shows the label and hides the button. A deadline 3000 ms away skips the timer and
        // shows the button at once.
        if (scheduledTime > timestamp + UPDATE_UI_THRESHOLD) {

            // save time
            mScheduledTime = scheduledTime;

            // Set up a new timer
            mTimer = new CountDownTimer(scheduledTime - timestamp, DateUtils.SECOND_IN_MILLIS) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Seconds are truncated, so 119500 ms shows as 119.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    String text = getString(R.string.label_16_5, seconds);
                    mPostDelayInfoLabel.setText(text);
                }

                @Override
                public void onFinish() {
                    // When the timer finishes, the same deadline is checked again. It now lies
                    // within the threshold, so the else branch shows the resend button.
                    resetInterface(mScheduledTime);
                }
            };
            mTimer.start();

            mPostDelayInfoLabel.setVisibility(View.VISIBLE);
            mSendCodeAgainButton.setVisibility(View.GONE);

        } else {
            mSendCodeAgainButton.setVisibility(View.VISIBLE);
            mPostDelayInfoLabel.setVisibility(View.GONE);
        }
    }

}
