/*
 * Subclass that gives SendContractToEmailFragment its layout, view fields and listeners through
 * the AndroidAnnotations runtime. Registration with the fragment's own OnViewChangedNotifier
 * happens in onCreate, and onViewCreated fires it. onViewChanged then fills mTextLayout,
 * mEmailText and mSendButton, hooks the send click to onClickSend and hooks each text change to
 * onEmailTextChanged. onDestroyView clears those references again, and response dispatch is moved
 * to the main thread.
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

public final class SendContractToEmailFragment_
        extends SendContractToEmailFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whatever notifier is current, so this fragment's notifier is
        // installed for just that call and the earlier one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView and after onDestroyView; the lookups in onViewChanged check for
        // it.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if it supplies one; otherwise
        // screen_at__send_contract_to_email is inflated without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__send_contract_to_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields are released with the view and reassigned on the next onViewChanged, so
        // base methods that read them need a live view.
        mTextLayout = null;
        mEmailText = null;
        mSendButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SendContractToEmailFragment_.FragmentBuilder_ builder() {
        return new SendContractToEmailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's ids hold these widget types; a missing id yields null
        // rather than an exception.
        mTextLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_email));
        mEmailText = ((EditText) hasViews.internalFindViewById(R.id.text_email));
        mSendButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_send));
        if (mSendButton!= null) {
            mSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendContractToEmailFragment_.this.onClickSend();
                }
            });
        }
        // text_email is looked up a second time as a TextView, the type that owns
        // addTextChangedListener.
        TextView view_text_email = hasViews.internalFindViewById(R.id.text_email);
        if (view_text_email!= null) {
            view_text_email.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                    // Only onTextChanged forwards; the text passed is the field's full content
                    // after the edit, so validation sees the whole address on each keystroke.
                    SendContractToEmailFragment_.this.onEmailTextChanged(text);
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
        // Callbacks may arrive on a worker thread; in that case the base dispatch is queued on the
        // main thread with no delay instead of being run inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    SendContractToEmailFragment_.super.dispatchResponseEntity(responseEntity);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SendContractToEmailFragment_.FragmentBuilder_, SendContractToEmailFragment> {

        @Override
        public SendContractToEmailFragment build() {
            // Creates this subclass so the built fragment has its bindings, and applies the
            // builder's args bundle.
            SendContractToEmailFragment_ fragment_ = new SendContractToEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
