/*
 * Checks the unfinished-operation offer across a restart. Stopping the current activity plays the
 * user leaving the app, and a fresh sign-in plays starting it again. A half-filled Home internet
 * form must be offered as an unfinished operation, come back with its contract number, and pay
 * through to its receipt. A form already paid to its receipt before leaving must not be offered.
 */
package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import bankstub.PaymentsProbe;

/** A payment left half-filled is offered again after the app's restart and completes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OperationResumeJobTest {

    @Test
    public void unfinishedOperationResumedAfterRestart() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Home internet");
            fill(app, "Contract number", "INT-77");
            fill(app, "Amount", "2000");
            app.letTimePass(Duration.ofSeconds(2));

            // The user leaves the app (the system stops the screen), then starts it again from the
            // launcher and signs in.
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(app.current());
            app.signIn("demo", "Demo1234");
            app.waitForText("Unfinished operation", 10000);
            app.clickText("Continue");

            app.waitForText("CONTINUE", 10000);
            // The contract number typed before leaving is restored; the amount is not checked
            // here.
            assertEquals("INT-77", field(app, "Contract number").getText().toString());
            app.clickText("CONTINUE");
            app.waitForText("PAY", 10000);
            // At 2 000 AMD, under the 100 000 threshold, PAY goes through with no SMS code step.
            app.clickText("PAY");
            waitForScreen(app, "Done: Contract number: INT-77, 2000.00 AMD");
            // 2 000,00 plus 1 % is 2 020,00, which is 202 000 in minor units taken from the 125
            // 000 000 balance.
            assertEquals(125000000L - 202000L, PaymentsProbe.balance(app.server, "c101"));
            List<String> events = PaymentsProbe.eventTitles(app.server, "u1");
            assertEquals("Home internet | Contract number: INT-77, 2000.00 AMD", events.get(events.size() - 1));
        }
    }

    @Test
    public void finishedOperationNotOfferedAgainAfterRestart() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Home internet");
            fill(app, "Contract number", "INT-78");
            fill(app, "Amount", "2000");
            app.letTimePass(Duration.ofSeconds(2));
            app.clickText("CONTINUE");
            app.waitForText("PAY", 10000);
            app.clickText("PAY");
            waitForScreen(app, "Done: Contract number: INT-78, 2000.00 AMD");

            // The user leaves the app while the receipt is shown, then starts it again and signs in.
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(app.current());
            app.signIn("demo", "Demo1234");
            // Two seconds pass before the check, so an offer that was going to appear has had time
            // to. Without the pause the assertion could pass only because the dashboard had not
            // finished loading.
            app.letTimePass(Duration.ofSeconds(2));
            assertNull(app.findByText("Unfinished operation"));
        }
    }
}
