/*
 * Shows the first authentication screen, with an empty title, the "login" template and the login
 * navigation item. Its login button starts LeafAuthActivity with LoginFragment. Its register
 * button first requests an authentication cookie and, in that callback, posts a form with
 * confirmation set to "2".
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.activity.authentication.LeafAuthActivity;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

public class InitialFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

  // Views

  ImageView mBrandImage;


  @Override
  protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
    super.onInitInterface(intent, arguments, savedInstanceState);

    // Adjust drawer's hamburger icon color
    DrawerFragmentActivity activity = (DrawerFragmentActivity) getActivity();
    // The cast requires the host activity to be a DrawerFragmentActivity, otherwise it throws
    // ClassCastException; the drawer icon colour is then set with false.
    activity.invertDrawerIconColor(false);
  }


  // ActivityTitleProvider

  @Override
  public String getActivityTitle() {
    // An empty string gives this screen no visible title text.
    return "";
  }


  // Event Handlers

  public void onClickLogin() {
    // Start leaf authentication
    LeafAuthActivity.actionStart(getActivity(), LoginFragment.class);
  }


  /**
   * The request body is built before the cookie request starts, and the lambda captures it.
   */
  public void onClickRegister() {
    // Send a request
    final VendorFormBody requestBody = new VendorFormBody.Builder()
        .add("confirmation", "2")
        .build();

    // The post is enqueued only inside the cookie callback, so the form is sent after the cookie
    // request completes; the callback's entity argument is not used.
    requestAuthenticationCookie(entity -> {
      enqueuePostFormTask(requestBody, new Authentication.FormBodyCallback<>(this));
    });
  }


  // BaseFragment

  @Override
  protected boolean allowLocalBackStep() {
    // Returning true allows this fragment to take a local back step.
    return true;
  }


  // Protected Methods

  @Override
  protected String getTemplate() {
    return "login";
  }

  @Override
  protected int getNavigationItemId() {
    // Marks the login item as this screen's navigation entry.
    return R.id.menu_item_login;
  }

}
