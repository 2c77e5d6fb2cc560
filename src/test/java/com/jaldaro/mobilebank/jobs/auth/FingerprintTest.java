/*
 * Signs a user in on a device with an enrolled finger and tests two paths from the
 * enable-fingerprint screen. The helper below installs the fingerprint device, signs in with the
 * password and sets the protection code twice to reach that screen. One test touches the sensor to
 * keep the code under the finger, then signs out and unlocks the lock screen by touch alone. The
 * other test skips the finger and fires the screen's cancelled listening afterwards, checking that
 * the dashboard stays.
 */
package com.jaldaro.mobilebank.jobs.auth;

import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.WAIT;
import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.typeCode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.FingerprintManager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.EnableFingerprintFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LockScreenFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetProtectionCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On a phone with an enrolled finger the protection code is kept under the finger after
 * it is chosen; after logout the lock screen opens by the finger alone.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void enrolFingerprint_lockScreenOpensByFingerprint() throws Exception {
        try (AppHarness app = new AppHarness()) {
            signInToTheFingerprintScreen(app);
            // The screen must not be busy yet, so the touch below is what moves it on.
            assertFalse(app.screenText().contains("Please wait"));
            // On the enable screen a touch stores the code under the finger and leads to the
            // dashboard.
            FingerprintDevice.touch();
            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), WAIT);

            app.chooseFromDrawer("Sign out");
            app.waitFor("the lock screen", () -> app.isShowing(LockScreenFragment.class), WAIT);
            // The touch is sent only once the fingerprint layout is visible, so it reaches a
            // screen that is listening.
            app.waitFor("the fingerprint prompt", () -> app.view(R.id.layout_fingerprint_allowed).isShown(), WAIT);
            // No code is typed here, so the finger alone must open the app.
            FingerprintDevice.touch();
            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), WAIT);
        }
    }

    @Test
    public void fingerprintSkipped_lateCancelOfTheListeningIsNotShown() throws Exception {
        try (AppHarness app = new AppHarness()) {
            signInToTheFingerprintScreen(app);
            // The callback is taken while the enable screen still listens, so it can be fired
            // after that screen has gone.
            FingerprintManager.AuthenticationCallback listening = FingerprintDevice.listening();
            app.click(R.id.button_do_not_use_fingerprint);
            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), WAIT);
            // The cancel of the screen's listening is reported only now, after the screen is gone.
            FingerprintDevice.endCancelled(listening);
            // Lets the work queued by the late cancel run before the check.
            app.settle();
            // The late cancel must not replace the dashboard with another screen.
            assertTrue(app.isShowing(DashboardRootFragment.class));
        }
    }

    /** On a phone with an enrolled finger: demo signs in and chooses the protection code 1234. */
    private static void signInToTheFingerprintScreen(AppHarness app) {
        // Installed before the app starts, so the app finds an enrolled finger from its first
        // screen.
        FingerprintDevice.install();
        app.start();
        app.type(R.id.text_username, "demo");
        app.type(R.id.text_password, "Demo1234");
        app.click(R.id.button_login);
        app.waitFor("the protection-code screen", () -> app.isShowing(SetProtectionCodeFragment.class), WAIT);
        typeCode(app, "1234");
        app.waitForText("Confirm code", WAIT);
        // The second entry confirms the first, and a matching pair moves on to the fingerprint
        // screen.
        typeCode(app, "1234");

        app.waitFor("the fingerprint screen", () -> app.isShowing(EnableFingerprintFragment.class), WAIT);
    }
}
