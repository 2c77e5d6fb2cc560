/*
 * Stand-in for the bank's server (state part): the in-memory bank loaded from bank-data.json -
 * users, contracts, cards, limits, timeline, rates, points of interest, feedback - and the replies
 * computed from it. Strings "@+Nd" / "@-Nd" in the data become dates N days from today, and
 * "@-Nd HH:mm" timestamps; keys starting with one "_" are the stand-in's own and never sent.
 */
package bankstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Bank {

    private static final long DAY = 24L * 3600 * 1000;

    final JsonObject data;
    private int mNextId = 1000;

    Bank(JsonObject data) {
        this.data = data;
        resolveDates(data);
    }

    // Data helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String iso(Date date) {
        return format("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
    }

    static String day(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    static Date parse(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return format(pattern).parse(text);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    private static final Pattern RELATIVE = Pattern.compile("@([+-]\\d+)d(?: (\\d\\d):(\\d\\d))?");

    private static void resolveDates(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement e = array.get(i);
                if (isRelative(e)) {
                    array.set(i, new JsonPrimitive(relative(e.getAsString())));
                } else {
                    resolveDates(e);
                }
            }
        } else if (element.isJsonObject()) {
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (isRelative(entry.getValue())) {
                    entry.setValue(new JsonPrimitive(relative(entry.getValue().getAsString())));
                } else {
                    resolveDates(entry.getValue());
                }
            }
        }
    }

    private static boolean isRelative(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && RELATIVE.matcher(e.getAsString()).matches();
    }

    private static String relative(String text) {
        Matcher m = RELATIVE.matcher(text);
        m.matches();
        long today = System.currentTimeMillis() / DAY * DAY;
        long time = today + Long.parseLong(m.group(1).replace("+", "")) * DAY;
        if (m.group(2) == null) {
            return day(new Date(time));
        }
        return iso(new Date(time + (Integer.parseInt(m.group(2)) * 60L + Integer.parseInt(m.group(3))) * 60000L));
    }

    List<JsonObject> items(String listName) {
        List<JsonObject> result = new ArrayList<>();
        JsonElement list = data.get(listName);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    JsonObject find(String listName, String id) {
        for (JsonObject o : items(listName)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** {"items": [...]} of a data list. */
    JsonObject list(String listName) {
        JsonObject result = new JsonObject();
        result.add("items", visible(data.getAsJsonArray(listName)));
        return result;
    }

    String newId(String prefix) {
        return prefix + (mNextId++);
    }

    /** A copy without the stand-in's own "_" keys. */
    static <T extends JsonElement> T visible(T element) {
        @SuppressWarnings("unchecked")
        T copy = (T) element.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                if (key.startsWith("_") && !key.startsWith("__")) {
                    o.remove(key);
                } else {
                    strip(o.get(key));
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                strip(e);
            }
        }
    }

    static JsonObject money(long amount, String currency) {
        JsonObject money = new JsonObject();
        money.addProperty("amount", amount);
        money.addProperty("currencyCode", currency);
        return money;
    }

    static long amount(JsonObject money) {
        return money == null || !money.has("amount") ? 0 : money.get("amount").getAsLong();
    }

    /** Converts minor units between currencies at the official rates (AMD per unit). */
    long convert(long amount, String from, String to) {
        if (from.equals(to)) {
            return amount;
        }
        JsonObject official = data.getAsJsonObject("officialRates");
        return Math.round(amount * official.get(from).getAsDouble() / official.get(to).getAsDouble());
    }

    // Users

    JsonObject user(String id) {
        return find("users", id);
    }

    JsonObject userByLogin(String login) {
        for (JsonObject u : items("users")) {
            if (!str(u, "login").isEmpty() && str(u, "login").equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : items("users")) {
            if (str(u, "mobilePhone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The owner of the card with this number and expiry (MMYY), if the birth date matches. */
    JsonObject userByCard(String pan, String expiry, String birthDate) {
        for (JsonObject contract : items("contracts")) {
            for (JsonObject card : cards(contract)) {
                String date = str(card, "expiryDate");
                String mmyy = date.length() == 10 ? date.substring(5, 7) + date.substring(2, 4) : "";
                JsonObject owner = user(str(contract, "_owner"));
                if (str(card, "_pan").equals(pan) && mmyy.equals(expiry) && str(owner, "_birthDate").equals(birthDate)) {
                    return owner;
                }
            }
        }
        return null;
    }

    /** The owner of the card with this number. */
    JsonObject userByPan(String pan) {
        for (JsonObject contract : items("contracts")) {
            for (JsonObject card : cards(contract)) {
                if (str(card, "_pan").equals(pan)) {
                    return user(str(contract, "_owner"));
                }
            }
        }
        return null;
    }

    /** The owner of the account or agreement (contract) with this number (digits), if the birth date matches. */
    JsonObject userByNumber(String number, String birthDate) {
        for (JsonObject contract : items("contracts")) {
            boolean found = str(contract, "contractNumber").replaceAll("\\D", "").equals(number);
            if (contract.has("accounts")) {
                for (JsonElement account : contract.getAsJsonObject("accounts").getAsJsonArray("items")) {
                    found |= str(account.getAsJsonObject(), "number").equals(number);
                }
            }
            JsonObject owner = user(str(contract, "_owner"));
            if (found && owner != null && str(owner, "_birthDate").equals(birthDate)) {
                return owner;
            }
        }
        return null;
    }

    String trackingId(String userId) {
        return "trk-" + userId;
    }

    String userByTrackingId(String trackingId) {
        return trackingId != null && trackingId.startsWith("trk-") && user(trackingId.substring(4)) != null ? trackingId.substring(4) : null;
    }

    String suggestLogin(JsonObject user) {
        String base = str(user, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        base = base.isEmpty() ? "client" : base.substring(0, Math.min(8, base.length()));
        String login = base;
        for (int i = 1; userByLogin(login) != null; i++) {
            login = base + i;
        }
        return login;
    }

    static boolean compliant(String password) {
        return password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    /** PersonalAccountModel. */
    JsonObject account(String userId) {
        JsonObject user = user(userId);
        JsonObject account = new JsonObject();
        account.addProperty("id", "acc-" + userId);
        account.add("owner", visible(user));
        account.addProperty("favoriteCurrency", str(user, "favoriteCurrency"));
        ((JsonObject) account.get("owner")).remove("password");
        ((JsonObject) account.get("owner")).remove("favoriteCurrency");
        ((JsonObject) account.get("owner")).remove("passwordExpired");
        ((JsonObject) account.get("owner")).remove("subscription");
        return account;
    }

    JsonObject updateAccount(String userId, JsonObject body) {
        String currency = str(body, "favoriteCurrency");
        if (!currency.isEmpty()) {
            user(userId).addProperty("favoriteCurrency", currency);
        }
        return account(userId);
    }

    BankServer.Resp updateUser(String userId, JsonObject body) {
        JsonObject user = user(userId);
        if (body.has("login")) {
            String login = str(body, "login");
            if (!login.matches("[A-Za-z0-9._-]{3,32}")) {
                return BankServer.Resp.error(500, "BAD_LOGIN", "Invalid username", "Use 3 to 32 letters, digits, dots or dashes.");
            }
            JsonObject other = userByLogin(login);
            if (other != null && other != user) {
                return BankServer.Resp.error(500, "LOGIN_TAKEN", "Username taken", "Choose another username.");
            }
        }
        if (body.has("mobilePhone") && !str(body, "mobilePhone").matches("\\+\\d{11,12}")) {
            return BankServer.Resp.error(500, "BAD_PHONE", "Invalid phone number", "Use the form +374XXXXXXXX.");
        }
        if (body.has("notificationChannel") && !str(body, "notificationChannel").matches("sms|push|email")) {
            return BankServer.Resp.error(500, "BAD_CHANNEL", "Unknown channel", "Choose sms, push or email.");
        }
        for (String key : new String[]{"login", "language", "notificationChannel", "mobilePhone"}) {
            if (body.has(key)) {
                user.addProperty(key, str(body, key));
            }
        }
        return BankServer.Resp.json(account(userId).get("owner"));
    }

    JsonObject passwordModel(String password) {
        int rating = 0;
        for (String group : new String[]{".*[a-z].*", ".*[A-Z].*", ".*\\d.*", ".*[^A-Za-z0-9].*"}) {
            rating += password.matches(group) ? 1 : 0;
        }
        rating = password.length() < 8 ? Math.min(rating, 1) : rating;
        JsonObject complexity = new JsonObject();
        complexity.addProperty("maxRating", 4);
        complexity.addProperty("rating", rating);
        JsonArray groups = new JsonArray();
        String[][] names = {{"weak", "0", "1"}, {"medium", "2", "2"}, {"strong", "3", "4"}};
        for (String[] g : names) {
            JsonObject group = new JsonObject();
            group.addProperty("name", g[0]);
            group.addProperty("minRate", Integer.parseInt(g[1]));
            group.addProperty("maxRate", Integer.parseInt(g[2]));
            groups.add(group);
        }
        complexity.add("groups", groups);
        JsonObject model = new JsonObject();
        model.addProperty("hasPassword", true);
        model.addProperty("policyDescription", "At least 8 characters, with letters and digits");
        model.addProperty("isCompliant", compliant(password));
        model.add("complexity", complexity);
        return model;
    }

    BankServer.Resp changePassword(String userId, JsonObject body) {
        JsonObject user = user(userId);
        if (body.has("oldPassword") && !str(body, "oldPassword").equals(str(user, "password"))) {
            return BankServer.Resp.error(500, "WRONG_PASSWORD", "Wrong current password", "Enter your current password again.");
        }
        String password = str(body, "password");
        if (!compliant(password)) {
            return BankServer.Resp.error(500, "WEAK_PASSWORD", "Password too weak", "At least 8 characters, with letters and digits.");
        }
        user.addProperty("password", password);
        return BankServer.Resp.json(passwordModel(password));
    }

    // Configuration

    JsonObject configuration(String baseUrl) {
        String text = BankServer.GSON.toJson(data.get("configuration")).replace("{base}", baseUrl);
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }

    String offerHtml() {
        return "<html><body><h1>Terms of online banking</h1><p>" + str(data, "offerText") + "</p></body></html>";
    }

    // Contracts

    List<JsonObject> contractsOf(String userId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject contract : items("contracts")) {
            if (str(contract, "_owner").equals(userId)) {
                result.add(contract);
            }
        }
        return result;
    }

    JsonObject contract(String userId, String id) {
        JsonObject contract = find("contracts", id);
        return contract != null && str(contract, "_owner").equals(userId) ? contract : null;
    }

    static List<JsonObject> cards(JsonObject contract) {
        List<JsonObject> cards = new ArrayList<>();
        if (contract.has("cards")) {
            for (JsonElement e : contract.getAsJsonObject("cards").getAsJsonArray("items")) {
                cards.add(e.getAsJsonObject());
            }
        }
        return cards;
    }

    static boolean closed(JsonObject contract) {
        return str(contract, "state").matches("closed|canceled");
    }

    /** The money a contract holds for spending, in its own currency. */
    static JsonObject balance(JsonObject contract) {
        return contract.getAsJsonObject(str(contract, "type").equals("deposit") ? "depositAmount" : "availableLimitAmount");
    }

    JsonObject contracts(String userId, boolean archived) {
        JsonArray items = new JsonArray();
        for (JsonObject contract : contractsOf(userId)) {
            if (closed(contract) == archived) {
                items.add(visible(contract));
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    JsonObject dashboard(String userId, boolean withEvents) {
        JsonObject user = user(userId);
        String currency = str(user, "favoriteCurrency");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (String type : new String[]{"wallet", "current", "card", "loan", "deposit"}) {
            groups.put(type, new JsonArray());
        }
        long total = 0;
        boolean hasDeposits = false;
        for (JsonObject contract : contractsOf(userId)) {
            if (closed(contract)) {
                continue;
            }
            String type = str(contract, "type");
            groups.get(type).add(visible(contract));
            hasDeposits |= type.equals("deposit");
            JsonObject balance = balance(contract);
            if (!type.equals("loan") && balance != null) {
                total += convert(amount(balance), str(balance, "currencyCode"), currency);
            }
        }
        JsonObject result = new JsonObject();
        for (Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject items = new JsonObject();
            items.add("items", group.getValue());
            result.add(group.getKey() + "Contracts", items);
        }
        result.add("totalAvailableAmount", money(total, currency));
        result.addProperty("hasDeposits", hasDeposits);
        long now = System.currentTimeMillis();
        long planned = 0;
        Date next = null;
        int important = 0;
        for (JsonObject event : eventsOf(userId)) {
            Date time = parse(str(event, "timestamp"));
            if (time.getTime() > now && "debit".equals(str(event, "operationType")) && event.has("amount")) {
                planned += convert(amount(event.getAsJsonObject("amount")), str(event.getAsJsonObject("amount"), "currencyCode"), currency);
                next = next == null || time.before(next) ? time : next;
            }
            important += event.has("important") && event.get("important").getAsBoolean() ? 1 : 0;
        }
        if (next != null) {
            JsonObject plannedExpense = new JsonObject();
            plannedExpense.addProperty("date", day(next));
            plannedExpense.add("amount", money(planned, currency));
            result.add("plannedExpense", plannedExpense);
        }
        result.addProperty("advice", str(user, "_advice"));
        result.addProperty("unreadMessageCount", 0);
        if (withEvents) {
            result.addProperty("importantEventCount", important);
        }
        JsonObject services = new JsonObject();
        services.add("items", data.getAsJsonObject("configuration").get("services").deepCopy());
        result.add("services", services);
        return result;
    }

    BankServer.Resp changeContract(JsonObject contract, JsonObject body) {
        if (body.has("displayName")) {
            String name = str(body, "displayName").trim();
            if (name.isEmpty()) {
                return BankServer.Resp.error(500, "EMPTY_NAME", "Empty name", "Enter a name for the product.");
            }
            contract.addProperty("displayName", name);
        }
        if (body.has("hidden")) {
            contract.addProperty("hidden", body.get("hidden").getAsBoolean());
        }
        return BankServer.Resp.json(visible(contract));
    }

    BankServer.Resp changeCard(String userId, String contractId, String cardId, JsonObject body) {
        JsonObject card = card(userId, contractId, cardId);
        if (card == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such card.");
        }
        if (body.has("debitOperationsAllowed")) {
            card.addProperty("debitOperationsAllowed", body.get("debitOperationsAllowed").getAsBoolean());
        }
        return BankServer.Resp.json(visible(card));
    }

    private JsonObject card(String userId, String contractId, String cardId) {
        JsonObject contract = contract(userId, contractId);
        if (contract != null) {
            for (JsonObject card : cards(contract)) {
                if (str(card, "id").equals(cardId)) {
                    return card;
                }
            }
        }
        return null;
    }

    // Limits (keys as the LimitModel getters read them)

    private JsonArray limitArray(String userId, String contractId, String cardId) {
        if (card(userId, contractId, cardId) == null) {
            return null;
        }
        JsonObject limits = data.getAsJsonObject("limits");
        if (!limits.has(cardId)) {
            limits.add(cardId, new JsonArray());
        }
        return limits.getAsJsonArray(cardId);
    }

    JsonObject limits(String userId, String contractId, String cardId) {
        JsonArray limits = limitArray(userId, contractId, cardId);
        JsonObject result = new JsonObject();
        result.add("items", limits == null ? new JsonArray() : limits.deepCopy());
        return result;
    }

    BankServer.Resp updateLimits(String userId, String contractId, String cardId, JsonObject body) {
        JsonArray limits = limitArray(userId, contractId, cardId);
        if (limits == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such card.");
        }
        JsonArray changes = body.has("items") ? body.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : changes) {
            JsonObject change = e.getAsJsonObject();
            JsonObject limit = null;
            for (JsonElement l : limits) {
                limit = str(l.getAsJsonObject(), "id").equals(str(change, "id")) ? l.getAsJsonObject() : limit;
            }
            if (limit == null || (limit.has("isReadonly") && limit.get("isReadonly").getAsBoolean())) {
                return BankServer.Resp.error(500, "LIMIT_READONLY", "This limit can't be changed", str(change, "id"));
            }
            if (change.has("maxAmount")) {
                long max = amount(change.getAsJsonObject("maxAmount"));
                if (max < 0 || (limit.has("maxAmountRestriction") && max > amount(limit.getAsJsonObject("maxAmountRestriction")))) {
                    return BankServer.Resp.error(500, "LIMIT_TOO_HIGH", "Limit out of range", "The limit can't exceed the bank's maximum.");
                }
                limit.getAsJsonObject("maxAmount").addProperty("amount", max);
            }
            if (change.has("isActive")) {
                limit.addProperty("isActive", change.get("isActive").getAsBoolean());
            }
        }
        return BankServer.Resp.ok();
    }

    BankServer.Resp resetLimit(String userId, String contractId, String cardId, String limitId) {
        JsonArray limits = limitArray(userId, contractId, cardId);
        for (JsonElement l : limits == null ? new JsonArray() : limits) {
            JsonObject limit = l.getAsJsonObject();
            if (str(limit, "id").equals(limitId)) {
                JsonObject current = limit.getAsJsonObject("currentAmount");
                JsonObject reset = new JsonObject();
                reset.add("amount", current.deepCopy());
                reset.addProperty("time", iso(new Date()));
                if (!limit.has("resetHistory")) {
                    limit.add("resetHistory", new JsonArray());
                }
                limit.getAsJsonArray("resetHistory").add(reset);
                current.addProperty("amount", 0);
                return BankServer.Resp.ok();
            }
        }
        return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such limit.");
    }

    // Contract extras

    BankServer.Resp paymentSchedule(String userId, String contractId) {
        JsonObject contract = contract(userId, contractId);
        if (contract == null || !contract.has("paymentsSchedule")) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No payment schedule.");
        }
        return BankServer.Resp.json(visible(contract.get("paymentsSchedule")));
    }

    BankServer.Resp topUpMethod(String userId, String contractId, String methodId) {
        JsonObject contract = contract(userId, contractId);
        if (contract != null && contract.has("topUpMethods")) {
            for (JsonElement e : contract.getAsJsonObject("topUpMethods").getAsJsonArray("items")) {
                if (str(e.getAsJsonObject(), "id").equals(methodId)) {
                    return BankServer.Resp.json(visible(e));
                }
            }
        }
        return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such top-up method.");
    }

    BankServer.Resp statement(String userId, String contractId, BankServer.Req req, boolean send) {
        JsonObject contract = contract(userId, contractId);
        if (contract == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such contract.");
        }
        Date start = parse(req.q("startDate"));
        Date end = parse(req.q("endDate"));
        if (start == null || end == null || start.after(end)) {
            return BankServer.Resp.error(500, "BAD_PERIOD", "Wrong period", "Choose a start date before the end date.");
        }
        if (send) {
            return req.q("email").contains("@") ? BankServer.Resp.ok()
                    : BankServer.Resp.error(500, "BAD_EMAIL", "Wrong e-mail", "Enter a valid e-mail address.");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Statement of " + str(contract, "displayName") + " No " + str(contract, "contractNumber"));
        lines.add("From " + req.q("startDate") + " to " + req.q("endDate"));
        for (JsonObject event : eventsOf(userId)) {
            Date time = parse(str(event, "timestamp"));
            if (contractId.equals(eventContractId(event)) && !time.before(start) && time.getTime() < end.getTime() + DAY && event.has("amount")) {
                JsonObject amount = event.getAsJsonObject("amount");
                lines.add(day(time) + "  " + str(event, "title") + "  " + ("credit".equals(str(event, "operationType")) ? "+" : "-")
                        + amount(amount) / 100.0 + " " + str(amount, "currencyCode"));
            }
        }
        JsonObject balance = balance(contract);
        if (balance != null) {
            lines.add("Balance: " + amount(balance) / 100.0 + " " + str(balance, "currencyCode"));
        }
        return BankServer.Resp.of(BankServer.VND_PDF, pdf(lines));
    }

    BankServer.Resp ampisStatement(String userId, boolean send, String email) {
        JsonObject user = user(userId);
        if (!user.has("_pension")) {
            return BankServer.Resp.error(500, "NO_PENSION", "No pension account", "You have no funded pension account with us.");
        }
        if (send) {
            return email.contains("@") ? BankServer.Resp.ok()
                    : BankServer.Resp.error(500, "BAD_EMAIL", "Wrong e-mail", "Enter a valid e-mail address.");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Pension statement of " + str(user, "name"));
        for (JsonElement e : user.getAsJsonArray("_pension")) {
            lines.add(e.getAsString());
        }
        return BankServer.Resp.of(BankServer.VND_PDF, pdf(lines));
    }

    BankServer.Resp barcode(String userId, String purpose, String preset, String contractId) {
        if (contract(userId, contractId) == null || !purpose.matches("topup|withdraw_atm")) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No code for this product.");
        }
        String code = String.format(Locale.ROOT, "%06d", Math.abs((purpose + preset + contractId + System.currentTimeMillis() / 300000).hashCode()) % 1000000);
        JsonObject barcode = new JsonObject();
        barcode.addProperty("url", "data:image/png;base64," + Base64.getEncoder().encodeToString(bars(code)));
        barcode.addProperty("width", 240);
        barcode.addProperty("height", 80);
        barcode.addProperty("prompt", (purpose.equals("topup") ? "Show this code at a terminal: " : "Enter this code at the ATM: ") + code);
        barcode.addProperty("ttl", 300);
        return BankServer.Resp.json(barcode);
    }

    List<JsonObject> tools(String userId) {
        List<JsonObject> tools = new ArrayList<>();
        for (JsonObject contract : contractsOf(userId)) {
            if (closed(contract)) {
                continue;
            }
            JsonObject tool = new JsonObject();
            tool.addProperty("id", str(contract, "id"));
            tool.addProperty("type", str(contract, "type"));
            tool.addProperty("displayName", str(contract, "displayName"));
            JsonObject balance = balance(contract);
            if (balance != null) {
                tool.add("amount", balance.deepCopy());
            }
            List<JsonObject> cards = cards(contract);
            if (!cards.isEmpty()) {
                JsonObject card = new JsonObject();
                card.addProperty("number", str(cards.get(0), "number"));
                card.addProperty("paymentSystem", str(cards.get(0), "paymentSystem"));
                card.addProperty("expiryDate", str(cards.get(0), "expiryDate"));
                tool.add("card", card);
            }
            tools.add(tool);
        }
        return tools;
    }

    JsonArray paymentTools(String userId) {
        JsonArray array = new JsonArray();
        for (JsonObject tool : tools(userId)) {
            array.add(tool);
        }
        return array;
    }

    // Timeline

    List<JsonObject> eventsOf(String userId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject event : items("events")) {
            if (str(event, "_owner").equals(userId)) {
                result.add(event);
            }
        }
        return result;
    }

    static String eventContractId(JsonObject event) {
        return event.has("contract") ? str(event.getAsJsonObject("contract"), "id") : "";
    }

    /** An event as sent: its contract's current name and type filled in. */
    JsonObject showEvent(JsonObject event) {
        JsonObject shown = visible(event);
        for (String key : new String[]{"contract", "creditContract"}) {
            if (shown.has(key)) {
                JsonObject contract = find("contracts", str(shown.getAsJsonObject(key), "id"));
                if (contract != null) {
                    shown.add(key, mini(contract));
                }
            }
        }
        return shown;
    }

    static JsonObject mini(JsonObject contract) {
        JsonObject mini = new JsonObject();
        mini.addProperty("id", str(contract, "id"));
        mini.addProperty("type", str(contract, "type"));
        mini.addProperty("displayName", str(contract, "displayName"));
        return mini;
    }

    JsonObject addEvent(String userId, JsonObject contract, String title, String description, String operationType,
                        JsonObject amount, String categoryId) {
        JsonObject event = new JsonObject();
        event.addProperty("id", newId("ev"));
        event.addProperty("type", "operation");
        event.addProperty("title", title);
        event.addProperty("description", description);
        event.addProperty("timestamp", iso(new Date()));
        event.addProperty("operationType", operationType);
        JsonObject status = new JsonObject();
        status.addProperty("id", "completed");
        status.addProperty("displayName", "Completed");
        event.add("status", status);
        if (contract != null) {
            event.add("contract", mini(contract));
        }
        if (amount != null) {
            event.add("amount", amount);
        }
        event.addProperty("_owner", userId);
        event.addProperty("_categoryId", categoryId);
        data.getAsJsonArray("events").add(event);
        return event;
    }

    JsonObject timeline(String userId, String contractId, BankServer.Req req) {
        long now = System.currentTimeMillis();
        Date start = parse(req.q("startDate"));
        Date end = parse(req.q("endDate"));
        long from = start != null ? start.getTime() : now - 30 * DAY;
        long to = end != null ? end.getTime() + DAY : now + 31 * DAY;
        String query = req.q("query").toLowerCase(Locale.ROOT);
        List<JsonObject> past = new ArrayList<>();
        List<JsonObject> future = new ArrayList<>();
        for (JsonObject event : eventsOf(userId)) {
            long time = parse(str(event, "timestamp")).getTime();
            JsonObject amount = event.getAsJsonObject("amount");
            boolean keep = time >= from && time < to
                    && (contractId == null || contractId.equals(eventContractId(event)))
                    && (query.isEmpty() || (str(event, "title") + " " + str(event, "description")).toLowerCase(Locale.ROOT).contains(query))
                    && (req.q("currencyCode").isEmpty() || req.q("currencyCode").equals(str(amount, "currencyCode")))
                    && (req.q("categoryId").isEmpty() || req.q("categoryId").equals(str(event, "_categoryId")))
                    && (req.q("operationType").isEmpty() || req.q("operationType").equals(str(event, "operationType")));
            if (keep) {
                (time > now ? future : past).add(event);
            }
        }
        Comparator<JsonObject> newestFirst = Comparator.comparing((JsonObject e) -> parse(str(e, "timestamp"))).reversed();
        past.sort(newestFirst);
        future.sort(newestFirst.reversed());
        int page = req.qInt("page", 0);
        int count = req.qInt("count", 20);
        int futureOffset = req.qInt("futureOffset", 0);
        List<JsonObject> shown = new ArrayList<>();
        int futureCount = 0;
        if (page == 0) {
            List<JsonObject> nearest = future.subList(0, Math.min(futureOffset, future.size()));
            futureCount = nearest.size();
            for (int i = nearest.size() - 1; i >= 0; i--) {
                shown.add(nearest.get(i));
            }
            shown.addAll(past.subList(0, Math.min(count, past.size())));
        } else if ("future".equals(req.q("direction"))) {
            int first = Math.min(futureOffset + (page - 1) * count, future.size());
            List<JsonObject> later = future.subList(first, Math.min(first + count, future.size()));
            for (int i = later.size() - 1; i >= 0; i--) {
                shown.add(later.get(i));
            }
        } else {
            int first = Math.min(page * count, past.size());
            shown.addAll(past.subList(first, Math.min(first + count, past.size())));
        }
        JsonArray events = new JsonArray();
        for (JsonObject event : shown) {
            events.add(showEvent(event));
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", req.q("id").isEmpty() ? newId("tl") : req.q("id"));
        result.addProperty("page", page);
        result.addProperty("count", shown.size());
        result.addProperty("futureCount", futureCount);
        result.addProperty("direction", req.q("direction").isEmpty() ? "past" : req.q("direction"));
        result.addProperty("imagesLocation", req.baseUrl + "images");
        JsonObject eventItems = new JsonObject();
        eventItems.add("items", events);
        result.add("events", eventItems);
        if (!req.q("summaryType").isEmpty()) {
            result.add("summary", summary(userId, req.q("summaryType"), past));
        }
        return result;
    }

    private JsonObject summary(String userId, String type, List<JsonObject> events) {
        String currency = str(user(userId), "favoriteCurrency");
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (JsonObject event : events) {
            String operationType = str(event, "operationType");
            JsonObject amount = event.getAsJsonObject("amount");
            if (amount == null || !operationType.matches("debit|credit")) {
                continue;
            }
            String group = type.equals("category") ? str(event, "_categoryId") : str(event, "timestamp").substring(0, 7);
            sums.computeIfAbsent(group + "|" + operationType, k -> new long[1])[0] += convert(amount(amount), str(amount, "currencyCode"), currency);
        }
        JsonArray items = new JsonArray();
        for (Entry<String, long[]> sum : sums.entrySet()) {
            String[] key = sum.getKey().split("\\|");
            JsonObject item = new JsonObject();
            item.add("amount", money(sum.getValue()[0], currency));
            item.addProperty("operationType", key[1]);
            if (type.equals("category")) {
                item.addProperty("categoryId", key[0]);
            } else {
                Date first = parse(key[0] + "-01");
                item.addProperty("startDate", key[0] + "-01");
                java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTime(first);
                calendar.add(java.util.Calendar.MONTH, 1);
                item.addProperty("endDate", day(new Date(calendar.getTimeInMillis() - DAY)));
            }
            items.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("type", type);
        summary.add("items", items);
        return summary;
    }

    private JsonObject event(String userId, String eventId) {
        JsonObject event = find("events", eventId);
        return event != null && str(event, "_owner").equals(userId) ? event : null;
    }

    BankServer.Resp eventDetail(String userId, String eventId) {
        JsonObject event = event(userId, eventId);
        if (event == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such event.");
        }
        JsonObject shown = showEvent(event);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", eventId);
        detail.addProperty("title", str(event, "title"));
        detail.addProperty("canRepeat", event.has("_operation"));
        JsonArray documents = new JsonArray();
        if (event.has("amount")) {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("type", "receipt");
            receipt.addProperty("displayName", "Receipt");
            documents.add(receipt);
        }
        detail.add("availableDocuments", documents);
        JsonArray schema = new JsonArray();
        schema.add(field("date", "string", "Date", 1));
        detail.addProperty("date", format("dd.MM.yyyy HH:mm").format(parse(str(event, "timestamp"))));
        if (shown.has("contract")) {
            schema.add(field("product", "contract", "Product", 2));
            detail.add("product", shown.get("contract"));
        }
        if (event.has("amount")) {
            schema.add(field("amount", "money", "Amount", 3));
            detail.add("amount", event.get("amount").deepCopy());
        }
        if (!str(event, "description").isEmpty()) {
            schema.add(field("details", "string", "Details", 4));
            detail.addProperty("details", str(event, "description"));
        }
        if (event.has("status")) {
            schema.add(field("status", "string", "Status", 5));
            detail.addProperty("status", str(event.getAsJsonObject("status"), "displayName"));
        }
        detail.add("__schema", schema);
        return BankServer.Resp.json(detail);
    }

    static JsonObject field(String name, String type, String displayName, int sortOrder) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("type", type);
        field.addProperty("displayName", displayName);
        field.addProperty("sortOrder", sortOrder);
        field.addProperty("readOnly", true);
        return field;
    }

    BankServer.Resp receipt(String userId, String eventId, String template) {
        JsonObject event = event(userId, eventId);
        if (event == null || !event.has("amount")) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No receipt for this event.");
        }
        JsonObject shown = showEvent(event);
        JsonObject amount = event.getAsJsonObject("amount");
        String html = "<html><body><h2>" + str(data.getAsJsonObject("configuration").getAsJsonObject("requisites"), "name")
                + "</h2><h3>" + ("transfer".equals(template) ? "Transfer receipt" : "Receipt") + " No " + eventId + "</h3>"
                + "<p>" + str(event, "title") + "</p><p>" + str(event, "description") + "</p>"
                + "<p>Date: " + format("dd.MM.yyyy HH:mm").format(parse(str(event, "timestamp"))) + "</p>"
                + "<p>Product: " + (shown.has("contract") ? str(shown.getAsJsonObject("contract"), "displayName") : "") + "</p>"
                + "<p>Amount: " + amount(amount) / 100.0 + " " + str(amount, "currencyCode") + "</p>"
                + "<p>Status: completed</p></body></html>";
        // The receipt comes as plain HTML: the app takes nothing else for it
        return BankServer.Resp.of("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    BankServer.Resp sendReceipt(String userId, String eventId, String email) {
        if (event(userId, eventId) == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such event.");
        }
        return email.contains("@") ? BankServer.Resp.ok()
                : BankServer.Resp.error(500, "BAD_EMAIL", "Wrong e-mail", "Enter a valid e-mail address.");
    }

    // Public data

    JsonObject rates(String target, String base) {
        JsonArray categories = new JsonArray();
        JsonObject rates = data.getAsJsonObject("rates");
        for (JsonObject category : items("currencyCategories")) {
            JsonObject table = rates.getAsJsonObject(str(category, "id"));
            JsonArray items = new JsonArray();
            for (String currency : base.split(",")) {
                if (table == null || !table.has(currency)) {
                    continue;
                }
                JsonObject rate = table.getAsJsonObject(currency);
                JsonObject item = new JsonObject();
                item.add("base", currency(currency));
                item.add("target", currency(target));
                item.addProperty("timestamp", iso(new Date(System.currentTimeMillis() / DAY * DAY)));
                for (String side : new String[]{"buy", "sell"}) {
                    if (rate.has(side)) {
                        JsonObject info = new JsonObject();
                        info.addProperty("close", rate.get(side).getAsDouble());
                        item.add(side, info);
                    }
                }
                items.add(item);
            }
            JsonObject list = new JsonObject();
            list.add("items", items);
            JsonObject entry = new JsonObject();
            entry.addProperty("categoryId", str(category, "id"));
            entry.add("rates", list);
            categories.add(entry);
        }
        JsonObject result = new JsonObject();
        result.add("items", categories);
        return result;
    }

    private static JsonObject currency(String code) {
        JsonObject currency = new JsonObject();
        currency.addProperty("currency", code);
        currency.addProperty("discriminator", 0);
        return currency;
    }

    JsonObject poiList(BankServer.Req req) {
        Date since = parse(req.q("modifiedSince"));
        String address = req.q("address").toLowerCase(Locale.ROOT);
        String types = req.q("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject poi : items("poi")) {
            boolean keep = (since == null || parse(str(poi, "modifiedAt")).after(since))
                    && (address.isEmpty() || (str(poi, "title") + " " + str(poi, "address")).toLowerCase(Locale.ROOT).contains(address))
                    && (types.isEmpty() || ("," + types + ",").contains("," + str(poi, "type") + ","));
            if (keep) {
                found.add(poi);
            }
        }
        int skip = Math.min(req.qInt("skip", 0), found.size());
        JsonArray items = new JsonArray();
        for (JsonObject poi : found.subList(skip, Math.min(skip + req.qInt("top", 500), found.size()))) {
            items.add(visible(poi));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    JsonObject geoObjects(String query, int top) {
        List<JsonObject> found = new ArrayList<>();
        Matcher point = Pattern.compile("\\s*(-?[\\d.]+)\\s*,\\s*(-?[\\d.]+)\\s*").matcher(query);
        if (point.matches()) {
            double lng = Double.parseDouble(point.group(1));
            double lat = Double.parseDouble(point.group(2));
            found.addAll(items("geoObjects"));
            found.sort(Comparator.comparingDouble(o -> {
                JsonObject l = o.getAsJsonObject("location");
                return Math.hypot(l.get("lat").getAsDouble() - lat, l.get("lng").getAsDouble() - lng);
            }));
        } else {
            for (JsonObject o : items("geoObjects")) {
                if (!query.trim().isEmpty() && str(o, "fullName").toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT))) {
                    found.add(o);
                }
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject o : found.subList(0, Math.min(top, found.size()))) {
            items.add(visible(o));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    BankServer.Resp feedback(String userId, String topicId, JsonObject body) {
        if (find("feedbackTopics", topicId) == null) {
            return BankServer.Resp.error(404, "NOT_FOUND", "Not found", "No such topic.");
        }
        if (str(body, "title").trim().isEmpty() || str(body, "text").trim().isEmpty()) {
            return BankServer.Resp.error(500, "EMPTY_MESSAGE", "Empty message", "Fill in the subject and the message.");
        }
        JsonObject message = body.deepCopy();
        message.addProperty("id", newId("msg"));
        message.addProperty("topicId", topicId);
        message.addProperty("_owner", userId);
        if (!data.has("feedbackMessages")) {
            data.add("feedbackMessages", new JsonArray());
        }
        data.getAsJsonArray("feedbackMessages").add(message);
        return BankServer.Resp.ok();
    }

    // Files

    /** A solid PNG whose colour follows the seed. */
    static byte[] png(int width, int height, int seed) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return encode(image);
    }

    /** Bars drawn from the digits of a code. */
    private static byte[] bars(String code) {
        BufferedImage image = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            int digit = code.charAt((x / 4) % code.length()) - '0';
            boolean dark = ((x / 2) + digit) % 3 != 0;
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, dark ? 0x000000 : 0xffffff);
            }
        }
        return encode(image);
    }

    private static byte[] encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-page PDF with the lines as text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
