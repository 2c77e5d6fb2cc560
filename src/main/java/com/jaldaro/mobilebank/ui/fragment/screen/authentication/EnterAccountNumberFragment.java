/*
 * Collects an account number or access code plus a birth date and posts them as a form.
 * onInitInterface hands the stored response to yield with onHandleCallbacks. That handler takes
 * the 'accountaccesscode' callback's mask and value for the account field and sets a fixed
 * day.month.year mask on the date field. onTextFieldChange enables Next only when both fields are
 * valid; Next posts both values with confirmation 0, while the remind action posts only
 * confirmation 2.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

public class EnterAccountNumberFragment extends BaseAuthenticationFragment {

    // Log tag
    private static final String TAG = EnterAccountNumberFragment.class.getSimpleName();

    // Constants
    public static final String TAG_TEMPLATE = "accountaccesscode";

    // Views
    ProgressButton mNextButton;
    /**
     * Bound by the view subclass and used without null checks, so they are valid only between view
     * creation and destruction.
     */
    CustomMaskEditText mAccountNumberText;
    CustomMaskEditText mBirthDateText;

    // Methods
    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        yield(getResponseEntity(), this::onHandleCallbacks);

        // Sets the first Next state from whatever the fields hold now, before the user types.
        onTextFieldChange();
    }

    private void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");

        // Resolve callback
        CallbackModel callback = getCallbackOrThrow(responseBody, TAG_TEMPLATE);

        // Initialize components
        mAccountNumberText.setInputMask(callback.getMask());
        mAccountNumberText.setText(callback.getValue());

        // Two digits, dot, two digits, dot, four digits: the shape onClickNext splits on dots.
        mBirthDateText.setInputMask("[00].[00].[0000]");
    }

    public void onClickNext() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        // Convert "dd.MM.yyyy" into "yyyy-MM-dd"
        String dateString = mBirthDateText.getText().toString();
        // Example: '05.03.1990' splits into 05, 03 and 1990 and becomes '1990-03-05'; text with
        // any other number of parts fails the guard.
        String parts[] = dateString.split("\\.");
        Guard.isTrue(parts.length == 3, "not enough date parts: " + dateString);
        String reversedDateString =  parts[2] + "-" + parts[1] + "-" + parts[0];

        // The account value is sent through getMaskedText and the date in its reordered form;
        // TAG_TEMPLATE serves as the form field name as well as the callback key.
        enqueuePostFormTask(new VendorFormBody.Builder()
                .add(TAG_TEMPLATE, mAccountNumberText.getMaskedText())
                .add("birthdate", reversedDateString)
                .add("confirmation", "0").build(), new Authentication.FormBodyCallback<>(this));
    }

    public void onClickRemindAccessCode() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        enqueuePostFormTask(new VendorFormBody.Builder()
                .add("confirmation", "2").build(), new Authentication.FormBodyCallback<>(this));
    }

    public void onTextFieldChange() {
        boolean isAccountNumberValid = mAccountNumberText.isTextValid();
        boolean isBirthDateValid = mBirthDateText.isTextValid();

        // Set button state
        mNextButton.setEnabled(isAccountNumberValid && isBirthDateValid);
    }

    @Override
    protected String getTemplate() {
        // The same key resolves the callback and names the form field.
        return TAG_TEMPLATE;
    }
}
