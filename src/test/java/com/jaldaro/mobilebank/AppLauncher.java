package com.jaldaro.mobilebank;

import android.app.Activity;

import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host: runs the bank stand-in, boots the app under Robolectric from its
 * Application and InitialActivity, follows the activities it starts and prints the screen it
 * lands on. Not matched by Surefire's includes; run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity screen = app.start();
            System.out.println("Bank stand-in on 127.0.0.1:" + app.server.port());
            System.out.println("Landed on " + screen.getClass().getName() + " (" + screen.getTitle() + ")");
            System.out.print(app.screenText());
        }
    }
}
