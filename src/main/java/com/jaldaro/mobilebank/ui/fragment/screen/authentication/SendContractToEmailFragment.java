/*
 * Registration screen that posts a user-typed email address. Each edit of the address field runs
 * onEmailTextChanged, which shows or clears an error on the text layout. The same method enables
 * the send button only for text that PreCommonUtils.isValidEmail accepts. Sending hides the
 * keyboard and posts the address with confirmation "0"; on success the host activity is finished,
 * as it also is when Home is pressed.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.widget.EditText;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

@SuppressWarnings("unused")
public class SendContractToEmailFragment extends BaseAuthenticationFragment
    implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentHomePressed {

    // Constants
    private static final String TAG = SendContractToEmailFragment.class.getSimpleName();

    // Constants
    public static final String TAG_TEMPLATE = "sendoffer";


    // region UI

    TextInputLayout mTextLayout;

    /**
     * These view fields are set by SendContractToEmailFragment_ when the view is created and
     * nulled in its onDestroyView, so they are valid only while the view exists.
     */
    EditText mEmailText;

    ProgressButton mSendButton;

    // endregion


    // region BaseFragment.ActivityTitleProvider implementation

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // endregion


    // region BaseFragmentActivity.FragmentHomePressed

    @Override
    public boolean onHomePressed() {
        // Returning true reports the Home press as handled after finishing the host activity.
        getActivity().finish();
        return true;
    }

    // endregion


    // region Methods

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    public void onClickSend() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        String email = mEmailText.getText().toString();

        VendorFormBody vendorFormBody = new VendorFormBody.Builder()
            .add("email", email)
            .add("confirmation", "0")
            .build();

        enqueuePostFormTask(vendorFormBody, new Authentication.FormBodyCallback<AuthenticationModel>(this) {
            @Override
            public void onSuccess(Call<VendorFormBody> call, ResponseEntity<AuthenticationModel> responseEntity) {
                // After finalize handles the call and response, the host activity is closed, so a
                // successful send leaves the screen.
                finalize(call, responseEntity);
                SendContractToEmailFragment.this.getActivity().finish();
            }
        });
    }

    /**
     * Worked cases: empty text that isValidEmail rejects leaves no error and a disabled button;
     * non-empty rejected text shows label_error_invalid_address and disables the button; accepted
     * text clears the error and enables sending. setErrorEnabled follows the error, so the error
     * area is turned off whenever there is none.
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
        mSendButton.setEnabled(enabled);
    }

    // endregion
}
