/*
 * Checks that signing in as demo with its password ends on the dashboard root screen, using an
 * AppHarness that try-with-resources closes when the test ends.
 */
package com.jaldaro.mobilebank.jobs.auth;

import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in with the username and the password from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final long WAIT = 15_000;

    @Test
    public void loginWithPasswordLandsOnDashboard() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            // isShowing is checked once, right after signIn returns, with no waitFor around it.
            assertTrue(app.isShowing(DashboardRootFragment.class));
        }
    }
}
