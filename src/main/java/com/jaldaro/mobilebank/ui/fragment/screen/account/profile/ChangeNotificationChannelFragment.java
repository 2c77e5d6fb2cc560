/*
 * Lets the user pick a notification channel from a list supplied by
 * ChangeNotificationChannelPresenter and confirm it with a next button. The presenter is attached
 * from onStart to onStop and drives the screen through setChoiceList, allowConfirmation, the
 * progress methods and closeScreen. A menu pick is passed back to the presenter's setCurrentValue,
 * and the button calls updateUser.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeNotificationChannelPresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.jaldaro.mobilebank.util.common.TypedPopupMenuHelper;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.NotificationChannelType;

import java.util.List;

public class ChangeNotificationChannelFragment
        extends BasePersonalCabinetFragment
        implements IUpdateUserChoiceView<NotificationChannelType>, BaseFragment.ActivityTitleProvider {

    /**
     * Assigned in the subclass's init_ before the parent's onCreate; the view fields below are
     * bound by the subclass's onViewChanged and are null while no view exists.
     */
    ChangeNotificationChannelPresenter mPresenter;

    SelectorWithCaptionView mSelectWidget;

    ProgressButton mNextButton;

    // Private properties

    private TypedPopupMenuHelper mMenuHelper;

    // Constructors

    public ChangeNotificationChannelFragment() {
        mMenuHelper = new TypedPopupMenuHelper();
    }

    // IUpdateUserChoiceView

    @Override
    public void setChoiceList(List<NotificationChannelType> choiceList, NotificationChannelType currentItem) {
        // An empty list disables the selector and shows a message in place of a value; no click
        // listener is set in this branch.
        if (choiceList.isEmpty()) {
            mSelectWidget.setEnabled(false);
            mSelectWidget.setText(getString(R.string.label_no_available_channels));
        }
        else {
            mSelectWidget.setEnabled(true);
            setCurrentChoice(currentItem);

            // The menu shows each channel under its display name and hands the picked channel to
            // the presenter.
            mSelectWidget.setClickListener((View sender) -> mMenuHelper.showMenu(sender, choiceList, channelType -> getChannelDisplayName(channelType), mPresenter::setCurrentValue));
        }
    }

    @Override
    public void closeScreen(boolean success) {
        // The success flag is not used; the hosting activity is finished either way.
        getActivity().finish();
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void allowConfirmation(boolean allow) {
        mNextButton.setEnabled(allow);
    }

    // Fragment lifecycle

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        // Attaching in onStart and detaching here means the presenter calls back only while the
        // fragment is started.
        mPresenter.detachView(this);
        super.onStop();
    }

    // Actions

    public void onClickNext() {
        mPresenter.updateUser();
    }

    private void setCurrentChoice(NotificationChannelType currentChoice) {
        mSelectWidget.setText(getChannelDisplayName(currentChoice));
    }

    // ActivityTitleProvider

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_change_notifications);
    }

    private CharSequence getChannelDisplayName(NotificationChannelType channelType) {
        int stringId = getStringIdForChannel(channelType);
        return stringId == -1 ? "" : getString(stringId);
    }

    private int getStringIdForChannel(NotificationChannelType channelType) {

        // A switch on a null enum throws NullPointerException, so null is mapped first; both null
        // and any unlisted constant end at label_channel_undefined.
        if (channelType == null) {
            channelType = NotificationChannelType.kUndefined;
        }

        switch (channelType) {
            case kEmail:
                return R.string.label_channel_email;
            case kSms:
                return R.string.label_channel_sms;
            case kPush:
                return R.string.label_channel_push;
            case kUndefined:
            default:
                return R.string.label_channel_undefined;
        }
    }
}
