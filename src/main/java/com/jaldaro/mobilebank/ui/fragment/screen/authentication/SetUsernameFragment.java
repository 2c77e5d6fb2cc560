/*
 * Drives the registration step where the user chooses a login name. The field's length is capped
 * and its characters filtered, it is pre-filled from the login callback of the current
 * authentication response, and the Next button stays disabled until the text reaches the minimum
 * length. Next posts the login as a form body. If the server answers with a top-level protocol
 * error carrying the login-taken code plus a list of suggestions, Pane18JsonApiHandler shows them
 * in a list dialog, and picking one replaces the field's text. Any other failure falls through to
 * the default form callback handling.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Config;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.util.UsernameInputFilter;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.CustomListDialogListener;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.ErrorModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.OptionModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.TopLevelProtocolError;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.Collections;
import java.util.List;

public class SetUsernameFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    private static final String TAG = SetUsernameFragment.class.getSimpleName();

    public static final String TAG_TEMPLATE = "newlogin";

    /**
     * When this code appears among a failed response's errors, the handler tries to offer
     * suggested usernames instead of the default failure handling.
     */
    private static final String ERROR_CODE_LOGIN_ALREADY_TAKEN = "ER00009";

    // region Parameters

    @ViewById(resName = "text_login")
    EditText mLoginText;

    @ViewById(resName = "button_next")
    ProgressButton mNextButton;

    /**
     * Minimum length for enabling Next. It is set in onInit from Config before the interface is
     * built.
     */
    private int mMinLength;

    /**
     * Maximum length, applied through the input length filter.
     */
    private int mMaxLength;

    // endregion

    // region Configuration

    @Override
    protected void onInit(Intent intent, Bundle savedInstanceState, Bundle params) {
        super.onInit(intent, savedInstanceState, params);

        mMinLength = Config.MIN_LOGIN_LENGTH;
        mMaxLength = Config.MAX_LOGIN_LENGTH;
    }

    // endregion

    // region Views Lifecycle

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle params) {
        super.onInitInterface(intent, savedInstanceState, params);

        // Filters are installed before the field is pre-filled, and TextView.setText runs its
        // filters too, so a pre-filled value longer than the maximum is cut down as well.
        mLoginText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(mMaxLength),
                new UsernameInputFilter(true) });

        // Passes the base class's current response entity to yield with onHandleCallbacks as the
        // consumer of its body. This is how the field receives its initial value.
        yield(getResponseEntity(), this::onHandleCallbacks);
    }

    // endregion

    // region Activity Title

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // endregion

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    protected void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");
        CallbackModel loginCallback = getCallbackOrThrow(responseBody, "login");

        // Get a value of the parameter
        String value = loginCallback.getValue();
        // An empty current value falls back to the callback's default: a blank value with default
        // "user1" pre-fills "user1".
        if (StringUtils.isEmpty(value)) {
            // Get a default value of the parameter
            value = loginCallback.getDefaultValue();
        }

        mLoginText.setText(value);
    }

    @Override
    protected String getBackButtonCode() {
        return "1";
    }

    @TextChange(resName = "text_login")
    protected void onTextChangeLogin(CharSequence text) {
        // With a minimum of 4, "abc" leaves Next disabled and "abcd" enables it; deleting back
        // below the minimum disables it again.
        mNextButton.setEnabled(text.length() >= mMinLength);
    }

    @Click(resName = "button_next")
    public void onClickNext() {
        // The request carries the typed login and a fixed confirmation value of "0". The result
        // goes to Pane18JsonApiHandler, which adds behaviour only on failure.
        ActivityUtils.hideSoftKeyboard(getActivity());

        // Get a login name
        String login = mLoginText.getText().toString();

        // Send the request
        enqueuePostFormTask(
                new VendorFormBody.Builder()
                        .add("login", login)
                        .add("confirmation", "0")
                        .build(),
                new Pane18JsonApiHandler(this)
        );
    }

    // region Suggested Usernames

    private void showSuggestedUsernames(String title, List<String> availablePasswords) {
        // The dialog items are built from the same list in the same order, so a selection at index
        // i copies availablePasswords.get(i) into the login field.
        final ListDialogFragment.SimpleListDialogBuilder builder = ListDialogFragment.createBuilder(getActivity(), getFragmentManager());
        builder.setItems(availablePasswords.toArray(new String[availablePasswords.size()]));
        builder.setTitle(title);
        builder.setDialogListener(new CustomListDialogListener() {
            @Override
            public void onListItemSelected(CharSequence value, int index, int actionCode) {
                mLoginText.setText(availablePasswords.get(index));
            }
        });
        builder.show();
    }

    // endregion

    // region Json API Handlers

    private static class Pane18JsonApiHandler extends Authentication.FormBodyCallback<AuthenticationModel> {

        /**
         * The fragment is kept in the base callback's mFragment, which showSuggestedUserNames
         * casts back to SetUsernameFragment.
         */
        public Pane18JsonApiHandler(SetUsernameFragment fragment) {
            super(fragment);
        }

        @Override
        public void onFailure(Call<VendorFormBody> call, RestApiError error) {
            final boolean handled;

            // Only top-level protocol errors are inspected for a response body. Every other error
            // type goes straight to default handling.
            if (error.getType() == RestApiError.RestApiErrorType.TOP_LEVEL_PROTOCOL) {
                TopLevelProtocolError topLevelError = (TopLevelProtocolError) error;

                // The body is read from a copy of the error's response entity and cast to
                // AuthenticationModel.
                ResponseEntity<?> responseEntity = ResponseEntityUtils
                        .copy(topLevelError.getResponseEntity());

                AuthenticationModel responseBody = (AuthenticationModel) responseEntity.body();

                // Suggestions are attempted only for the login-taken code. Even then, handled
                // stays false when there are no usable suggestions, so the default handling still
                // runs.
                if (containsErrorWithCode(responseBody, ERROR_CODE_LOGIN_ALREADY_TAKEN)) {
                    handled = showSuggestedUserNames(responseBody);
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }

            if (false == handled) {
                super.onFailure(call, error);
            }
        }

        private boolean showSuggestedUserNames(AuthenticationModel responseBody) {
            final boolean handled;

            // Get a callback model
            final CallbackModel callbackModel = getLoginCallback(responseBody);

            // Get a list of possible values
            final List<String> choices = extractSuggestedUsernames(callbackModel);

            // Both a "logins" callback and at least one non-empty option are needed; otherwise
            // false is returned and the caller falls back to super.onFailure. On success, the
            // active dialog is dismissed before the list is shown.
            if ((null != callbackModel) && (choices.size() != 0)) {
                // Get a dialog title
                final String title = callbackModel.getPrompt();

                // Show a list of suggested usernames
                getDialogManager().dismissActiveDialog();
                ((SetUsernameFragment) mFragment).showSuggestedUsernames(title, choices);

                handled = true;
            } else {
                handled = false;
            }

            return handled;
        }

        private boolean containsErrorWithCode(AuthenticationModel responseBody, @NonNull String code) {
            // Errors whose code is null never match, and an empty error list gives false.
            return Stream.of(responseBody.getErrors())
                    .map(ErrorModel::getCode)
                    .anyMatch(errorCode -> ((errorCode != null) && errorCode.equals(code)));
        }

        private CallbackModel getLoginCallback(AuthenticationModel responseBody) {
            // Returns the first callback named "logins", or null when none matches.
            return Stream.of(responseBody.getCallbacks())
                    .filter(callback -> callback.getName()
                            .equals("logins"))
                    .findFirst()
                    .orElse(null);
        }

        private List<String> extractSuggestedUsernames(@Nullable CallbackModel callbackModel) {
            // A null callback yields an empty list. Options with empty values are dropped, so
            // values ["a", "", "b"] become ["a", "b"].
            final List<OptionModel> usernames = ((callbackModel != null) ?
                    callbackModel.getOptions() : Collections.emptyList());

            return Stream.of(usernames)
                    .map(OptionModel::getValue)
                    .filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
        }
    }

    // endregion
}
