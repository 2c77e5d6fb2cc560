/*
 * Lets the user pick one phone number from the options in the current authentication response and
 * posts the choice back. onInitInterface passes the stored response entity to onHandleCallbacks,
 * which builds mSmsPhoneList from the "phones" callback and shows its first entry in the selector.
 * Tapping the selector opens a popup over the same list and copies the chosen entry into the
 * widget. onClickNext sends the widget's text with confirmation "0" through enqueuePostFormTask.
 * The subclass ChooseSmsPhoneFratment_ assigns mSmsPhonesWidget and saves and restores
 * mSmsPhoneList.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.OptionModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

import java.util.ArrayList;

public class ChooseSmsPhoneFratment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // Constants
    private static final String TAG = ChooseSmsPhoneFratment.class.getSimpleName();
    /**
     * Value that getTemplate returns for this screen.
     */
    public static final String TAG_TEMPLATE = "choosesmsphone";

    // Views
    SelectorWithCaptionView mSmsPhonesWidget;

    // Variables
    ArrayList<String> mSmsPhoneList;

    // Implementation
    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        // The list is built from the stored response here. The tap listener below reads the field
        // only when tapped, so it sees whichever list onHandleCallbacks built last.
        yield(getResponseEntity(), model -> ChooseSmsPhoneFratment.this.onHandleCallbacks(model));
        mSmsPhonesWidget.setClickListener(view -> {
            // If the list is null or empty, a tap does nothing.
            if (!CollectionUtils.isEmpty(mSmsPhoneList)) {
                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                Menu menu = popupMenu.getMenu();

                for (int i = 0; i < mSmsPhoneList.size(); ++i) {
                    String name = mSmsPhoneList.get(i);
                    // Each item's id and order are both the list index i, and the click handler
                    // uses the order to find the string. Example: the third phone gets order 2.
                    MenuItem item = menu.add(Menu.NONE, i, i, name);
                    // The entry that matches the widget's current text starts checked, so
                    // reopening the popup shows the earlier choice.
                    item.setChecked(name.equals(mSmsPhonesWidget.getText()));
                }
                // single-choice checkable items
                menu.setGroupCheckable(Menu.NONE, true, true);

                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    // getOrder returns the index set above, so mSmsPhoneList.get gives back
                    // exactly the tapped string.
                    mSmsPhonesWidget.setText(mSmsPhoneList.get(menuItem.getOrder()));
                    return true;
                });

                popupMenu.show();
            }

        });
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    public void onClickNext() {
        // What gets sent is the widget's text, which holds either the preselected first option or
        // the popup choice.
        String smsPhone = mSmsPhonesWidget.getText();
        enqueuePostFormTask(new VendorFormBody.Builder()
                .add("phones", smsPhone)
                .add("confirmation", "0")

                .build(),

                new Authentication
                        .FormBodyCallback<AuthenticationModel>(this));
    }

    private void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");
        // The callback named "phones" supplies the choices: its option values, in order.
        CallbackModel callback = getCallbackOrThrow(responseBody, "phones");

        // A new list replaces any earlier one, including a list restored from saved state.
        mSmsPhoneList = new ArrayList<String>();

        for (OptionModel option : callback.getOptions()) {
            String name = option.getValue();
            mSmsPhoneList.add(name);
        }

        // The first option is preselected so that Next has a value even if the popup is never
        // opened.
        if (!CollectionUtils.isEmpty(mSmsPhoneList)) {
            mSmsPhonesWidget.setText(mSmsPhoneList.get(0));
        }
    }
}
