/*
 * Starts the app from its launch point and checks that it reaches the login form inside the
 * authentication host activity, with the username field, password field and login button all
 * visible.
 */
package com.jaldaro.mobilebank.jobs.start;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.authentication.LeafAuthActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start_initialActivityReachesTheLoginScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.start();
            // The 30-second limits, longer than in the other tests, leave room for the whole
            // launch path: first the host activity, then its content fragment turning into the
            // login form.
            LeafAuthActivity host = app.waitForActivity(LeafAuthActivity.class, 30000);
            app.waitFor("the login form", () -> host.getContentFragment() instanceof LoginFragment, 30000);

            for (int id : new int[]{R.id.text_username, R.id.text_password, R.id.button_login}) {
                // screenText() is the failure message, so a failing run prints what was on screen.
                assertTrue(app.screenText(), app.view(id).getVisibility() == View.VISIBLE);
            }
        }
    }
}
