/*
 * Drives self-registration against the bank stub and checks what the stub stored. The first test
 * goes from the phone and SMS code through the offer, username, password, notification channel,
 * SMS phone and news e-mail. It then reads the stored user record and signs in with the new
 * username and password. The second test stops at the SMS code. It counts the requests the stub
 * has seen, through PaymentsProbe, before and after a Done key on an emptied field. Both tests
 * reach the welcome screen by pressing back on the app's first screen.
 */
package com.jaldaro.mobilebank.jobs.auth;

import static com.jaldaro.mobilebank.jobs.auth.AuthSteps.WAIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import bankstub.PaymentsProbe;

import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ChooseNotifyFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ChooseSmsPhoneFratment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.InitialFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LoginFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.RegisterByPhoneFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SendContractToEmailFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetEmailFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetPasswordFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetUsernameFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.UserAgreementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A client of the bank with no username registers from the welcome screen by
 * the phone number and the SMS code (a wrong code is refused), has the offer sent by e-mail, picks a free
 * username (7 characters at least) after a taken one, chooses the password, the notification channel, its phone and the
 * e-mail for news (a wrong address refused), and signs in with them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void registerByPhone_wrongSmsCodeAsksAgain() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.start();
            app.current().onBackPressed();
            app.waitFor("the welcome screen", () -> app.isShowing(InitialFragment.class), WAIT);
            app.click(R.id.button_register);

            app.waitFor("the phone screen", () -> app.isShowing(RegisterByPhoneFragment.class), WAIT);
            // This phone is known to the stub, so the SMS code field appears instead of the
            // card-number screen.
            app.type(R.id.text_phone_number, "91000003");
            app.click(R.id.button_continue_phone);
            app.waitFor("the SMS code field", () -> app.view(R.id.text_access_code).isShown(), WAIT);
            // A wrong code is refused, and the reply counts the attempts left, 2 after the first
            // miss.
            app.type(R.id.text_access_code, "1234");
            app.click(R.id.button_continue_otp);
            app.waitForText("Wrong code, 2 attempts left", WAIT);
            app.clickText("OK");
            app.type(R.id.text_access_code, "0003");
            app.click(R.id.button_continue_otp);

            app.waitFor("the offer", () -> app.isShowing(UserAgreementFragment.class), WAIT);
            app.clickText("Send by e-mail");
            // The offer goes to the address typed; back on the offer, its action goes on
            app.waitFor("the e-mail screen", () -> app.isShowing(SendContractToEmailFragment.class), WAIT);
            // Send starts disabled while the address is empty.
            assertFalse("SEND on the empty field", app.view(R.id.button_send).isEnabled());
            app.type(R.id.text_email, "lilit@mail.test");
            app.click(R.id.button_send);
            app.waitFor("the offer again", () -> app.isShowing(UserAgreementFragment.class), WAIT);
            // The same label, clicked again on the offer, now moves past it to the username screen
            // instead of reopening the e-mail screen.
            app.clickText("Send by e-mail");

            app.waitFor("the username screen", () -> app.isShowing(SetUsernameFragment.class), WAIT);
            app.type(R.id.text_login, "lilit");
            // 5 characters are under the 7-character minimum, so Next stays disabled. The 8
            // characters below enable it.
            assertFalse("under 7 characters", app.view(R.id.button_next).isEnabled());
            app.type(R.id.text_login, "lilitgri");
            app.click(R.id.button_next);
            // The typed name is taken, so the stub proposes free usernames, and picking one fills
            // the field.
            app.waitForText("Free usernames", WAIT);
            app.clickText("lilitgri1");
            // The picked name shows in the screen text as "[Login]: " followed by the name.
            app.waitFor("the username", () -> app.screenText().contains("[Login]: lilitgri1"), WAIT);
            // Nothing is pending after the pick, so Next is pressed on an idle screen.
            assertFalse(app.screenText().contains("Please wait"));
            app.click(R.id.button_next);

            app.waitFor("the password screen", () -> app.isShowing(SetPasswordFragment.class), WAIT);
            app.type(R.id.text_password, "Lilit2024x");
            app.type(R.id.text_confirm_password, "Lilit2024x");
            app.click(R.id.button_next);

            // The channel (push comes first) changed to SMS, its phone, the e-mail for news
            app.waitFor("the channel screen", () -> app.isShowing(ChooseNotifyFragment.class), WAIT);
            app.waitForText("push", WAIT);
            app.clickText("push");
            // Clicking push and then sms leaves sms as the channel, which the stored record checks
            // below.
            app.clickText("sms");
            app.click(R.id.button_next);
            app.waitFor("the SMS phone screen", () -> app.isShowing(ChooseSmsPhoneFratment.class), WAIT);
            // The SMS phone screen proposes the registration phone in its full international form.
            app.waitForText("+37491000003", WAIT);
            app.click(R.id.button_next);
            app.waitFor("the e-mail screen", () -> app.isShowing(SetEmailFragment.class), WAIT);
            assertFalse("NEXT on the empty field", app.view(R.id.button_next).isEnabled());
            // An address with no domain shows the error and keeps Next disabled.
            app.type(R.id.text_email, "lilit@");
            app.waitForText("Enter a valid e-mail address", WAIT);
            assertFalse(app.view(R.id.button_next).isEnabled());
            app.type(R.id.text_email, "lilit@news.test");
            app.click(R.id.button_next);

            app.waitFor("the Login screen", () -> app.isShowing(LoginFragment.class), WAIT);
            // userRecord reads what the stub stored for the new username. Each field is compared
            // with the choice made on its screen, and the offer e-mail is checked apart from the
            // news e-mail.
            JsonObject user = app.server.userRecord("lilitgri1");
            assertEquals("sms", user.get("notificationChannel").getAsString());
            // notificationPhones is a JSON array, so comparing its text checks that it holds
            // exactly this one phone.
            assertEquals("[\"+37491000003\"]", user.get("notificationPhones").toString());
            assertEquals("lilit@news.test", user.get("newsEmail").getAsString());
            assertEquals("lilit@mail.test", user.get("offerEmail").getAsString());
            // The protection-code switch is flipped before login, so the sign-in is expected to
            // end on the dashboard and not on the protection-code screen.
            app.click(R.id.switch_set_protection_code);
            app.type(R.id.text_username, "lilitgri1");
            app.type(R.id.text_password, "Lilit2024x");
            app.click(R.id.button_login);
            app.waitFor("the dashboard", () -> app.isShowing(
                    com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment.class), WAIT);
        }
    }

    @Test
    public void registerByPhone_doneOnAClearedSmsCodeSendsNothing() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.start();
            app.current().onBackPressed();
            app.waitFor("the welcome screen", () -> app.isShowing(InitialFragment.class), WAIT);
            app.click(R.id.button_register);

            app.waitFor("the phone screen", () -> app.isShowing(RegisterByPhoneFragment.class), WAIT);
            app.type(R.id.text_phone_number, "91000003");
            app.click(R.id.button_continue_phone);
            app.waitFor("the SMS code field", () -> app.view(R.id.text_access_code).isShown(), WAIT);
            // A valid code typed and then cleared: the keyboard's Done sends nothing
            app.type(R.id.text_access_code, "0003");
            // The empty string clears the valid code typed above.
            app.type(R.id.text_access_code, "");
            // The count of requests before Done, so any request the key sends would raise it.
            int sent = PaymentsProbe.requests(app.server).size();
            ((EditText) app.view(R.id.text_access_code)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Lets any work started by Done run before the count is compared.
            app.settle();
            // The request list is the failure message, so a failure shows what was sent.
            assertEquals(PaymentsProbe.requests(app.server).toString(), sent, PaymentsProbe.requests(app.server).size());
        }
    }
}
