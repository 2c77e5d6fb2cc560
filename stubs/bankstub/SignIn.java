/*
 * Stand-in for the bank's server (sign-in part): the server-driven steps of GET/POST /account by
 * `template` - sign-in, wrong or expired password, PIN (protection code) lock screen, registration
 * by phone (or, for a phone the bank does not know, by card, account or agreement number), the
 * offer sent by e-mail, the notification channel, phone and e-mail, and password reset by card -
 * with the am_auth, cabinet_session, tracking_id and ext_protect_code cookies.
 */
package bankstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class SignIn {

    private static final int MAX_AGE = 30 * 60;
    private static final int YEAR = 365 * 24 * 3600;

    /** The state of one sign-in, keyed by its am_auth cookie. */
    private static class Flow {
        String template;
        /** "register" or "reset" while in those steps. */
        String kind = "";
        JsonObject user;
        String phone;
        String code;
        String newLogin;
        String pan;
        int attempts;
    }

    private final BankServer mServer;
    private final Bank mBank;
    private final Map<String, Flow> mFlows = new HashMap<>();
    /** ext_protect_code value -> {user, code}. */
    private final Map<String, String[]> mProtectCodes = new HashMap<>();
    /** ext_protect_code value -> wrong codes typed since its last right one, across sign-ins. */
    private final Map<String, Integer> mProtectCodeAttempts = new HashMap<>();

    SignIn(BankServer server) {
        mServer = server;
        mBank = server.bank;
    }

    /** GET /account: a new sign-in; the lock screen when a PIN cookie is sent. */
    BankServer.Resp start(BankServer.Req req) {
        Flow flow = new Flow();
        String[] protect = mProtectCodes.get(String.valueOf(req.cookies.get("ext_protect_code")));
        if (protect != null) {
            flow.user = mBank.user(protect[0]);
            return step(newFlow(flow), flow, "protectcode");
        }
        String tracked = mBank.userByTrackingId(req.cookies.get("tracking_id"));
        flow.newLogin = tracked != null ? Bank.str(mBank.user(tracked), "login") : "";
        return step(newFlow(flow), flow, "login");
    }

    private String newFlow(Flow flow) {
        String id = UUID.randomUUID().toString();
        mFlows.put(id, flow);
        return id;
    }

    /** POST /account: the form of the current step. */
    BankServer.Resp post(BankServer.Req req) {
        String id = req.cookies.get("am_auth");
        Flow flow = id != null ? mFlows.get(id) : null;
        if (flow == null) {
            return BankServer.Resp.error(403, "AUTH_EXPIRED", "Session expired", "Start signing in again.");
        }
        Map<String, String> form = new HashMap<>();
        try {
            for (JsonElement field : com.google.gson.JsonParser.parseString(req.body).getAsJsonArray()) {
                JsonObject f = field.getAsJsonObject();
                form.put(Bank.str(f, "name"), Bank.str(f, "value").trim());
            }
        } catch (RuntimeException e) {
            return error(id, flow, "ER00000", "Malformed form");
        }
        String confirmation = form.getOrDefault("confirmation", "0");
        if (confirmation.equals("-1")) {
            return step(id, flow, "login");
        }
        switch (flow.template) {
            case "login":
                return login(id, flow, form, confirmation);
            case "invalidlogin":
                return confirmation.equals("1") ? reset(id, flow) : step(id, flow, "login");
            case "loginexpired":
                return step(id, flow, "newpassword");
            case "protectcode":
                return protectCode(id, flow, form, confirmation, req);
            case "dropprotectcode":
                return step(id, flow, "login").cookie("ext_protect_code", "", 0);
            case "newprotectcode":
                return newProtectCode(id, flow, form, confirmation);
            case "phoneregistration":
                return phoneRegistration(id, flow, form, confirmation);
            case "pan":
                return confirmation.equals("2") ? step(id, flow, "accountaccesscode") : pan(id, flow, form);
            case "entercardnumber":
                if (confirmation.equals("1")) {
                    return step(id, flow, flow.kind.equals("register") ? "pan" : "login");
                }
                return confirmation.equals("2") ? step(id, flow, "enteragreement") : cardNumber(id, flow, form);
            case "accountaccesscode":
                return confirmation.equals("2") ? step(id, flow, "forgetaccesscode") : identified(id, flow, form, "accountaccesscode");
            case "enteragreement":
                return confirmation.equals("1") ? step(id, flow, "entercardnumber") : identified(id, flow, form, "agreement");
            case "choosenotify":
                return chooseNotify(id, flow, form);
            case "choosesmsphone":
                return chooseSmsPhone(id, flow, form);
            case "sendnews":
                return sendNews(id, flow, form, confirmation);
            case "otp":
                return otp(id, flow, form, confirmation);
            case "offer":
                return step(id, flow, confirmation.equals("1") ? "login" : !flow.user.has("offerEmail") ? "sendoffer" : "newlogin");
            case "sendoffer":
                return sendOffer(id, flow, form);
            case "newlogin":
                return confirmation.equals("1") ? step(id, flow, "offer") : newLogin(id, flow, form);
            case "newpassword":
                return confirmation.equals("2") ? step(id, flow, flow.kind.equals("register") ? "newlogin" : "login") : newPassword(id, flow, form);
            default:
                return step(id, flow, "login");
        }
    }

    // Steps

    private BankServer.Resp login(String id, Flow flow, Map<String, String> form, String confirmation) {
        if (confirmation.equals("2")) {
            flow.kind = "register";
            flow.phone = null;
            flow.newLogin = null;
            return step(id, flow, "phoneregistration");
        }
        if (confirmation.equals("1")) {
            return reset(id, flow);
        }
        String username = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        if (username.isEmpty() || password.isEmpty()) {
            return error(id, flow, "ER00001", "Enter the username and the password");
        }
        JsonObject user = mBank.userByLogin(username);
        if (user == null || !password.equals(Bank.str(user, "password"))) {
            return step(id, flow, "invalidlogin");
        }
        flow.user = user;
        if (user.has("passwordExpired") && user.get("passwordExpired").getAsBoolean()) {
            flow.kind = "expired";
            return step(id, flow, "loginexpired");
        }
        return "1".equals(form.get("setprotectcode")) ? step(id, flow, "newprotectcode") : signedIn(flow, null);
    }

    private BankServer.Resp reset(String id, Flow flow) {
        flow.kind = "reset";
        return step(id, flow, "entercardnumber");
    }

    private BankServer.Resp protectCode(String id, Flow flow, Map<String, String> form, String confirmation, BankServer.Req req) {
        String cookie = req.cookies.get("ext_protect_code");
        if (confirmation.equals("1")) {
            mProtectCodes.remove(cookie);
            return step(id, flow, "dropprotectcode");
        }
        String code = form.getOrDefault("protectcode", "");
        if (code.isEmpty()) {
            return error(id, flow, "ER00002", "Enter the code");
        }
        String[] stored = mProtectCodes.get(cookie);
        if (stored == null) {
            return step(id, flow, "dropprotectcode");
        }
        if (!stored[1].equals(code)) {
            int attempts = mProtectCodeAttempts.merge(cookie, 1, Integer::sum);
            if (attempts >= 3) {
                mProtectCodes.remove(cookie);
                mProtectCodeAttempts.remove(cookie);
                // The lock screen shows the error and then opens the step the reply names
                flow.template = "dropprotectcode";
                return withCookie(id, model(flow, "dropprotectcode", "ER00003", "Wrong code, no attempts left: the code was reset"));
            }
            return error(id, flow, "ER00003", "Wrong code, " + (3 - attempts) + (attempts == 2 ? " attempt left" : " attempts left"));
        }
        mProtectCodeAttempts.remove(cookie);
        return signedIn(flow, null);
    }

    private BankServer.Resp newProtectCode(String id, Flow flow, Map<String, String> form, String confirmation) {
        if (confirmation.equals("1")) {
            return signedIn(flow, null);
        }
        String code = form.getOrDefault("protectcode", "");
        if (!code.matches("\\d{4,6}")) {
            return error(id, flow, "ER00004", "The code must be 4 to 6 digits");
        }
        if (!code.equals(form.get("protectcodeconfirmation"))) {
            return error(id, flow, "ER00005", "The codes do not match");
        }
        return signedIn(flow, code);
    }

    private BankServer.Resp phoneRegistration(String id, Flow flow, Map<String, String> form, String confirmation) {
        if (confirmation.equals("2")) {
            return step(id, flow, "login");
        }
        // The app sends what fills the places of the mask "+374 [00] [000000]", without its "+374"
        String phone = form.getOrDefault("phone", "").replaceAll("\\D", "");
        phone = phone.isEmpty() ? phone : "+374" + phone.substring(Math.max(0, phone.length() - 8));
        if (confirmation.equals("1") && flow.phone != null) {
            flow.code = BankServer.smsCode(flow.phone);
            return step(id, flow, "phoneregistration");
        }
        String otp = form.getOrDefault("otp", "");
        if (flow.phone == null || otp.isEmpty() || !phone.equals(flow.phone)) {
            if (phone.isEmpty()) {
                return error(id, flow, "ER00006", "Enter the phone number");
            }
            JsonObject user = mBank.userByPhone(phone);
            if (user == null) {
                // A phone the bank does not know: the client identifies by card instead
                flow.phone = null;
                return step(id, flow, "pan");
            }
            if (!Bank.str(user, "login").isEmpty()) {
                return error(id, flow, "ER00008", "You are already registered: sign in with your username");
            }
            flow.user = user;
            flow.phone = phone;
            flow.attempts = 0;
            flow.code = BankServer.smsCode(phone);
            return step(id, flow, "phoneregistration");
        }
        return checkCode(id, flow, otp, "offer");
    }

    private BankServer.Resp cardNumber(String id, Flow flow, Map<String, String> form) {
        String pan = form.getOrDefault("pan", "").replaceAll("\\D", "");
        String expiry = form.getOrDefault("expiredate", "").replaceAll("\\D", "");
        String birthDate = form.getOrDefault("birthdate", "");
        if (pan.isEmpty() || expiry.isEmpty() || birthDate.isEmpty()) {
            return error(id, flow, "ER00010", "Fill in all the fields");
        }
        JsonObject user = mBank.userByCard(pan, expiry, birthDate);
        if (user == null) {
            return error(id, flow, "ER00011", "The card details do not match our records");
        }
        return sendOtp(id, flow, user);
    }

    /** The card number alone (registration): the full card details are asked next. */
    private BankServer.Resp pan(String id, Flow flow, Map<String, String> form) {
        String pan = form.getOrDefault("pan", "").replaceAll("\\D", "");
        JsonObject user = mBank.userByPan(pan);
        if (user == null) {
            return error(id, flow, "ER00011", "The card details do not match our records");
        }
        if (!Bank.str(user, "login").isEmpty()) {
            return error(id, flow, "ER00008", "You are already registered: sign in with your username");
        }
        flow.pan = pan;
        return step(id, flow, "entercardnumber");
    }

    /** The account or agreement number (field) and the birth date. */
    private BankServer.Resp identified(String id, Flow flow, Map<String, String> form, String field) {
        String number = form.getOrDefault(field, "").replaceAll("\\D", "");
        String birthDate = form.getOrDefault("birthdate", "");
        if (number.isEmpty() || birthDate.isEmpty()) {
            return error(id, flow, "ER00010", "Fill in all the fields");
        }
        JsonObject user = mBank.userByNumber(number, birthDate);
        if (user == null) {
            return error(id, flow, "ER00011", "The details do not match our records");
        }
        if (flow.kind.equals("register") && !Bank.str(user, "login").isEmpty()) {
            return error(id, flow, "ER00008", "You are already registered: sign in with your username");
        }
        return sendOtp(id, flow, user);
    }

    private BankServer.Resp sendOtp(String id, Flow flow, JsonObject user) {
        flow.user = user;
        flow.phone = Bank.str(user, "mobilePhone");
        flow.attempts = 0;
        flow.code = BankServer.smsCode(flow.phone);
        return step(id, flow, "otp");
    }

    private BankServer.Resp chooseNotify(String id, Flow flow, Map<String, String> form) {
        String channel = form.getOrDefault("channels", "");
        if (!channel.matches("sms|push|email")) {
            return error(id, flow, "ER00018", "Choose how to receive notifications");
        }
        flow.user.addProperty("notificationChannel", channel);
        return step(id, flow, channel.equals("sms") ? "choosesmsphone" : "sendnews");
    }

    private BankServer.Resp chooseSmsPhone(String id, Flow flow, Map<String, String> form) {
        String phone = form.getOrDefault("phones", "");
        if (!phones(flow.user).contains(phone)) {
            return error(id, flow, "ER00019", "Choose a phone for the SMS");
        }
        JsonArray chosen = new JsonArray();
        chosen.add(phone);
        flow.user.add("notificationPhones", chosen);
        return step(id, flow, "sendnews");
    }

    private BankServer.Resp sendNews(String id, Flow flow, Map<String, String> form, String confirmation) {
        if (confirmation.equals("0")) {
            String email = form.getOrDefault("newsmail", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(id, flow, "ER00020", "Enter a valid e-mail address");
            }
            flow.user.addProperty("newsEmail", email);
        }
        return registered(id, flow);
    }

    private static java.util.List<String> phones(JsonObject user) {
        java.util.List<String> phones = new java.util.ArrayList<>();
        phones.add(Bank.str(user, "mobilePhone"));
        if (user.has("notificationPhones")) {
            for (JsonElement phone : user.getAsJsonArray("notificationPhones")) {
                if (!phones.contains(phone.getAsString())) {
                    phones.add(phone.getAsString());
                }
            }
        }
        return phones;
    }

    private BankServer.Resp otp(String id, Flow flow, Map<String, String> form, String confirmation) {
        if (confirmation.equals("1")) {
            flow.code = BankServer.smsCode(flow.phone);
            return step(id, flow, "otp");
        }
        return checkCode(id, flow, form.getOrDefault("otp", ""), flow.kind.equals("register") ? "offer" : "newpassword");
    }

    private BankServer.Resp checkCode(String id, Flow flow, String code, String next) {
        if (code.isEmpty()) {
            return error(id, flow, "ER00012", "Enter the code from the SMS");
        }
        if (!code.equals(flow.code)) {
            if (++flow.attempts >= 3) {
                return step(id, flow, "login");
            }
            return error(id, flow, "ER00013", "Wrong code, " + (3 - flow.attempts) + (flow.attempts == 2 ? " attempt left" : " attempts left"));
        }
        return step(id, flow, next);
    }

    /** The address to send the offer to; the offer's screen comes back and goes on to the username. */
    private BankServer.Resp sendOffer(String id, Flow flow, Map<String, String> form) {
        String email = form.getOrDefault("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(id, flow, "ER00020", "Enter a valid e-mail address");
        }
        flow.user.addProperty("offerEmail", email);
        return step(id, flow, "offer");
    }

    private BankServer.Resp newLogin(String id, Flow flow, Map<String, String> form) {
        String login = form.getOrDefault("login", "");
        if (!login.matches("[A-Za-z0-9._-]{3,32}")) {
            return error(id, flow, "ER00014", "The username must be 3 to 32 letters, digits, dots or dashes");
        }
        if (mBank.userByLogin(login) != null) {
            BankServer.Resp resp = model(flow, "newlogin", "ER00009", "This username is already taken");
            return withCookie(id, resp);
        }
        flow.newLogin = login;
        return step(id, flow, "newpassword");
    }

    private BankServer.Resp newPassword(String id, Flow flow, Map<String, String> form) {
        String password = form.getOrDefault("password", "");
        if (password.isEmpty()) {
            return error(id, flow, "ER00015", "Enter the password");
        }
        if (!password.equals(form.get("passwordconfirmation"))) {
            return error(id, flow, "ER00016", "The passwords do not match");
        }
        if (!Bank.compliant(password)) {
            return error(id, flow, "ER00017", "The password must be at least 8 characters with letters and digits");
        }
        flow.user.addProperty("password", password);
        flow.user.addProperty("passwordExpired", false);
        if (flow.kind.equals("register")) {
            flow.user.addProperty("login", flow.newLogin);
            return step(id, flow, "choosenotify");
        }
        if (flow.kind.equals("expired")) {
            return signedIn(flow, null);
        }
        return registered(id, flow);
    }

    /** Back to the sign-in, the new username filled in. */
    private BankServer.Resp registered(String id, Flow flow) {
        flow.kind = "";
        flow.newLogin = Bank.str(flow.user, "login");
        return step(id, flow, "login");
    }

    /** The final reply: the account (vnd+json) and the session cookies. */
    private BankServer.Resp signedIn(Flow flow, String protectCode) {
        String userId = Bank.str(flow.user, "id");
        BankServer.Resp resp = BankServer.Resp.json(mBank.account(userId))
                .cookie("cabinet_session", mServer.openSession(userId), 24 * 3600)
                .cookie("tracking_id", mBank.trackingId(userId), YEAR);
        if (protectCode != null) {
            String token = UUID.randomUUID().toString();
            mProtectCodes.put(token, new String[]{userId, protectCode});
            resp.cookie("ext_protect_code", token, YEAR);
        }
        return resp;
    }

    // Replies

    private BankServer.Resp step(String id, Flow flow, String template) {
        flow.template = template;
        if (template.equals("login")) {
            flow.attempts = 0;
        }
        return withCookie(id, model(flow, template, null, null));
    }

    private BankServer.Resp error(String id, Flow flow, String code, String message) {
        return withCookie(id, model(flow, flow.template, code, message));
    }

    private BankServer.Resp withCookie(String id, BankServer.Resp resp) {
        resp.type = BankServer.JSON;
        return resp.cookie("am_auth", id, MAX_AGE);
    }

    private BankServer.Resp model(Flow flow, String template, String errorCode, String errorText) {
        JsonObject model = new JsonObject();
        model.addProperty("version", "1");
        model.addProperty("template", template);
        JsonArray callbacks = new JsonArray();
        String phone = flow.phone != null ? flow.phone : "";
        switch (template) {
            case "login":
                model.addProperty("header", "Sign in");
                callbacks.add(callback("username", "text", flow.newLogin, null));
                callbacks.add(callback("password", "password", "", null));
                callbacks.add(callback("setprotectcode", "checkbox", "0", null));
                callbacks.add(confirmation("0", "1", "2"));
                break;
            case "invalidlogin":
                model.addProperty("header", "Wrong username or password");
                callbacks.add(confirmation("0", "1"));
                break;
            case "loginexpired":
                model.addProperty("header", "Your password has expired");
                callbacks.add(confirmation("0"));
                break;
            case "protectcode":
                model.addProperty("header", "Enter your code");
                callbacks.add(callback("protectcode", "password", "", null));
                callbacks.add(confirmation("0", "1"));
                break;
            case "dropprotectcode":
                model.addProperty("header", "The code was reset: sign in with your password");
                callbacks.add(confirmation("0"));
                break;
            case "newprotectcode":
                model.addProperty("header", "Choose a code for quick sign-in");
                callbacks.add(callback("protectcode", "password", "", null));
                callbacks.add(callback("protectcodeconfirmation", "password", "", null));
                callbacks.add(confirmation("0", "1"));
                break;
            case "phoneregistration": {
                model.addProperty("header", flow.code != null && flow.phone != null
                        ? "Enter the code sent to " + BankServer.maskPhone(phone) : "Enter your phone number");
                JsonObject phoneCallback = callback("phone", "text", phone, "+374 [00] [000000]");
                phoneCallback.addProperty("default", "+374");
                phoneCallback.addProperty("hint", "+374 XX XXXXXX");
                callbacks.add(phoneCallback);
                if (flow.phone != null) {
                    callbacks.add(callback("otp", "text", "", "[0000]"));
                }
                callbacks.add(confirmation("0", "1", "2"));
                break;
            }
            case "pan":
                model.addProperty("header", "The bank does not know this phone: enter your card number");
                callbacks.add(callback("pan", "text", "", "[0000] [0000] [0000] [0000]"));
                callbacks.add(confirmation("0", "2"));
                break;
            case "entercardnumber":
                model.addProperty("header", "Confirm your identity with your card");
                callbacks.add(callback("pan", "text", flow.pan, "[0000] [0000] [0000] [0000]"));
                callbacks.add(callback("expiredate", "text", "", "[00]/[00]"));
                callbacks.add(confirmation("0", "1", "2"));
                break;
            case "accountaccesscode":
                model.addProperty("header", "Enter your account number");
                callbacks.add(callback("accountaccesscode", "text", "", "[0000000000000000]"));
                callbacks.add(confirmation("0", "2"));
                break;
            case "enteragreement":
                model.addProperty("header", "Enter your agreement number");
                callbacks.add(callback("agreement", "text", "", "[0000]-[0000]-[0000]"));
                callbacks.add(confirmation("0", "1"));
                break;
            case "forgetaccesscode":
                model.addProperty("header", "Call the bank");
                break;
            case "choosenotify": {
                model.addProperty("header", "How to notify you");
                JsonObject channels = callback("channels", "select", "", null);
                JsonArray options = new JsonArray();
                for (String channel : new String[]{"push", "sms", "email"}) {
                    options.add(option(channel, channel));
                }
                channels.add("options", options);
                callbacks.add(channels);
                callbacks.add(confirmation("0"));
                break;
            }
            case "choosesmsphone": {
                model.addProperty("header", "Phone for the SMS");
                JsonObject phones = callback("phones", "select", "", null);
                JsonArray options = new JsonArray();
                for (String p : phones(flow.user)) {
                    options.add(option(p, p));
                }
                phones.add("options", options);
                callbacks.add(phones);
                callbacks.add(confirmation("0"));
                break;
            }
            case "sendnews":
                model.addProperty("header", "E-mail for the bank's news");
                callbacks.add(callback("newsmail", "text", Bank.str(flow.user, "email"), null));
                callbacks.add(confirmation("0", "1"));
                break;
            case "otp":
                model.addProperty("header", "Enter the code sent to " + BankServer.maskPhone(phone));
                callbacks.add(callback("otp", "text", "", "[0000]"));
                callbacks.add(confirmation("0", "1"));
                break;
            case "offer":
                model.addProperty("header", "Terms of online banking");
                callbacks.add(confirmation("0", "1"));
                break;
            case "sendoffer":
                model.addProperty("header", "E-mail for the terms");
                callbacks.add(callback("email", "text", Bank.str(flow.user, "email"), null));
                callbacks.add(confirmation("0"));
                break;
            case "newlogin": {
                model.addProperty("header", "Choose a username");
                String suggestion = mBank.suggestLogin(flow.user);
                JsonObject loginCallback = callback("login", "text", flow.newLogin != null ? flow.newLogin : "", null);
                loginCallback.addProperty("default", suggestion);
                callbacks.add(loginCallback);
                JsonObject logins = callback("logins", "select", "", null);
                logins.addProperty("prompt", "Free usernames");
                JsonArray options = new JsonArray();
                for (String s : new String[]{suggestion, suggestion + "1", suggestion + "2024"}) {
                    options.add(option(s, s));
                }
                logins.add("options", options);
                callbacks.add(logins);
                callbacks.add(confirmation("0", "1"));
                break;
            }
            case "newpassword":
                model.addProperty("header", "Choose a password");
                callbacks.add(callback("password", "password", "", null));
                callbacks.add(callback("passwordconfirmation", "password", "", null));
                callbacks.add(confirmation("0", "2"));
                break;
            default:
                break;
        }
        model.add("callbacks", callbacks);
        JsonArray errors = new JsonArray();
        if (errorCode != null) {
            JsonObject error = new JsonObject();
            error.addProperty("name", "error");
            error.addProperty("code", errorCode);
            error.addProperty("value", errorText);
            errors.add(error);
        }
        model.add("errors", errors);
        return BankServer.Resp.of(BankServer.JSON, BankServer.GSON.toJson(model).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject callback(String name, String type, String value, String mask) {
        JsonObject callback = new JsonObject();
        callback.addProperty("name", name);
        callback.addProperty("type", type);
        callback.addProperty("value", value != null ? value : "");
        if (mask != null) {
            callback.addProperty("mask", mask);
        }
        return callback;
    }

    private static JsonObject confirmation(String... codes) {
        JsonObject callback = callback("confirmation", "button", codes[0], null);
        JsonArray options = new JsonArray();
        for (String code : codes) {
            options.add(option(code, code));
        }
        callback.add("options", options);
        return callback;
    }

    private static JsonObject option(String name, String value) {
        JsonObject option = new JsonObject();
        option.addProperty("name", name);
        option.addProperty("value", value);
        return option;
    }
}
