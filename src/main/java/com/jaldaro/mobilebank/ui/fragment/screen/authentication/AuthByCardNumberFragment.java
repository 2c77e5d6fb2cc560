/*
 * Card-based registration step: the card number and expiry fields take their masks and initial
 * values from the server's "pan" and "expiredate" callbacks, while the birth date uses a resource
 * mask. Each field's text watcher stores its own validity flag, and the three flags together gate
 * the Next button. Next parses the birth date and posts pan, expiry, the reformatted birth date
 * and confirmation "0"; the no-card button posts only confirmation "2". Views and listeners are
 * bound by the AuthByCardNumberFragment_ subclass.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.common.WeakMaskedEditText;
import com.jaldaro.mobilebank.util.RectBackgroundSpan;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AuthByCardNumberFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {
    // Constants
    private static final String TAG =
            AuthByCardNumberFragment.class.getSimpleName();
    public static final String TAG_TEMPLATE = "entercardnumber";

    // Views, bound by the generated subclass
    TextView mCardNumberExampleText;

    WeakMaskedEditText mCardNumberText;

    WeakMaskedEditText mExpireDateText;

    WeakMaskedEditText mBirthDateText;

    ProgressButton mNextButton;

    /**
     * Cached per-field validity, written only by the matching text handler below; all three start
     * false, so Next stays disabled until each field's watcher has reported valid text.
     */
    private boolean mIsExpireDateValid;
    private boolean mIsCardNumberValid;
    private boolean mIsBirthDateValid;
    /*
     *  Public
     */

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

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

        yield(getResponseEntity(), this::onHandleCallbacks);
        // Applies the cached flags instead of re-reading the fields, so a field whose watcher has
        // not yet fired still counts as invalid.
        updateNextButtonState(mIsCardNumberValid, mIsExpireDateValid, mIsBirthDateValid);
        SpannableString spannableText = new SpannableString(getString(R.string.label_empty_card_number));
        // Highlights the characters at indices 15 through 18 of the example label (end index 19 is
        // exclusive); the label string must be at least 19 characters long or setSpan throws an
        // IndexOutOfBoundsException.
        spannableText.setSpan(new RectBackgroundSpan(getContext()), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCardNumberExampleText.setText(spannableText);
    }

    @Override
    protected String getBackButtonCode() {
        return "1";
    }

    protected void onClickNext() {
        // hide keyboard
        ActivityUtils.hideSoftKeyboard(getActivity());

        try {
            // get birth date text
            String birthDateText = mBirthDateText.getText().toString();

            // parse birth date
            SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.birth_date_parse), new Locale("ru", "RU"));
            // On a ParseException the form is never built or posted; the catch only logs the
            // error.
            Date birthDate = dateFormat.parse(birthDateText);

            // prepare form body
            VendorFormBody formBody = new VendorFormBody.Builder()
                    .add("pan", mCardNumberText.getText().toString())
                    .add("expiredate", mExpireDateText.getText().toString())
                    .add("birthdate", DateFormatUtils.formatDateOnlyString(birthDate))
                    .add("confirmation", "0")
                    .build();

            enqueuePostFormTask(formBody, new Authentication.FormBodyCallback<>(this));
        } catch (ParseException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Posts a form holding only confirmation "2", reading no field, so it works even while Next is
     * disabled and the fields are empty or invalid.
     */
    protected void onClickNoCard() {
        // hide keyboard
        ActivityUtils.hideSoftKeyboard(getActivity());

        // prepare form body
        VendorFormBody formBody = new VendorFormBody.Builder()
                .add("confirmation", "2")
                .build();

        enqueuePostFormTask(formBody, new Authentication.FormBodyCallback<>(this));
    }

    /**
     * Each of the three handlers refreshes only its own flag, then recomputes with all three, e.g.
     * valid card number and expiry with an invalid birth date leaves Next disabled.
     */
    protected void onCardNumberTextChanged() {
        mIsCardNumberValid = mCardNumberText.isTextValid();
        updateNextButtonState(mIsCardNumberValid, mIsExpireDateValid, mIsBirthDateValid);
    }

    protected void onExpireDateTextChanged() {
        mIsExpireDateValid = mExpireDateText.isTextValid();
        updateNextButtonState(mIsCardNumberValid, mIsExpireDateValid, mIsBirthDateValid);
    }

    protected void onBirthDateTextChanged() {
        mIsBirthDateValid = mBirthDateText.isTextValid();
        updateNextButtonState(mIsCardNumberValid, mIsExpireDateValid, mIsBirthDateValid);
    }

    /*
     *  Private
     */

    // Callbacks
    private void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");

        // The card number's mask and prefilled value both come from the server; the expiry field
        // below is set up the same way from its own callback.
        CallbackModel cardNumberCallback = getCallbackOrThrow(responseBody, "pan");

        mCardNumberText.setInputMask(cardNumberCallback.getMask());
        mCardNumberText.setText(cardNumberCallback.getValue());

        CallbackModel expireDateCallback = getCallbackOrThrow(responseBody, "expiredate");

        mExpireDateText.setInputMask(expireDateCallback.getMask());
        mExpireDateText.setText(expireDateCallback.getValue());

        mBirthDateText.setInputMask(getString(R.string.birth_date_mask));
    }
    /**
     * The only place the Next button's enabled state is set; all three flags must be true to
     * enable it.
     */
    private void updateNextButtonState(boolean isCardNumberValid, boolean isExpireDateValid, boolean isBirthDateValid){
        mNextButton.setEnabled(isCardNumberValid && isExpireDateValid && isBirthDateValid);
    }
}
