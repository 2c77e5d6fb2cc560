/*
 * Behaves as LoginFragment, since its onInitInterface override only calls the parent.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;

public class ExpiredProtectionCodeFragment extends LoginFragment {

  // BaseFragment

  @Override
  protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
    super.onInitInterface(intent, arguments, savedInstanceState);
  }
}
