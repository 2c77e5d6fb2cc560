/*
 * Signs in as demo and works through Contacts. It first orders a call back through the bank's
 * operation form. It then sends a feedback message and checks what reached the bank's
 * feedbackMessages records. Finally, the dashboard's Events tab must list the call-back order.
 */
package com.jaldaro.mobilebank.jobs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.common.ContactsActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs of the dashboard's drawer, signed in (demo): the call-back order and a feedback message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SignedInCommonJobsTest {

    @Test
    public void callBackOrdered_feedbackSentToATopic_notWhileEmpty() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            app.chooseFromDrawer("Contacts");
            app.waitForActivity(ContactsActivity.class, 5000);

            // The call-back order opens the bank's "Call me back" operation form and is sent
            app.click(R.id.layout_action_call_back);
            app.waitForActivity(LeafHolderActivity.class, 5000);
            app.waitForText("Call me back", 5000);
            // The field's label is found by its text, then ancestors are climbed until one holds
            // an EditText, which is taken as the field for that label.
            View phone = app.waitForText("Phone number", 5000);
            while (AppHarness.firstOfType(phone, EditText.class) == null) {
                phone = (View) phone.getParent();
            }
            app.type(AppHarness.firstOfType(phone, EditText.class), "+37491000001");
            // The form has a confirm step: CONTINUE leads to a screen whose SEND button is awaited
            // for up to 10 s.
            app.clickText("CONTINUE");
            app.waitForText("SEND", 10000);
            app.clickText("SEND");
            app.waitForText("Your request is accepted.", 10000);
            app.current().onBackPressed();
            app.waitForActivity(ContactsActivity.class, 5000);

            // The first topic is offered; an empty message cannot be sent
            app.click(R.id.layout_show_feedback);
            app.waitForText("Cards", 5000);
            assertFalse(app.view(R.id.button_send_feedback).isEnabled());
            // Spaces alone still leave the button disabled, so blank text counts as empty.
            app.type(R.id.label_message_text, "   ");
            assertFalse(app.view(R.id.button_send_feedback).isEnabled());
            app.type(R.id.label_message_text, "My card is blocked");
            app.click(R.id.button_send_feedback);
            // Sending closes the feedback screen, returns to Contacts and shows a success toast.
            app.waitFor("sent", () -> app.current() instanceof ContactsActivity, 5000);
            assertEquals(app.current().getString(R.string.label_success_sending_message), ShadowToast.getTextOfLatestToast());
            List<JsonObject> messages = app.server.records("feedbackMessages");
            // Exactly one record, so the blank attempt sent nothing; the message went to topic t1,
            // titled Cards, the topic offered first.
            assertEquals(1, messages.size());
            assertEquals("t1", messages.get(0).get("topicId").getAsString());
            assertEquals("Cards", messages.get(0).get("title").getAsString());
            assertEquals("My card is blocked", messages.get(0).get("text").getAsString());

            // Back on the dashboard, the timeline shows the order
            app.current().onBackPressed();
            app.clickText("Events");
            // The longest wait in the test, 20 s, for the order to appear in the timeline.
            assertNotNull(app.waitForText("Call me back", 20000));
        }
    }
}
