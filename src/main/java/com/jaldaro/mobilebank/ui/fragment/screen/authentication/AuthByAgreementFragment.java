/*
 * Agreement-number login step: it fills the agreement field from the server's "agreement"
 * callback, gives both fields input masks, and keeps the Next button enabled only while both
 * fields report valid text. When Next is pressed, the birth date is parsed with a resource pattern
 * in the ru-RU locale, reformatted, and posted with the agreement number and confirmation "0"
 * through the base class's form task. The view fields and the click and text hooks are set up by
 * the AuthByAgreementFragment_ subclass, so these fields are null until that subclass has bound
 * them.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AuthByAgreementFragment extends BaseAuthenticationFragment {
    // Constants
    private static final String TAG =
            AuthByAgreementFragment.class.getSimpleName();
    public static final String TAG_TEMPLATE = "enteragreement";

    // Views, bound by the generated subclass
    ProgressButton mNextButton;

    CustomMaskEditText mAgreementText;

    CustomMaskEditText mBirthDateText;

    /*
     *  Protected
     */

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle persistentState) {
        super.onInitInterface(intent, savedInstanceState, persistentState);
        // Placed before onTextFieldChange so that, when the response is handled at once, the
        // button state already accounts for the agreement mask and any prefilled agreement value.
        yield(getResponseEntity(), this::onHandleCallbacks);
        onTextFieldChange();
    }

    public void onClickNext() {
        // hide keyboard
        ActivityUtils.hideSoftKeyboard(getActivity());

        try {
            // get birth date text
            String birthDateText = mBirthDateText.getText().toString();

            // parse birth date
            SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.birth_date_parse), new Locale("ru", "RU"));
            // A ParseException here skips building and posting the form entirely; the catch only
            // logs it, so no request goes out and the screen stays as it was.
            Date birthDate = dateFormat.parse(birthDateText);

            // prepare form body
            VendorFormBody formBody = new VendorFormBody.Builder()
                    .add("agreement", mAgreementText.getText().toString())
                    .add("birthdate", DateFormatUtils.formatDateOnlyString(birthDate))
                    .add("confirmation", "0")
                    .build();

            enqueuePostFormTask(formBody, new Authentication.FormBodyCallback<>(this));
        } catch (ParseException e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    protected String getBackButtonCode() {
        return "1";
    }

    /**
     * Runs on every text change in either field and on interface init; both fields must pass their
     * mask check, e.g. a valid agreement number with a half-typed birth date leaves Next disabled.
     */
    public void onTextFieldChange() {
        boolean isAgreementValid = mAgreementText.isTextValid();
        boolean isBirthDateValid = mBirthDateText.isTextValid();

        mNextButton.setEnabled(isAgreementValid && isBirthDateValid);
    }

    /*
     *  Private
     */


    // Callbacks
    private void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");

        // The agreement field's mask and initial value both come from this server callback, while
        // the birth-date mask below is a fixed resource string and the birth-date field gets no
        // prefilled value.
        CallbackModel agreementCallback = getCallbackOrThrow(responseBody, "agreement");

        mAgreementText.setInputMask(agreementCallback.getMask());
        mAgreementText.setText(agreementCallback.getValue());

        mBirthDateText.setInputMask(getString(R.string.birth_date_mask));
    }
}
