package bankstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the bank stand-in's state for the payments tests: balances, events, templates, requests. */
public final class PaymentsProbe {

    private PaymentsProbe() {
    }

    /** The available amount of a contract, in minor units. */
    public static long balance(BankServer server, String contractId) {
        return Bank.amount(Bank.balance(server.bank.find("contracts", contractId)));
    }

    /** Titles of the user's timeline events, newest last. */
    public static List<String> eventTitles(BankServer server, String userId) {
        List<String> titles = new ArrayList<>();
        for (JsonObject event : server.bank.eventsOf(userId)) {
            titles.add(Bank.str(event, "title") + " | " + Bank.str(event, "description"));
        }
        return titles;
    }

    /** The form values of the user's newest event that an operation made. */
    public static JsonObject lastOperationValues(BankServer server, String userId) {
        JsonObject values = null;
        for (JsonObject event : server.bank.eventsOf(userId)) {
            values = event.has("_operation") ? event.getAsJsonObject("_operation").getAsJsonObject("values") : values;
        }
        return values;
    }

    /** A template as stored, or null when it is gone. */
    public static JsonObject template(BankServer server, String templateId) {
        return server.bank.find("templates", templateId);
    }

    public static List<JsonObject> templates(BankServer server) {
        return server.bank.items("templates");
    }

    public static List<String> requests(BankServer server) {
        synchronized (server.requests) {
            return new ArrayList<>(server.requests);
        }
    }
}
