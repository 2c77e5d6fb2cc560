package com.jaldaro.mobilebank.jobs.dashboard;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

/**
 * Driving helpers of the dashboard jobs' tests: a product's context menu on the dashboard, and
 * a card as the stand-in bank holds it, to check what changed at the server.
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
        app.click(product.findViewById(R.id.btn_context_menu));
        // The popup lists its items in a ListView
        app.clickListRow(item);
    }

    static String text(AppHarness app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** A card of a contract as the bank holds it. */
    static JsonObject card(AppHarness app, String contractId, String cardId) {
        for (JsonElement card : app.server.contractRecord(contractId).getAsJsonObject("cards").getAsJsonArray("items")) {
            if (card.getAsJsonObject().get("id").getAsString().equals(cardId)) {
                return card.getAsJsonObject();
            }
        }
        throw new AssertionError("no card " + cardId);
    }
}
