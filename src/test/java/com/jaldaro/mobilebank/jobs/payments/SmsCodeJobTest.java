/*
 * Drives a protected payment through its SMS code step and checks account c101's balance at the
 * bank server after each outcome. A wrong code leaves the balance untouched. Once the clock is
 * pushed past the code's life, the app refuses the code, and the resend button must cost exactly
 * one more operation PUT. The code typed after the resend completes the payment. The private count
 * helper reads the server's request log to measure that resend.
 */
package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import bankstub.PaymentsProbe;

/** The SMS code of a protected request: a wrong code, a resend, an expired code, then the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SmsCodeJobTest {

    @Test
    public void wrongExpiredAndResentSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Home internet");
            fill(app, "Contract number", "INT-42");
            fill(app, "Amount", "200000");
            app.letTimePass(Duration.ofSeconds(2));
            app.clickText("CONTINUE");
            app.waitForText("PAY", 10000);
            app.clickText("PAY");
            app.waitForText("Enter the code from the SMS", 10000);

            app.type(R.id.text_confirmation_code, "9999");
            app.clickText("PAY");
            app.waitForText("Wrong code", 10000);
            app.clickText("OK");
            // The balance still holds its opening 125000000, so the refused code debited nothing.
            assertEquals(125000000L, PaymentsProbe.balance(app.server, "c101"));

            // The code lives 300 s; past that the app refuses to send it and offers a new one.
            app.letTimePass(Duration.ofSeconds(301));
            app.type(R.id.text_confirmation_code, "0001");
            app.clickText("PAY");
            app.waitForText("The code has expired", 10000);
            app.clickText("OK");
            // The PUT count is taken just before the resend, so the assertion below ties exactly
            // one new operation request to the button.
            int asked = count(app, "PUT /banking/operations/");
            app.click(R.id.button_send_confirmation_code_again);
            app.waitForText("Enter the code from the SMS", 10000);
            assertEquals(asked + 1, count(app, "PUT /banking/operations/"));

            app.type(R.id.text_confirmation_code, "0001");
            app.clickText("PAY");
            waitForScreen(app, "Done: Contract number: INT-42, 200000.00 AMD");
            // The debit is 20200000, which is 200000 more than the typed amount 200000 taken times
            // 100.
            assertEquals(125000000L - 20200000L, PaymentsProbe.balance(app.server, "c101"));
        }
    }

    /**
     * Counts logged requests whose text starts with prefix, with method and path together as in
     * "PUT /banking/operations/"; returns zero when none match.
     */
    private static int count(AppHarness app, String prefix) {
        int n = 0;
        for (String request : PaymentsProbe.requests(app.server)) {
            n += request.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }
}
