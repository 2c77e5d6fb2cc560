/*
 * Binds the login layout's views and handlers to ExpiredProtectionCodeFragment, which inherits the
 * login fields and handlers. Response handling is routed onto the main thread. onCreate briefly
 * installs this fragment's notifier so init_ can register the fragment as its listener.
 * onCreateView stores the root for internalFindViewById. onViewCreated fires the notifier, and
 * onViewChanged fills the endpoint labels, credential fields, login button and protection-code
 * switch and wires the remind and login clicks and both text watchers. onDestroyView clears the
 * root and those six fields.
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

public final class ExpiredProtectionCodeFragment_
    extends ExpiredProtectionCodeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier for the span of init_ makes this fragment the
        // listener that onViewCreated later notifies; the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null while no view exists, so every lookup in onViewChanged may be null and the
        // wiring steps check for it.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the login layout when the parent returns no view, so this screen shares
        // the login screen's view ids; attachToRoot is false because the fragment manager attaches
        // it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All six inherited view fields are cleared together so no handler keeps a view from the
        // destroyed layout.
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
        // Triggers onViewChanged(this) after super.onViewCreated, when contentView_ holds the
        // inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExpiredProtectionCodeFragment_ .FragmentBuilder_ builder() {
        return new ExpiredProtectionCodeFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEndpointDescriptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_endpoint_description));
        mEndpointUrlLabel = ((TextView) hasViews.internalFindViewById(R.id.label_endpoint_url));
        mUsernameText = ((EditText) hasViews.internalFindViewById(R.id.text_username));
        mPasswordText = ((EditText) hasViews.internalFindViewById(R.id.text_password));
        mLoginButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_login));
        // The protection-code toggle is typed as CompoundButton, so any checkable widget with that
        // id fits.
        mSetProtectionCodeCheckbox = ((CompoundButton) hasViews.internalFindViewById(R.id.switch_set_protection_code));
        // The remind button is not stored in a field; it is used only to attach its click handler.
        View view_button_remind_login_or_password = hasViews.internalFindViewById(R.id.button_remind_login_or_password);
        if (view_button_remind_login_or_password!= null) {
            view_button_remind_login_or_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpiredProtectionCodeFragment_.this.onClickRemindLoginOrPassword();
                }

            }
            );
        }
        // The click is wired only if the login button was found; otherwise the field stays null
        // and nothing is attached.
        if (mLoginButton!= null) {
            mLoginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpiredProtectionCodeFragment_.this.onClickLogin();
                }

            }
            );
        }
        {
            // The username and password fields are looked up again as TextViews so watchers can be
            // attached; both watchers call the same no-argument onFieldTextChanged on every
            // change, without passing the text.
            TextView view_text_username = ((TextView) hasViews.internalFindViewById(R.id.text_username));
            if (view_text_username!= null) {
                view_text_username.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        ExpiredProtectionCodeFragment_.this.onFieldTextChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable charSequence) {
                    }

                }
                );
            }
        }
        {
            // The password watcher matches the username watcher, so an edit in either field leads
            // to the same handler.
            TextView view_text_password = ((TextView) hasViews.internalFindViewById(R.id.text_password));
            if (view_text_password!= null) {
                view_text_password.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        ExpiredProtectionCodeFragment_.this.onFieldTextChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable charSequence) {
                    }

                }
                );
            }
        }
        // The parent's no-argument onViewChanged runs only after every field and listener above is
        // in place.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // On the main thread the parent handles the entity immediately; otherwise it is posted
        // through UiThreadExecutor with an empty id and zero delay, so the parent's handling
        // always runs on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ExpiredProtectionCodeFragment_.super.dispatchResponseEntity(entity);
                }

            }
            , 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ExpiredProtectionCodeFragment_ .FragmentBuilder_, ExpiredProtectionCodeFragment>
    {


        @Override
        public ExpiredProtectionCodeFragment build() {
            // The builder's argument bundle is set on the new subclass instance, which carries the
            // view binding.
            ExpiredProtectionCodeFragment_ fragment_ = new ExpiredProtectionCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
