/*
 * Screen for sending a message to the bank under a chosen topic. The topic list arrives in the
 * arguments bundle built by newExtras and is read in onInitInterface, which also preselects a
 * topic and installs a popup topic picker; the list and the chosen topic are kept as instance
 * state. onTextFieldChange enables the send button from the topic and message texts, and
 * onSendClick hands both to the presenter, which is attached only between onStart and onStop and
 * reports back through the IFeedbackView methods.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.contacts.FeedbackPresenter;
import com.jaldaro.mobilebank.mvp.view.IFeedbackView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.io.Serializable;

public class FeedbackFragment extends BasePersonalCabinetFragment
    implements IFeedbackView, BaseFragment.ActivityTitleProvider
{
    // region Members

    private static final String EXTRA_MESSAGE_TOPIC_LIST = "urn:garvovo:shared:extra.MESSAGE_TOPIC_LIST";

    /**
     * Comes from the arguments or from restored state; while it is null or empty the topic picker
     * ignores clicks.
     */
    @Nullable
    @InstanceState
    FeedbackTopicListModel mMessageTopicList;

    // endregion


    // region Bindable fields

    @Bean
    FeedbackPresenter mPresenter;

    @ViewById(R.id.button_send_feedback)
    Button mSendFeedbackButton;

    @ViewById(R.id.widget_message_topic)
    SelectorWithCaptionView mMessageTopicWidget;

    @ViewById(R.id.label_message_text)
    TextView mMessageTextView;

    /**
     * Topic sent with the message; a restored value is kept in preference to the default first
     * topic chosen in onInitInterface.
     */
    @Nullable
    @InstanceState
    FeedbackTopicModel mSelectedMessageTopic;

    // endregion


    // region Extras factory methods

    public static Bundle newExtras(@NonNull FeedbackTopicListModel messageTopicList) {
        // Stored under the same key that onInitInterface reads back with an instanceof check.
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_MESSAGE_TOPIC_LIST, messageTopicList);
        return extras;
    }

    // endregion


    // region IFeedbackView interface

    @Override
    public void showSendingSuccess(Void aVoid) {
        // Confirms with a long toast, then finishes the hosting activity, which closes this
        // screen.
        Toast.makeText(getContext(), R.string.label_success_sending_message, Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    @Override
    public void showBlockingProgress() {
        // Progress is a dialog from the dialog manager; hideBlockingProgress dismisses whichever
        // dialog is active.
        getDialogManager().showProgressDialog(R.string.mdg__label_alert_request_in_progress);
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void showErrorAlertDialog(@NonNull IErrorAlertParamsHolder alertParamsHolder) {
        // The error is resolved against the activity and shown as a short Snackbar on the
        // fragment's root view, not as a dialog.
        IErrorAlertParams params = alertParamsHolder.resolve(getActivity());
        Snackbar.make(getView(), params.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    // endregion


    // region BaseFragment.ActivityTitleProvider interface

    @Nullable
    @Override
    public String getActivityTitle() {
        return getString(R.string.title_bank_feedback);
    }

    // endregion


    // region Fragment interface

    @Override
    public void onStart() {
        super.onStart();
        // Pairing attach in onStart with detach in onStop limits the presenter's view reference to
        // the started period.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }

    @Override
    protected void onInitInterface(@Nullable Intent data, @NonNull Bundle extras, @Nullable Bundle savedInstanceState) {
        super.onInitInterface(data, extras, savedInstanceState);

        // Resize the window when the keyboard opens
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Updating the state
        onTextFieldChange();

        // A missing or differently typed extra leaves mMessageTopicList as it was restored,
        // possibly null.
        Serializable extra = extras.getSerializable(EXTRA_MESSAGE_TOPIC_LIST);
        if (extra instanceof FeedbackTopicListModel) {
            mMessageTopicList = (FeedbackTopicListModel) extra;
            // The first topic is preselected unless a topic was restored. An empty list selects nothing.
            if (mSelectedMessageTopic == null && mMessageTopicList.getItems().size() > 0) {
                mSelectedMessageTopic = mMessageTopicList.getItems().get(0);
            }

            if (mSelectedMessageTopic != null) {
                mMessageTopicWidget.setText(mSelectedMessageTopic.getName());
            }
        }

        // The menu is rebuilt from the current list on every click.
        mMessageTopicWidget.setClickListener(view -> {
            if (mMessageTopicList == null || mMessageTopicList.getItems().size() == 0) {
                return;
            }

            PopupMenu popup = new PopupMenu(getContext(), view);
            Menu menu = popup.getMenu();
            for (int i = 0; i < mMessageTopicList.getItems().size(); i++) {
                FeedbackTopicModel item = mMessageTopicList.getItems().get(i);
                // The list index serves as both id and order, which lets the click handler map a
                // menu item back to its topic: the third topic gets order 2, and get(2) returns
                // it.
                MenuItem menuItem = menu.add(Menu.NONE, i, i, item.getName());
                // Nothing is checked when no topic is selected.
                menuItem.setChecked(item.equals(mSelectedMessageTopic));
            }

            // Makes the one group exclusively checkable, so at most one topic shows as checked.
            menu.setGroupCheckable(Menu.NONE, true, true);
            popup.setOnMenuItemClickListener(item -> {
                // Only the selection and its displayed name change; the list itself is not
                // modified.
                mSelectedMessageTopic = mMessageTopicList.getItems().get(item.getOrder());
                mMessageTopicWidget.setText(mSelectedMessageTopic.getName());
                return true;
            });

            popup.show();
        });
    }

    // endregion


    // region Event handlers

    @Override
    protected int getNavigationItemId() {
        // Reports the contacts drawer item as this screen's navigation entry.
        return R.id.menu_drawer_item_contacts;
    }

    @TextChange({R.id.label_spinner, R.id.label_message_text})
    public void onTextFieldChange() {
        // Called on each change of either text and once from onInitInterface, so the button state
        // is set before the user types anything.
        mSendFeedbackButton.setEnabled(StringUtils.isAllNotBlank(
            mMessageTopicWidget.getText(), mMessageTextView.getText()));
    }

    /**
     * Sends the topic selected at click time with the message text converted to a String.
     */
    @Click(R.id.button_send_feedback)
    public void onSendClick() {
        // Hide soft keyboard
        ActivityUtils.hideSoftKeyboard(getActivity());

        // Send message to the bank
        mPresenter.sendMessage(
            mSelectedMessageTopic,
            mMessageTextView.getText().toString()
        );
    }

    // endregion
}
