/*
 * Binds the form's views and events to the fragment. onCreate registers the fragment with its own
 * notifier, and onCreateView keeps or inflates the root view. onViewCreated fires that notifier,
 * so onViewChanged looks up the three views, routes button clicks to onClickSend and routes each
 * text edit to onEmailTextChanged. onDestroyView drops every view reference, and builder() creates
 * instances that carry the given arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendReceiptToEmailFragment_ extends SendReceiptToEmailFragment
    implements HasViews, OnViewChangedListener
{
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only around init_ and super.onCreate. That
        // way the registration in init_ lands on it, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before onCreateView stores a root and again after onDestroyView clears
        // it, so view lookups outside that window yield null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; the layout is inflated only when the parent returns null,
        // and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_send_receipt_to_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // All view references are cleared after the parent teardown. When the view is recreated,
        // onViewChanged looks them up afresh.
        super.onDestroyView();
        contentView_ = null;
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
        // The notifier fires only after the parent's onViewCreated, so the root is already stored
        // and internalFindViewById can find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_email);
        mEmailText = (EditText) hasViews.internalFindViewById(R.id.text_email);
        mSendButton = (Button) hasViews.internalFindViewById(R.id.button_send);
        // Each listener is attached only if its view was found, because lookups return null for
        // views the layout lacks.
        if (mSendButton!= null) {
            mSendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SendReceiptToEmailFragment_.this.onClickSend();
                }

            });
        }
        {
            // The email field is looked up again as a TextView only to attach the watcher.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.text_email));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // The check runs on every edit, so the button state follows the text
                        // keystroke by keystroke.
                        SendReceiptToEmailFragment_.this.onEmailTextChanged(charSequence);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                });
            }
        }
        // The no-argument onViewChanged is called only after all views and listeners are set.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SendReceiptToEmailFragment>
    {


        @Override
        public SendReceiptToEmailFragment build() {
            // The builder creates this subclass rather than the base class, so the bindings are
            // active; the builder's args, for example from newExtras, become the fragment
            // arguments that onInit reads.
            SendReceiptToEmailFragment_ fragment_ = new SendReceiptToEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
