/*
 * Subclass that supplies SetEmailFragment's layout and wiring through the AndroidAnnotations
 * runtime. onCreate registers it with its own OnViewChangedNotifier, and onViewCreated fires that
 * notifier. onViewChanged binds the email field, layout and next button, sends next clicks to
 * onClickNext and skip clicks to onClickSkip, and routes text edits to onEmailTextChanged.
 * onDestroyView drops those references, and response dispatch is forced onto the main thread.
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
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetEmailFragment_
        extends SetEmailFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ ties the listener registration to
        // onViewChangedNotifier_ alone; the previous notifier is restored so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, so lookups after onDestroyView find
        // nothing.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // screen_at__set_email is inflated only when the superclass returns no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__set_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with contentView_; onViewChanged assigns them again when a new view is
        // created.
        mEmailText = null;
        mTextLayout = null;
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

    public static SetEmailFragment_.FragmentBuilder_ builder() {
        return new SetEmailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEmailText = ((EditText) hasViews.internalFindViewById(R.id.text_email));
        mTextLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_email));
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        // The skip button is kept in a local only; the base class has no field for it.
        View view_button_skip = hasViews.internalFindViewById(R.id.button_skip);
        // Each listener is attached only when its view was found, so a layout without that id
        // leaves the action unbound instead of throwing.
        if (mNextButton!= null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetEmailFragment_.this.onClickNext();
                }
            });
        }
        if (view_button_skip!= null) {
            view_button_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetEmailFragment_.this.onClickSkip();
                }
            });
        }
        // Same id as mEmailText, fetched again as a TextView to register the watcher.
        TextView view_text_email = hasViews.internalFindViewById(R.id.text_email);
        if (view_text_email!= null) {
            view_text_email.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                    // Runs on every edit with the full current text; beforeTextChanged and
                    // afterTextChanged are left empty.
                    SetEmailFragment_.this.onEmailTextChanged(text);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // Checks the calling thread against the main looper's thread: inline on the main thread,
        // otherwise posted there with zero delay, so the base dispatch never runs on a worker
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    SetEmailFragment_.super.dispatchResponseEntity(responseEntity);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SetEmailFragment_.FragmentBuilder_, SetEmailFragment> {

        @Override
        public SetEmailFragment build() {
            // Builds this subclass rather than SetEmailFragment so the view wiring is present,
            // passing along the builder's args.
            SetEmailFragment_ fragment_ = new SetEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
