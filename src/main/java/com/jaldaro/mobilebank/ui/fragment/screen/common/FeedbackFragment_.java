/*
 * Subclass of FeedbackFragment that supplies its layout, view lookups, listeners, presenter and
 * saved state through the AndroidAnnotations runtime. onCreate makes its own notifier current,
 * registers, gets the presenter and restores mMessageTopicList and mSelectedMessageTopic before
 * the parent's onCreate; onSaveInstanceState writes them back under the same keys. After
 * onViewCreated the notifier calls onViewChanged, which binds the button and text fields and hooks
 * the send click and both text watchers to the parent's handlers. Presenter callbacks always reach
 * the parent on the main thread, and onDestroyView clears the view fields.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.contacts.FeedbackPresenter_;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackFragment_ extends FeedbackFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    // @formatter:off

    /**
     * The builder for the {@link FeedbackFragment} fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FeedbackFragment>
    {

        @Override
        public FeedbackFragment build() {
            // Builds the subclass so binding and state handling apply, with the builder's
            // arguments attached.
            FeedbackFragment_ fragment_ = new FeedbackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    // @formatter:on

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Null while no root view exists, so lookups return null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(viewId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ registers and the parent's onCreate runs; the
        // previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the presenter and the restored fields are in place when
        // FeedbackFragment's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to screen_common_feedback only if the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_common_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared; mPresenter and the two state fields belong to the
        // fragment and survive view recreation.
        contentView_ = null;
        mSendFeedbackButton = null;
        mMessageTopicWidget = null;
        mMessageTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = FeedbackPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged(this) once the root view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout stays null and its listener is skipped.
        mSendFeedbackButton = ((Button) hasViews.internalFindViewById(R.id.button_send_feedback));
        mMessageTopicWidget = ((SelectorWithCaptionView) hasViews.internalFindViewById(R.id.widget_message_topic));
        mMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.label_message_text));
        if (mSendFeedbackButton!= null) {
            mSendFeedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackFragment_.this.onSendClick();
                }
            });
        }
        // The topic label is looked up only to watch its text; it has no field of its own.
        View view_label_spinner = hasViews.internalFindViewById(R.id.label_spinner);
        if (view_label_spinner!= null) {
            ((TextView) view_label_spinner).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change, typed or set in code, re-evaluates the send button; the
                    // other two watcher methods do nothing.
                    FeedbackFragment_.this.onTextFieldChange();
                }
            });
        }
        // The message field is looked up a second time for its watcher, so both texts drive the
        // same onTextFieldChange.
        View view_label_message_text = hasViews.internalFindViewById(R.id.label_message_text);
        if (view_label_message_text!= null) {
            ((TextView) view_label_message_text).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    FeedbackFragment_.this.onTextFieldChange();
                }
            });
        }
        // Called last, once every view and listener is in place.
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match restoreSavedInstanceState_; a null field is stored as null and read back
        // as null.
        outState.putSerializable("mMessageTopicList", mMessageTopicList);
        outState.putSerializable("mSelectedMessageTopic", mSelectedMessageTopic);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so both fields keep their initial null values.
        if (savedInstanceState == null) {
            return ;
        }
        // Only saved state is read here; the arguments extra is handled later in onInitInterface.
        mMessageTopicList = ((FeedbackTopicListModel) savedInstanceState.getSerializable("mMessageTopicList"));
        mSelectedMessageTopic = ((FeedbackTopicModel) savedInstanceState.getSerializable("mSelectedMessageTopic"));
    }

    @Override
    public void showSendingSuccess(final Void aVoid) {
        // On the main thread the parent runs at once; otherwise it is posted with no delay, so the
        // caller returns before the toast appears and the activity finishes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSendingSuccess(aVoid);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    FeedbackFragment_.super.showSendingSuccess(aVoid);
                }
            }, 0);
        }
    }

    /**
     * The progress and error callbacks below use the same routing, so they can be called from any
     * thread.
     */
    @Override
    public void showBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    FeedbackFragment_.super.showBlockingProgress();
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
                    FeedbackFragment_.super.hideBlockingProgress();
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
                    FeedbackFragment_.super.showErrorAlertDialog(paramsHolder);
                }
            }, 0);
        }
    }

}
