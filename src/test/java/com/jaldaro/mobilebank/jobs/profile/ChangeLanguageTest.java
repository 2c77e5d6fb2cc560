/*
 * Switches the app language to Russian from the drawer. It checks three places where the change
 * must take effect: the server's user record, the current activity's resource configuration and
 * the dashboard's text, where dates appear with Cyrillic month names.
 */
package com.jaldaro.mobilebank.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

    @Test
    public void screensReopenInTheChosenLanguage() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            app.chooseFromDrawer("Change language");
            // Moves the clock 160 ms on before the tap, so time-driven work started by the drawer
            // choice has run before a language is picked.
            app.letTimePass(Duration.ofMillis(160));
            app.clickText("Русский");
            app.click(R.id.button_next);

            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), 10000);
            assertEquals("ru", app.server.userRecord("demo").get("language").getAsString());
            // The locale is read from the activity now on screen, so this passes only if that
            // screen carries the new configuration.
            assertEquals("ru", app.current().getResources().getConfiguration().locale.getLanguage());
            // Dates on the dashboard are now written in Russian (e.g. "17 декабря").
            assertTrue(app.screenText(), Pattern.compile("\\d+ [а-я]+").matcher(app.screenText()).find());
        }
    }
}
