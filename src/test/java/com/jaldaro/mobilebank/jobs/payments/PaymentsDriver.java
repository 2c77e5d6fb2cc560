package com.jaldaro.mobilebank.jobs.payments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import java.time.Duration;

/** Driving steps the payments tests share: sign-in, the payments screen, list rows, form fields. */
final class PaymentsDriver {

    private PaymentsDriver() {
    }

    /** Signs in as demo from the app's start and lands on the dashboard. */
    static void signIn(AppHarness app) {
        app.signIn("demo", "Demo1234");
    }

    /** From the dashboard: the payments screen on the given tab. */
    static void openPayments(AppHarness app, String tab) {
        app.click(R.id.button_payment);
        app.waitForText(tab, 10000);
        app.clickText(tab);
    }

    /** Presses the row of a list (ListView and the like) that shows the text. */
    static void clickRow(AppHarness app, String text) {
        View row = app.waitForText(text, 10000);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        app.settle();
    }

    /** The text field of the form row captioned so. */
    static EditText field(AppHarness app, String caption) {
        View label = app.waitForText(caption, 10000);
        for (View parent = (View) label.getParent(); parent != null; parent = (View) parent.getParent()) {
            EditText edit = firstEdit(parent);
            if (edit != null) {
                return edit;
            }
        }
        throw new AssertionError("no field under " + caption);
    }

    static void fill(AppHarness app, String caption, String text) {
        EditText edit = field(app, caption);
        edit.requestFocus();
        edit.setText(text);
        app.settle();
    }

    /** Waits until the screen shows the text somewhere (spaces of any kind count as one). */
    static void waitForScreen(AppHarness app, String text) {
        app.waitFor("'" + text + "' on screen", () -> app.screenText().replaceAll("[\\u00a0\\u202f]", " ").contains(text), 10000);
    }

    /** Lets time pass (the form's one-second refresh delay, the SMS code's timers). */
    static void pass(AppHarness app, Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        app.settle();
    }

    /** Opens the current screen's drawer, as a user swipes it in, and taps the item with this title. */
    static void chooseDrawerItem(AppHarness app, String title) {
        DrawerLayout drawer = app.view(R.id.mdg__layout_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        app.settle();
        Menu menu = ((NavigationView) app.view(R.id.navigation_view)).getMenu();
        MenuItem chosen = null;
        for (int i = 0; i < menu.size(); i++) {
            chosen = title.contentEquals(menu.getItem(i).getTitle()) ? menu.getItem(i) : chosen;
        }
        if (chosen == null) {
            throw new AssertionError("no '" + title + "' in the drawer");
        }
        menu.performIdentifierAction(chosen.getItemId(), 0);
        // The drawer slides closed before the chosen item's action runs.
        for (int frame = 0; frame < 100 && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        app.settle();
    }

    /** Swipes the list row that shows the label to the left, opening its swipe menu. */
    static void swipeLeft(AppHarness app, View label) {
        View list = label;
        while (!(list instanceof com.baoyz.swipemenulistview.SwipeMenuListView)) {
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        label.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + 250;
        float y = at[1] - origin[1] + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dx = 20; dx <= 240; dx += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x - 240, y, 0));
        app.settle();
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
