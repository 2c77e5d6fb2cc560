package com.jaldaro.mobilebank.jobs.timeline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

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

    /**
     * Clicks a view that finishes its screen with a result and hands the result to the screen
     * that asked for it (the system's part, which the harness does not play).
     */
    static void clickAndReturn(AppHarness app, int id) {
        Activity child = app.current();
        app.click(id);
        if (!child.isFinishing()) {
            throw new AssertionError("the screen stayed open\n" + app.screenText());
        }
        List<ShadowActivity.IntentForResult> requests = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(
                shadowOf(RuntimeEnvironment.getApplication()), "getShadowInstrumentation"), "startedActivitiesForResults");
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult candidate : requests) {
            if (candidate.intent == child.getIntent() || request == null && candidate.intent.filterEquals(child.getIntent())
                    && String.valueOf(candidate.intent.getExtras()).equals(String.valueOf(child.getIntent().getExtras()))) {
                request = candidate;
            }
        }
        if (request == null) {
            throw new AssertionError("no screen asked for the result of " + child);
        }
        requests.remove(request);
        shadowOf(app.current()).callOnActivityResult(request.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        app.settle();
    }

    /** Clicks the row of the timeline list (R.id.recycler_view) that shows the text. */
    static void clickEvent(AppHarness app, String text) {
        View row = find(app.view(R.id.recycler_view), text);
        while (row != null && !row.isClickable()) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null || !row.performClick()) {
            throw new AssertionError("no event '" + text + "' to click\n" + app.screenText());
        }
        app.settle();
    }

    /** The texts shown in the timeline list, one per line. */
    static String events(AppHarness app) {
        StringBuilder out = new StringBuilder();
        collect(app.view(R.id.recycler_view), out);
        return plain(out.toString());
    }

    /** The text with the no-break spaces of formatted amounts as plain spaces. */
    static String plain(String text) {
        return text.replace('\u00A0', ' ').replace('\u202F', ' ');
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
