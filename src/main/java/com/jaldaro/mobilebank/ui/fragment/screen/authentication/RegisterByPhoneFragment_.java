/*
 * Subclass of RegisterByPhoneFragment that supplies its views, listeners and saved state. onCreate
 * registers it with its own OnViewChangedNotifier, and onCreateView inflates
 * layout_register_by_phone when the superclass returns no view. onViewCreated then fires the
 * notifier, so onViewChanged looks up each field by id and attaches the click, editor-action and
 * text-change listeners that call the parent's handlers. onDestroyView clears those references.
 * The resend deadline is saved to and restored from the instance-state bundle,
 * dispatchResponseEntity moves delivery onto the main thread, and FragmentBuilder_ creates this
 * subclass with its arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.WeakMaskedEditText;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import java.util.Date;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterByPhoneFragment_ extends RegisterByPhoneFragment implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this fragment; onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this notifier is swapped in so that registerOnViewChangedListener
        // attaches the fragment to it; the previous notifier is put back afterwards. init_ also
        // restores the deadline before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Root view; it is null before onCreateView and after onDestroyView, and lookups then return
     * null.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; otherwise the layout is inflated
        // without attaching it to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if ((contentView_ == null)) {
            contentView_ = inflater.inflate(R.layout.layout_register_by_phone, container, false);
        }
        return contentView_;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference keeps the fragment from holding the destroyed view tree.
        contentView_ = null;
        mPhoneNumberContainer = null;
        mAccessCodeContainer = null;
        mPhoneNumberDecoyText = null;
        mPhoneNumberText = null;
        mSmsExplainCommentLabel = null;
        mPhoneContinueButton = null;
        mAccessCodeText = null;
        mPhoneNumberCommentLabel = null;
        mOtpContinueButton = null;
        mResendCodeButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier, which onCreate ensures.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, once the view exists, so the lookups in onViewChanged
        // find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks an id, which is why each listener is
        // attached behind a null check.
        mPhoneNumberContainer = hasViews.internalFindViewById(R.id.layout_phone_number_container);
        mAccessCodeContainer = hasViews.internalFindViewById(R.id.layout_access_code_container);
        mPhoneNumberDecoyText = (EditText) hasViews.internalFindViewById(R.id.text_phone_number_decoy);
        mPhoneNumberText = (WeakMaskedEditText) hasViews.internalFindViewById(R.id.text_phone_number);
        mSmsExplainCommentLabel = (TextView) hasViews.internalFindViewById(R.id.label_sms_explain_comment);
        mPhoneContinueButton = (ProgressButton) hasViews.internalFindViewById(R.id.button_continue_phone);
        mAccessCodeText = (WeakMaskedEditText) hasViews.internalFindViewById(R.id.text_access_code);
        mPhoneNumberCommentLabel = (TextView) hasViews.internalFindViewById(R.id.label_phone_number_comment);
        mOtpContinueButton = (ProgressButton) hasViews.internalFindViewById(R.id.button_continue_otp);
        mResendCodeButton = (Button) hasViews.internalFindViewById(R.id.button_resend_code);
        if (mPhoneContinueButton != null) {
            mPhoneContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterByPhoneFragment_.this.onSendOtp();
                }
            });
        }
        if (mResendCodeButton != null) {
            mResendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterByPhoneFragment_.this.onResendSendOtp();
                }
            });
        }
        if (mOtpContinueButton != null) {
            mOtpContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterByPhoneFragment_.this.onClickContinue();
                }
            });
        }
        if (mPhoneNumberText != null) {
            // Both editor listeners return true, consuming every action, including those other
            // than Done that the handlers ignore.
            mPhoneNumberText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    RegisterByPhoneFragment_.this.onPhoneEditorAction(i);
                    return true;
                }
            });
        }
        if (mAccessCodeText != null) {
            mAccessCodeText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    RegisterByPhoneFragment_.this.onOtpEditorAction(i);
                    return true;
                }
            });
        }
        // onTextChanged fires on every change, including setText from onHandleCallbacks, so the
        // decoy and the button state follow updates made in code.
        TextView phoneNumberView = (TextView) hasViews.internalFindViewById(R.id.text_phone_number);
        if (phoneNumberView != null) {
            phoneNumberView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    RegisterByPhoneFragment_.this.onPhoneNumberTextChange();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // Any edit of the code field reruns onOtpTextChanged, which swaps continue and resend.
        TextView accessCodeView = (TextView) hasViews.internalFindViewById(R.id.text_access_code);
        if (accessCodeView != null) {
            accessCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    RegisterByPhoneFragment_.this.onOtpTextChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        // Runs the no-argument onViewChanged after every field and listener is bound.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The deadline is stored as a Serializable Date under its field name; it is null when no
        // countdown has started.
        outState.putSerializable("mNextCodeResendTime", mNextCodeResendTime);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState_) {
        // With no bundle, such as on a fresh start, the field keeps its current value.
        if (savedInstanceState_ == null) {
            return;
        }
        mNextCodeResendTime = ((Date) savedInstanceState_.getSerializable("mNextCodeResendTime"));
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // Calls on the main thread go straight through; others are posted through UiThreadExecutor
        // with an empty id and zero delay, so the parent's UI code runs on the main thread.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    RegisterByPhoneFragment_.super.dispatchResponseEntity(entity);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RegisterByPhoneFragment> {


        @Override
        public RegisterByPhoneFragment build() {
            // Builds this subclass, not the parent, so the view wiring is present, and passes on
            // the builder's argument bundle.
            RegisterByPhoneFragment_ fragment_ = new RegisterByPhoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
