/*
 * Binds the login layout's views onto LoginFragment's fields, forwards clicks and text edits to
 * its handlers, and moves response delivery onto the main thread. onCreate registers with this
 * fragment's own notifier, and onCreateView keeps the root view. onViewCreated fires the notifier,
 * so onViewChanged binds the fields, attaches the listeners and then calls the superclass's
 * onViewChanged. onDestroyView clears the root and all fields. Creating instances through
 * builder() is what puts this binding in place.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
    extends LoginFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    public LoginFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate so that the registration goes to this
        // fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when there is no root view, so lookups outside the view's lifetime yield null and
        // the listeners are skipped.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflates the login layout, unattached, only when the superclass supplies no root
            // view.
            contentView_ = super.onCreateView(inflater, container, savedInstanceState);
            if (contentView_ == null) {
                contentView_ = inflater.inflate(R.layout.screen_at__login, container, false);
            }
            return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
            // Clears the root and every bound field after the superclass's teardown. They are
            // reassigned on the next onViewCreated, and handlers must not run in between.
            contentView_ = null;
        mEndpointDescriptionLabel = null;
        mEndpointUrlLabel = null;
        mUsernameText = null;
        mPasswordText = null;
        mLoginButton = null;
        mSetProtectionCodeCheckbox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFragment_.FragmentBuilder_ builder() {
        return new LoginFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEndpointDescriptionLabel = hasViews.internalFindViewById(R.id.label_endpoint_description);
        mEndpointUrlLabel = hasViews.internalFindViewById(R.id.label_endpoint_url);
        mUsernameText = hasViews.internalFindViewById(R.id.text_username);
        mPasswordText = hasViews.internalFindViewById(R.id.text_password);
        mLoginButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_login));
        // The protection-code switch is bound as a CompoundButton, which is all LoginFragment
        // needs to read and set its checked state.
        mSetProtectionCodeCheckbox = hasViews.internalFindViewById(R.id.switch_set_protection_code);
        View view_button_remind_login_or_password = hasViews.internalFindViewById(R.id.button_remind_login_or_password);
        if (view_button_remind_login_or_password!= null) {
            view_button_remind_login_or_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.onClickRemindLoginOrPassword();
                }
            });
        }
        // The login button is the bound field itself, so a layout without it leaves both the field
        // null and no click handler.
        if (mLoginButton!= null) {
            mLoginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.onClickLogin();
                }
            });
        }
        {
            // The text fields are looked up again by id rather than through mUsernameText and
            // mPasswordText. Each edit in either field calls onFieldTextChanged from
            // onTextChanged, so the login button's enabled state follows the text as it changes.
            TextView view = hasViews.internalFindViewById(R.id.text_username);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LoginFragment_.this.onFieldTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.text_password);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LoginFragment_.this.onFieldTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                });
            }
        }
        // Runs last, after every field is bound and every listener attached, so the superclass's
        // onViewChanged can use them.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // Delivers the response directly when on the main thread, and otherwise queues the same
        // call there with no delay. Either way the superclass handles it on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LoginFragment_.super.dispatchResponseEntity(responseEntity);
                }
            }
            , 0L);
        }
    }

    /**
     * Builds this subclass with the collected arguments attached before it is returned, typed as
     * LoginFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_.FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
