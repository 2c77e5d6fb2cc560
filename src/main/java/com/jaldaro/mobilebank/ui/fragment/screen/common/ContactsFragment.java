/*
 * Shows the bank's contact channels and opens the matching app when one is tapped. It also shows a
 * callback-request row and a feedback row whose visibility depends on sign-in state, and it routes
 * those two actions through ContactsPresenter. onInitInterface fills captions from
 * ContactsManager, hides optional rows whose value is empty, reads the sign-in state, and swaps
 * the drawer menu to match it. The presenter is attached in onStart and detached in onStop. While
 * attached it calls back through the IContactsView methods to allow card ordering, open an order
 * operation or the feedback screen, and show progress or errors. The callback row is shown only
 * when mLoggedIn (set in onInitInterface) and mHasCallBack (set by allowCardOrder) are both true,
 * and each of those two paths recomputes it through updateCallBackVisibility.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.ContactsManager;
import com.jaldaro.mobilebank.mvp.presenter.contacts.ContactsPresenter;
import com.jaldaro.mobilebank.mvp.view.IContactsView;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.AuthDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.PCDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionView;
import com.jaldaro.mobilebank.util.PhoneUtils;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

public class ContactsFragment extends BaseApplicationFragment implements IContactsView,
        BaseFragment.ActivityTitleProvider {

    // region Fields

    ContactsPresenter mPresenter;

    /**
     * The row views are assigned from outside this class and must be in place before
     * onInitInterface runs.
     */
    CaptionDescriptionView mForeignPhoneNumberView;

    CaptionDescriptionView mSkypeNumberView;

    CaptionDescriptionView mWebsiteView;

    CaptionDescriptionView mLocalPhoneNumberView;

    CaptionDescriptionView mEmailView;

    CaptionDescriptionView mCallBackView;

    CaptionDescriptionView mFeedbackView;

    /**
     * Starts false, so the callback row stays hidden until the presenter calls
     * allowCardOrder(true).
     */
    private boolean mHasCallBack;
    /**
     * Set only in onInitInterface; before that it is false, so the callback row is hidden even if
     * ordering was already allowed.
     */
    private boolean mLoggedIn;

    // endregion Fields

    // region Overridden Methods

    @Override
    public void showMessageTopics(FeedbackTopicListModel topicList) {
        // A null list or one with zero items shows a short snackbar instead of opening the
        // feedback screen; for example, an empty topic list never reaches FeedbackFragment. The
        // snackbar needs getView() to be non-null.
        if ((topicList != null) && (topicList.getItems().size() != 0)) {
            Bundle extras = FeedbackFragment.newExtras(topicList);
            LeafHolderActivity.actionStart(getActivity(), FeedbackFragment.class, extras);
        } else {
            Snackbar.make(getView(), R.string.label_message_topics_response_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void allowCardOrder(boolean allow) {
        // The flag is stored before visibility is recomputed, so a later sign-in change in
        // onInitInterface still takes it into account.
        mHasCallBack = allow;
        updateCallBackVisibility();
    }

    @Override
    public void startProductOrderOperation(OperationModel operation) {
        // The order operation returned through the presenter opens in OperationFragment, hosted in
        // a LeafHolderActivity.
        Bundle extras = OperationFragment.newExtras("", operation, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, extras);
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        // Dismisses whichever dialog the dialog manager has active, not specifically the progress
        // dialog opened above.
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void showErrorAlertDialog(IErrorAlertParamsHolder errorAlertParamsHolder) {
        Context context = getActivity();

        // The holder is resolved against the activity context to get the final message, which is
        // shown as a short snackbar.
        IErrorAlertParams errorAlertParams = errorAlertParamsHolder.resolve(context);

        Snackbar.make(getView(), errorAlertParams.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_contacts);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter callbacks are wired only between onStart and onStop; detaching in onStop pairs
        // with this attach.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }

    @Override
    protected void onInitInterface(final Intent intent, final Bundle bundle, final Bundle savedState) {
        super.onInitInterface(intent, bundle, savedState);

        // The foreign phone, Skype and website rows are each optional: the caption is set and the
        // row is hidden when the value is null or empty, so for example an empty Skype number
        // leaves that row GONE.
        String foreignNumber = ContactsManager.instance().getContacts().getForeignPhoneNumber();
        mForeignPhoneNumberView.setCaption(foreignNumber);
        mForeignPhoneNumberView.setVisibility(StringUtils.isNotEmpty(foreignNumber) ? View.VISIBLE : View.GONE);

        String skypeNumber = ContactsManager.instance().getContacts().getSkypeNumber();
        mSkypeNumberView.setCaption(skypeNumber);
        mSkypeNumberView.setVisibility(StringUtils.isNotEmpty(skypeNumber) ? View.VISIBLE : View.GONE);

        String website = ContactsManager.instance().getContacts().getWebSite();
        mWebsiteView.setCaption(website);
        mWebsiteView.setVisibility(StringUtils.isNotEmpty(website) ? View.VISIBLE : View.GONE);

        // The local phone and email rows get their captions but their visibility is left as
        // inflated, whatever the values are.
        mLocalPhoneNumberView.setCaption(ContactsManager.instance().getContacts().getPhoneNumber());
        mEmailView.setCaption(ContactsManager.instance().getContacts().getEmail());

        // The sign-in state is read before the callback visibility is recomputed, because the
        // callback row depends on it.
        mLoggedIn = ContextManager.instance().getPersonalCabinetContext().isUserSignedIn();
        updateCallBackVisibility();

        // Signed-in users get the personal-cabinet drawer menu and the feedback row; everyone else
        // gets the auth drawer menu with feedback hidden, with contacts marked in either menu.
        if (mLoggedIn) {
            PCDrawerMenuFragment.replaceDrawerMenu(getActivity(),
                    R.id.menu_drawer_item_contacts);

            mFeedbackView.setVisibility(View.VISIBLE);
        } else {
            AuthDrawerMenuFragment.replaceDrawerMenu(getActivity(),
                    R.id.menu_drawer_item_contacts);

            mFeedbackView.setVisibility(View.GONE);
        }
    }

    // endregion Overridden Methods

    // region Handling Events

    protected void onClickSectionPhoneCall() {
        // Each contact handler fetches a fresh URI from ContactsManager on every tap, so it
        // reflects the current contacts.
        Uri uri = ContactsManager.instance().getContacts().getPhoneNumberUri();
        PhoneUtils.startDial(getActivity(), uri);
    }

    protected void onClickSectionForeignPhoneCall() {
        Uri uri = ContactsManager.instance().getContacts().getForeignPhoneNumberUri();
        PhoneUtils.startDial(getActivity(), uri);
    }

    protected void onClickSkype() {
        Uri uri = ContactsManager.instance().getContacts().getSkypeUri();
        // The Skype link opens through a chooser titled with a string resource, so the user picks
        // which app handles the view intent.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), getText(R.string.label_skype_comment)));
    }

    protected void onClickSectionWriteToUs() {
        Uri uri = ContactsManager.instance().getContacts().getEmailUri();
        // ACTION_SENDTO with the email URI asks the system to open an app that can send a message
        // to that address.
        FragmentUtils.startActivity(this, new Intent(Intent.ACTION_SENDTO, uri));
    }

    protected void onClickSectionWebSite() {
        Uri uri = ContactsManager.instance().getContacts().getWebSiteUri();
        FragmentUtils.startActivity(this, new Intent(Intent.ACTION_VIEW, uri));
    }

    protected void onClickCallBack() {
        // The presenter handles the callback request as an order of the callback-request service
        // type, and may reply through startProductOrderOperation.
        mPresenter.startOrder(ServiceMappingModel.Type.kCallbackRequest);
    }

    protected void onClickShowFeedback() {
        // The presenter fetches the feedback topics and replies through showMessageTopics.
        mPresenter.showFeedbackScreen();
    }

    // endregion Handling Events

    // region Methods

    private void updateCallBackVisibility() {
        // Both conditions are required: for example, a signed-in user whose card order was not
        // allowed, or an allowed order while signed out, leaves the row GONE.
        mCallBackView.setVisibility((mLoggedIn && mHasCallBack) ? View.VISIBLE : View.GONE);
    }

    // endregion Methods
}
