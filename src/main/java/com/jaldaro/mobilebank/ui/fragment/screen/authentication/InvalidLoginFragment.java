/*
 * Shows the invalid-login screen with the "invalidlogin" template. Its try-again and
 * reset-credentials handlers each hide the keyboard and post a form through the parent's queue;
 * they differ only in the confirmation value, "0" or "1".
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.view.View;

import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

public class InvalidLoginFragment extends BaseAuthenticationFragment {

  // Constants

  private static final String TAG = InvalidLoginFragment.class.getSimpleName();

  /**
   * Holds the same text that getTemplate returns as a literal, so both must change together.
   */
  public static final String TAG_TEMPLATE = "invalidlogin";


  // Event Handlers

  public void onClickTryAgain(View view) {
    // Hide the keyboard
    ActivityUtils.hideSoftKeyboard(getActivity());

    // Send a request
    VendorFormBody requestBody = new VendorFormBody.Builder()
        .add("confirmation", "0")
        .build();

    // Confirmation "0" is posted, the same value the expired-credentials screen's register action
    // sends.
    enqueuePostFormTask(requestBody, new Authentication.FormBodyCallback<>(this));
  }


  /**
   * Follows the same steps as onClickTryAgain but posts confirmation "1".
   */
  public void onClickResetCredentials(View view) {
    // Hide the keyboard
    ActivityUtils.hideSoftKeyboard(getActivity());

    // Send a request
    VendorFormBody requestBody = new VendorFormBody.Builder()
        .add("confirmation", "1")
        .build();

    enqueuePostFormTask(requestBody, new Authentication.FormBodyCallback<>(this));
  }


  // Protected Methods

  @Override
  protected String getTemplate() {
    return "invalidlogin";
  }
}
