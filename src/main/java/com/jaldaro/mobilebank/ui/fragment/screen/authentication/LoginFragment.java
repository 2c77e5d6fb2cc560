/*
 * Drives the login screen: it takes a username and password and keeps the login button enabled
 * only while both are filled. On login it picks the server endpoint that fits the username, and
 * clears stored context and protection-code data when that endpoint changes. It then requests an
 * authentication cookie and posts the credentials as a form. On a fresh start it restores the
 * set-protection-code choice from default shared preferences and prefills the username from the
 * server's response callbacks. Non-production endpoints are shown in two labels. View fields are
 * assigned by a subclass in this package, which also wires clicks and text changes to the handlers
 * here.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.Config;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.data.model.config.LoginModel;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.util.UsernameInputFilter;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

public class LoginFragment extends BaseAuthenticationFragment {

    // Logging
    private static final String TAG = LoginFragment.class.getSimpleName();


    // Template
    public static final String TAG_TEMPLATE = "login";

    // Preferences
    private static final String PREF_FLAG_SET_PROTECTION_CODE = "urn:garvovo:shared:prefs.FLAG_SET_PROTECTION_CODE";


    // Support widgets
    TextView mEndpointDescriptionLabel;
    /**
     * View fields stay package-private so the binding subclass can assign them. They are null
     * before the view is bound and after onDestroyView, so the handlers here must only run while
     * the view exists.
     */
    TextView mEndpointUrlLabel;


    // Widgets
    EditText mUsernameText;
    EditText mPasswordText;

    ProgressButton mLoginButton;

    /**
     * Its checked state is both saved to preferences on login and sent as the setprotectcode form
     * field.
     */
    CompoundButton mSetProtectionCodeCheckbox;


    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        // Restore state
        if (savedInstanceState == null) {
            // Read preference for the flag 'SetProtectionCode'
            final SharedPreferences defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(Application.getContext());
            // Only on a fresh start: with nothing saved yet it defaults to checked. On recreation
            // the widget's own restored state is left alone.
            mSetProtectionCodeCheckbox.setChecked(defaultSharedPreferences.getBoolean(PREF_FLAG_SET_PROTECTION_CODE, true));
        }

        // Set filters
        mUsernameText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(Config.MAX_LOGIN_LENGTH),
                new UsernameInputFilter(true)
        });

        // Update info
        updateEndpointInfo();

        // Set text fields
        if (savedInstanceState == null) {
            // Handle the response from server
            //noinspection Convert2MethodRef
            yield(getResponseEntity(), entity -> onHandleCallbacks(entity));
        }

        // Simulate event
        onFieldTextChanged();
    }

    @Override
    protected boolean allowLocalBackStep() {
        return true;
    }


    // Handling the response

    protected void onHandleCallbacks(AuthenticationModel responseBody) {
        // A null body is rejected here, and a body with no callbacks leaves the form untouched.
        Guard.notNull(responseBody, "responseBody == null");

        // We have nothing to do without callbacks
        if (CollectionUtils.isEmpty(responseBody.getCallbacks())) {
            return;
        }

        // Prefill the username field from the server callback
        CallbackModel username = responseBody.getCallback("username");
        if (username != null) {
            String value = username.getValue();

            if (!TextUtils.isEmpty(value)) {
                LegacyEndpointModel endpoint = EndpointManager.instance().getEndpoint();
                // The tag is compared case-insensitively here. For example, a callback value
                // "jdoe" on an endpoint tagged "test" becomes "jdoe@test", while on "prod" or
                // "PROD" it stays "jdoe".
                if (!endpoint.getTag().equalsIgnoreCase("prod")) {
                    value += "@" + endpoint.getTag();
                }
                // An empty or missing callback value leaves whatever the field already held.
                mUsernameText.setText(value);
            }
        }
    }


    // Event listeners

    protected void onFieldTextChanged() {
        // Called on every text change in either field and once at the end of onInitInterface to
        // set the starting state. For example, username "jdoe" with an empty password gives false
        // and disables the button.
        boolean areFilledTextFields = StringUtils.isAllNotEmpty(
                mUsernameText.getText(), mPasswordText.getText());
        mLoginButton.setEnabled(areFilledTextFields);
    }

    public void onClickRemindLoginOrPassword() {
        // Hide keyboard
        ActivityUtils.hideSoftKeyboard(getActivity());

        // The remind request sends only confirmation set to 1, in contrast to the 0 sent by
        // onClickLogin. Like login, it first requests the authentication cookie and posts the form
        // from that callback.
        VendorFormBody requestBody = new VendorFormBody.Builder()
                .add("confirmation", "1")
                .build();

        // Request authentication cookie
        //noinspection Convert2MethodRef
        requestAuthenticationCookie(entity -> enqueuePostFormTask(requestBody,
                new Authentication.FormBodyCallback<>(this)));
    }

    /**
     * Relies on both fields being filled, which the button's enabled state keeps true; the Guard
     * check below asserts it.
     */
    public void onClickLogin() {
        // Hide keyboard
        ActivityUtils.hideSoftKeyboard(getActivity());

        // Get data
        final String username = mUsernameText.getText().toString();
        final String password = mPasswordText.getText().toString();
        final boolean setProtectionCode = mSetProtectionCodeCheckbox.isChecked();

        // Validate data
        Guard.isTrue(StringUtils.isAllNotEmpty(username, password));

        // Save fields 'SetProtectionCode'
        final SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        // The choice is saved before the request, so the next fresh start restores it whatever the
        // request's outcome. The apply call writes asynchronously.
        defaultSharedPreferences.edit()
                .putBoolean(PREF_FLAG_SET_PROTECTION_CODE, setProtectionCode)
                .apply();

        // Get the domain service (endpoint selector and builder)
        EndpointManager domainService = EndpointManager.instance();

        // Extract the login model from username
        LoginModel loginModel = LoginModel.build(username);

        // Select an endpoint that is appropriate for the login
        final LegacyEndpointModel selectedEndpoint = domainService.getEndpoint();
        // selectEndpoint picks the endpoint for this login. When the result differs from the
        // current endpoint, the shared context and both stored protection-code values are cleared
        // so none of them carries over to the other endpoint.
        final LegacyEndpointModel newEndpoint = domainService.selectEndpoint(loginModel);
        if (!newEndpoint.equals(selectedEndpoint)) {

            // Reset context
            ContextManager.instance().invalidate();

            // Clear stored protection code
            Preferences.setProtectionCodeCookie(null);
            Preferences.setEncryptedProtectionCode(null);
        }
        // Refreshes the labels from whatever getEndpoint returns after selection. The request then
        // sends the username as it stands when hasEndpoint is true for the login, and its toLogin
        // form otherwise, together with setprotectcode 1 or 0 and confirmation 0.
        updateEndpointInfo();

        // Build request
        VendorFormBody requestBody = new VendorFormBody.Builder()
                .add("username", domainService.hasEndpoint(loginModel)
                        ? loginModel.getUsername() : loginModel.toLogin())
                .add("password", password)
                .add("setprotectcode", setProtectionCode ? "1" : "0")
                .add("confirmation", "0")
                .build();

        // Perform request
        //noinspection Convert2MethodRef
        requestAuthenticationCookie(entity -> enqueuePostFormTask(requestBody,
                new Authentication.FormBodyCallback<>(this)));
    }


    // Internals

    private void updateEndpointInfo() {
        // Get selected endpoint
        LegacyEndpointModel endpoint = EndpointManager.instance().getEndpoint();
        // The labels are shown only when the tag is not exactly "prod" (case-sensitive here) and
        // the description is non-empty. For example, tag "test" with a description shows the
        // description and the URI. Tag "prod" or an empty description hides both labels with GONE,
        // so they take no space.
        String description = endpoint.getDescription();

        // Show endpoint info for non-production endpoints only
        if (!endpoint.getTag().equals("prod") && !TextUtils.isEmpty(description)) {
            mEndpointDescriptionLabel.setText(description);
            mEndpointDescriptionLabel.setVisibility(View.VISIBLE);
            mEndpointUrlLabel.setText(endpoint.getUri());
            mEndpointUrlLabel.setVisibility(View.VISIBLE);
        } else {
            mEndpointDescriptionLabel.setVisibility(View.GONE);
            mEndpointUrlLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_item_login;
    }

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }
}
