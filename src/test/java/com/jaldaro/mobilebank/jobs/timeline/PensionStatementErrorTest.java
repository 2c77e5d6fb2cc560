/*
 * Signs in as a customer without a pension account and presses the dashboard's pension statement
 * button. It checks the error screen's message, and its close button must lead back to a screen
 * that has the statement button again.
 */
package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A customer with no pension account gets the statement's error screen, which closes back to the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PensionStatementErrorTest {

    @Test
    public void noPensionAccountShowsTheStatementErrorScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Reuses the sign-in and button steps of the success test, with another user.
            PensionStatementTest.pressStatementButton(app, "karen", "Karen1234");

            // The error appears in its own product activity, so the test waits for that activity
            // before reading the label.
            app.waitForActivity(LeafProductRootActivity.class, 10000);
            assertEquals("You have no funded pension account with us.",
                    ((TextView) app.view(R.id.label_statement_error_text)).getText().toString());
            app.click(R.id.button_statement_error_close);
            // The statement button being found in the current activity shows the close returned to
            // the dashboard.
            assertTrue(app.current().findViewById(R.id.button_ampis_statement) != null);
        }
    }
}
