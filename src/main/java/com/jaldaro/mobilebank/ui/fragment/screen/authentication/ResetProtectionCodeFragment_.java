/*
 * Subclass that attaches the reset screen's layout and click wiring to ResetProtectionCodeFragment
 * through the AndroidAnnotations runtime. onCreate registers the fragment with its own
 * OnViewChangedNotifier, and onCreateView supplies the view. onViewCreated fires that notifier, so
 * onViewChanged can look up the button through internalFindViewById. Responses reach the base
 * dispatch on the main thread, and builder() is the way to get instances that carry this wiring.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetProtectionCodeFragment_
    extends ResetProtectionCodeFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped to this fragment's own one only while init_ runs,
        // so the registration lands on onViewChangedNotifier_, and the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which makes onViewChanged skip
        // its bindings.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the reset layout is inflated only when super returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__reset_protection_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps lookups from reaching a destroyed view; the next
        // onCreateView sets it again.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ResetProtectionCodeFragment_.FragmentBuilder_ builder() {
        return new ResetProtectionCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_button_reset_protection_code = hasViews.internalFindViewById(R.id.button_reset_protection_code);
        if (view_button_reset_protection_code!= null) {
            view_button_reset_protection_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResetProtectionCodeFragment_.this.onResetCodeClick(view);
                }
            });
        }
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // On the main thread the response is handled at once; from any other thread it is posted
        // to the main thread with zero delay, so the base dispatch always runs on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ResetProtectionCodeFragment_.super.dispatchResponseEntity(responseEntity);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ResetProtectionCodeFragment_.FragmentBuilder_, ResetProtectionCodeFragment> {

        @Override
        public ResetProtectionCodeFragment build() {
            // Instantiates the subclass, not the base, so the result carries the view wiring; args
            // holds whatever was put on the builder.
            ResetProtectionCodeFragment_ fragment_ = new ResetProtectionCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
