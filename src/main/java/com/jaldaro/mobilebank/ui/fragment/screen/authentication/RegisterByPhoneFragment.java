/*
 * Drives a two-step phone registration screen: the user types a masked phone number, the app posts
 * it to ask for a one-time code, and a server reply with this screen's template re-renders the
 * form and can switch it to code entry. onHandleCallbacks reads the required "phone" callback and
 * the optional "otp" callback from the AuthenticationModel, applies their masks and values, then
 * calls updateLayout, which picks the step and starts the resend countdown. Text and editor
 * handlers keep the continue and resend buttons in line with field validity. Every post goes
 * through enqueuePostFormTask with a RequestCallback.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.common.CustomTextMask;
import com.jaldaro.mobilebank.ui.widget.common.WeakMaskedEditText;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RegisterByPhoneFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // Constants

    public static final String TAG_TEMPLATE = "phoneregistration";

    /**
     * Wait between entering the code step and re-enabling the resend button: 120000 ms is two
     * minutes.
     */
    private static final long RESEND_CODE_DELAY_IN_MS = 120000L;

    // Logs

    private static final String TAG = RegisterByPhoneFragment.class.getSimpleName();

    // Fields

    View mPhoneNumberContainer;

    View mAccessCodeContainer;

    /**
     * Shadow field showing the phone text re-formatted through mTextMask with '*' as the
     * placeholder character; only onPhoneNumberTextChange writes it.
     */
    EditText mPhoneNumberDecoyText;

    WeakMaskedEditText mPhoneNumberText;

    TextView mSmsExplainCommentLabel;

    ProgressButton mPhoneContinueButton;

    WeakMaskedEditText mAccessCodeText;

    TextView mPhoneNumberCommentLabel;

    ProgressButton mOtpContinueButton;

    Button mResendCodeButton;

    /**
     * Deadline after which resend is allowed; the subclass saves and restores it with the instance
     * state, and startTimer derives the remaining time from it.
     */
    protected Date mNextCodeResendTime;

    /**
     * Built from the phone callback's mask; null before the first response is handled or when the
     * mask cannot be built.
     */
    private CustomTextMask mTextMask;

    /**
     * Last started countdown, kept so startTimer can cancel it and two timers never write the
     * resend button at once.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Mirror the enabled state of the two continue buttons, so a keyboard Done action follows the
     * same validity rule as a click.
     */
    private boolean mPhoneContinueEnabled;
    private boolean mOtpContinueEnabled;

    // Creation

    @Override
    protected void onInitInterface(Intent args, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(args, extras, savedInstanceState);
        // The first render passes dispatchCallback false, so the screen starts on the phone step
        // here even when the server already sent a phone.
        ResponseEntity<AuthenticationModel> response = getResponseEntity();
        this.yield(response, (model) -> onHandleCallbacks(model, false));
    }

    // Core

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // Callback

    void onPhoneNumberTextChange() {
        String maskedText = mPhoneNumberText.getMaskedText();

        // Mirror the entered phone into the decoy field with placeholders
        String maskedDecoyText = maskedText;
        // Without a mask the decoy shows the masked text unchanged.
        if (null != mTextMask) {
            maskedDecoyText = mTextMask.formatStringWithPlaceholder(maskedText, '*');
        }
        mPhoneNumberDecoyText.setText(maskedDecoyText);

        // The button and the flag are always set together, so onPhoneEditorAction sends only when
        // a click would be possible.
        if (mPhoneNumberText.isTextValid()) {
            mPhoneContinueButton.setEnabled(true);
            mPhoneContinueEnabled = true;
        } else {
            mPhoneContinueButton.setEnabled(false);
            mPhoneContinueEnabled = false;
        }
    }

    protected void onOtpTextChanged() {
        mPhoneNumberCommentLabel.setVisibility(View.VISIBLE);

        // An empty code swaps the continue button for resend; any text brings continue back,
        // enabled only when the code passes the field's validity check.
        if (StringUtils.isEmpty(mAccessCodeText.getText())) {
            mOtpContinueButton.setVisibility(View.GONE);
            mResendCodeButton.setVisibility(View.VISIBLE);
            mOtpContinueEnabled = false;

        } else {
            mOtpContinueButton.setVisibility(View.VISIBLE);
            mResendCodeButton.setVisibility(View.GONE);

            if (mAccessCodeText.isTextValid()) {
                mOtpContinueButton.setEnabled(true);
                mOtpContinueEnabled = true;
            } else {
                mOtpContinueButton.setEnabled(false);
                mOtpContinueEnabled = false;
            }
        }
    }

    /**
     * onSendOtp and onResendSendOtp differ only in the confirmation code they post.
     */
    public void onSendOtp() {
        sendOtp(IConfirmation.CONTINUE);
    }

    public void onResendSendOtp() {
        sendOtp(IConfirmation.RESEND);
    }

    public void onClickContinue() {
        ActivityUtils.hideSoftKeyboard(getActivity());
        String phone = mPhoneNumberText.getMaskedText();
        String otp = mAccessCodeText.getMaskedText();
        // Final submit: "otp" is added only when the code field is non-empty, so an empty code
        // posts the same body as sendOtp(CONTINUE).
        VendorFormBody.Builder formBuilder = new VendorFormBody.Builder()
                .add("phone", phone)
                .add("confirmation", IConfirmation.CONTINUE);

        if (StringUtils.isNotEmpty(otp)) {
            formBuilder.add("otp", otp);
        }
        enqueuePostFormTask(formBuilder.build(), new RequestCallback(this));
    }

    void onPhoneEditorAction(int actionId) {
        // Actions other than Done are ignored, and Done is ignored while continue is disabled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (mPhoneContinueEnabled) {
                onSendOtp();
            }
        }
    }

    void onOtpEditorAction(int actionId) {
        // Same rule as the phone field: Done submits only when the OTP continue button would be
        // enabled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (mOtpContinueEnabled) {
                onClickContinue();
            }
        }
    }

    // Network

    private void sendOtp(@IConfirmation String confirmation) {
        ActivityUtils.hideSoftKeyboard(getActivity());
        String phone = mPhoneNumberText.getMaskedText();
        // Posts only the phone and the confirmation code, without an otp; RequestCallback handles
        // the reply and may move the screen to the code step.
        VendorFormBody.Builder formBuilder = new VendorFormBody.Builder()
                .add("phone", phone)
                .add("confirmation", confirmation);

        enqueuePostFormTask(formBuilder.build(), new RequestCallback(this));
    }

    // Helpers

    private void onHandleCallbacks(AuthenticationModel responseBody, boolean dispatchCallback) {

        // Checks

        Guard.notNull(responseBody, "responseBody == null");

        // Process

        // Sending a PHONE

        CallbackModel callbackPhone = getCallbackOrThrow(responseBody, "phone");
        // The mask goes to the field and into mTextMask before setText, so the text watcher that
        // fires on setText formats the decoy with the new mask.
        String inputMask = callbackPhone.getMask();

        mPhoneNumberText.setInputMask(inputMask);
        mTextMask = CustomTextMask.build(inputMask);

        String phone = callbackPhone.getValue();
        // hasServerPhone is true only when the server sent a non-empty value. The default value fills the
        // field but never sets hasServerPhone.
        boolean hasServerPhone = StringUtils.isNotEmpty(phone);

        if (StringUtils.isEmpty(phone)) {
            phone = callbackPhone.getDefaultValue();
        }
        mPhoneNumberText.setText(phone);

        String hint = callbackPhone.getHint();
        // A null or empty hint leaves the explanatory label with its previous text.
        if (StringUtils.isNotEmpty(hint)) {
            mSmsExplainCommentLabel.setText(hint);
        }

        // Sending an OTP

        CallbackModel callbackOtp = responseBody.getCallback("otp");
        // Without an otp callback the code field keeps its previous mask.
        if (null != callbackOtp) {
            mAccessCodeText.setInputMask(callbackOtp.getMask());
        }

        if (hasServerPhone) {
            CustomTextMask mask = CustomTextMask.build(callbackPhone.getMask());
            // The comment label shows the server phone formatted by its mask; it is skipped when
            // the mask cannot be built.
            if (null != mask) {
                mPhoneNumberCommentLabel.setText(getString(R.string.label_phone_number_comment, mask.formatString(callbackPhone.getValue())));
            }
        }

        // Code entry is shown only when the server sent a phone and the call came from
        // RequestCallback (true), never on the first render (false).
        updateLayout(hasServerPhone && dispatchCallback);
    }

    private void updateLayout(boolean otpStep) {
        // The code step hides both continue buttons and shows resend disabled until the countdown
        // ends; the OTP continue button comes back through onOtpTextChanged once a code is typed.
        if (otpStep) {
            mPhoneNumberContainer.setVisibility(View.GONE);
            mAccessCodeContainer.setVisibility(View.VISIBLE);

            mPhoneContinueButton.setVisibility(View.GONE);
            mOtpContinueButton.setVisibility(View.GONE);
            mResendCodeButton.setVisibility(View.VISIBLE);
            mResendCodeButton.setEnabled(false);

            startTimer(true);

        } else {
            mPhoneNumberContainer.setVisibility(View.VISIBLE);
            mAccessCodeContainer.setVisibility(View.GONE);

            mPhoneContinueButton.setVisibility(View.VISIBLE);
            mOtpContinueButton.setVisibility(View.GONE);
            mResendCodeButton.setVisibility(View.GONE);
        }
    }

    private void startTimer(boolean force) {
        // A forced start always sets a new deadline two minutes from now; otherwise an existing
        // deadline, such as a restored one, is kept.
        if (force || null == mNextCodeResendTime) {
            mNextCodeResendTime = new Date(System.currentTimeMillis() + RESEND_CODE_DELAY_IN_MS);
        }

        // Cancelling the old timer stops its onFinish from enabling resend ahead of the new
        // deadline.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        // Counts down the time left until the deadline, ticking every 1000 ms.
        CountDownTimer countDownTimer = new CountDownTimer(mNextCodeResendTime.getTime() - System.currentTimeMillis(), 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the fragment is detached, when getString has no context
                // to read from.
                if (isAdded()) {
                    // toSeconds truncates, so 119999 ms left shows as 119.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                    String text = getString(R.string.button_resend_otp_inactive, seconds);
                    mResendCodeButton.setText(text);
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    String text = getString(R.string.button_send_confirmation_code_again);
                    mResendCodeButton.setText(text);
                    // Resend becomes clickable only here, after the countdown runs out.
                    mResendCodeButton.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
        mCountDownTimer = countDownTimer;
    }

    // BaseAuthenticationFragment

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    @Override
    protected String getBackButtonCode() {
        // The back action reports BACK as its code.
        return IConfirmation.BACK;
    }

    // Inner Classes

    private @interface IConfirmation {

        /**
         * Values posted in the "confirmation" form field: CONTINUE by sendOtp and onClickContinue,
         * RESEND by the resend button, BACK by the back action.
         */
        String CONTINUE = "0";
        String RESEND = "1";
        String BACK = "2";
    }

    private class RequestCallback extends Authentication.FormBodyCallback<AuthenticationModel> {

        RequestCallback(BaseAuthenticationFragment fragment) {
            super(fragment);
        }

        @Override
        public void onSuccess(Call<VendorFormBody> call, ResponseEntity<AuthenticationModel> response) {
            String template = response.body().getTemplate();
            // A reply with this screen's template is re-rendered with dispatchCallback true,
            // stored as the current response and finalized; a null or different template goes to
            // the base FormBodyCallback.
            if (template != null && template.equals(TAG_TEMPLATE)) {
                RegisterByPhoneFragment.this.yield(response, (model) -> RegisterByPhoneFragment.this.onHandleCallbacks(model, true));
                RegisterByPhoneFragment.this.setResponseEntity(response);
                finalize(call, response);
            } else {
                super.onSuccess(call, response);
            }
        }
    }
}
