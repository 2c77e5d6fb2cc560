package com.jaldaro.mobilebank.jobs.products;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardCardLimitsFragment;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

/** Driving steps the product tests share: signing in as demo and reaching a contract's screens. */
final class Products {

    static final long WAIT = 20000;

    private Products() {
    }

    /** Signs in as demo from the app's start and waits for the dashboard's contracts. */
    static void signInAsDemo(AppHarness app) {
        app.signIn("demo", "Demo1234");
        app.waitFor("the dashboard's contracts", () -> find(app, "Visa Gold") != null, WAIT);
    }

    /** Whether the screen shows this text, spaces of any kind (money is grouped with no-break spaces) alike. */
    static boolean shows(AppHarness app, String text) {
        return AppHarness.plainSpaces(app.screenText()).contains(": " + AppHarness.plainSpaces(text) + "\n");
    }

    /** The first shown text view whose text starts with prefix, or null. */
    static TextView find(AppHarness app, String prefix) {
        return find(app.current().getWindow().getDecorView(), prefix);
    }

    /** Clicks the nearest clickable view around the text that starts with prefix. */
    static void clickStarting(AppHarness app, String prefix) {
        View view = find(app, prefix);
        if (view == null) {
            throw new AssertionError("no '" + prefix + "' on screen\n" + app.screenText());
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        app.click(view);
    }

    private static TextView find(View view, String prefix) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the card's limits as a user does: its Extra tab, then the limits entry there. */
    static void openLimits(AppHarness app) {
        app.clickText("Extra");
        TextView entry = app.view(R.id.widget_show_limits).findViewById(R.id.button_action);
        app.clickText(entry.getText().toString());
        app.waitFor("the limits", () -> app.isShowing(CardCardLimitsFragment.class) && app.findByText("Purchases") != null, WAIT);
    }

    /** Waits until the stand-in's record of the contract satisfies the condition. */
    static JsonObject awaitContract(AppHarness app, String contractId, Predicate<JsonObject> condition) {
        app.waitFor("the change of " + contractId + " at the bank", () -> condition.test(app.server.contractRecord(contractId)), WAIT);
        return app.server.contractRecord(contractId);
    }

    /** The date the stand-in's "@+Nd" (bank-data.json) gives, as the app shows it. */
    static String fromToday(int days) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(days).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }
}
