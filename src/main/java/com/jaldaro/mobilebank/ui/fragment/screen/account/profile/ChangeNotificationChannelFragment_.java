/*
 * Extends ChangeNotificationChannelFragment to bind its selector widget, next button and
 * presenter, and to run its view callbacks on the main thread. During onCreate a private notifier
 * is made current so that init_ can register the fragment and fetch the presenter. onCreateView
 * keeps the parent's view or inflates screen_change_notifications. onViewCreated then fires the
 * notifier, so onViewChanged binds the views, wires the button to onClickNext and calls the
 * parent's no-argument onViewChanged. FragmentBuilder_ creates instances that carry arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeNotificationChannelPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.NotificationChannelType;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeNotificationChannelFragment_
    extends ChangeNotificationChannelFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Is the current notifier only while onCreate runs, and collects this fragment's registration
     * for the later notifyViewChanged call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Null outside the view's lifetime, which makes every internalFindViewById lookup return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so any later
        // registration goes to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mPresenter is set before the parent's onCreate code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent supplies no view; attachToRoot is false
        // because the fragment manager adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_change_notifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared because the fragment may outlive its view; a new view
        // binds them again through onViewChanged.
        contentView_ = null;
        mSelectWidget = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = ChangeNotificationChannelPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null here; the button check below then skips the click wiring, and
        // mSelectWidget simply stays null.
        mSelectWidget = ((SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_channels));
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        if (mNextButton!= null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNext();
                }
            });
        }

        onViewChanged();
    }

    public static ChangeNotificationChannelFragment_.FragmentBuilder_ builder() {
        return new ChangeNotificationChannelFragment_.FragmentBuilder_();
    }

    @Override
    public void setChoiceList(final List<NotificationChannelType> choiceList, final NotificationChannelType currentItem) {
        // The call is direct on the main thread; on any other thread it is posted with zero delay
        // and returns at once, and the posted task later uses the same list reference, so it sees
        // any changes made to that list before it runs.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.setChoiceList(choiceList, currentItem);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeNotificationChannelFragment_.super.setChoiceList(choiceList, currentItem);
                }
            }, 0);
        }
    }

    @Override
    public void closeScreen(final boolean success) {
        // Same main-thread dispatch as setChoiceList, which the remaining view methods repeat.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.closeScreen(success);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeNotificationChannelFragment_.super.closeScreen(success);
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
                    ChangeNotificationChannelFragment_.super.showBlockingProgress();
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
                    ChangeNotificationChannelFragment_.super.hideBlockingProgress();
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
                    ChangeNotificationChannelFragment_.super.allowConfirmation(allow);
                }
            }, 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangeNotificationChannelFragment_.FragmentBuilder_, ChangeNotificationChannelFragment> {


        @Override
        public ChangeNotificationChannelFragment build() {
            // Creates the subclass so that the binding above takes effect, with the builder's
            // collected arguments attached.
            ChangeNotificationChannelFragment_ fragment_ = new ChangeNotificationChannelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
