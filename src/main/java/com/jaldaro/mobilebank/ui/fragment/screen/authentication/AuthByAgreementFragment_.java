/*
 * Binds AuthByAgreementFragment to its layout: it inflates the agreement screen when the parent
 * supplies no view, looks up the Next button and both masked fields once the view exists, and
 * routes clicks to onClickNext and text edits to onTextFieldChange. A per-instance
 * OnViewChangedNotifier carries the binding: onCreate registers this fragment on it, and
 * onViewCreated fires it so onViewChanged runs. Response entities are moved onto the main thread
 * before the parent handles them, and the nested builder creates this subclass with its arguments
 * attached.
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

public final class AuthByAgreementFragment_ extends AuthByAgreementFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier slot is swapped to this instance's notifier only while init_ runs,
        // so registerOnViewChangedListener lands on it; restoring the previous notifier afterwards
        // leaves any outer holder of that slot undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why every lookup in
        // onViewChanged is followed by a null check.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view takes precedence; the screen layout is inflated only when the parent
        // returns null, and it is not attached to container because the fragment framework
        // attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_auth_by_agreement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references once the view is destroyed keeps the fragment from holding
        // the old view tree while it lives on; onViewChanged binds them again on the next
        // onViewCreated.
        contentView_ = null;
        mNextButton = null;
        mAgreementText = null;
        mBirthDateText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, which triggers onViewChanged below to bind views
        // and listeners against the finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        mAgreementText = ((CustomMaskEditText) hasViews.internalFindViewById(R.id.text_agreement));
        mBirthDateText = ((CustomMaskEditText) hasViews.internalFindViewById(R.id.text_birth_date));
        if (mNextButton != null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuthByAgreementFragment_.this.onClickNext();
                }
            });
        }
        // The agreement field is looked up a second time as a plain TextView only to attach a
        // watcher; each edit calls onTextFieldChange, so the Next button is re-evaluated on every
        // keystroke.
        TextView auditTextText_text_agreement = (TextView) hasViews.internalFindViewById(R.id.text_agreement);
        if (auditTextText_text_agreement!= null) {
            auditTextText_text_agreement.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    AuthByAgreementFragment_.this.onTextFieldChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        // The birth-date field gets the same watcher, so edits to either field re-check both
        // fields together.
        TextView auditTextText_text_birth_date = (TextView) hasViews.internalFindViewById(R.id.text_birth_date);
        if (auditTextText_text_birth_date!= null) {
            auditTextText_text_birth_date.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    AuthByAgreementFragment_.this.onTextFieldChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        Thread currentThread = Thread.currentThread();
        // The current thread is compared with the main looper's thread: on it, the parent handles
        // the entity directly; elsewhere the call is posted with an empty id and zero delay, so
        // the parent's handling and any view updates it leads to run on the UI thread.
        if (currentThread == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    AuthByAgreementFragment_.super.dispatchResponseEntity(entity);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AuthByAgreementFragment>
    {


        @Override
        public AuthByAgreementFragment build() {
            // Returns the binding subclass rather than the base class, so the view wiring above is
            // in place; args is the bundle collected by the FragmentBuilder base.
            AuthByAgreementFragment_ fragment_ = new AuthByAgreementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
