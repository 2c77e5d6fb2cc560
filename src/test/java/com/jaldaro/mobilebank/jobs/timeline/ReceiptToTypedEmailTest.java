package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import bankstub.PaymentsProbe;

import com.google.android.material.textfield.TextInputLayout;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.account.timeline.root.LeafTimeLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A user with no e-mail on the account types the address the receipt goes to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ReceiptToTypedEmailTest {

    @Test
    public void receiptGoesToATypedAddressOnlyWhenItIsValid() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("nina", "Nina1234");
            app.clickText("Events");
            app.waitForText("Water", 20000);
            Steps.clickEvent(app, "Water");
            app.waitForText("RECEIPT", 10000);
            app.clickText("RECEIPT");
            app.waitForActivity(LeafTimeLineActivity.class, 10000);
            app.click(R.id.button_send);
            app.waitFor("the e-mail screen", () -> app.current().findViewById(R.id.text_email) != null, 10000);
            Activity screen = app.current();
            TextInputLayout field = app.view(R.id.text_layout_email);
            assertFalse("SEND on the empty field", app.view(R.id.button_send).isEnabled());

            // A wrong address is flagged and cannot be sent; an emptied field cannot be sent either.
            app.type(R.id.text_email, "nina@");
            assertEquals("Enter a valid e-mail address", String.valueOf(field.getError()));
            assertFalse(app.view(R.id.button_send).isEnabled());
            app.type(R.id.text_email, "");
            assertNull(field.getError());
            assertFalse(app.view(R.id.button_send).isEnabled());

            app.type(R.id.text_email, "nina@example.test");
            assertTrue(app.view(R.id.button_send).isEnabled());
            app.click(R.id.button_send);
            app.waitFor("the sent notice", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
            assertEquals("The document was sent to nina@example.test", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            assertTrue(PaymentsProbe.requests(app.server).stream().anyMatch(r -> r.contains("ev31") && r.contains("email=nina%40example.test")));
        }
    }
}
