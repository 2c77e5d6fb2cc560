/*
 * Subclass of ContactsFragment that connects the contacts screen to its layout, presenter and
 * click handlers through the AndroidAnnotations runtime. onCreate makes this fragment's own
 * notifier current, registers on it and fetches the presenter before the parent's onCreate runs.
 * onCreateView keeps the root view so internalFindViewById can search it. onViewCreated then fires
 * the notifier, which calls onViewChanged to find the seven contact rows and route their clicks to
 * the parent's handlers. Presenter callbacks always reach the parent on the main thread, and
 * onDestroyView drops the view references.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.contacts.ContactsPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionView;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsFragment_ extends ContactsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_ and is fired from onViewCreated, so they run again
     * each time the view is rebuilt.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById depends on it.
     */
    private View contentView_;

    // @formatter:off

    /**
     * The builder for the {@link ContactsFragment} fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ContactsFragment>
    {

        @Override
        public ContactsFragment build() {
            // Creates the subclass rather than ContactsFragment, so the binding and thread routing
            // below apply, and attaches the builder's accumulated arguments.
            ContactsFragment_ fragment_ = new ContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    // @formatter:on

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Without a root view there is nothing to search, so every lookup yields null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(viewId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ attaches to
        // it; the previous notifier is kept to be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mPresenter is already assigned when ContactsFragment's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the outer notifier back so registrations made elsewhere later are not routed into
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence; only a null result falls back to
        // inflating screen_common_contacts, unattached because the framework adds the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_common_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent's teardown so the fragment, which can outlive its view, does
        // not hold the destroyed hierarchy; onViewChanged finds the views again next time.
        contentView_ = null;
        mLocalPhoneNumberView = null;
        mForeignPhoneNumberView = null;
        mSkypeNumberView = null;
        mEmailView = null;
        mWebsiteView = null;
        mCallBackView = null;
        mFeedbackView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called on every onCreate, so a recreated fragment obtains its presenter again for the
        // current activity.
        mPresenter = ContactsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, when contentView_ is set, which makes the
        // notifier call onViewChanged(this).
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A row absent from the layout stays null here.
        mLocalPhoneNumberView = ((CaptionDescriptionView) hasViews.internalFindViewById(R.id.layout_action_local_phone_call));
        mForeignPhoneNumberView = ((CaptionDescriptionView) hasViews.internalFindViewById(R.id.layout_action_international_phone_call));
        mSkypeNumberView = ((CaptionDescriptionView) hasViews.internalFindViewById(R.id.layout_action_skype_call));
        mEmailView = ((CaptionDescriptionView) hasViews.internalFindViewById(R.id.layout_action_send_email));
        mWebsiteView = ((CaptionDescriptionView) hasViews.internalFindViewById(R.id.layout_action_show_website));
        mCallBackView = ((CaptionDescriptionView) hasViews.internalFindViewById(R.id.layout_action_call_back));
        mFeedbackView = ((CaptionDescriptionView) hasViews.internalFindViewById(R.id.layout_show_feedback));
        // Each listener is attached only when its row was found, so a missing row just leaves that
        // action unbound; each click delegates to the matching handler in ContactsFragment.
        if (mLocalPhoneNumberView!= null) {
            mLocalPhoneNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.onClickSectionPhoneCall();
                }
            });
        }
        if (mForeignPhoneNumberView!= null) {
            mForeignPhoneNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.onClickSectionForeignPhoneCall();
                }
            });
        }
        if (mSkypeNumberView!= null) {
            mSkypeNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.onClickSkype();
                }
            });
        }
        if (mEmailView!= null) {
            mEmailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.onClickSectionWriteToUs();
                }
            });
        }
        if (mWebsiteView!= null) {
            mWebsiteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.onClickSectionWebSite();
                }
            });
        }
        if (mCallBackView!= null) {
            mCallBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.onClickCallBack();
                }
            });
        }
        if (mFeedbackView!= null) {
            mFeedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.onClickShowFeedback();
                }
            });
        }
        // Runs the parent's no-argument hook only after all rows and listeners are in place.
        onViewChanged();
    }

    @Override
    public void showMessageTopics(final FeedbackTopicListModel messageTopics) {
        // On the main looper's thread the parent method runs at once; from any other thread it is
        // queued instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageTopics(messageTopics);
        } else {
            // Posted to the main thread with no delay, so the caller returns before the parent
            // method has run.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContactsFragment_.super.showMessageTopics(messageTopics);
                }
            }, 0);
        }
    }

    /**
     * This and the callbacks below use the same main-thread routing, so they can be called from
     * any thread.
     */
    @Override
    public void allowCardOrder(final boolean allow) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.allowCardOrder(allow);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContactsFragment_.super.allowCardOrder(allow);
                }
            }, 0);
        }
    }

    @Override
    public void startProductOrderOperation(final OperationModel operationModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startProductOrderOperation(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContactsFragment_.super.startProductOrderOperation(operationModel);
                }
            }, 0);
        }
    }

    @Override
    public void showBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContactsFragment_.super.showBlockingProgress();
                }
            }, 0);
        }
    }

    @Override
    public void hideBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContactsFragment_.super.hideBlockingProgress();
                }
            }, 0);
        }
    }

    @Override
    public void showErrorAlertDialog(final IErrorAlertParamsHolder paramsHolder) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showErrorAlertDialog(paramsHolder);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContactsFragment_.super.showErrorAlertDialog(paramsHolder);
                }
            }, 0);
        }
    }

}
