package com.jaldaro.mobilebank.jobs.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

/** Driving steps shared by the timeline tests. */
final class Steps {

    private Steps() {
    }

    /** Signs in as demo, opens the dashboard's Events tab and waits for the timeline's rows. */
    static void openEvents(AppHarness app) {
        app.signIn("demo", "Demo1234");
        app.clickText("Events");
        app.waitForText("Salary", 20000);
    }

    /** Clicks the row of the timeline list (R.id.recycler_view) that shows the text. */
    static void clickEvent(AppHarness app, String text) {
        View row = AppHarness.findByText(app.view(R.id.recycler_view), text);
        while (row != null && !row.isClickable()) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no event '" + text + "' to click\n" + app.screenText());
        }
        app.click(row);
    }

    /** The texts shown in the timeline list, one per line. */
    static String events(AppHarness app) {
        StringBuilder out = new StringBuilder();
        collect(app.view(R.id.recycler_view), out);
        return AppHarness.plainSpaces(out.toString());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
