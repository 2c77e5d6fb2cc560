package com.jaldaro.mobilebank.jobs.payments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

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
