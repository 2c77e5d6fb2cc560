package com.jaldaro.mobilebank.jobs.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.profile.UserProfileFragment;

import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/** Driving steps of the profile jobs: the signed-in drawer, its header and items, the SMS code. */
final class ProfileDriver {

    private ProfileDriver() {
    }

    /** Opens the current screen's drawer, as a user swipes it in. */
    static NavigationView openDrawer(AppHarness app) {
        DrawerLayout drawer = app.view(R.id.mdg__layout_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        app.settle();
        return app.view(R.id.navigation_view);
    }

    /** Taps the drawer's header (the avatar and name). */
    static void tapDrawerHeader(AppHarness app) {
        NavigationView navigation = openDrawer(app);
        navigation.getHeaderView(0).performClick();
        animate(app);
    }

    /** Chooses an item of the drawer's menu. */
    static void chooseDrawerItem(AppHarness app, int itemId) {
        NavigationView navigation = openDrawer(app);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        animate(app);
    }

    /** The drawer slides closed before the chosen screen opens: draws its frames as the screen would. */
    static void animate(AppHarness app) {
        DrawerLayout drawer = app.current().findViewById(R.id.mdg__layout_drawer);
        for (int frame = 0; frame < 100 && drawer != null && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        app.settle();
    }

    /** Runs a few frames of the screen (layout of lists, animations). */
    static void frames(AppHarness app) {
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        app.settle();
    }

    /** Taps a selector and picks the entry with this title from the menu it pops up. */
    static void choose(AppHarness app, int selectorId, String title) {
        View selector = app.view(selectorId);
        selector.findViewById(R.id.label_spinner).performClick();
        app.settle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                popup.dismiss();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no '" + title + "' in the menu of " + selector);
    }

    /**
     * The screen below comes back once the top one closed: as Android does, it was stopped while
     * covered and starts again now (the harness leaves covered screens started).
     */
    static Activity returnTo(AppHarness app, Activity below) {
        app.waitFor(below.getClass().getSimpleName() + " on top again", () -> app.current() == below, 10000);
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.runOnMainSync(() -> {
            device.callActivityOnPause(below);
            device.callActivityOnStop(below);
            device.callActivityOnRestart(below);
            device.callActivityOnStart(below);
            device.callActivityOnResume(below);
        });
        app.settle();
        return below;
    }

    /** Opens the profile from the drawer's header, as a user taps the avatar. */
    static Activity openProfile(AppHarness app) {
        tapDrawerHeader(app);
        return app.waitFor("the profile", () -> app.isShowing(UserProfileFragment.class), 10000);
    }

    /** Types the SMS code the bank sent to demo's phone (its last four digits) and confirms. */
    static void confirmSmsCode(AppHarness app) {
        app.waitFor("the SMS code screen", () -> app.current().findViewById(R.id.text_confirmation_code) != null, 10000);
        app.type(R.id.text_confirmation_code, "0001");
        app.click(R.id.button_confirm);
    }

    /** The texts shown inside one view, one per line. */
    static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
