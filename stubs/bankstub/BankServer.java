/*
 * Stand-in for the bank's server, which can't be had: serves on 127.0.0.1 the HTTP API the app
 * calls, from its own in-memory state loaded from bank-data.json beside this file. This file holds
 * the HTTP plumbing, the session cookies, the SMS-code (OTP) check and the route table.
 */
package bankstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class BankServer {

    static final String VND_JSON = "application/vnd.jaldaro.v1+json";
    static final String VND_HTML = "application/vnd.jaldaro.v1+html";
    static final String VND_PDF = "application/vnd.jaldaro.v1+pdf";
    static final String JSON = "application/json";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer mServer;
    final Bank bank;
    final Payments payments;
    final SignIn signIn;
    /** cabinet_session value -> user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** session + method + path -> the SMS code awaited for that request. */
    private final Map<String, Otp> mOtps = new HashMap<>();
    /** "METHOD /path?query" of every request served, oldest first. */
    final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    private BankServer(HttpServer server, JsonObject data) {
        mServer = server;
        bank = new Bank(data);
        payments = new Payments(bank);
        signIn = new SignIn(this);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static BankServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BankServer bankServer = new BankServer(server, loadData());
        server.start();
        return bankServer;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** A copy of the record the stand-in holds for the user signed in as login, or null (tests read what changed). */
    public JsonObject userRecord(String login) {
        JsonObject user = bank.userByLogin(login);
        return user != null ? user.deepCopy() : null;
    }

    /** Copies of the records of one of the stand-in's lists, e.g. "feedbackMessages" (tests read what changed). */
    public List<JsonObject> records(String listName) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject record : bank.items(listName)) {
            copies.add(record.deepCopy());
        }
        return copies;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BankServer server = start(Integer.getInteger("bank.port", 8089));
        System.out.println("Bank stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    /** A copy of the stand-in's record of a contract, or null (tests read what changed). */
    public JsonObject contractRecord(String contractId) {
        for (JsonElement contract : bank.data.getAsJsonArray("contracts")) {
            if (Bank.str(contract.getAsJsonObject(), "id").equals(contractId)) {
                return contract.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** A copy of the limits the stand-in holds for a card, or null (tests read what changed). */
    public com.google.gson.JsonArray cardLimits(String cardId) {
        JsonObject limits = bank.data.getAsJsonObject("limits");
        return limits.has(cardId) ? limits.getAsJsonArray(cardId).deepCopy() : null;
    }

    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("bank.data");
        if (path == null) {
            try (InputStream in = BankServer.class.getResourceAsStream("bank-data.json")) {
                if (in != null) {
                    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            }
            path = "stubs/bankstub/bank-data.json";
        }
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // HTTP

    /** One request, read whole. */
    static class Req {
        String method;
        String path;
        String baseUrl;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        String authorization;
        String ifNoneMatch;
        String body;
        String userId;
        String session;

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }

        int qInt(String name, int defaultValue) {
            try {
                return Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** One reply. */
    static class Resp {
        int status = 200;
        String type = VND_JSON;
        byte[] body = new byte[0];
        final List<String[]> headers = new ArrayList<>();

        static Resp json(JsonElement body) {
            return of(VND_JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Resp of(String type, byte[] body) {
            Resp resp = new Resp();
            resp.type = type;
            resp.body = body;
            return resp;
        }

        static Resp ok() {
            return json(new JsonObject());
        }

        /** The ApiErrorModel body the app shows as an alert. */
        static Resp error(int status, String code, String title, String detail) {
            JsonObject info = new JsonObject();
            info.addProperty("title", title);
            info.addProperty("detail", detail);
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.add("userInformation", info);
            Resp resp = json(error);
            resp.status = status;
            return resp;
        }

        /** The same reply with another JSON body. */
        Resp body(JsonElement json) {
            body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            return this;
        }

        Resp header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        Resp cookie(String name, String value, int maxAgeSeconds) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String expires = format.format(new Date(System.currentTimeMillis() + maxAgeSeconds * 1000L));
            return header("Set-Cookie", name + "=" + value + "; Path=/; Max-Age=" + maxAgeSeconds + "; Expires=" + expires);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        req.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String host = exchange.getRequestHeaders().getFirst("Host");
        req.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                req.query.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String cookie : header.split(";")) {
                    int eq = cookie.indexOf('=');
                    if (eq > 0) {
                        req.cookies.put(cookie.substring(0, eq).trim(), cookie.substring(eq + 1).trim());
                    }
                }
            }
        }
        req.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        req.ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        req.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        req.session = req.cookies.get("cabinet_session");
        req.userId = req.session != null ? sessions.get(req.session) : null;

        requests.add(req.method + " " + exchange.getRequestURI());
        Resp resp = route(req);
        System.out.println(req.method + " " + exchange.getRequestURI() + " -> " + resp.status);
        for (String[] header : resp.headers) {
            exchange.getResponseHeaders().add(header[0], header[1]);
        }
        exchange.getResponseHeaders().set("Content-Type", resp.type);
        if (req.method.equals("HEAD") || resp.status == 304) {
            exchange.sendResponseHeaders(resp.status, -1);
            return;
        }
        exchange.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        if (resp.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(resp.body);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Path parameters when path matches pattern ("*" = one segment), else null. */
    static String[] match(String pattern, String path) {
        String[] patternSegments = pattern.split("/");
        String[] pathSegments = path.split("/");
        if (patternSegments.length != pathSegments.length) {
            return null;
        }
        List<String> params = new ArrayList<>();
        for (int i = 0; i < patternSegments.length; i++) {
            if (patternSegments[i].equals("*")) {
                params.add(decode(pathSegments[i]));
            } else if (!patternSegments[i].equals(pathSegments[i])) {
                return null;
            }
        }
        return params.toArray(new String[0]);
    }

    // Sessions

    String openSession(String userId) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, userId);
        return session;
    }

    // SMS codes

    private static class Otp {
        String code;
        int attempts = 3;
    }

    /** The code "sent" to a phone: its last four digits. */
    static String smsCode(String phone) {
        String digits = phone.replaceAll("\\D", "");
        String code = digits.length() >= 4 ? digits.substring(digits.length() - 4) : "0000";
        System.out.println("SMS to " + phone + ": code " + code);
        return code;
    }

    static String maskPhone(String phone) {
        return phone.length() > 7 ? phone.substring(0, 4) + " ** *** " + phone.substring(phone.length() - 3) : phone;
    }

    /**
     * Null when the request carries the right SMS code; else the 401 asking for one (sent to the
     * user's phone), or 403 once the attempts are used up.
     */
    Resp verify(Req req) {
        String key = req.session + " " + req.method + " " + req.path;
        String phone = Bank.str(bank.user(req.userId), "mobilePhone");
        Otp otp = mOtps.get(key);
        String given = null;
        if (req.authorization != null && req.authorization.startsWith("VerificationCode")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("code=\"([^\"]*)\"").matcher(req.authorization);
            given = m.find() ? m.group(1) : "";
        }
        if (otp != null && given != null) {
            if (otp.code.equals(given.trim())) {
                mOtps.remove(key);
                return null;
            }
            if (--otp.attempts <= 0) {
                mOtps.remove(key);
                return Resp.error(403, "OTP_ATTEMPTS", "Too many wrong codes", "Start the operation again.");
            }
        } else {
            otp = new Otp();
            otp.code = smsCode(phone);
            mOtps.put(key, otp);
        }
        Resp resp = Resp.error(401, "OTP_REQUIRED", "Confirmation code required", "Enter the code sent to " + maskPhone(phone));
        return resp.header("WWW-Authenticate", "VerificationCode ttl=\"300\", attempts=\"" + otp.attempts
                + "\", msisdn=\"" + phone + "\", mask=\"####\", resendattempts=\"3\", resendafter=\"30\"");
    }

    // Routes

    private Resp route(Req r) {
        String m = r.method;
        String p = r.path;
        String[] a = null;

        // public
        if (m.equals("GET") && p.equals("/configuration")) {
            return Resp.json(bank.configuration(r.baseUrl)).header("Cache-Control", "max-age=3600");
        }
        if (p.equals("/account") && (m.equals("GET") || m.equals("POST"))) {
            return m.equals("GET") ? signIn.start(r) : signIn.post(r);
        }
        if (m.equals("GET") && p.equals("/offer.html")) {
            // The offer is cached by the app for a day and asked again with the ETag it was given.
            byte[] offer = bank.offerHtml().getBytes(StandardCharsets.UTF_8);
            String eTag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(offer)) + "\"";
            Resp resp = eTag.equals(r.ifNoneMatch) ? new Resp() : Resp.of("text/html; charset=utf-8", offer);
            resp.status = eTag.equals(r.ifNoneMatch) ? 304 : 200;
            return resp.header("ETag", eTag).header("Cache-Control", "max-age=86400");
        }
        if (m.equals("GET") && p.startsWith("/images/")) {
            return Resp.of("image/png", Bank.png(64, 64, p.hashCode()));
        }
        if (m.equals("GET") && p.equals("/currencies/categories")) {
            return Resp.json(bank.list("currencyCategories"));
        }
        if (m.equals("GET") && p.equals("/currencies/rates")) {
            return Resp.json(bank.rates(r.q("target"), r.q("base")));
        }
        if (m.equals("GET") && p.equals("/geo/poi")) {
            return Resp.json(bank.poiList(r));
        }
        if (m.equals("GET") && (a = match("/geo/poi/*", p)) != null) {
            JsonObject poi = bank.find("poi", a[0]);
            return poi != null ? Resp.json(poi) : Resp.error(404, "NOT_FOUND", "Not found", "No such point.");
        }
        if (m.equals("GET") && p.equals("/geo/objects")) {
            return Resp.json(bank.geoObjects(r.q("query"), r.qInt("top", 7)));
        }

        // signed in
        if (r.userId == null) {
            return Resp.error(401, "NO_SESSION", "Session expired", "Sign in again.");
        }
        String u = r.userId;
        if (m.equals("PUT") && p.equals("/account")) {
            return Resp.json(bank.updateAccount(u, r.json()));
        }
        if (m.equals("GET") && p.equals("/account/avatar")) {
            return Resp.of("image/png", Bank.png(r.qInt("width", 96), r.qInt("height", 96), u.hashCode()));
        }
        if (m.equals("GET") && p.equals("/self")) {
            return Resp.json(bank.dashboard(u, !"events".equals(r.q("exclude"))));
        }
        if (m.equals("GET") && p.equals("/banking/contracts")) {
            return Resp.json(bank.contracts(u, "archived".equals(r.q("filter"))));
        }
        if ((a = match("/banking/contracts/*", p)) != null) {
            JsonObject contract = bank.contract(u, a[0]);
            if (contract == null) {
                return Resp.error(404, "NOT_FOUND", "Not found", "No such contract.");
            }
            if (m.equals("GET")) {
                return Resp.json(Bank.visible(contract));
            }
            if (m.equals("PUT")) {
                return bank.changeContract(contract, r.json());
            }
        }
        if ((a = match("/banking/contracts/*/cards/*", p)) != null && m.equals("PUT")) {
            Resp otp = verify(r);
            return otp != null ? otp : bank.changeCard(u, a[0], a[1], r.json());
        }
        if ((a = match("/banking/contracts/*/cards/*/limits", p)) != null) {
            if (m.equals("GET")) {
                return Resp.json(bank.limits(u, a[0], a[1]));
            }
            if (m.equals("PUT")) {
                Resp otp = verify(r);
                return otp != null ? otp : bank.updateLimits(u, a[0], a[1], r.json());
            }
        }
        if ((a = match("/banking/contracts/*/cards/*/limits/*", p)) != null && m.equals("DELETE")) {
            Resp otp = verify(r);
            return otp != null ? otp : bank.resetLimit(u, a[0], a[1], a[2]);
        }
        if ((a = match("/banking/contracts/*/paymentsSchedule", p)) != null && m.equals("GET")) {
            return bank.paymentSchedule(u, a[0]);
        }
        if ((a = match("/banking/contracts/*/topupmethods/*", p)) != null && m.equals("GET")) {
            return bank.topUpMethod(u, a[0], a[1]);
        }
        if ((a = match("/banking/contracts/*/statement", p)) != null) {
            return bank.statement(u, a[0], r, m.equals("POST"));
        }
        if ((a = match("/barcodes/*", p)) != null && m.equals("GET")) {
            return bank.barcode(u, a[0], r.q("preset"), r.q("contractId"));
        }
        if (m.equals("GET") && (p.equals("/timeline") || (a = match("/banking/contracts/*/timeline", p)) != null)) {
            return Resp.json(bank.timeline(u, p.equals("/timeline") ? null : a[0], r));
        }
        if ((a = match("/timeline/events/*", p)) != null) {
            return m.equals("GET") ? bank.receipt(u, a[0], r.q("template")) : bank.sendReceipt(u, a[0], r.q("email"));
        }
        if (m.equals("GET") && ((a = match("/timeline/*", p)) != null || (a = match("/banking/contracts/*/timeline/*", p)) != null)) {
            return bank.eventDetail(u, a[a.length - 1]);
        }
        if (m.equals("GET") && p.equals("/banking/operations/categories")) {
            return Resp.json(bank.list("operationCategories"));
        }
        if (m.equals("GET") && (p.equals("/banking/operations/menu") || p.equals("/banking/operations/menu/transfers"))) {
            return Resp.json(payments.menu(p.endsWith("/transfers"), r));
        }
        if (m.equals("GET") && p.equals("/banking/operations/paymentTools")) {
            JsonObject tools = new JsonObject();
            tools.add("items", bank.paymentTools(u));
            return Resp.json(tools);
        }
        if (p.equals("/banking/operations/templates") && m.equals("GET")) {
            return Resp.json(payments.templates(u));
        }
        if ((a = match("/banking/operations/templates/*", p)) != null) {
            return payments.template(u, a[0], m, r.json());
        }
        if (m.equals("GET") && p.equals("/banking/operations/templateGroups")) {
            return Resp.json(bank.list("templateGroups"));
        }
        if (m.equals("GET") && (p.equals("/banking/operations/templateGroups/defaultImage")
                || match("/banking/operations/templateGroups/*/image", p) != null)) {
            return Resp.of("image/png", Bank.png(64, 64, p.hashCode()));
        }
        if (m.equals("POST") && (p.equals("/banking/operations") || (a = match("/banking/contracts/*/operations", p)) != null)) {
            return payments.start(u, p.equals("/banking/operations") ? null : a[0], r.json());
        }
        if (m.equals("PUT") && ((a = match("/banking/operations/*", p)) != null || (a = match("/banking/contracts/*/operations/*", p)) != null)) {
            return payments.update(this, r, a[a.length - 1], r.json());
        }
        if (m.equals("GET") && p.equals("/feedback/topics")) {
            return Resp.json(bank.list("feedbackTopics"));
        }
        if (m.equals("POST") && (a = match("/feedback/topics/*/messages", p)) != null) {
            return bank.feedback(u, a[0], r.json());
        }
        if (p.equals("/user/password")) {
            if (m.equals("GET")) {
                return Resp.json(bank.passwordModel(Bank.str(bank.user(u), "password")));
            }
            if (m.equals("POST")) {
                return Resp.json(bank.passwordModel(Bank.str(r.json(), "password")));
            }
            if (m.equals("PUT")) {
                Resp otp = verify(r);
                return otp != null ? otp : bank.changePassword(u, r.json());
            }
        }
        if (m.equals("PATCH") && p.equals("/user")) {
            JsonObject body = r.json();
            if (body.has("login") || body.has("mobilePhone")) {
                Resp otp = verify(r);
                if (otp != null) {
                    return otp;
                }
            }
            return bank.updateUser(u, body);
        }
        if (p.equals("/ampis/statement")) {
            return bank.ampisStatement(u, m.equals("POST"), r.q("email"));
        }
        if (m.equals("PUT") && p.equals("/notification/subscriptions")) {
            bank.user(u).add("subscription", r.json());
            return Resp.ok();
        }
        if (m.equals("GET") && p.startsWith("/notification/messages/")) {
            JsonObject message = bank.find("messages", p.substring("/notification/messages/".length()));
            if (message != null && Bank.str(message, "_owner").equals(u)) {
                return Resp.json(message);
            }
        }
        return Resp.error(404, "NOT_FOUND", "Not found", m + " " + p);
    }
}
