/*
 * Ties the account-number screen to its layout and keeps server responses on the main thread.
 * onCreateView inflates screen_at__enter_account_number when the superclass returns no view. After
 * the view is created, onViewChanged binds the Next button and both mask fields and wires Next and
 * the remind button to their click handlers. It also attaches text watchers that re-run
 * onTextFieldChange on every edit. onDestroyView clears all view fields, and
 * dispatchResponseEntity runs the inherited handling directly on the main thread or otherwise
 * posts it there.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnterAccountNumberFragment_
    extends EnterAccountNumberFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier replaces the shared one only while init_ and super.onCreate run,
        // so this fragment's registration goes to its own notifier; the prior notifier is then put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EnterAccountNumberFragment_.FragmentBuilder_ builder() {
        return new EnterAccountNumberFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, lookups return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated only as a fallback,
        // with attachToRoot false so the container is not given the view twice.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__enter_account_number, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields drops references to the destroyed hierarchy; they are bound again on
        // the next onViewChanged.
        mNextButton = null;
        mAccountNumberText = null;
        mBirthDateText = null;
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the binding below only once the view exists, since internalFindViewById needs
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout uses these widget types; a missing id leaves its field null,
        // and the listeners below are attached only to views that exist.
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        mAccountNumberText = ((CustomMaskEditText) hasViews.internalFindViewById(R.id.text_account_number_or_code));
        mBirthDateText = ((CustomMaskEditText) hasViews.internalFindViewById(R.id.text_birth_date));
        View view_button_remind_account_number_or_access_code = hasViews.internalFindViewById(R.id.button_remind_account_number_or_access_code);
        if (mNextButton!= null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterAccountNumberFragment_.this.onClickNext();
                }

            }
            );
        }
        if (view_button_remind_account_number_or_access_code!= null) {
            view_button_remind_account_number_or_access_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterAccountNumberFragment_.this.onClickRemindAccessCode();
                }

            }
            );
        }
        {
            // The same two fields are looked up again as plain TextView; only onTextChanged
            // reacts, so each keystroke re-evaluates the Next button.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.text_account_number_or_code));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        EnterAccountNumberFragment_.this.onTextFieldChange();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.text_birth_date));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        EnterAccountNumberFragment_.this.onTextFieldChange();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Runs the no-argument overload after all views are bound and wired.
        onViewChanged();
    }

    // Dispatch on the UI thread
    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // Compares the current thread with the main looper's thread. On the main thread the
        // inherited dispatch runs synchronously; otherwise it is queued with zero delay to run
        // later on the main thread, so a caller on another thread returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EnterAccountNumberFragment_.super.dispatchResponseEntity(entity);
                }

            }
            , 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EnterAccountNumberFragment_.FragmentBuilder_, EnterAccountNumberFragment>
    {


        @Override
        public EnterAccountNumberFragment build() {
            // Builds the binding subclass and attaches the builder's arguments.
            EnterAccountNumberFragment_ fragment_ = new EnterAccountNumberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
