/*
 * Extends InvalidLoginFragment to look up its views, bind its two buttons' click handlers and move
 * response dispatch onto the main thread. onCreate installs onViewChangedNotifier_ so that init_
 * registers this fragment as its listener. onCreateView keeps the root in contentView_, which
 * internalFindViewById searches. onViewCreated then fires the notifier, and onViewChanged binds
 * the buttons. FragmentBuilder_ creates instances and attaches the builder's arguments.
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

public final class InvalidLoginFragment_
    extends InvalidLoginFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier, so the registration
        // in init_ lands on it; the previous notifier is restored after super.onCreate so later
        // registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup returns
        // null instead of throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is the layout inflated
        // here, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__invalid_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes later lookups return null and releases the destroyed
        // hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means the parent's view setup is finished before listeners are
        // bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InvalidLoginFragment_.FragmentBuilder_ builder() {
        return new InvalidLoginFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_button_try_again = hasViews.internalFindViewById(R.id.button_try_again);
        View view_button_reset_credentials = hasViews.internalFindViewById(R.id.button_reset_credentials);
        // A button missing from the layout is skipped, so its listener is never bound.
        if (view_button_try_again != null) {
            view_button_try_again.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvalidLoginFragment_.this.onClickTryAgain(view);
                }

            }
            );
        }
        if (view_button_reset_credentials != null) {
            view_button_reset_credentials.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvalidLoginFragment_.this.onClickResetCredentials(view);
                }

            }
            );
        }
        // The parent's hook runs last, after both listeners are attached.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // On the main thread the dispatch runs synchronously; from any other thread it is posted
        // to the UI thread with zero delay, so it is safe to call from background callbacks.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    InvalidLoginFragment_.super.dispatchResponseEntity(entity);
                }

            }, 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InvalidLoginFragment_.FragmentBuilder_, InvalidLoginFragment>
    {


        @Override
        public InvalidLoginFragment build() {
            // The arguments collected by the builder become the new fragment's arguments.
            InvalidLoginFragment_ fragment_ = new InvalidLoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
