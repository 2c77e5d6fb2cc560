/*
 * Walks registration for a phone the bank does not know, from the welcome screen to the
 * card-number screen, against the bank stub. Each test reaches that screen through toCardNumber
 * and then branches. The branches are a card, first unknown and then known; the account number;
 * the agreement number; or the call-the-bank screen, whose button sends a dial intent. The first
 * test points the stub at a copy of its data with the offer key renamed, so no offer can be
 * downloaded and the bundled text is expected. Tests run in name order, and that test's name sorts
 * first, ahead of any test that could leave a downloaded offer behind.
 */
package com.jaldaro.mobilebank.jobs.auth;

import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.WAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.AuthByAgreementFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.AuthByCardNumberFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ConfirmRegistrationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.EnterAccountNumberFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.EnterCardNumberFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.InitialFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.RegisterByPhoneFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.RemindAccessCodeFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.UserAgreementFragment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A client whose phone the bank does not know registers by the card number (an
 * unknown card refused; with no offer downloaded, the bundled one is shown), or without the card by the account or the agreement number (a wrong
 * birth date refused), or, having forgotten the account number, calls the bank.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // Registration by card first: the app keeps a downloaded offer for the rest of the process
public class RegistrationByCardTest {

    @Test
    public void bundledOffer_registerByCard_unknownCardRefused() throws Exception {
        // a bank whose configuration names no offer to download
        File data = File.createTempFile("no-offer-bank-data", ".json");
        // The pattern matches the first "offerLocation" key, with any spaces before its colon, and
        // renames it. The JSON stays valid but no longer names an offer to download.
        String json = new String(Files.readAllBytes(Paths.get("stubs/bankstub/bank-data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"offerLocation\"\\s*:", "\"offerLocationGone\":");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Set before the harness is created. The finally block clears it and deletes the file, so
        // later tests get the stock data.
        System.setProperty("bank.data", data.getPath());
        try (AppHarness app = new AppHarness()) {
            toCardNumber(app);
            // This card is not in the stub's records and is refused with a dialog, which OK
            // dismisses before the field is retyped.
            app.type(R.id.text_card_number, "1234567890123456");
            app.click(R.id.button_next);
            app.waitForText("The card details do not match our records", WAIT);
            app.clickText("OK");
            app.type(R.id.text_card_number, "4000000000000002");
            app.click(R.id.button_next);

            // The known card leads on to the expiry and birth-date screen.
            app.waitFor("the card details screen", () -> app.isShowing(AuthByCardNumberFragment.class), WAIT);
            app.type(R.id.text_expire_date, "0927");
            app.type(R.id.text_birth_date, "01071992");
            app.click(R.id.button_next);
            app.waitFor("the SMS code screen", () -> app.isShowing(ConfirmRegistrationFragment.class), WAIT);
            app.type(R.id.text_confirmation_code, "0003");
            app.click(R.id.button_next);
            app.waitFor("the offer", () -> app.isShowing(UserAgreementFragment.class), WAIT);
            WebView offer = app.view(R.id.webview_contract);
            // shadowOf returns the HTML last loaded into the WebView through loadDataWithBaseURL.
            // The bundled text found there shows the local offer was used.
            assertTrue(shadowOf(offer).getLastLoadDataWithBaseURL().data.contains("These terms govern"));
        } finally {
            System.clearProperty("bank.data");
            data.delete();
        }
    }

    @Test
    public void identifyByAccount_wrongBirthDateRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            toCardNumber(app);
            // Without a card, "no card" on the card-number screen leads to the account-number
            // screen.
            app.click(R.id.button_no_card);
            app.waitFor("the account screen", () -> app.isShowing(EnterAccountNumberFragment.class), WAIT);
            app.type(R.id.text_account_number_or_code, "2200000300030001");
            // One day off the accepted 01071992, so it is refused. After the dialog only the date
            // is retyped and the account number stays.
            app.type(R.id.text_birth_date, "02071992");
            app.click(R.id.button_next);
            app.waitForText("The details do not match our records", WAIT);
            app.clickText("OK");
            app.type(R.id.text_birth_date, "01071992");
            app.click(R.id.button_next);
            app.waitFor("the SMS code screen", () -> app.isShowing(ConfirmRegistrationFragment.class), WAIT);
        }
    }

    @Test
    public void identifyByAgreement() throws Exception {
        try (AppHarness app = new AppHarness()) {
            toCardNumber(app);
            app.type(R.id.text_card_number, "4000000000000002");
            app.click(R.id.button_next);
            app.waitFor("the card details screen", () -> app.isShowing(AuthByCardNumberFragment.class), WAIT);
            // Pressed here on the card details screen after a known card, "no card" leads to the
            // agreement screen rather than the account screen.
            app.click(R.id.button_no_card);
            app.waitFor("the agreement screen", () -> app.isShowing(AuthByAgreementFragment.class), WAIT);
            app.type(R.id.text_agreement, "220000030001");
            app.type(R.id.text_birth_date, "01071992");
            app.click(R.id.button_next);
            app.waitFor("the SMS code screen", () -> app.isShowing(ConfirmRegistrationFragment.class), WAIT);
        }
    }

    @Test
    public void forgotAccountNumber_callsTheBank() throws Exception {
        try (AppHarness app = new AppHarness()) {
            toCardNumber(app);
            app.click(R.id.button_no_card);
            app.waitFor("the account screen", () -> app.isShowing(EnterAccountNumberFragment.class), WAIT);
            app.click(R.id.button_remind_account_number_or_access_code);
            app.waitFor("the call-the-bank screen", () -> app.isShowing(RemindAccessCodeFragment.class), WAIT);
            // The bank's number must be on screen before the call button is pressed.
            app.waitForText("+37410000000", WAIT);
            app.click(R.id.button_call_bank);
            // The last intent in app.outside is taken as the one the call button fired.
            Intent dial = app.outside.get(app.outside.size() - 1);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
            // placing the call.
            assertEquals("tel:+37410000000", dial.getDataString());
        }
    }

    /** From the welcome screen to registration with a phone the bank does not know: the card number screen. */
    private static void toCardNumber(AppHarness app) {
        app.start();
        // Back from the first screen after start lands on the welcome screen, where registration
        // begins.
        app.current().onBackPressed();
        app.waitFor("the welcome screen", () -> app.isShowing(InitialFragment.class), WAIT);
        app.click(R.id.button_register);
        app.waitFor("the phone screen", () -> app.isShowing(RegisterByPhoneFragment.class), WAIT);
        // The stub does not know this phone, so the flow goes to the card-number screen instead of
        // an SMS code.
        app.type(R.id.text_phone_number, "99123456");
        app.click(R.id.button_continue_phone);
        app.waitFor("the card number screen", () -> app.isShowing(EnterCardNumberFragment.class), WAIT);
    }
}
