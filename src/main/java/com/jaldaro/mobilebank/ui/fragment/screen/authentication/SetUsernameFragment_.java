/*
 * Binds the username screen's layout to its parent fragment. It inflates the layout when the
 * parent supplies none, finds the login field and Next button, and forwards button clicks and text
 * changes to the parent's handlers. Binding goes through a per-instance OnViewChangedNotifier that
 * is registered in onCreate and fired in onViewCreated. onDestroyView drops the view references,
 * and response entities arriving off the main thread are re-posted to it.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class SetUsernameFragment_
    extends SetUsernameFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s static registration attach this fragment to its own notifier.
        // Restoring the previous notifier afterwards keeps later registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null until onCreateView has run, and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__set_username, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields stops the fragment from holding the destroyed hierarchy. They
        // are rebound on the next onViewCreated.
        mLoginText = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLoginText = ((EditText) hasViews.internalFindViewById(R.id.text_login));
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        // Clicks reach onClickNext only when the layout has a Next button. The clicked view is not
        // passed on, because onClickNext takes no arguments.
        if (mNextButton!= null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUsernameFragment_.this.onClickNext();
                }

            });
        }
        // The same login field is looked up again as a TextView to attach the watcher. Only
        // onTextChanged forwards, so the parent's minimum-length check runs on each edit.
        TextView view_login = ((TextView) hasViews.internalFindViewById(R.id.text_login));
        if (view_login != null) {
            view_login.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable text) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    SetUsernameFragment_.this.onTextChangeLogin(text);
                }

            });
        }
        // The parent's no-argument hook runs last, after both fields and listeners are in place.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // Off the main thread, the parent's handling is posted to the UI thread with no delay, so
        // it always runs where views may be touched.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetUsernameFragment_.super.dispatchResponseEntity(responseEntity);
                }

            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetUsernameFragment>
    {


        @Override
        public SetUsernameFragment build() {
            // Builds this subclass with the builder's arguments, so the bindings above apply.
            SetUsernameFragment_ fragment_ = new SetUsernameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
