/*
 * Subclass of RemindAccessCodeFragment that supplies its views and listener. onCreate registers it
 * with its own OnViewChangedNotifier, onCreateView inflates screen_at__remind_access_code when the
 * superclass returns no view, and onViewCreated fires the notifier so onViewChanged binds the call
 * button and the number label and makes a click call onClickPhoneCall. dispatchResponseEntity
 * moves delivery onto the main thread, and FragmentBuilder_ creates this subclass with its
 * arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class RemindAccessCodeFragment_ extends RemindAccessCodeFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only while init_ registers the listener; the previous one is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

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
            contentView_ = inflater.inflate(R.layout.screen_at__remind_access_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and both view references, so later lookups return null instead of
        // reaching the destroyed view.
        contentView_ = null;
        mCallBankButton = null;
        mPhoneNumberView = null;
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
        mCallBankButton = (ProgressButton) hasViews.internalFindViewById(R.id.button_call_bank);
        mPhoneNumberView = (TextView) hasViews.internalFindViewById(R.id.label_phone_number);
        // The click listener is attached only when the layout contains the call button.
        if (mCallBankButton != null) {
            mCallBankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemindAccessCodeFragment_.this.onClickPhoneCall();
                }
            });
        }

        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // Calls off the main thread are posted through UiThreadExecutor with an empty id and zero
        // delay; calls on the main thread go straight through.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    RemindAccessCodeFragment_.super.dispatchResponseEntity(entity);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RemindAccessCodeFragment> {


        @Override
        public RemindAccessCodeFragment build() {
            // Builds this subclass so the view wiring is present, and passes on the builder's
            // argument bundle.
            RemindAccessCodeFragment_ fragment_ = new RemindAccessCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
