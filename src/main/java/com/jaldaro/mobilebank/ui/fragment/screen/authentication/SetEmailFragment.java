/*
 * Registration step that asks for an email address. Edits run onEmailTextChanged, which shows an
 * error for non-empty invalid text and enables the next button only for text that
 * PreCommonUtils.isValidEmail accepts. Next posts the address as newsmail with confirmation "0";
 * skip posts only confirmation "1". Both requests go through enqueuePostFormTask with a plain
 * Authentication.FormBodyCallback.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.widget.EditText;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

public class SetEmailFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // Constants
    private static final String TAG = SetEmailFragment.class.getSimpleName();

    // Constants
    public static final String TAG_TEMPLATE = "sendnews";


    // region UI

    EditText mEmailText;
    TextInputLayout mTextLayout;

    ProgressButton mNextButton;

    // endregion


    // region BaseFragment.ActivityTitleProvider implementation

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // endregion


    // region Methods

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    /**
     * Reads mEmailText directly, so it relies on the view being bound; the button that calls it is
     * enabled only after validation passes.
     */
    protected void onClickNext() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        String email = mEmailText.getText().toString();

        VendorFormBody vendorFormBody = new VendorFormBody.Builder()
                .add("newsmail", email)
                .add("confirmation", "0")
                .build();

        enqueuePostFormTask(vendorFormBody, new Authentication.FormBodyCallback<>(this));
    }

    /**
     * Sends no address and needs no validation, so it works even while the next button is
     * disabled.
     */
    protected void onClickSkip() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        VendorFormBody vendorFormBody = new VendorFormBody.Builder()
                .add("confirmation", "1")
                .build();

        enqueuePostFormTask(vendorFormBody, new Authentication.FormBodyCallback<>(this));
    }

    /**
     * Example: an empty field gives no error and a disabled next button unless isValidEmail
     * accepts it; non-empty rejected text shows label_error_invalid_address; accepted text enables
     * next and hides the error.
     */
    protected void onEmailTextChanged(CharSequence text) {
        String error = null;
        boolean enabled = false;

        if (PreCommonUtils.isValidEmail(text)) {
            enabled = true;
            error = null;
        } else if (!text.toString().isEmpty()) {
            error = getString(R.string.label_error_invalid_address);
        }

        mTextLayout.setError(error);
        mTextLayout.setErrorEnabled(error != null);
        mNextButton.setEnabled(enabled);
    }

    // endregion
}
