/*
 * Subclass of ChooseSmsPhoneFratment that looks up its views, binds the next button to
 * onClickNext, and keeps mSmsPhoneList across recreation. onCreate makes this fragment's notifier
 * current, registers the fragment with it and restores the list before the superclass runs, then
 * puts the previous notifier back. onCreateView stores the root view, inflating
 * screen_choose_sms_phone when the superclass supplies none. onViewCreated then notifies
 * onViewChanged, which assigns mSmsPhonesWidget and calls the superclass hook.
 * dispatchResponseEntity moves result handling onto the main thread, and builder() produces
 * instances carrying the builder's arguments.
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

public final class ChooseSmsPhoneFratment_
    extends ChooseSmsPhoneFratment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; it is made current only during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Search root for internalFindViewById; it is cleared in onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this fragment's notifier
        // is installed first. The previous notifier is put back once creation finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The saved list is restored before super.onCreate, so superclass code running during
        // creation already sees the restored mSmsPhoneList.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked. A wrong id or type fails at the caller's assignment, not here.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false; the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.screen_choose_sms_phone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The widget reference is dropped along with the destroyed view. The phone list field is
        // kept, so a later view can reuse it.
        mSmsPhonesWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged is triggered only after the view exists; calling it earlier would bind
        // null views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseSmsPhoneFratment_.FragmentBuilder_ builder() {
        return new ChooseSmsPhoneFratment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mSmsPhonesWidget is assigned here and nowhere else in the code shown. The superclass's
        // onInitInterface uses it, so it must run after the view is ready.
        mSmsPhonesWidget = ((SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_sms_phones));
        View view_button_next = hasViews.internalFindViewById(R.id.button_next);
        // If the layout has no button_next, Next cannot be clicked.
        if (view_button_next!= null) {
            view_button_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseSmsPhoneFratment_.this.onClickNext();
                }

            });
        }
        // Superclass hook, called after all bindings are in place.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_. A null list is stored as
        // null.
        outState.putStringArrayList("mSmsPhoneList", mSmsPhoneList);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // If the key is absent, getStringArrayList returns null, which the tap listener treats as
        // empty.
        mSmsPhoneList = savedInstanceState.getStringArrayList("mSmsPhoneList");
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // Work that is already on the main thread runs directly. A task from any other thread is
        // posted with zero delay to the UI thread, because the superclass handling touches views.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ChooseSmsPhoneFratment_.super.dispatchResponseEntity(responseEntity);
                }

            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChooseSmsPhoneFratment_.FragmentBuilder_, ChooseSmsPhoneFratment>
    {


        @Override
        public ChooseSmsPhoneFratment build() {
            // Creating this subclass keeps the view wiring; args comes from the FragmentBuilder
            // base.
            ChooseSmsPhoneFratment_ fragment_ = new ChooseSmsPhoneFratment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
