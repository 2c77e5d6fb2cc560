package com.jaldaro.mobilebank.jobs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.services.PushRegistrationService;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the dashboard starts on opening - the push registration, and the offer to resume a
 * payment left unfinished when the app went to the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OpeningTest {

    @Test
    public void dashboardRegistersForPushAndResumesAnUnfinishedPayment() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The device's own id, which the registration sends
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
            app.signIn("demo", "Demo1234");

            // The system runs the registration service the dashboard started
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(PushRegistrationService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(PushRegistrationService.class, service).create().startCommand(0, 1);
            app.waitFor("the subscription at the bank", () -> app.server.userRecord("demo").has("subscription"), 10_000);
            assertEquals("a1b2c3d4e5f60789", app.server.userRecord("demo").getAsJsonObject("subscription").get("hwid").getAsString());

            // A payment from the payment menu, left when the device sends the app to the background
            app.click(R.id.button_payment);
            app.clickText("PAYMENTS");
            app.clickListRow("Mobile phone");
            app.waitFor("the payment screen", () -> app.isShowing(OperationFragment.class), 10_000);
            app.waitForText("Mobile top-up", 5_000);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(app.current());

            // The next dashboard opened offers to continue it
            app.chooseFromDrawer("Dashboard");
            app.waitForText("Unfinished operation", 10_000);
            app.clickText("Continue");
            app.waitFor("the resumed payment", () -> app.isShowing(OperationFragment.class), 10_000);
            assertNotNull(app.waitForText("Mobile top-up", 5_000));
        }
    }
}
