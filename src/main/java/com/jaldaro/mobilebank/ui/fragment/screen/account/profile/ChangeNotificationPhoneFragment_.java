/*
 * Extends ChangeNotificationPhoneFragment to bind its phone selector, next button and presenter,
 * and to run its view callbacks on the main thread. During onCreate a private notifier is made
 * current so that init_ can register the fragment and fetch the presenter. onCreateView keeps the
 * parent's view or inflates screen_change_phone. onViewCreated then fires the notifier, so
 * onViewChanged binds the views, wires the button to onClickNext and calls the parent's
 * no-argument onViewChanged. FragmentBuilder_ creates instances that carry arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeNotificationPhonePresenter_;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.garvovo.android.widget.ProgressButton;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeNotificationPhoneFragment_
    extends ChangeNotificationPhoneFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Is the current notifier only during onCreate, and gathers this fragment's registration for
     * the notifyViewChanged call made once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Null before onCreateView and after onDestroyView, and while it is null every
     * internalFindViewById lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is saved and restored after super.onCreate, so
        // registrations made later go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of super.onCreate, so mPresenter is already assigned when the parent's
        // onCreate code runs.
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
        // The layout is inflated only when the parent returns no view; attachToRoot is false
        // because the fragment manager attaches the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_change_phone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared because the fragment can live on without a view;
        // onViewChanged binds them again for a new one.
        contentView_ = null;
        mSelectWidget = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = ChangeNotificationPhonePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup yields null if its id is not in the layout; the null check below then
        // skips the click wiring.
        mSelectWidget = ((SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_sms_phones));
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

    public static ChangeNotificationPhoneFragment_.FragmentBuilder_ builder() {
        return new ChangeNotificationPhoneFragment_.FragmentBuilder_();
    }

    @Override
    public void setChoiceList(final List<String> choiceList, final String currentItem) {
        // The call is direct on the main thread; on any other thread it is posted with zero delay
        // and returns at once, and the task later uses the same list reference and current number.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.setChoiceList(choiceList, currentItem);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeNotificationPhoneFragment_.super.setChoiceList(choiceList, currentItem);
                }
            }, 0);
        }
    }

    @Override
    public void closeScreen(final boolean success) {
        // Same main-thread dispatch as setChoiceList, repeated by the remaining view methods.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.closeScreen(success);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ChangeNotificationPhoneFragment_.super.closeScreen(success);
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
                    ChangeNotificationPhoneFragment_.super.showBlockingProgress();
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
                    ChangeNotificationPhoneFragment_.super.hideBlockingProgress();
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
                    ChangeNotificationPhoneFragment_.super.allowConfirmation(allow);
                }
            }, 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangeNotificationPhoneFragment_.FragmentBuilder_, ChangeNotificationPhoneFragment> {


        @Override
        public ChangeNotificationPhoneFragment build() {
            // Creates the subclass so that the binding above applies, and attaches the arguments
            // the builder collected.
            ChangeNotificationPhoneFragment_ fragment_ = new ChangeNotificationPhoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
