/*
 * Changes the demo user's favourite currency to USD from the profile. It then checks the server's
 * stored user record and the dashboard's total funds, which must now be shown in dollars.
 */
package com.jaldaro.mobilebank.jobs.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeFavoriteCurrencyTest {

    @Test
    public void dashboardTotalsInTheNewFavouriteCurrency() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            ProfileDriver.openProfile(app);

            app.click(R.id.button_change_favorite_currency);
            ProfileDriver.choose(app, R.id.widget_currencies, "USD");
            app.click(R.id.button_next);

            // Confirming the change leads to the dashboard, not back to the profile, so the test
            // waits for that screen.
            app.waitFor("the dashboard", () -> app.isShowing(DashboardRootFragment.class), 10000);
            assertEquals("USD", app.server.userRecord("demo").get("favoriteCurrency").getAsString());
            // \p{Zs} matches every space separator, including no-break spaces used to group
            // digits, so each becomes a plain space before the total is compared.
            assertEquals("9 375,80 $", ((TextView) app.view(R.id.label_total_funds)).getText().toString().replaceAll("\\p{Zs}", " "));
        }
    }
}
