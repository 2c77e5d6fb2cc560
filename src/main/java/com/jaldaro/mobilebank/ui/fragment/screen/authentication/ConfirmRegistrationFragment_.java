/*
 * Subclass of ConfirmRegistrationFragment that binds its five views and three handlers, keeps
 * mScheduledTime across recreation, and delivers response results on the main thread. onCreate
 * installs this fragment's notifier, registers the fragment and restores mScheduledTime before the
 * superclass's creation runs. onCreateView keeps the root view, inflating
 * screen_at__confirm_registration when the superclass returns none. onViewCreated then fires
 * onViewChanged, which assigns the fields, connects Next, resend and the code field's text
 * watcher, and calls the superclass hook. builder() creates instances with the builder's arguments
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

public final class ConfirmRegistrationFragment_
    extends ConfirmRegistrationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while this notifier is current, in practice during onCreate, are
     * told when this fragment's view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root that internalFindViewById searches. It is null outside the view's lifetime, and lookups
     * then return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps the whole of creation so that init_'s registration attaches to
        // this fragment; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // mScheduledTime is restored before super.onCreate, so any base-class code that reads it
        // during creation sees the saved deadline rather than 0.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; the layout is inflated,
        // unattached, only if it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__confirm_registration, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // All five view fields are cleared so the destroyed hierarchy is not held. mScheduledTime
        // survives, so onStart can resume the countdown on the next view.
        mPhoneNumberCommentLabel = null;
        mConfirmationCodeText = null;
        mPostDelayInfoLabel = null;
        mSendCodeAgainButton = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ConfirmRegistrationFragment_.FragmentBuilder_ builder() {
        return new ConfirmRegistrationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before any handler is attached or the hook runs, because
        // onClickNext, onTextChangeCode and resetInterface all read them.
        mPhoneNumberCommentLabel = ((TextView) hasViews.internalFindViewById(R.id.label_phone_number_comment));
        mConfirmationCodeText = ((CustomMaskEditText) hasViews.internalFindViewById(R.id.text_confirmation_code));
        mPostDelayInfoLabel = ((TextView) hasViews.internalFindViewById(R.id.label_post_delay_info));
        mSendCodeAgainButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_send_confirmation_code_again));
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        // The click listeners are set only if the button exists in the layout.
        if (mNextButton != null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegistrationFragment_.this.onClickNext();
                }

            });
        }
        // The resend button passes the clicked view to onClickSendSmsAgain.
        if (mSendCodeAgainButton != null) {
            mSendCodeAgainButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegistrationFragment_.this.onClickSendSmsAgain(view);
                }

            });
        }
        {
            // The same view as mConfirmationCodeText is looked up again as a TextView so that a
            // watcher can be added to it.
            TextView view_text_confirmation_code = ((TextView) hasViews.internalFindViewById(R.id.text_confirmation_code));
            if (view_text_confirmation_code!= null) {
                view_text_confirmation_code.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only onTextChanged reacts; each edit re-evaluates whether Next is
                        // enabled. The other two callbacks are empty.
                        ConfirmRegistrationFragment_.this.onTextChangeCode();
                    }

                });
            }
        }
        // The superclass hook runs after all views and listeners are bound.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The deadline is saved under "mScheduledTime"; only this field is kept here.
        outState.putLong("mScheduledTime", mScheduledTime);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Without a bundle the field keeps its current value, and the base class's onInit sets it
        // to 0.
        if (savedInstanceState == null) {
            return ;
        }
        // If the key is missing, getLong returns 0, which resetInterface treats as "no deadline
        // yet".
        mScheduledTime = savedInstanceState.getLong("mScheduledTime");
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // Results from a background thread are posted to the UI thread with no delay, because the
        // superclass handling updates views. A call already on the main thread runs inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ConfirmRegistrationFragment_.super.dispatchResponseEntity(responseEntity);
                }

            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ConfirmRegistrationFragment_.FragmentBuilder_, ConfirmRegistrationFragment>
    {


        @Override
        public ConfirmRegistrationFragment build() {
            // The subclass is created so that the view wiring above applies. args comes from the
            // FragmentBuilder base and becomes the fragment's arguments.
            ConfirmRegistrationFragment_ fragment_ = new ConfirmRegistrationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
