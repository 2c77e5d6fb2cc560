/*
 * Subclass of ChooseNotifyFragment that binds its views, click handling, saved state and
 * main-thread result delivery to the Android fragment lifecycle. onCreate installs this fragment's
 * own notifier, registers the fragment as a listener and restores mChannelList before the
 * superclass runs. onCreateView keeps the root view so internalFindViewById can search it, and
 * onViewCreated then fires onViewChanged to bind mChannelsWidget and the next button.
 * onDestroyView drops those references, so lookups return null until a new view exists. builder()
 * creates instances, and each one receives the builder's arguments bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseNotifyFragment_
    extends ChooseNotifyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-fragment notifier; listeners registered while it is the current notifier are told when
     * the view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView, and
     * internalFindViewById returns null in both cases.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ attach to this fragment's notifier. Putting the
        // previous notifier back afterwards leaves the shared current notifier as it was before
        // the call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        // The superclass gets the first chance to supply a view. Only a null result leads to
        // inflating screen_choose_notify, unattached, so the container adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_choose_notify, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the widget reference lets the destroyed view hierarchy go; onViewChanged binds
        // it again for the next view.
        mChannelsWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the view exists, so the lookups in onViewChanged find children of
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseNotifyFragment_.FragmentBuilder_ builder() {
        return new ChooseNotifyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mChannelsWidget = ((SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_channels));
        View view_button_next = hasViews.internalFindViewById(R.id.button_next);
        // If the layout has no next button, no click listener is set.
        if (view_button_next!= null) {
            view_button_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseNotifyFragment_.this.onClickNext();
                }

            });
        }
        // Hook in the superclass, called last so that mChannelsWidget is already bound when it
        // runs.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mChannelList is saved, under the key "mChannelList" that restoreSavedInstanceState_
        // reads back.
        outState.putStringArrayList("mChannelList", mChannelList);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so the field keeps the value it already has.
        if (savedInstanceState == null) {
            return ;
        }
        mChannelList = savedInstanceState.getStringArrayList("mChannelList");
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // A result arriving on the main thread is handled at once. One from another thread is
        // posted to the UI thread with zero delay, so the superclass handling runs on the main
        // thread either way.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChooseNotifyFragment_.super.dispatchResponseEntity(responseEntity);
                }

            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChooseNotifyFragment_.FragmentBuilder_, ChooseNotifyFragment>
    {


        @Override
        public ChooseNotifyFragment build() {
            // Creating this subclass rather than the base class makes sure the wiring above
            // applies; the builder's arguments are then handed over.
            ChooseNotifyFragment_ fragment_ = new ChooseNotifyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
