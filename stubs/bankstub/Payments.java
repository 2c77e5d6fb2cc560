/*
 * Stand-in for the bank's server (payments part): the payment menus, the operation forms
 * (fill -> confirm -> done) that move money between the in-memory contracts and add timeline
 * events, and the payment templates.
 */
package bankstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Payments {

    private final Bank mBank;
    /** Operations in progress, by id. */
    private final Map<String, JsonObject> mOperations = new HashMap<>();

    Payments(Bank bank) {
        mBank = bank;
    }

    // Menus

    JsonObject menu(boolean transfers, BankServer.Req req) {
        String parentId = req.q("parentId");
        String query = req.q("query").trim().toLowerCase(Locale.ROOT);
        List<String> ids = req.q("id").isEmpty() ? null : java.util.Arrays.asList(req.q("id").split(","));
        List<JsonObject> all = mBank.items("menu");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : all) {
            boolean inMenu = transfers == (item.has("_transfer") && item.get("_transfer").getAsBoolean());
            boolean keep = ids != null ? ids.contains(Bank.str(item, "id"))
                    : !query.isEmpty() ? Bank.str(item, "type").equals("item") && Bank.str(item, "displayName").toLowerCase(Locale.ROOT).contains(query)
                    : Bank.str(item, "_parentId").equals(parentId);
            if (keep && (ids != null || inMenu)) {
                found.add(item);
            }
        }
        int skip = Math.min(req.qInt("skip", 0), found.size());
        List<JsonObject> page = found.subList(skip, Math.min(skip + req.qInt("top", 50), found.size()));
        JsonArray items = new JsonArray();
        for (JsonObject item : page) {
            JsonObject shown = Bank.visible(item);
            int children = 0;
            for (JsonObject other : all) {
                children += Bank.str(other, "_parentId").equals(Bank.str(item, "id")) ? 1 : 0;
            }
            shown.addProperty("totalCount", children);
            items.add(shown);
        }
        JsonObject parent = parentId.isEmpty() ? null : mBank.find("menu", parentId);
        JsonObject menu = new JsonObject();
        menu.addProperty("id", parentId.isEmpty() ? (transfers ? "transfers" : "payments") : parentId);
        menu.addProperty("displayName", parent != null ? Bank.str(parent, "displayName") : transfers ? "Transfers" : "Payments");
        menu.addProperty("totalCount", found.size());
        menu.addProperty("count", page.size());
        menu.add("items", items);
        return menu;
    }

    // Templates

    private JsonObject ownTemplate(String userId, String id) {
        JsonObject template = mBank.find("templates", id);
        return template != null && Bank.str(template, "_owner").equals(userId) ? template : null;
    }

    /** A template as sent: its payment tool in full, as the user's products stand now. */
    private JsonObject showTemplate(String userId, JsonObject template) {
        JsonObject shown = Bank.visible(template);
        if (shown.has("paymentTool")) {
            JsonObject tool = findTool(mBank.tools(userId), Bank.str(shown.getAsJsonObject("paymentTool"), "id"));
            if (tool != null) {
                shown.add("paymentTool", tool);
            } else {
                shown.remove("paymentTool");
            }
        }
        return shown;
    }

    JsonObject templates(String userId) {
        JsonArray items = new JsonArray();
        for (JsonObject template : mBank.items("templates")) {
            if (Bank.str(template, "_owner").equals(userId)) {
                items.add(showTemplate(userId, template));
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    BankServer.Resp template(String userId, String id, String method, JsonObject body) {
        JsonObject template = ownTemplate(userId, id);
        if (template == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such template.");
        }
        if (method.equals("DELETE")) {
            Iterator<JsonElement> it = mBank.data.getAsJsonArray("templates").iterator();
            while (it.hasNext()) {
                if (it.next() == template) {
                    it.remove();
                }
            }
            return BankServer.Resp.ok();
        }
        if (method.equals("PUT")) {
            if (body.has("name") && Bank.str(body, "name").trim().isEmpty()) {
                return BankServer.Resp.error(500, "EMPTY_NAME", "Empty name", "Enter a name for the template.");
            }
            for (String key : new String[]{"name", "isFavorite", "paymentTool", "amount"}) {
                if (body.has(key)) {
                    template.add(key, body.get(key).deepCopy());
                }
            }
        }
        return BankServer.Resp.json(showTemplate(userId, template));
    }

    // Operations

    BankServer.Resp start(String userId, String contractId, JsonObject body) {
        JsonObject values = new JsonObject();
        String serviceId = Bank.str(body, "serviceId");
        JsonObject template = null;
        if (body.has("templateId")) {
            template = ownTemplate(userId, Bank.str(body, "templateId"));
            if (template == null) {
                return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such template.");
            }
            serviceId = Bank.str(template, "serviceId");
            values = template.has("parameters") ? template.getAsJsonObject("parameters").deepCopy() : values;
            if (template.has("amount")) {
                values.add("amount", template.get("amount").deepCopy());
            }
            if (template.has("paymentTool")) {
                values.add("source", template.get("paymentTool").deepCopy());
            }
            template.addProperty("usageCount", template.has("usageCount") ? template.get("usageCount").getAsInt() + 1 : 1);
            template.addProperty("lastUsedDate", Bank.iso(new Date()));
        } else if (body.has("sourceEventId")) {
            JsonObject event = mBank.find("events", Bank.str(body, "sourceEventId"));
            if (event == null || !Bank.str(event, "_owner").equals(userId) || !event.has("_operation")) {
                return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "This operation can't be repeated.");
            }
            serviceId = Bank.str(event.getAsJsonObject("_operation"), "serviceId");
            values = event.getAsJsonObject("_operation").getAsJsonObject("values").deepCopy();
        }
        JsonObject service = mBank.find("services", serviceId);
        if (service == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such service.");
        }
        if (contractId != null) {
            if (mBank.contract(userId, contractId) == null) {
                return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such contract.");
            }
            values.add(kind(service).equals("transfer") ? "target" : "source", toolRef(contractId));
        }
        JsonObject op = new JsonObject();
        op.addProperty("id", mBank.newId("op"));
        op.addProperty("userId", userId);
        op.addProperty("serviceId", serviceId);
        op.addProperty("step", "fill");
        op.add("values", values);
        if (template != null) {
            op.add("template", showTemplate(userId, template));
        }
        mOperations.put(Bank.str(op, "id"), op);
        return BankServer.Resp.json(render(op, null));
    }

    BankServer.Resp update(BankServer server, BankServer.Req req, String opId, JsonObject body) {
        JsonObject op = mOperations.get(opId);
        if (op == null || !Bank.str(op, "userId").equals(req.userId)) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such operation.");
        }
        JsonObject service = mBank.find("services", Bank.str(op, "serviceId"));
        JsonObject values = op.getAsJsonObject("values");
        String step = Bank.str(op, "step");
        if (step.equals("fill")) {
            for (JsonObject field : fields(service)) {
                String name = Bank.str(field, "name");
                if (body.has(name) && !body.get(name).isJsonNull()) {
                    values.add(name, body.get(name).deepCopy());
                }
            }
        }
        if (body.has("__saveTemplate")) {
            op.add("saveTemplate", body.get("__saveTemplate"));
        }
        String action = body.has("confirmation") && body.get("confirmation").isJsonObject()
                ? Bank.str(body.getAsJsonObject("confirmation"), "id") : "refresh";
        switch (action) {
            case "cancel":
                mOperations.remove(opId);
                op.addProperty("step", "cancelled");
                return BankServer.Resp.json(render(op, null));
            case "back":
                op.addProperty("step", "fill");
                return BankServer.Resp.json(render(op, null));
            case "next": {
                String error = validate(req.userId, service, values);
                if (error == null) {
                    op.addProperty("step", "confirm");
                }
                return BankServer.Resp.json(render(op, error));
            }
            case "commit": {
                if (!step.equals("confirm")) {
                    return BankServer.Resp.json(render(op, "Check the details first"));
                }
                String error = validate(req.userId, service, values);
                if (error != null) {
                    op.addProperty("step", "fill");
                    return BankServer.Resp.json(render(op, error));
                }
                JsonObject amount = values.getAsJsonObject("amount");
                long threshold = mBank.data.get("otpThreshold").getAsLong();
                if (amount != null && mBank.convert(Bank.amount(amount), Bank.str(amount, "currencyCode"), "AMD") >= threshold) {
                    BankServer.Resp otp = server.verify(req);
                    if (otp != null) {
                        // The code request carries the operation, which the app shows under the code field.
                        return otp.status == 401 ? otp.body(render(op, null)) : otp;
                    }
                }
                execute(req.userId, service, op);
                if (op.has("saveTemplate") && op.get("saveTemplate").getAsBoolean()) {
                    op.add("template", showTemplate(req.userId, saveTemplate(req.userId, service, op)));
                }
                mOperations.remove(opId);
                return BankServer.Resp.json(render(op, null));
            }
            default:
                return BankServer.Resp.json(render(op, null));
        }
    }

    private static String kind(JsonObject service) {
        return Bank.str(service, "kind");
    }

    private static JsonObject toolRef(String contractId) {
        JsonObject ref = new JsonObject();
        ref.addProperty("id", contractId);
        return ref;
    }

    /** The form's fields: the payment tools and amount the kind needs, then the service's own. */
    private List<JsonObject> fields(JsonObject service) {
        List<JsonObject> fields = new ArrayList<>();
        String kind = kind(service);
        if (!kind.equals("request")) {
            fields.add(tool("source", "From", 1));
            if (kind.equals("transfer")) {
                fields.add(tool("target", "To", 2));
            }
        }
        for (JsonElement e : service.getAsJsonArray("fields")) {
            fields.add(e.getAsJsonObject().deepCopy());
        }
        if (!kind.equals("request")) {
            JsonObject amount = Bank.field("amount", "money", "Amount", 90);
            amount.addProperty("readOnly", false);
            amount.addProperty("isRequired", true);
            amount.add("editors", editors("amountEditor"));
            if (service.has("maxAmount")) {
                amount.add("max", service.get("maxAmount").deepCopy());
            }
            fields.add(amount);
        }
        return fields;
    }

    private static JsonObject tool(String name, String displayName, int sortOrder) {
        JsonObject field = Bank.field(name, "paymentTool", displayName, sortOrder);
        field.addProperty("readOnly", false);
        field.addProperty("isRequired", true);
        field.add("editors", editors("paymentTools"));
        field.addProperty("refreshOnChange", true);
        return field;
    }

    private static JsonArray editors(String id) {
        JsonObject editor = new JsonObject();
        editor.addProperty("id", id);
        editor.addProperty("priority", 1);
        JsonArray editors = new JsonArray();
        editors.add(editor);
        return editors;
    }

    /** The source/target contract a tool value names, if it is the user's and open. */
    private JsonObject chosen(String userId, JsonObject values, String name) {
        JsonElement value = values.get(name);
        if (value == null || !value.isJsonObject()) {
            return null;
        }
        JsonObject contract = mBank.contract(userId, Bank.str(value.getAsJsonObject(), "id"));
        return contract != null && !Bank.closed(contract) ? contract : null;
    }

    private static JsonObject findTool(List<JsonObject> tools, String id) {
        for (JsonObject tool : tools) {
            if (Bank.str(tool, "id").equals(id)) {
                return tool;
            }
        }
        return null;
    }

    /** The first problem of a filled form, or null. */
    private String validate(String userId, JsonObject service, JsonObject values) {
        for (JsonObject field : fields(service)) {
            String name = Bank.str(field, "name");
            JsonElement value = values.get(name);
            boolean required = field.has("isRequired") && field.get("isRequired").getAsBoolean();
            String text = value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString().trim() : "x";
            if (required && text.isEmpty()) {
                return name + "|Fill in " + Bank.str(field, "displayName");
            }
            if (!text.isEmpty() && value.isJsonPrimitive() && !Bank.str(field, "regexp").isEmpty() && !text.matches(Bank.str(field, "regexp"))) {
                return name + "|" + (Bank.str(field, "errorMessage").isEmpty() ? "Check " + Bank.str(field, "displayName") : Bank.str(field, "errorMessage"));
            }
        }
        if (kind(service).equals("request")) {
            return null;
        }
        JsonObject source = chosen(userId, values, "source");
        if (source == null || Bank.str(source, "type").equals("loan")) {
            return "source|Choose where to pay from";
        }
        if (Bank.str(source, "type").equals("deposit") && !source.get("withdrawalAvailable").getAsBoolean()) {
            return "source|Withdrawals from this deposit are not allowed";
        }
        for (JsonObject card : Bank.cards(source)) {
            if (card.has("debitOperationsAllowed") && !card.get("debitOperationsAllowed").getAsBoolean()) {
                return "source|Spending from this card is blocked";
            }
        }
        if (kind(service).equals("transfer")) {
            JsonObject target = chosen(userId, values, "target");
            if (target == null || target == source) {
                return "target|Choose another product to transfer to";
            }
        }
        JsonObject balance = Bank.balance(source);
        JsonObject amount = values.getAsJsonObject("amount");
        long sum = Bank.amount(amount);
        if (sum <= 0) {
            return "amount|Enter the amount";
        }
        if (!Bank.str(amount, "currencyCode").equals(Bank.str(balance, "currencyCode"))) {
            amount.addProperty("currencyCode", Bank.str(balance, "currencyCode"));
        }
        if (sum + fee(service, sum) > Bank.amount(balance)) {
            return "amount|Insufficient funds";
        }
        for (JsonObject card : Bank.cards(source)) {
            for (JsonElement l : limitsOf(card)) {
                JsonObject limit = l.getAsJsonObject();
                if (limit.get("isActive").getAsBoolean() && Bank.amount(limit.getAsJsonObject("currentAmount")) + sum > Bank.amount(limit.getAsJsonObject("maxAmount"))) {
                    return "amount|The card limit \u201c" + Bank.str(limit, "name") + "\u201d would be exceeded";
                }
            }
        }
        return null;
    }

    private JsonArray limitsOf(JsonObject card) {
        JsonObject limits = mBank.data.getAsJsonObject("limits");
        return limits.has(Bank.str(card, "id")) ? limits.getAsJsonArray(Bank.str(card, "id")) : new JsonArray();
    }

    private static long fee(JsonObject service, long amount) {
        return service.has("feePercent") ? Math.round(amount * service.get("feePercent").getAsDouble() / 100) : 0;
    }

    private static void adjust(JsonObject contract, long delta) {
        JsonObject balance = Bank.balance(contract);
        balance.addProperty("amount", Bank.amount(balance) + delta);
        if (contract.has("accountBalanceAmount")) {
            JsonObject accountBalance = contract.getAsJsonObject("accountBalanceAmount");
            accountBalance.addProperty("amount", Bank.amount(accountBalance) + delta);
        }
        if (contract.has("accounts") && contract.getAsJsonObject("accounts").getAsJsonArray("items").size() > 0) {
            JsonObject account = contract.getAsJsonObject("accounts").getAsJsonArray("items").get(0).getAsJsonObject();
            if (account.has("availableLimitAmount")) {
                JsonObject available = account.getAsJsonObject("availableLimitAmount");
                available.addProperty("amount", Bank.amount(available) + delta);
            }
        }
    }

    private void execute(String userId, JsonObject service, JsonObject op) {
        JsonObject values = op.getAsJsonObject("values");
        String title = Bank.str(service, "displayName");
        String description = describe(service, values);
        JsonObject operation = new JsonObject();
        operation.addProperty("serviceId", Bank.str(service, "id"));
        JsonObject saved = values.deepCopy();
        saved.remove("confirmation");
        operation.add("values", saved);
        JsonObject event;
        if (kind(service).equals("request")) {
            event = mBank.addEvent(userId, null, title, description, "info", null, Bank.str(service, "categoryId"));
            // A request moves no money: its event is of the type that carries no amount.
            event.addProperty("type", "contractServiceHistory");
        } else {
            JsonObject source = chosen(userId, values, "source");
            JsonObject amount = values.getAsJsonObject("amount");
            long sum = Bank.amount(amount);
            String currency = Bank.str(amount, "currencyCode");
            long total = sum + fee(service, sum);
            adjust(source, -total);
            for (JsonObject card : Bank.cards(source)) {
                for (JsonElement l : limitsOf(card)) {
                    JsonObject current = l.getAsJsonObject().getAsJsonObject("currentAmount");
                    current.addProperty("amount", Bank.amount(current) + sum);
                }
            }
            if (kind(service).equals("transfer")) {
                JsonObject target = chosen(userId, values, "target");
                String targetCurrency = Bank.str(Bank.balance(target) != null ? Bank.balance(target) : target.getAsJsonObject("debtAmount"), "currencyCode");
                long credited = mBank.convert(sum, currency, targetCurrency);
                if (Bank.str(target, "type").equals("loan") && target.has("debtAmount")) {
                    JsonObject debt = target.getAsJsonObject("debtAmount");
                    debt.addProperty("amount", Math.max(0, Bank.amount(debt) - credited));
                } else {
                    adjust(target, credited);
                }
                title = "Transfer to " + Bank.str(target, "displayName");
                mBank.addEvent(userId, target, "Transfer from " + Bank.str(source, "displayName"), description, "credit",
                        Bank.money(credited, targetCurrency), Bank.str(service, "categoryId"));
            }
            event = mBank.addEvent(userId, source, title, description, "debit", Bank.money(total, currency), Bank.str(service, "categoryId"));
        }
        event.add("_operation", operation);
        JsonObject serviceRef = new JsonObject();
        serviceRef.addProperty("id", Bank.str(service, "id"));
        event.add("service", serviceRef);
        op.addProperty("step", "done");
        op.addProperty("result", kind(service).equals("request") ? "Your request is accepted." : "Done: " + description);
    }

    private static String describe(JsonObject service, JsonObject values) {
        StringBuilder text = new StringBuilder();
        for (JsonElement e : service.getAsJsonArray("fields")) {
            String name = Bank.str(e.getAsJsonObject(), "name");
            if (values.has(name) && values.get(name).isJsonPrimitive()) {
                text.append(text.length() > 0 ? ", " : "").append(Bank.str(e.getAsJsonObject(), "displayName")).append(": ").append(values.get(name).getAsString());
            }
        }
        JsonObject amount = values.getAsJsonObject("amount");
        if (amount != null) {
            text.append(text.length() > 0 ? ", " : "").append(String.format(Locale.ROOT, "%.2f %s", Bank.amount(amount) / 100.0, Bank.str(amount, "currencyCode")));
        }
        return text.toString();
    }

    private JsonObject saveTemplate(String userId, JsonObject service, JsonObject op) {
        JsonObject values = op.getAsJsonObject("values");
        JsonObject template = new JsonObject();
        template.addProperty("id", mBank.newId("tpl"));
        template.addProperty("serviceId", Bank.str(service, "id"));
        template.addProperty("name", Bank.str(service, "displayName") + " " + describe(service, values));
        template.addProperty("operationId", Bank.str(op, "id"));
        template.addProperty("createdDate", Bank.iso(new Date()));
        template.addProperty("usageCount", 0);
        template.addProperty("isFavorite", false);
        template.add("groupIds", new JsonArray());
        if (values.has("source")) {
            JsonObject tool = findTool(mBank.tools(userId), Bank.str(values.getAsJsonObject("source"), "id"));
            JsonObject ref = toolRef(Bank.str(tool, "id"));
            ref.addProperty("type", Bank.str(tool, "type"));
            template.add("paymentTool", ref);
        }
        if (values.has("amount")) {
            template.add("amount", values.get("amount").deepCopy());
        }
        JsonObject parameters = values.deepCopy();
        for (String key : new String[]{"source", "amount", "confirmation"}) {
            parameters.remove(key);
        }
        template.add("parameters", parameters);
        template.addProperty("_owner", userId);
        mBank.data.getAsJsonArray("templates").add(template);
        return template;
    }

    /** The operation as the app reads it: values, their schema, status and the buttons of the step. */
    private JsonObject render(JsonObject op, String error) {
        String userId = Bank.str(op, "userId");
        JsonObject service = mBank.find("services", Bank.str(op, "serviceId"));
        JsonObject values = op.getAsJsonObject("values");
        String step = Bank.str(op, "step");
        boolean editable = step.equals("fill");
        List<JsonObject> tools = mBank.tools(userId);
        JsonObject result = new JsonObject();
        result.addProperty("id", Bank.str(op, "id"));
        result.addProperty("serviceId", Bank.str(service, "id"));
        result.addProperty("displayName", Bank.str(service, "displayName"));
        JsonArray schema = new JsonArray();
        for (JsonObject field : fields(service)) {
            String name = Bank.str(field, "name");
            field.addProperty("readOnly", !editable || (field.has("readOnly") && field.get("readOnly").getAsBoolean()));
            if (Bank.str(field, "type").equals("paymentTool")) {
                JsonArray available = new JsonArray();
                for (JsonObject tool : tools) {
                    boolean fits = name.equals("target") || !Bank.str(tool, "type").equals("loan");
                    if (fits) {
                        JsonObject value = new JsonObject();
                        value.add("value", tool);
                        value.addProperty("displayName", Bank.str(tool, "displayName"));
                        available.add(value);
                    }
                }
                field.add("availableValues", available);
                JsonObject chosen = values.has(name) && values.get(name).isJsonObject()
                        ? findTool(tools, Bank.str(values.getAsJsonObject(name), "id")) : null;
                for (int i = 0; chosen == null && name.equals("source") && i < available.size(); i++) {
                    JsonObject tool = available.get(i).getAsJsonObject().getAsJsonObject("value");
                    chosen = Bank.str(tool, "id").equals(Bank.str(chosen(userId, values, "target"), "id")) ? null : tool;
                }
                if (chosen != null) {
                    values.add(name, chosen);
                }
            }
            JsonObject source = name.equals("amount") ? chosen(userId, values, "source") : null;
            if (name.equals("amount") && !values.has("amount")) {
                values.add("amount", Bank.money(0, source != null ? Bank.str(Bank.balance(source), "currencyCode") : "AMD"));
            } else if (source != null) {
                values.getAsJsonObject("amount").addProperty("currencyCode", Bank.str(Bank.balance(source), "currencyCode"));
            }
            schema.add(field);
            if (values.has(name)) {
                result.add(name, values.get(name).deepCopy());
            } else if (Bank.str(field, "type").equals("string")) {
                result.addProperty(name, "");
            }
        }
        JsonObject status = new JsonObject();
        switch (step) {
            case "done":
                status.addProperty("id", "completed");
                status.addProperty("displayName", "Completed");
                status.addProperty("description", Bank.str(op, "result"));
                break;
            case "cancelled":
                status.addProperty("id", "rejected");
                status.addProperty("displayName", "Cancelled");
                break;
            default:
                status.addProperty("id", "new");
                status.addProperty("displayName", step.equals("confirm") ? "Check and confirm" : "New");
                break;
        }
        result.add("status", status);
        if (values.has("amount")) {
            JsonObject amount = values.getAsJsonObject("amount");
            long fee = fee(service, Bank.amount(amount));
            result.add("fee", Bank.money(fee, Bank.str(amount, "currencyCode")));
            result.add("total", Bank.money(Bank.amount(amount) + fee, Bank.str(amount, "currencyCode")));
        }
        if (step.equals("fill") || step.equals("confirm")) {
            JsonObject confirmation = Bank.field("confirmation", "confirmation", "", 100);
            confirmation.addProperty("readOnly", false);
            JsonArray buttons = new JsonArray();
            if (step.equals("fill")) {
                buttons.add(button("next", "Continue"));
            } else {
                buttons.add(button("commit", kind(service).equals("request") ? "Send" : "Pay"));
                buttons.add(button("back", "Back"));
            }
            buttons.add(button("cancel", "Cancel"));
            confirmation.add("availableValues", buttons);
            schema.add(confirmation);
        }
        result.add("__schema", schema);
        // A new payment may be kept as a template (the app then shows the switch); one run from a template carries it.
        result.addProperty("__isTemplated", !kind(service).equals("request") && !op.has("template"));
        result.addProperty("__saveTemplate", op.has("saveTemplate") && op.get("saveTemplate").getAsBoolean());
        if (op.has("template")) {
            result.add("__template", op.get("template"));
        }
        if (error != null) {
            String[] parts = error.split("\\|", 2);
            JsonObject fieldError = new JsonObject();
            fieldError.addProperty("field", parts[0]);
            fieldError.addProperty("message", parts[1]);
            JsonArray errors = new JsonArray();
            errors.add(fieldError);
            JsonObject errorObject = new JsonObject();
            errorObject.addProperty("message", parts[1]);
            errorObject.addProperty("fatal", false);
            errorObject.add("errors", errors);
            result.add("__error", errorObject);
        }
        return result;
    }

    private static JsonObject button(String id, String displayName) {
        JsonObject value = new JsonObject();
        value.addProperty("id", id);
        value.addProperty("displayName", displayName);
        JsonObject available = new JsonObject();
        available.add("value", value);
        available.addProperty("displayName", displayName);
        return available;
    }
}
