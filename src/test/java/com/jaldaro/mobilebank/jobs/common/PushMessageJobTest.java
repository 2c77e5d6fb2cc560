/*
 * Signs in and hands the app a push message with id msg1 on the bank channel, then plays the
 * system's part: it finds the PushMessageService start among the started services and runs that
 * service's command. The notification it posts must be in the operations channel with the title
 * Salary received. Sending its content intent must open the timeline.
 */
package com.jaldaro.mobilebank.jobs.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.app.services.PushMessageService;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.account.timeline.root.LeafTimeLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import pushstub.PushListenerService;

/** A push message for the signed-in user is shown in its channel, and a tap opens its timeline event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PushMessageJobTest {

    @Test
    public void pushMessageShownInItsChannel_tapOpensItsTimelineEvent() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Application application = RuntimeEnvironment.getApplication();
            app.signIn("demo", "Demo1234");

            // the push service hands the app's listener the message id, and the system runs it
            Bundle data = new Bundle();
            data.putString("id", "msg1");
            PushListenerService.deliver(application, "bank", data);
            Intent started;
            // Started services are taken off the queue one by one until the message service's
            // start comes up, skipping any others, such as the push registration the dashboard
            // starts after sign-in.
            do {
                started = shadowOf(application).getNextStartedService();
            } while (!PushMessageService.class.getName().equals(started.getComponent().getClassName()));
            // Robolectric does not run started services on its own, so the test builds the service
            // and calls startCommand with no flags and start id 1.
            Robolectric.buildService(PushMessageService.class, started).create().startCommand(0, 1);

            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            app.waitFor("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000);
            // get(0) takes the first notification posted.
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("operations", notification.getChannelId());
            assertEquals("Salary received", shadowOf(notification).getContentTitle().toString());

            // send() fires the PendingIntent as a tap on the notification would.
            notification.contentIntent.send();
            app.waitForActivity(LeafTimeLineActivity.class, 10000);
            app.waitForText("Timeline", 5000);
        }
    }
}
