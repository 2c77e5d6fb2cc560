/*
 * Signs in with the password and then enters two different protection codes. It checks that the
 * mismatch shows an error and returns to the first entry step, and that two equal codes then reach
 * the dashboard.
 */
package com.jaldaro.mobilebank.jobs.auth;

import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.WAIT;
import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.typeCode;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetProtectionCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the protection code after the password; two different codes ask again. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionCodeTest {

    @Test
    public void setProtectionCode_mismatchedCodesAskAgain() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.start();
            app.type(R.id.text_username, "demo");
            app.type(R.id.text_password, "Demo1234");
            app.click(R.id.button_login);
            app.waitFor("the protection-code screen", () -> app.isShowing(SetProtectionCodeFragment.class), WAIT);

            typeCode(app, "1234");
            app.waitForText("Confirm code", WAIT);
            // 5678 differs from the 1234 typed above, so the confirmation fails.
            typeCode(app, "5678");
            app.waitForText("The protection codes do not match.", WAIT);
            // The mismatch starts over at "Set code", so both entries have to be typed again.
            app.waitForText("Set code", WAIT);

            typeCode(app, "1234");
            app.waitForText("Confirm code", WAIT);
            typeCode(app, "1234");
            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), WAIT);
        }
    }
}
