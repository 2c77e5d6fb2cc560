package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import bankstub.PaymentsProbe;

/**
 * Error paths on one form: an empty required field, an amount over the balance (an error in the form's body);
 * a required field unlocked empty by its sibling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OperationErrorsTest {

    @Test
    public void emptyRequiredFieldAndAmountOverBalanceAreRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Home internet");

            fill(app, "Amount", "1000");
            app.letTimePass(Duration.ofSeconds(2));
            View button = app.findByText("CONTINUE");
            while (!button.isClickable()) {
                button = (View) button.getParent();
            }
            assertFalse("CONTINUE with an empty required field", button.isEnabled());

            fill(app, "Contract number", "INT-42");
            fill(app, "Amount", "2000000");
            app.letTimePass(Duration.ofSeconds(2));
            app.clickText("CONTINUE");
            waitForScreen(app, "Insufficient funds");
            assertEquals(125000000L, PaymentsProbe.balance(app.server, "c101"));
        }
    }

    @Test
    public void requiredFieldUnlockedEmptyShowsItsError() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openPayments(app, "PAYMENTS");
            app.clickListRow("Bank services");
            app.clickListRow("Apply for a loan");
            app.waitForText("CONTINUE", 10000);
            // The term is read-only until an amount is entered; unlocked empty, it says it needs a value.
            fill(app, "Amount, AMD", "500000");
            app.letTimePass(Duration.ofSeconds(2));
            assertNotNull(app.findByText("Enter the number of months"));
        }
    }
}
