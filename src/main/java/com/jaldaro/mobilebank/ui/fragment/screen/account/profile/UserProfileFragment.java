/*
 * Shows the session account's email, mobile phone, notification channel and favourite currency,
 * read from the personal-cabinet context, and opens a separate screen to change each setting.
 * showData runs both when the interface is set up and on every onStart, so values changed on a
 * child screen appear on return. The change-password path goes through the presenter: the click
 * asks for password rules, and startChangingPassword opens ChangePasswordFragment with extras
 * built by newExtras.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.mvp.presenter.profile.UserProfilePresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUserProfileView;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.ClickableCaptionTextItemView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.NotificationChannelType;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;

public class UserProfileFragment extends BasePersonalCabinetFragment implements
    IUserProfileView, BaseFragment.ActivityTitleProvider {

    // Fields
    CaptionTextItemView                         mEmailView;

    ClickableCaptionTextItemView                mPhoneButton;

    ClickableCaptionTextItemView                mChannelButton;

    ClickableCaptionTextItemView                mCurrencyButton;

    UserProfilePresenter                        mPresenter;

    @Override
    public void startChangingPassword(boolean hasPassword, String policyDescription) {
        // Hosts ChangePasswordFragment in a LeafHolderActivity; hasPassword decides whether the
        // old-password field appears there, and an empty policyDescription is left out of the
        // extras.
        Bundle extras = ChangePasswordFragment.newExtras(hasPassword, policyDescription);
        LeafHolderActivity.actionStart(getActivity(), ChangePasswordFragment.class, extras);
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
    public String getActivityTitle() {
        return getString(R.string.title_user_profile);
    }

    // Protected Methods

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        showData();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);

        // Refreshes on every start, which covers returning from the edit screens opened below.
        showData();
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);
        super.onStop();
    }

    // Events

    void onChangeLoginClick() {
        LeafHolderActivity.actionStart(getActivity(), ChangeLoginFragment.class);
    }

    void onChangePasswordClick() {
        // Unlike the other clicks, this one goes through the presenter; the screen itself opens
        // from startChangingPassword, which needs hasPassword and the policy text.
        mPresenter.getPasswordRules();
    }

    void onChangePhoneClick() {
        LeafHolderActivity.actionStart(getActivity(), ChangeNotificationPhoneFragment.class);
    }

    void onChangeNotificationsClick() {
        LeafHolderActivity.actionStart(getActivity(), ChangeNotificationChannelFragment.class);
    }

    void onChangeFavoriteCurrencyClick() {
        LeafHolderActivity.actionStart(getActivity(), ChangeFavoriteCurrencyFragment.class);
    }

    // Private Methods

    private void showData() {
        PersonalAccountModel accountModel = SessionUtils
            .getAccountModel(ContextManager.instance().getPersonalCabinetContext());
        // With no account model all four rows are blanked rather than left showing earlier values.
        if (accountModel != null) {
            UserModel userModel = accountModel.getOwner();
            String email = userModel.getEmail();
            // An empty email or phone shows a placeholder label instead of a blank row.
            mEmailView.setText(StringUtils.isEmpty(email) ? getString(R.string.label_email_undefined) : email);

            String phone = userModel.getMobilePhone();
            mPhoneButton.setText(StringUtils.isEmpty(phone) ? getString(R.string.label_phone_undefined) : phone);

            NotificationChannelType channel = userModel.getNotificationChannel();
            mChannelButton.setText(getChannelDisplayName(channel));

            // The currency is shown as given, with no placeholder.
            mCurrencyButton.setText(accountModel.getFavoriteCurrency());
        } else {
            mEmailView.setText("");
            mPhoneButton.setText("");
            mChannelButton.setText("");
            mCurrencyButton.setText("");
        }
    }

    private CharSequence getChannelDisplayName(final NotificationChannelType channel) {
        int id = getStringIdForChannel(channel);
        return id == -1 ? "" : getString(id);
    }

    private int getStringIdForChannel(final NotificationChannelType channel) {
        // null is mapped to kUndefined before the switch, because switching on a null enum throws
        // NullPointerException; both undefined and unlisted types fall through to
        // label_channel_undefined.
        NotificationChannelType type = channel == null ? NotificationChannelType.kUndefined : channel;
        switch (type) {
            case kSms:
                return R.string.label_channel_sms;
            case kPush:
                return R.string.label_channel_push;
            case kEmail:
                return R.string.label_channel_email;
            default:
                return R.string.label_channel_undefined;
        }
    }
}
