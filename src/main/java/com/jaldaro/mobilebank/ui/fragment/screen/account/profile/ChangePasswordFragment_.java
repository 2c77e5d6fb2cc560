/*
 * Extends ChangePasswordFragment with the wiring the base class leaves out. It inflates
 * screen_change_password, looks up each view into the base fields, attaches click and text
 * listeners that call the base event methods, and gets the presenter from ChangePasswordPresenter_
 * in onCreate. View lookup runs through an OnViewChangedNotifier: this fragment registers in
 * onCreate, and binding happens in onViewCreated, after the layout exists. View callbacks called
 * off the main thread are rerouted onto it, and onDestroyView clears every view reference.
 * Instances come from builder(), which attaches the arguments.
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
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangePasswordPresenter_;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordFragment_
    extends ChangePasswordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that collects listeners registered while it is installed in onCreate
     * and fires them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before inflation and after onDestroyView, which
     * internalFindViewById relies on.
     */
    private View contentView_;

    public ChangePasswordFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration inside init_ lands on it, then
        // restores the one that was current before, keeping the swap local to this call. init_
        // runs before super.onCreate, so the presenter is set before the base class's creation
        // logic runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            // Returns null instead of failing when no view exists, and the listener setup below
            // skips views it cannot find.
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class takes priority; the layout is inflated only when the
        // base returns null, and it is not attached to the container because the fragment
        // framework does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_change_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references after the base teardown lets the old view hierarchy be released
        // while the fragment lives on. The base progress methods null-check mNextButton because of
        // this.
        super.onDestroyView();
        contentView_ = null;
        mOldPasswordTextLayout = null;
        mOldPasswordText = null;
        mPolicyDescriptionText = null;
        mNewPasswordTextLayout = null;
        mNewPasswordText = null;
        mConfirmPasswordTextLayout = null;
        mConfirmPasswordText = null;
        mComplianceGroupText = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has pointed at this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained from the activity here, so it is set before onStart calls attachView on it.
        mPresenter = ChangePasswordPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base has handled the new view, so binding repeats
        // each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this rather than the constructor so the arguments are attached to the fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stores whatever the lookup returns, so an id missing from the layout leaves
        // its field null.
        mOldPasswordTextLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_old_password));
        mOldPasswordText = ((EditText) hasViews.internalFindViewById(R.id.text_old_password));
        mPolicyDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.label_policy_description));
        mNewPasswordTextLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_new_password));
        mNewPasswordText = ((EditText) hasViews.internalFindViewById(R.id.text_new_password));
        mConfirmPasswordTextLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_confirm_password));
        mConfirmPasswordText = ((EditText) hasViews.internalFindViewById(R.id.text_confirm_password));
        mComplianceGroupText = ((TextView) hasViews.internalFindViewById(R.id.label_compliance_group));
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        // The button is looked up again for its click listener; a null result just skips the
        // wiring.
        View view7 = hasViews.internalFindViewById(R.id.button_next);
        if (view7 != null) {
            view7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordFragment_.this.onClickNext();
                }

            }
            );
        }
        View view8 = hasViews.internalFindViewById(R.id.text_old_password);
        if (view8 != null) {
            ((TextView) view8).addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ChangePasswordFragment_.this.onTextChangeOldPassword();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        View view9 = hasViews.internalFindViewById(R.id.text_new_password);
        if (view9 != null) {
            ((TextView) view9).addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change here also feeds the base debounce subject through
                    // onTextChangePassword.
                    ChangePasswordFragment_.this.onTextChangePassword();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        View view10 = hasViews.internalFindViewById(R.id.text_confirm_password);
        if (view10 != null) {
            ((TextView) view10).addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ChangePasswordFragment_.this.onTextChangeConfirmPassword();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        // Runs only after every field and listener is in place.
        onViewChanged();
    }

    @Override
    public void setComplianceState(final ComplianceState complianceState) {
        // Compares the caller with the main looper's thread: on that thread the base method runs
        // at once, and from any other thread the call is posted with UiThreadExecutor using an
        // empty id and no delay. The debounced compliance check starts off the main thread, so
        // this path matters here.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.setComplianceState(complianceState);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // ChangePasswordFragment_.super targets the base implementation, so the posted
                    // task does not re-enter this override and post again.
                    ChangePasswordFragment_.super.setComplianceState(complianceState);
                }

            }
            , 0L);
        }
    }

    @Override
    public void showComplexityGroup(final String complexityGroup) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.showComplexityGroup(complexityGroup);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChangePasswordFragment_.super.showComplexityGroup(complexityGroup);
                }

            }
            , 0L);
        }
    }

    @Override
    public void closeScreen() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.closeScreen();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChangePasswordFragment_.super.closeScreen();
                }

            }
            , 0L);
        }
    }

    @Override
    public void showProgress() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // A posted task can run after onDestroyView has cleared mNextButton; the base method's
            // null check covers that case.
            super.showProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChangePasswordFragment_.super.showProgress();
                }

            }
            , 0L);
        }
    }

    @Override
    public void hideProgress() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.hideProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChangePasswordFragment_.super.hideProgress();
                }

            }
            , 0L);
        }
    }

    @Override
    public void showBlockingProgress() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Routes dialog-manager calls onto the main thread in the same way as the other
            // wrappers.
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChangePasswordFragment_.super.showBlockingProgress();
                }

            }
            , 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChangePasswordFragment_.super.hideBlockingProgress();
                }

            }
            , 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangePasswordFragment>
    {


        @Override
        public ChangePasswordFragment build() {
            // build always creates this subclass, so a fragment from the builder gets its views,
            // listeners and presenter wired; args holds the values the builder collected.
            ChangePasswordFragment_ fragment_ = new ChangePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
