package com.jaldaro.mobilebank.jobs.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import java.time.Duration;

/** Drives the drawers of the app for the C jobs: the welcome screen under Login, and a drawer item. */
final class CommonScreens {

    private CommonScreens() {
    }

    /** Starts the app and goes back from Login to the welcome screen. */
    static Activity welcome(AppHarness app) {
        app.start();
        app.current().onBackPressed();
        return app.settle();
    }

    /** Opens the current screen's drawer and picks the item, as a user taps it. */
    static Activity drawer(AppHarness app, int itemId) {
        Activity activity = app.current();
        DrawerLayout drawerLayout = activity.findViewById(R.id.mdg__layout_drawer);
        drawerLayout.openDrawer(GravityCompat.START, false);
        app.settle();
        NavigationView navigation = app.view(R.id.navigation_view);
        app.clickText(navigation.getMenu().findItem(itemId).getTitle().toString());
        // The drawer slides closed before the item's screen opens: draw its frames as the screen would.
        for (int frame = 0; frame < 100 && drawerLayout.isDrawerVisible(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
        return app.settle();
    }

    /** Taps the row of a list (on the screen or in a dialog) that shows the text. */
    static void clickItem(AppHarness app, String text) {
        View row = app.findByText(text);
        if (row == null) {
            throw new AssertionError("no '" + text + "' on screen\n" + app.screenText());
        }
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        app.settle();
    }

    /** Lets time pass on the main thread (the app's delayed work), then runs what it started. */
    static void pass(AppHarness app, Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        app.settle();
    }
}
