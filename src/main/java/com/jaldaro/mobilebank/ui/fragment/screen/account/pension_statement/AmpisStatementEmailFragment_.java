/*
 * Concrete subclass that supplies the email screen's layout, view references, listeners and
 * presenter. During onCreate it swaps in its own OnViewChangedNotifier so init_ can register the
 * fragment as a listener, then restores the previous one. Once the view exists, onViewCreated
 * fires that notifier, which calls onViewChanged to look up the views and attach the click and
 * text-change listeners. The builder creates this subclass with the given arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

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

public final class AmpisStatementEmailFragment_ extends AmpisStatementEmailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap must happen
        // before init_ and be undone after super.onCreate to leave the global notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups in those windows
        // yield null views.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the fixed layout only when the superclass created no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_send_receipt_to_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references on destroy keeps the fragment from holding views of a
        // layout that is gone.
        contentView_ = null;
        mTextLayout = null;
        mEmailText = null;
        mSendButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A new presenter instance is made each time the fragment is created, bound to the current
        // activity.
        mPresenter = AmpisStatementEmailPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AmpisStatementEmailFragment_.FragmentBuilder_ builder() {
        return new AmpisStatementEmailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_email));
        mEmailText = ((EditText) hasViews.internalFindViewById(R.id.text_email));
        mSendButton = ((Button) hasViews.internalFindViewById(R.id.button_send));
        {
            View view = hasViews.internalFindViewById(R.id.button_send);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AmpisStatementEmailFragment_.this.onClickSend();
                    }
                });
            }
        }
        // The same text_email view gets a watcher; only onTextChanged forwards, passing the
        // current full text to validation.
        TextView email = ((TextView) hasViews.internalFindViewById(R.id.text_email));
        if (email!= null) {
            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    AmpisStatementEmailFragment_.this.onEmailTextChanged(s);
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

    public static class FragmentBuilder_
        extends FragmentBuilder<AmpisStatementEmailFragment_.FragmentBuilder_, AmpisStatementEmailFragment>
    {


        @Override
        public AmpisStatementEmailFragment build() {
            // build returns this subclass, so the lifecycle hooks above run for fragments made
            // through builder().
            AmpisStatementEmailFragment_ fragment_ = new AmpisStatementEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
