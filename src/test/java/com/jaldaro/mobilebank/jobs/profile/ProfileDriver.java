package com.jaldaro.mobilebank.jobs.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.profile.UserProfileFragment;

import org.robolectric.shadows.ShadowPopupMenu;

/** Driving steps of the profile jobs: the drawer's header, the selectors, the SMS code. */
final class ProfileDriver {

    private ProfileDriver() {
    }

    /** Taps a selector and picks the entry with this title from the menu it pops up. */
    static void choose(AppHarness app, int selectorId, String title) {
        View selector = app.view(selectorId);
        app.click(selector.findViewById(R.id.label_spinner));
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
        app.click(app.openDrawer().getHeaderView(0));
        app.letDrawerSlideClosed();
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
