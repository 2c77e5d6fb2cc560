package com.jaldaro.mobilebank.jobs.auth;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetProtectionCodeFragment;

/** Steps of the sign-in screens that several tests take, done as a user does them. */
final class AuthSteps {

    static final long WAIT = 15_000;

    private AuthSteps() {
    }

    /**
     * Signs in from the app's start with the "Set protection code" switch on (its default) and
     * chooses the code, typing it twice; ends on the dashboard.
     */
    static void signInWithCode(AppHarness app, String username, String password, String code) {
        app.start();
        app.type(R.id.text_username, username);
        app.type(R.id.text_password, password);
        app.click(R.id.button_login);
        app.waitFor("the protection-code screen", () -> app.isShowing(SetProtectionCodeFragment.class), WAIT);
        typeCode(app, code);
        app.waitForText("Confirm code", WAIT);
        typeCode(app, code);
        app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), WAIT);
    }

    /** Types a code on the on-screen keypad of the protection-code screens. */
    static void typeCode(AppHarness app, String code) {
        int[] keys = {R.id.button_keyboard_0, R.id.button_keyboard_1, R.id.button_keyboard_2, R.id.button_keyboard_3,
                R.id.button_keyboard_4, R.id.button_keyboard_5, R.id.button_keyboard_6, R.id.button_keyboard_7,
                R.id.button_keyboard_8, R.id.button_keyboard_9};
        for (char digit : code.toCharArray()) {
            int key = keys[digit - '0'];
            // The keypad is locked while a code is checked or an error shown: wait as the user does
            app.waitFor("the keypad", () -> app.view(key).isEnabled(), WAIT);
            app.click(key);
        }
    }
}
