package com.jaldaro.mobilebank.jobs.auth;

import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.WAIT;
import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.typeCode;
import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LockScreenFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ResetProtectionCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app locks itself after the session timeout and on logout; the lock screen names
 * the endpoint and opens the app again with the protection code; wrong codes are counted until
 * the right one, and the third in a row drops the code.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void lockedAfterTimeoutAndLogout_unlockedByCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            AuthSteps.signInWithCode(app, "demo", "Demo1234", "1234");

            // Away longer than the 10 minutes of the session: back on the lock screen
            app.awayFor(Duration.ofMinutes(11));
            app.waitFor("the lock screen", () -> app.isShowing(LockScreenFragment.class), WAIT);
            // It names the bank's endpoint it signs in to
            assertNotNull(app.screenText(), app.findByText(EndpointManager.instance().getEndpoint().getDescription()));
            assertNotNull(app.screenText(), app.findByText("http://127.0.0.1:" + app.server.port() + "/"));

            typeCode(app, "9999");
            app.waitForText("Wrong code, 2 attempts left", WAIT);
            typeCode(app, "1234");
            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), WAIT);

            app.chooseFromDrawer("Sign out");
            app.waitFor("the lock screen", () -> app.isShowing(LockScreenFragment.class), WAIT);

            // The right code cleared the count; each code is a new sign-in, yet they add up
            typeCode(app, "9999");
            app.waitForText("Wrong code, 2 attempts left", WAIT);
            typeCode(app, "9999");
            app.waitForText("Wrong code, 1 attempt left", WAIT);
            typeCode(app, "9999");
            app.waitForText("Wrong code, no attempts left: the code was reset", WAIT);
            app.clickText("OK");
            app.waitFor("the reset screen", () -> app.isShowing(ResetProtectionCodeFragment.class), WAIT);
        }
    }
}
