/* Stand-in for the app's backend (string "server"), which can't be had here: see stubs/README.md. */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend on 127.0.0.1:8765, its state in memory, seeded from seed.json. Every call names its
 * user by the bearer ID token (an unsigned JWT: sub and email), else 401.
 */
public final class BackendServer extends Http {
    public static final int PORT = 8765;
    private static final ZoneOffset INDIA = ZoneOffset.ofHoursMinutes(5, 30);
    private static final String MOBILE = "\\+91[6-9]\\d{9}";

    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private JsonObject settings;
    private Map<String, JsonObject> sites;
    private Map<String, User> users;
    private Map<String, Task> tasks;
    private Map<String, List<String>> numberHolders;
    private List<JsonObject> clicks;
    private List<JsonObject> feedback;
    private int nextId;

    /** A user's state; withdrawals and claims as the server keeps them. */
    static final class User {
        final String uid;
        final String email;
        final OffsetDateTime joined = OffsetDateTime.now(INDIA);
        int points;
        boolean banned;
        String banMessage = "";
        String banNote = "";
        String verifiedMobile = "";
        JsonObject device;
        final List<JsonObject> withdrawals = new ArrayList<>();
        final Map<String, String> claims = new HashMap<>();
        final Map<LocalDate, Integer> claimsPerDay = new HashMap<>();
        Otp otp;

        User(String uid, String email) {
            this.uid = uid;
            this.email = email;
        }
    }

    static final class Otp {
        final String mobile;
        final String code;
        final long issued = System.currentTimeMillis();
        int tries;

        Otp(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** A user's task on a site: how many of its steps are done. */
    static final class Task {
        final String id;
        final String uid;
        final String siteId;
        int stepsDone;

        Task(String id, String uid, String siteId) {
            this.id = id;
            this.uid = uid;
            this.siteId = siteId;
        }
    }

    public BackendServer() throws IOException {
        super(PORT);
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        settings = seed.getAsJsonObject("settings");
        sites = new LinkedHashMap<>();
        for (JsonElement site : seed.getAsJsonArray("sites")) {
            sites.put(site.getAsJsonObject().get("id").getAsString(), site.getAsJsonObject());
        }
        users = new HashMap<>();
        tasks = new LinkedHashMap<>();
        numberHolders = new HashMap<>();
        for (JsonElement seeded : seed.getAsJsonArray("users")) {
            if (seeded.getAsJsonObject().has("verified_mobile")) {
                hold(seeded.getAsJsonObject().get("verified_mobile").getAsString(), seeded.getAsJsonObject().get("email").getAsString());
            }
        }
        clicks = new ArrayList<>();
        feedback = new ArrayList<>();
        nextId = 1;
    }

    @Override
    JsonElement handle(String method, String path, Map<String, String> query, JsonElement body, HttpExchange exchange) {
        User user = caller(exchange.getRequestHeaders().getFirst("Authorization"));
        switch (method + " " + path) {
            case "POST api/androidusers/": return registerDevice(user, object(body));
            case "GET ban/ban/": return array(banState(user));
            case "GET config/site": return array(field("site", settings.get("update_site")));
            case "GET paytm/check/": return array(field("user", wallet(user)));
            case "GET api/redeem-page/": return array(redeemPage());
            case "GET paytm/paytm-redeem/": return withdrawals(user, query.get("email"));
            case "POST paytm/paytm-redeem/": return withdraw(user, object(body));
            case "GET api/app/not-started": return sitesWhere(user, "not-started");
            case "GET api/app/completed": return sitesWhere(user, "completed");
            case "GET api/app/task-started-with-details": return started(user);
            case "GET api/app/site-tasks/": return steps(user, site(query.get("site_id")));
            case "POST api/register_click/": return registerClick(user, object(body));
            case "POST api/app/user-task": return userTask(user, object(body));
            case "POST api/click-track/": return trackClick(user, object(body));
            case "POST messaging/feedback/": return feedback(user, object(body));
            case "POST paytm/referral/valid/": return field("allow", seed.getAsJsonArray("referral_codes").contains(object(body).get("code")));
            case "POST api/number_verify/check_number/": return checkNumber(user, object(body));
            case "GET api/user/": return field("verified_mobile", user.verifiedMobile);
            case "POST api/user/mobile/send-otp/": return sendOtp(user, object(body));
            case "POST api/user/mobile/verify-otp/": return verifyOtp(user, object(body));
            case "POST api/rewards/vouchers/claim-url/": return claim(user, object(body));
            default: throw refuse(404, "detail", "Not found.");
        }
    }

    /** The user the bearer token names, made on first sight from seed.json's entry for the email. */
    private User caller(String authorization) {
        JsonObject claims;
        try {
            String token = authorization.substring("Bearer ".length());
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw refuse(401, "detail", "Authentication credentials were not provided.");
        }
        String uid = claims.has("sub") ? claims.get("sub").getAsString() : null;
        if (uid == null || !claims.has("email") || claims.get("email").isJsonNull()) {
            throw refuse(401, "detail", "Invalid token.");
        }
        return users.computeIfAbsent(uid, id -> {
            User user = new User(id, claims.get("email").getAsString());
            for (JsonElement entry : seed.getAsJsonArray("users")) {
                JsonObject seeded = entry.getAsJsonObject();
                if (seeded.get("email").getAsString().equals(user.email)) {
                    user.points = seeded.has("points") ? seeded.get("points").getAsInt() : 0;
                    user.banned = seeded.has("banned") && seeded.get("banned").getAsBoolean();
                    user.banMessage = seeded.has("ban_message") ? seeded.get("ban_message").getAsString() : "";
                    user.banNote = seeded.has("ban_note") ? seeded.get("ban_note").getAsString() : "";
                    if (seeded.has("withdrawals")) {
                        seeded.getAsJsonArray("withdrawals").forEach(w -> user.withdrawals.add(w.getAsJsonObject().deepCopy()));
                    }
                    if (seeded.has("verified_mobile")) {
                        verify(user, seeded.get("verified_mobile").getAsString());
                    }
                }
            }
            return user;
        });
    }

    private JsonElement registerDevice(User user, JsonObject device) {
        user.device = device;
        log("device of " + user.email + ": " + device);
        JsonObject stored = new JsonObject();
        stored.addProperty("uid", user.uid);
        stored.addProperty("email", user.email);
        stored.add("device", device);
        return stored;
    }

    private JsonObject banState(User user) {
        JsonObject ban = new JsonObject();
        ban.add("version", settings.get("version"));
        ban.addProperty("banned", user.banned);
        ban.addProperty("message", user.banMessage);
        ban.addProperty("note", user.banNote);
        return ban;
    }

    private JsonObject wallet(User user) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("is_number_verified", !user.verifiedMobile.isEmpty());
        wallet.addProperty("total_points", user.points);
        wallet.addProperty("time_stamp", user.joined.toString());
        return wallet;
    }

    private JsonObject redeemPage() {
        JsonObject page = new JsonObject();
        page.add("redeem_steps", settings.get("redeem_steps"));
        page.add("redeem_page", settings.get("redeem_page"));
        return page;
    }

    private JsonElement withdrawals(User user, String email) {
        if (!user.email.equals(email)) {
            throw refuse(403, "detail", "You can only see your own withdrawals.");
        }
        JsonArray list = new JsonArray();
        user.withdrawals.forEach(list::add);
        return list;
    }

    private JsonElement withdraw(User user, JsonObject body) {
        String mobile = required(body, "mobile_number");
        int amount;
        try {
            amount = Integer.parseInt(required(body, "paytm_amount"));
        } catch (NumberFormatException e) {
            throw refuse(400, "paytm_amount", "A whole number of rupees is required.");
        }
        if (amount <= 0) {
            throw refuse(400, "paytm_amount", "A whole number of rupees is required.");
        }
        if (user.points < amount * 100) {
            throw refuse(400, "detail", "Not enough points: " + amount + " INR needs " + amount * 100 + " points.");
        }
        user.points -= amount * 100;
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("mobile_number", mobile);
        withdrawal.addProperty("paytm_amount", String.valueOf(amount));
        withdrawal.addProperty("order_id", "ORD" + (nextId++));
        withdrawal.addProperty("created_at", OffsetDateTime.now(INDIA).toString());
        withdrawal.addProperty("status", 3);
        withdrawal.addProperty("referral_code", body.has("referral_code") ? body.get("referral_code").getAsString() : "");
        user.withdrawals.add(withdrawal);
        return withdrawal;
    }

    private JsonObject site(String id) {
        JsonObject site = id == null ? null : sites.get(id);
        if (site == null) {
            throw refuse(404, "detail", "No such site.");
        }
        return site;
    }

    private Task taskOf(User user, String siteId) {
        for (Task task : tasks.values()) {
            if (task.uid.equals(user.uid) && task.siteId.equals(siteId)) {
                return task;
            }
        }
        return null;
    }

    private static int stepCount(JsonObject site) {
        return site.getAsJsonArray("steps").size();
    }

    private int percentDone(JsonObject site, Task task) {
        int percent = 0;
        for (int i = 0; task != null && i < task.stepsDone; i++) {
            percent += site.getAsJsonArray("steps").get(i).getAsJsonObject().get("percentage").getAsInt();
        }
        return percent;
    }

    /** The site as the lists show it, without its steps. */
    private static JsonObject listed(JsonObject site) {
        JsonObject copy = site.deepCopy();
        copy.remove("steps");
        return copy;
    }

    private String progress(User user, JsonObject site) {
        Task task = taskOf(user, site.get("id").getAsString());
        return task == null ? "not-started" : task.stepsDone == stepCount(site) ? "completed" : "started";
    }

    private JsonElement sitesWhere(User user, String state) {
        JsonArray list = new JsonArray();
        for (JsonObject site : sites.values()) {
            if (progress(user, site).equals(state)) {
                list.add(listed(site));
            }
        }
        return list;
    }

    private JsonElement started(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject site : sites.values()) {
            if (progress(user, site).equals("started")) {
                JsonObject entry = new JsonObject();
                entry.add("site", listed(site));
                entry.addProperty("percent_completed", percentDone(site, taskOf(user, site.get("id").getAsString())));
                list.add(entry);
            }
        }
        return array(field("sites", list));
    }

    private JsonElement steps(User user, JsonObject site) {
        Task task = taskOf(user, site.get("id").getAsString());
        JsonArray list = new JsonArray();
        JsonArray steps = site.getAsJsonArray("steps");
        for (int i = 0; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject().deepCopy();
            step.addProperty("task_id", task == null ? null : task.id);
            step.add("site_id", site.get("id"));
            step.add("site_name", site.get("site_name"));
            step.addProperty("completed", task != null && i < task.stepsDone);
            list.add(step);
        }
        return list;
    }

    private JsonElement registerClick(User user, JsonObject body) {
        JsonObject site = site(required(body, "site_id"));
        JsonObject click = new JsonObject();
        click.addProperty("uid", user.uid);
        click.add("site_id", site.get("id"));
        click.addProperty("time", OffsetDateTime.now(INDIA).toString());
        clicks.add(click);
        return click;
    }

    private JsonElement userTask(User user, JsonObject body) {
        String siteId = site(required(body, "id")).get("id").getAsString();
        Task task = taskOf(user, siteId);
        if (task == null) {
            task = new Task(String.valueOf(nextId++), user.uid, siteId);
            tasks.put(task.id, task);
        }
        return field("details", array(field("id", task.id)));
    }

    private JsonElement trackClick(User user, JsonObject body) {
        Task task = tasks.get(required(body, "task_id"));
        if (task == null || !task.uid.equals(user.uid)) {
            throw refuse(404, "detail", "No such task.");
        }
        JsonObject site = sites.get(task.siteId);
        if (task.stepsDone < stepCount(site)) {
            task.stepsDone++;
            if (task.stepsDone == stepCount(site)) {
                user.points += site.get("points").getAsInt();
            }
        }
        JsonObject state = new JsonObject();
        state.addProperty("task_id", task.id);
        state.addProperty("steps_done", task.stepsDone);
        state.addProperty("percent_completed", percentDone(site, task));
        return state;
    }

    private JsonElement feedback(User user, JsonObject body) {
        JsonObject entry = new JsonObject();
        entry.addProperty("email", user.email);
        entry.addProperty("text", required(body, "text").trim());
        feedback.add(entry);
        return entry;
    }

    /** A number may be held by one user only: another user's number is refused. */
    private JsonElement checkNumber(User user, JsonObject body) {
        String number = required(body, "number");
        List<String> holders = numberHolders.computeIfAbsent(number, n -> new ArrayList<>());
        if (holders.stream().anyMatch(email -> !email.equals(user.email))) {
            throw refuse(400, "error", "Number already in use by many devices");
        }
        hold("+91" + number, user.email);
        return field("number", number);
    }

    /** Marks the number (+91 and ten digits) as held by the user with this email. */
    private void hold(String mobile, String email) {
        List<String> holders = numberHolders.computeIfAbsent(mobile.substring(3), n -> new ArrayList<>());
        if (!holders.contains(email)) {
            holders.add(email);
        }
    }

    private void verify(User user, String mobile) {
        user.verifiedMobile = mobile;
        hold(mobile, user.email);
    }

    private JsonElement sendOtp(User user, JsonObject body) {
        String mobile = required(body, "mobile");
        if (!mobile.matches(MOBILE)) {
            throw new Refusal(400, field("mobile", array(new com.google.gson.JsonPrimitive("Enter a valid Indian mobile number."))));
        }
        if (users.values().stream().anyMatch(u -> u.verifiedMobile.equals(mobile))) {
            throw refuse(400, "detail", "already_verified");
        }
        user.otp = new Otp(mobile, String.format("%06d", random.nextInt(1000000)));
        log("OTP for " + mobile + ": " + user.otp.code);
        return field("detail", "otp_sent");
    }

    private JsonElement verifyOtp(User user, JsonObject body) {
        String mobile = required(body, "mobile");
        String code = required(body, "otp");
        Otp otp = user.otp;
        if (otp == null || !otp.mobile.equals(mobile)
                || System.currentTimeMillis() - otp.issued > settings.get("otp_lifetime_seconds").getAsLong() * 1000) {
            throw refuse(400, "detail", "OTP expired. Please request a new one.");
        }
        if (otp.tries >= settings.get("otp_max_tries").getAsInt()) {
            throw refuse(400, "detail", "Too many attempts. Please request a new OTP.");
        }
        if (!otp.code.equals(code)) {
            otp.tries++;
            throw new Refusal(400, field("otp", array(new com.google.gson.JsonPrimitive("Invalid OTP"))));
        }
        user.otp = null;
        verify(user, mobile);
        return field("verified_mobile", mobile);
    }

    private JsonElement claim(User user, JsonObject body) {
        String key = required(body, "redemption_key");
        String claimed = user.claims.get(key);
        if (claimed == null) {
            int value = body.get("value_points").getAsInt();
            int today = user.claimsPerDay.getOrDefault(LocalDate.now(INDIA), 0);
            if (user.points < value) {
                throw refuse(400, "detail", "insufficient_points");
            }
            if (today >= settings.get("daily_claim_limit").getAsInt()) {
                throw refuse(400, "detail", "daily_limit_reached");
            }
            user.points -= value;
            user.claimsPerDay.put(LocalDate.now(INDIA), today + 1);
            claimed = settings.get("claim_base").getAsString() + key;
            user.claims.put(key, claimed);
        }
        return field("claim_url", claimed);
    }

    private static JsonObject field(String name, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(name, (JsonElement) value);
        } else if (value instanceof Boolean) {
            object.addProperty(name, (Boolean) value);
        } else {
            object.addProperty(name, (String) value);
        }
        return object;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** What the server holds of the user with this email, or null. */
    public synchronized JsonObject user(String email) {
        for (User user : users.values()) {
            if (user.email.equals(email)) {
                JsonObject state = wallet(user);
                state.addProperty("verified_mobile", user.verifiedMobile);
                state.add("device", user.device);
                JsonArray withdrawals = new JsonArray();
                user.withdrawals.forEach(withdrawals::add);
                state.add("withdrawals", withdrawals);
                JsonObject steps = new JsonObject();
                tasks.values().stream().filter(task -> task.uid.equals(user.uid))
                        .forEach(task -> steps.addProperty(task.siteId, task.stepsDone));
                state.add("steps_done", steps);
                return state;
            }
        }
        return null;
    }

    /** The feedback received, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The clicks registered, oldest first. */
    public synchronized List<JsonObject> clicks() {
        return new ArrayList<>(clicks);
    }
}
