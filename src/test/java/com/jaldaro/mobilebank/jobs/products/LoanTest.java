/*
 * Reads the car loan's screens from the dashboard. The first test checks the contract number, the
 * amount, the next payment date computed by Products.fromToday and the payment schedule's totals.
 * The second opens the super-rate conditions, returns, then opens the life insurance screen. Each
 * step waits for a fragment class or screen text rather than a fixed delay.
 */
package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.InsuranceFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoanInfoSuperRateFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoanPaymentScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loan's details from the dashboard, then its payment schedule; its super rate and insurance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class LoanTest {

    @Test
    public void loanDetailsAndPaymentSchedule() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Car loan");
            app.waitForText("2200-0001-0003", Products.WAIT);
            // Products.shows needs the whole value between ": " and a line end, so a partial
            // amount would not match.
            assertTrue(Products.shows(app, "3 000 000,00 ֏"));
            // the next payment is due 10 days from today (bank-data.json)
            assertNotNull(app.findByText(Products.fromToday(10)));
            // The button under the loan's strip adds funds to it
            assertTrue(app.waitForText("Add funds to loan", Products.WAIT).getHeight() > 0);

            app.clickText("Show payment schedule");
            app.waitFor("the payment schedule", () -> app.isShowing(LoanPaymentScheduleFragment.class), Products.WAIT);
            // The schedule's figures load after the fragment appears, so they are polled
            // separately from it.
            app.waitFor("the schedule's figures", () -> Products.shows(app, "Repaid 0,00 of 3 000 000,00 ֏"), Products.WAIT);
            // The schedule's due date is expected to be the same 10 days ahead as the next payment
            // on the loan screen.
            assertTrue(Products.shows(app, "TOTAL TO PAY BY " + Products.fromToday(10)));
            assertTrue(Products.shows(app, "2 730 000,00 ֏"));
            assertTrue(Products.shows(app, "3 of 5"));
        }
    }

    @Test
    public void loanSuperRateAndInsurance() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Car loan");
            app.waitForText("Conditions met", Products.WAIT);
            app.clickText("Conditions met");
            app.waitFor("the super rate", () -> app.isShowing(LoanInfoSuperRateFragment.class), Products.WAIT);
            app.waitFor("its conditions", () -> Products.shows(app, "Pay on time for 12 months and the rate falls to 12.5%"), Products.WAIT);

            // Finishing the super-rate screen returns to the loan, and settle lets that finish
            // before "Life cover" is awaited.
            app.current().finish();
            app.settle();
            app.waitForText("Life cover", Products.WAIT);
            app.clickText("Life cover");
            app.waitFor("the insurance", () -> app.isShowing(InsuranceFragment.class), Products.WAIT);
            // The insurance screen must show its contact phone number in full, matched line by
            // line like the amounts.
            assertTrue(Products.shows(app, "+37410000100"));
        }
    }
}
