/*
 * Personal-cabinet fragment that only declares bundle keys for verification model, request,
 * response, title and button-text extras, adding no behavior of its own.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account;

import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;

@Deprecated
public class OtpFragment extends BasePersonalCabinetFragment {

    private static final String TAG = OtpFragment.class.getSimpleName();

    // Constants

    private static final String EXTRA_VERIFICATION_MODEL = "urn:garvovo:shared:extra.VERIFICATION_MODEL";

    public static final String EXTRA_REQUEST = "urn:garvovo:shared:extra.REQUEST";
    public static final String EXTRA_RESPONSE = "urn:garvovo:shared:extra.RESPONSE";

    public static final String EXTRA_TITLE = "urn:garvovo:shared:extra.TITLE";
    public static final String EXTRA_BUTTON_TEXT = "urn:garvovo:shared:extra.BUTTON_TEXT";

}
