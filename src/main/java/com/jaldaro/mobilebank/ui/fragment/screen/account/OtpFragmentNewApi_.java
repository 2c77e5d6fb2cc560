/*
 * Subclass of OtpFragmentNewApi that inflates the OTP layout, binds the code field and confirm
 * button, and forwards clicks and text changes to the parent's handlers. During onCreate it
 * installs its own notifier around init_, which registers this fragment, obtains the OtpBean and
 * restores saved fields before super.onCreate runs. onViewCreated fires the notifier so
 * onViewChanged can bind the views. onSaveInstanceState and restoreSavedInstanceState_ carry the
 * verification model and request id across recreation.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.jaldaro.mobilebank.ui.widget.common.OtpBean_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtpFragmentNewApi_ extends OtpFragmentNewApi implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The OTP layout is inflated only when the parent's onCreateView returns no view.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_otp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only view references are cleared; mOtpBean and the saved fields survive the view being
        // destroyed.
        mConfirmationCodeText = null;
        mConfirmButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is obtained in onCreate, so it exists before onStart attaches it.
        mOtpBean = OtpBean_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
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
        mConfirmationCodeText = (CustomMaskEditText) hasViews.internalFindViewById(R.id.text_confirmation_code);
        mConfirmButton = (Button) hasViews.internalFindViewById(R.id.button_confirm);
        if (mConfirmButton != null) {
            mConfirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OtpFragmentNewApi_.this.onConfirmClick();
                }
            });
        }
        // The same id is looked up a second time as a TextView so that a text watcher can be
        // attached to the code field.
        TextView codeView = (TextView) hasViews.internalFindViewById(R.id.text_confirmation_code);
        if (codeView != null) {
            codeView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change reruns the validity check that enables or disables the confirm
                    // button.
                    OtpFragmentNewApi_.this.onOtpTextChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Field names serve as keys, and restoreSavedInstanceState_ reads the same keys, so
        // renaming one requires renaming the other.
        outState.putParcelable("mVerificationModel", mVerificationModel);
        outState.putString("mRequestId", mRequestId);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh creation; the fields keep their defaults and onInit fills
        // them from the extras.
        if (savedInstanceState == null) {
            return;
        }
        mVerificationModel = savedInstanceState.getParcelable("mVerificationModel");
        mRequestId = savedInstanceState.getString("mRequestId");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OtpFragmentNewApi> {


        @Override
        public OtpFragmentNewApi build() {
            OtpFragmentNewApi_ fragment_ = new OtpFragmentNewApi_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
