package com.jaldaro.mobilebank.jobs.dashboard;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import java.lang.reflect.Field;

/**
 * Driving helpers of the dashboard jobs' tests: a product's context menu on the dashboard, and
 * the stand-in bank's state (its contracts, cards and users) to check what changed at the server.
 */
final class Products {

    private Products() {
    }

    /** Opens the context menu of the dashboard product with this name and picks an item of it. */
    static void chooseFromMenu(AppHarness app, String productName, String item) {
        View product = app.waitForText(productName, 10_000);
        while (product.findViewById(R.id.btn_context_menu) == null) {
            product = (View) product.getParent();
        }
        product.findViewById(R.id.btn_context_menu).performClick();
        app.settle();
        // The popup lists its items in a ListView
        app.clickListRow(item);
    }

    static String text(AppHarness app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** A contract as the bank holds it. */
    static JsonObject contract(AppHarness app, String id) {
        return find(app, "contracts", "id", id);
    }

    /** A card of a contract as the bank holds it. */
    static JsonObject card(AppHarness app, String contractId, String cardId) {
        for (JsonElement card : contract(app, contractId).getAsJsonObject("cards").getAsJsonArray("items")) {
            if (card.getAsJsonObject().get("id").getAsString().equals(cardId)) {
                return card.getAsJsonObject();
            }
        }
        throw new AssertionError("no card " + cardId);
    }

    /** A user as the bank holds it. */
    static JsonObject user(AppHarness app, String login) {
        return find(app, "users", "login", login);
    }

    private static JsonObject find(AppHarness app, String list, String key, String value) {
        for (JsonElement item : data(app).getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " item " + value);
    }

    private static JsonObject data(AppHarness app) {
        // The stand-in keeps its state package-private: read it as it stands.
        try {
            Field bank = app.server.getClass().getDeclaredField("bank");
            bank.setAccessible(true);
            Object state = bank.get(app.server);
            Field data = state.getClass().getDeclaredField("data");
            data.setAccessible(true);
            return (JsonObject) data.get(state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
