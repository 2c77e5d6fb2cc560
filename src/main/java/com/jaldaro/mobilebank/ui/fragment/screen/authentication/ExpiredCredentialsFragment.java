/*
 * Shows the expired-credentials screen, titled from the registration-pane string resource and
 * using the "loginexpired" template; its register handler hides the keyboard and posts a form with
 * confirmation set to "0" through the parent's request queue.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

public class ExpiredCredentialsFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

  // Constants

  private static final String TAG = ExpiredCredentialsFragment.class.getSimpleName();

  /**
   * Returned by getTemplate, so this name decides which template the parent pairs with this
   * screen.
   */
  public static final String TAG_TEMPLATE = "loginexpired";


  // ActivityTitleProvider

  @Override
  public String getActivityTitle() {
    return getString(R.string.title_pane_registration);
  }


  // Event Handlers

  public void onClickRegister(View view) {
    // Hide the keyboard
    ActivityUtils.hideSoftKeyboard(getActivity());

    // Send a request
    VendorFormBody requestBody = new VendorFormBody.Builder()
        .add("confirmation", "0")
        .build();

    // The form goes through the parent's enqueuePostFormTask, and the response is handled by an
    // Authentication.FormBodyCallback built around this fragment.
    enqueuePostFormTask(requestBody, new Authentication.FormBodyCallback<>(this));
  }


  // Protected Methods

  @Override
  protected String getTemplate() {
    return TAG_TEMPLATE;
  }
}
