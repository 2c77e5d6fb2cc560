/*
 * Asks for a card number, prefilled and masked from the server's 'pan' callback, and posts it as a
 * form field named 'pan' with confirmation 0; the no-card action posts confirmation 2 alone.
 * onInitInterface also shows an example label that carries a background span. Text changes enable
 * Next only when the masked field reports valid input, and the screen title is the registration
 * title.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.common.WeakMaskedEditText;
import com.jaldaro.mobilebank.util.RectBackgroundSpan;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

public class EnterCardNumberFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // Log tag
    private static final String TAG = EnterCardNumberFragment.class.getSimpleName();

    // Constants
    public static final String TAG_TEMPLATE = "pan";

    // Views
    TextView mExampleTextView;
    /**
     * Bound outside this class and used without null checks, so these must be set before the
     * interface and click methods run.
     */
    ProgressButton mNextButton;
    WeakMaskedEditText mCardNumberText;

    // ActivityTitleProvider
    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // Methods
    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        yield(getResponseEntity(), this::onHandleCallbacks);

        SpannableString str = new SpannableString(getString(R.string.label_empty_card_number));
        // The span covers characters 10 to 13 (end exclusive); the label string must be at least
        // 14 characters long or setSpan throws.
        str.setSpan(new RectBackgroundSpan(getContext()), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleTextView.setText(str);
    }

    private void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");

        // Resolve callback
        CallbackModel callback = getCallbackOrThrow(responseBody, TAG_TEMPLATE);

        // Initialize components
        mCardNumberText.setInputMask(callback.getMask());
        mCardNumberText.setText(callback.getValue());
    }

    protected void onClickNext() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        // Sends the field's displayed text unchanged, unlike the account screen, which sends
        // getMaskedText.
        String cardNumber = mCardNumberText.getText().toString();

        enqueuePostFormTask(new VendorFormBody.Builder()
                .add(TAG_TEMPLATE, cardNumber)
                .add("confirmation", "0").build(), new Authentication.FormBodyCallback<>(this));
    }

    protected void onClickNoCard() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        enqueuePostFormTask(new VendorFormBody.Builder()
                .add("confirmation", "2").build(), new Authentication.FormBodyCallback<>(this));
    }

    /**
     * The text argument is ignored; validity is read from the field itself.
     */
    protected void onCardNumberTextChanged(CharSequence text) {
        // Update button state
        mNextButton.setEnabled(mCardNumberText.isTextValid());
    }

    @Override
    protected String getTemplate() {
        // The same key resolves the callback and names the form field.
        return TAG_TEMPLATE;
    }
}
