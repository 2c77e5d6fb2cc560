/*
 * Binds the expired-credentials layout to ExpiredCredentialsFragment and routes response handling
 * onto the main thread. onCreate briefly installs this fragment's notifier so init_ can register
 * the fragment as its listener. onCreateView stores the root for internalFindViewById, and
 * onViewCreated fires the notifier so onViewChanged attaches the register button's click handler.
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

public final class ExpiredCredentialsFragment_
    extends ExpiredCredentialsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after super.onCreate, so the registration
        // made by init_ stays on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, so the register-button lookup can come back empty
        // and is checked before use.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the expired-credentials layout only when the parent supplies no view;
        // attachToRoot is false because the container receives the view elsewhere.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__expired_credentials, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared here because this subclass binds no view fields; the register
        // button is reached only through its listener.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged(this) once contentView_ is set, so the button lookup searches the new
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExpiredCredentialsFragment_ .FragmentBuilder_ builder() {
        return new ExpiredCredentialsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The register button is not stored; its click passes the clicked view to onClickRegister.
        View view_button_register = hasViews.internalFindViewById(R.id.button_register);
        if (view_button_register!= null) {
            view_button_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpiredCredentialsFragment_.this.onClickRegister(view);
                }

            }
            );
        }
        // The parent's no-argument onViewChanged runs after the listener is attached.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // On the main thread the entity is handled directly; on any other thread it is posted
        // through UiThreadExecutor with an empty id and zero delay, so the parent's handling
        // always runs on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ExpiredCredentialsFragment_.super.dispatchResponseEntity(entity);
                }

            }
            , 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ExpiredCredentialsFragment_ .FragmentBuilder_, ExpiredCredentialsFragment>
    {


        @Override
        public ExpiredCredentialsFragment build() {
            // Creating the subclass is what attaches the view binding; the builder's argument
            // bundle becomes the fragment's arguments.
            ExpiredCredentialsFragment_ fragment_ = new ExpiredCredentialsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
