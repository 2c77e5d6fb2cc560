/*
 * Opens the drawer as the demo user and checks the header's name and avatar. It then taps the
 * header to open the profile and checks the e-mail, phone, notification channel and favourite
 * currency shown there.
 */
package com.jaldaro.mobilebank.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Test
    public void drawerHeaderShowsAvatarAndOpensTheProfile() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            app.openDrawer();
            TextView name = app.view(R.id.label_user_name);
            ImageView avatar = app.view(R.id.image_user_avatar);
            // The avatar counts as loaded only when the image view holds a BitmapDrawable; any
            // other drawable type keeps the wait going.
            app.waitFor("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable, 10000);
            assertEquals("Anna Hakobyan", name.getText().toString());

            ProfileDriver.openProfile(app);
            // textOf puts one text per line, so index 1 is the second text inside the view, and
            // the address must come after exactly one other text.
            assertEquals("anna@example.test", ProfileDriver.textOf(app.view(R.id.view_profile_email)).split("\n")[1]);
            // These checks only need the value somewhere among the button's texts.
            assertTrue(ProfileDriver.textOf(app.view(R.id.button_change_phone)).contains("+37491000001"));
            assertTrue(ProfileDriver.textOf(app.view(R.id.button_change_notifications)).contains("SMS"));
            assertTrue(ProfileDriver.textOf(app.view(R.id.button_change_favorite_currency)).contains("AMD"));
        }
    }
}
