package com.jaldaro.mobilebank.jobs.payments;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

/** Driving steps the payments tests share: the payments screen, form fields, swiped rows. */
final class PaymentsDriver {

    private PaymentsDriver() {
    }

    /** From the dashboard: the payments screen on the given tab. */
    static void openPayments(AppHarness app, String tab) {
        app.click(R.id.button_payment);
        app.waitForText(tab, 10000);
        app.clickText(tab);
    }

    /** From the dashboard: the utilities operation's form, ready to fill. */
    static void openForm(AppHarness app, String operation) {
        openPayments(app, "PAYMENTS");
        app.clickListRow("Utilities");
        app.clickListRow(operation);
        app.waitForText("CONTINUE", 10000);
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
        app.type(field(app, caption), text);
    }

    /** Waits until the screen shows the text somewhere (spaces of any kind count as one). */
    static void waitForScreen(AppHarness app, String text) {
        app.waitFor("'" + text + "' on screen", () -> AppHarness.plainSpaces(app.screenText()).contains(text), 10000);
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
