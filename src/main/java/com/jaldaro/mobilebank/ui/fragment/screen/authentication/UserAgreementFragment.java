/*
 * Shows the registration offer in a WebView. It uses the offer text cached by ConfigManager when
 * there is one and a contract page from the app's assets otherwise. Tapping the send-contract
 * button posts a form to the server.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.garvovo.androidcommons.data.Constants;
import com.garvovo.androidcommons.util.IOUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.CachedOfferModel;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the user agreement
 */
public class UserAgreementFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    private static final String TAG = UserAgreementFragment.class.getSimpleName();

    public static final String TAG_TEMPLATE = "offer";

    /**
     * Asset path, read as UTF-8 only when ConfigManager has no cached offer.
     */
    private static final String PATH_CONTRACT = "documents/contract.v3.html";

    // region Members

    @ViewById(resName = "web_view_offer")
    protected WebView mWebView;

    // endregion

    // region Initialization

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle params) {
        super.onInitInterface(intent, savedInstanceState, params);

        // Get the cached offer
        CachedOfferModel offerModel = ConfigManager.instance().getOfferModel();

        // Prepare content (if we already have offer data we just use it, if not - load the bundled contract)
        final String content;
        if (offerModel != null) {
            // The cached offer's data is used as it stands, so it must already be an HTML string.
            content = offerModel.getData();
        } else {
            content = IOUtils.loadAssetAsString(getActivity(), PATH_CONTRACT, Constants.Charsets.UTF_8);
        }

        // Set content
        int backgroundColor = ContextCompat.getColor(getContext(), R.color.background_light);
        mWebView.setBackgroundColor(backgroundColor);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Both sources end up as one HTML string, so either path renders through this single call
        // with UTF-8 encoding and empty base and history URLs.
        mWebView.loadDataWithBaseURL("", content, "text/html", Constants.Charsets.UTF_8.name(), "");
    }

    // endregion

    // region Activity Title

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // endregion

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    @Click(resName = "button_send_contract")
    public void onClickSendContractByEmail() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        // The form carries only a confirmation value of "0" and uses the plain form callback, so
        // success and failure follow the base authentication handling with no screen-specific
        // handler.
        enqueuePostFormTask(
                new VendorFormBody.Builder()
                        .add("confirmation", "0")
                        .build(),
                new Authentication.FormBodyCallback<>(this)
        );
    }
}
