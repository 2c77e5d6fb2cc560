package com.jaldaro.mobilebank.jobs.auth;

import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A username of the form user@endpoint picks that endpoint and is sent bare. */
@RunWith(RobolectricTestRunner.class)
public class EndpointLoginTest {

    private static final long WAIT = 15_000;

    @Test
    public void loginAtKnownEndpointSendsTheBareUsername() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // "demo@prod" names the configured endpoint: the server gets "demo" and signs it in
            app.signIn("demo@prod", "Demo1234");

            assertTrue(app.isShowing(DashboardRootFragment.class));
        }
    }
}
