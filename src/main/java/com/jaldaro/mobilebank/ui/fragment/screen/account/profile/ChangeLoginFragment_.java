/*
 * Extends ChangeLoginFragment to bind its views and presenter and to run its view callbacks on the
 * main thread. During onCreate a private notifier is made current so that init_ can register the
 * fragment and fetch the presenter. Once the view exists, the notifier runs onViewChanged, which
 * looks up the login field and the next button, attaches the listeners and then calls the parent's
 * no-argument onViewChanged. FragmentBuilder_ creates instances that carry arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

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
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeLoginPresenter_;
import com.garvovo.android.widget.ProgressButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLoginFragment_
    extends ChangeLoginFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while it is the current notifier, which is only during
     * onCreate; notifyViewChanged in onViewCreated later calls them back with this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById returns null for every id while it is null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so that one can be put back
        // once this fragment's registrations are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter field is already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent returns no view; attachToRoot is false
        // because the fragment manager adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_change_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the view references are dropped here;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        mLoginText = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = ChangeLoginPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the id is absent from the layout, and the null checks below
        // then skip wiring that view.
        mLoginText = ((EditText) hasViews.internalFindViewById(R.id.text_login));
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        if (mNextButton!= null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNext();
                }
            });
        }
        {
            // The same text_login view is fetched again as a TextView; only onTextChanged
            // forwards, passing the whole current text after each edit to onTextChangeLogin.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.text_login));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        onTextChangeLogin(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        onViewChanged();
    }

    public static ChangeLoginFragment_.FragmentBuilder_ builder() {
        return new ChangeLoginFragment_.FragmentBuilder_();
    }

    @Override
    public void setCurrentValue(final String login) {
        // On the main thread the parent runs synchronously; from any other thread the call is
        // queued with an empty id and zero delay, so it returns before the UI changes.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.setCurrentValue(login);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLoginFragment_.super.setCurrentValue(login);
                }
            }, 0);
        }
    }

    @Override
    public void closeScreen(final boolean success) {
        // Uses the same main-thread check and posting as setCurrentValue, as do the other view
        // methods below.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.closeScreen(success);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLoginFragment_.super.closeScreen(success);
                }
            }, 0);
        }
    }

    @Override
    public void showBlockingProgress() {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLoginFragment_.super.showBlockingProgress();
                }
            }, 0);
        }
    }

    @Override
    public void hideBlockingProgress() {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLoginFragment_.super.hideBlockingProgress();
                }
            }, 0);
        }
    }

    @Override
    public void allowConfirmation(final boolean allow) {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.allowConfirmation(allow);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeLoginFragment_.super.allowConfirmation(allow);
                }
            }, 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangeLoginFragment_.FragmentBuilder_, ChangeLoginFragment> {

        @Override
        public ChangeLoginFragment build() {
            // Builds the subclass so that the wiring above is applied, and attaches the arguments
            // collected by the builder.
            ChangeLoginFragment_ fragment_ = new ChangeLoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
