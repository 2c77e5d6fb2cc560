/*
 * Covers two template paths: a favourite listed in the navigation drawer opens its operation form
 * already filled, and a template renamed through its swipe menu is saved at the server and listed
 * under the new name. The drawer's form is finished before the templates tab is opened, so the
 * rename runs on the payments screen.
 */
package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.PaymentsProbe;

/** A favourite template run from the drawer; a template renamed from the swipe menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TemplateEditJobTest {

    @Test
    public void favouriteInDrawerRunsAndRenameIsSeenOnNextRead() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            // The drawer lists the favourite template; tapping it starts its operation.
            app.chooseFromDrawer("My phone");
            app.waitForText("CONTINUE", 10000);
            assertTrue(field(app, "Phone number").getText().toString().contains("91000001"));
            // Closing the form returns to the screen beneath it, and settle lets that transition
            // end before the next clicks.
            app.current().finish();
            app.settle();

            openPayments(app, "TEMPLATES");
            swipeLeft(app, app.waitForText("Electricity at home", 10000));
            app.clickText("Change");
            EditText name = app.view(R.id.widget_caption_mask_edit_view).findViewById(R.id.edit_text);
            app.type(name, "Power bill");
            app.click(R.id.button_save_template);

            // The server's template tpl2 is polled rather than read once, because the save reaches
            // it asynchronously. Only then is the list checked for the old name.
            app.waitFor("the new name at the server",
                    () -> "Power bill".equals(PaymentsProbe.template(app.server, "tpl2").get("name").getAsString()), 10000);
            app.waitForText("Power bill", 10000);
            assertNull("the old name is gone from the list", app.findByText("Electricity at home"));
        }
    }
}
