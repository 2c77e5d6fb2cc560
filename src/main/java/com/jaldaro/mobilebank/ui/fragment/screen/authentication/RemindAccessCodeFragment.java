/*
 * Screen for a forgotten access code that shows the bank's contact phone number and lets the user
 * call it. onInitInterface reads the number from ContactsManager into the label, and
 * onClickPhoneCall hands the contacts' phone URI to PhoneUtils.startDial. getTemplate returns the
 * screen's template string to BaseAuthenticationFragment.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ContactsManager;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.util.PhoneUtils;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContactsModel;

public class RemindAccessCodeFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // Constants

    public static final String TAG_TEMPLATE = "forgetaccesscode";

    // Logs

    private static final String TAG = RemindAccessCodeFragment.class.getSimpleName();

    // Fields

    ProgressButton mCallBankButton;

    TextView mPhoneNumberView;

    // Creation

    @Override
    protected void onInitInterface(Intent args, Bundle descriptor, Bundle savedInstanceState) {
        super.onInitInterface(args, descriptor, savedInstanceState);

        // Phone number

        ContactsModel contactsModel = ContactsManager.instance().getContacts();
        // The label is filled once, when the interface is initialised.
        mPhoneNumberView.setText(contactsModel.getPhoneNumber());
    }

    // Core

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_remind_access_code);
    }

    // Callback

    public void onClickPhoneCall() {
        // Contacts are read again on each click instead of being cached from onInitInterface.
        Uri phoneUri = ContactsManager.instance().getContacts().getPhoneNumberUri();
        PhoneUtils.startDial(getActivity(), phoneUri);
    }

    // BaseAuthenticationFragment

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }
}
