package com.jaldaro.mobilebank.jobs.auth;

import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.WAIT;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LockScreenFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LoginFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ResetProtectionCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten protection code is reset from the lock screen and the password asked again. */
@RunWith(RobolectricTestRunner.class)
public class ResetProtectionCodeTest {

    @Test
    public void forgottenCodeIsResetBackToLogin() throws Exception {
        try (AppHarness app = new AppHarness()) {
            AuthSteps.signInWithCode(app, "demo", "Demo1234", "1234");
            app.chooseFromDrawer("Sign out");
            app.waitFor("the lock screen", () -> app.isShowing(LockScreenFragment.class), WAIT);

            app.click(R.id.button_remind_protection_code);
            app.waitFor("the reset screen", () -> app.isShowing(ResetProtectionCodeFragment.class), WAIT);
            app.click(R.id.button_reset_protection_code);
            app.waitFor("the Login screen", () -> app.isShowing(LoginFragment.class), WAIT);

            // The code is gone: the next start asks for the password, not the code
            app.start();
            app.waitFor("the Login screen", () -> app.isShowing(LoginFragment.class), WAIT);
        }
    }
}
