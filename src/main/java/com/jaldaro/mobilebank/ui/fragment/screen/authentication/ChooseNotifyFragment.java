/*
 * Notification-channel step: the option values of the server's "channels" callback become the
 * channel list, and the first one is shown in the selector widget. Tapping the widget opens a
 * single-choice popup menu of the same list with the current choice checked; picking an item
 * writes it back to the widget. Next posts the widget's text as "channels" with confirmation "0".
 * The channel list is shared between the callback handler that fills it and the popup that reads
 * it.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EFragment
public class ChooseNotifyFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {
    // Constants
    private static final String TAG =
            ChooseSmsPhoneFratment.class.getSimpleName();
    public static final String TAG_TEMPLATE = "choosenotify";

    // Views
    ArrayList<String> mChannelList;

    @ViewById(R.id.channels_widget)
    SelectorWithCaptionView mChannelsWidget;

    /*
     *  Public
     */

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    /*
     *  Protected
     */

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle persistentState) {
        super.onInitInterface(intent, savedInstanceState, persistentState);
        yield(getResponseEntity(), this::onHandleCallbacks);

        // show the channel list as a checkable popup menu
        mChannelsWidget.setClickListener(v -> {
            // With no channels the click does nothing and no popup is shown.
            if (!CollectionUtils.isEmpty(mChannelList)) {

                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                Menu menu = popupMenu.getMenu();
                for (int i = 0; i < mChannelList.size(); i++){
                    String item = mChannelList.get(i);
                    // Id and order are both the index i; the checked item is the one equal to the
                    // widget's current text, e.g. list [A, B] with B shown checks the item at
                    // index 1.
                    menu.add(0, i, i, item).setChecked(item.equals(mChannelsWidget.getText()));
                }
                // The exclusive flag makes group 0 behave as a single choice, so at most one
                // channel appears checked.
                menu.setGroupCheckable(0, true, true);

                popupMenu.setOnMenuItemClickListener(item ->
                {
                    // getOrder equals the list index set above, so it maps straight back into
                    // mChannelList; picking the first item of [A, B] sets the widget to A.
                    mChannelsWidget.setText(mChannelList.get(item.getOrder()));
                    return true;
                });
                 popupMenu.show();
            }
        });
    }


    @Click(R.id.button_next)
    public void onClickNext() {
        // prepare form body
        VendorFormBody formBody = new VendorFormBody.Builder()
                .add("channels", mChannelsWidget.getText())
                .add("confirmation", "0")
                .build();

        enqueuePostFormTask(formBody, new Authentication.FormBodyCallback<>(this));
    }

    /*
     *  Private
     */

    // Callbacks
    private void onHandleCallbacks(AuthenticationModel responseBody) {
        Guard.notNull(responseBody, "responseBody == null");

        CallbackModel optionsCallback = getCallbackOrThrow(responseBody, "channels");
        // The list is rebuilt from scratch on each callback, keeping the server's option order.
        mChannelList = new ArrayList<>();
        for(OptionModel optionModel : optionsCallback.getOptions()){
            mChannelList.add(optionModel.getValue());

        }

        // The first option is preselected; with no options the widget's text is left unchanged.
        if (!CollectionUtils.isEmpty(mChannelList)) {
            mChannelsWidget.setText(mChannelList.get(0));
        }
    }
}
