/*
 * Screen with one action: a tap hides the soft keyboard and posts a form whose only field is
 * confirmation set to "0" through enqueuePostFormTask. On success the stored protection-code
 * cookie and the encrypted protection code are both set to null before the response reaches the
 * shared authentication callback. The title comes from a string resource.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

public class ResetProtectionCodeFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // Constants
    private static final String TAG = ResetProtectionCodeFragment.class.getSimpleName();

    // Constants
    public static final String TAG_TEMPLATE = "dropprotectcode";


    // region BaseFragment.ActivityTitleProvider implementation

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_remind_protection_code);
    }

    // endregion


    // region Methods

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    /**
     * Public with a View parameter so it fits a click listener; ResetProtectionCodeFragment_ wires
     * it to button_reset_protection_code.
     */
    public void onResetCodeClick(View v) {
        ActivityUtils.hideSoftKeyboard(getActivity());

        VendorFormBody vendorFormBody = new VendorFormBody.Builder()
                .add("confirmation", "0")
                .build();

        enqueuePostFormTask(vendorFormBody, new Authentication.FormBodyCallback<AuthenticationModel>(this) {
            @Override
            public void onSuccess(Call<VendorFormBody> call, ResponseEntity<AuthenticationModel> responseEntity) {
                // Both values are cleared before super.onSuccess, so anything the base callback
                // does afterwards already finds no saved code.
                Preferences.setProtectionCodeCookie(null);
                Preferences.setEncryptedProtectionCode(null);

                super.onSuccess(call, responseEntity);
            }
        });
    }

    // endregion
}
