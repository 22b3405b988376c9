// Stand-in for the app's REST backend (account, products, programs, music) and its hosted sign-in page, which cannot be had here; it keeps real state in memory.
//
// Requests arrive as <base>/<original-host>/<original-path>?<query> (the app's `app.backend` setting rewrites
// https://<host>/<path> to that form) and are routed by the path after the host segment. Files this server hands out
// in its replies live under <base>/files/.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves an in-memory imitation of the app's account, catalogue and music endpoints and of a
 * Cognito-style hosted sign-in on a loopback port, using a daemon thread pool. serve drops the
 * first path segment (the original host) and dispatches on the rest: /files/ gives generated
 * media, /user_manual/ gives a generated PDF, and anything else goes through the route table. The
 * route table checks the method and, for auth routes, requires a live id token in the
 * Authorization header. Route handlers run while holding the instance lock, so the shared maps
 * stay consistent. Codes are not delivered anywhere; tests read them through lastCode and seed
 * accounts and purchases through the public helpers. Purchases sit in one set shared by every
 * account.
 */
public final class BackendStandIn {
    /** Lifetime of issued tokens; the app's Cognito SDK treats a session as valid until close to exp. */
    static final long TOKEN_TTL_SECONDS = 24 * 3600;
    /** Codes of one kind an email may get before the backend answers "limit reached" (messageCode 6). */
    static final int CODE_LIMIT = 5;
    static final String PROD = "/production-v1-";

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];

    private final Map<String, User> users = new HashMap<>();
    private final Set<String> legacyEmails = new LinkedHashSet<>();
    private final Map<String, String> signupCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> resends = new HashMap<>();
    private final Map<String, Integer> resetSends = new HashMap<>();
    private final Map<String, Session> byIdToken = new HashMap<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Set<String> purchased = new LinkedHashSet<>();
    private final List<Map<String, Object>> purchaseRecords = new ArrayList<>();
    private final Map<String, Item> programs = new LinkedHashMap<>();
    private final Map<String, Item> tracks = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int facebookUsers;

    static final class User {
        final String email;
        final String userId = UUID.randomUUID().toString();
        String password;
        boolean confirmed;
        final Map<String, String> profile = new LinkedHashMap<>();
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final Map<String, Map<String, Object>> products = new LinkedHashMap<>();

        User(String email) {
            this.email = email;
            for (String k : PROFILE_FIELDS) profile.put(k, "");
            profile.put("email", email);
        }
    }

    record Session(String email, String idToken, String accessToken, String refreshToken, long exp, boolean[] valid) {
        boolean live() {
            return valid[0] && exp > System.currentTimeMillis() / 1000;
        }
    }

    record Item(String id, String name, String price, String description, String file, String bmp, String banner,
                String banner2) {
        boolean free() {
            return Double.parseDouble(price) <= 0;
        }
    }

    record Reply(int status, String type, byte[] body, String location) {
    }

    interface Handler {
        Reply handle(Map<String, Object> p, User u, HttpExchange ex) throws Exception;
    }

    record Route(String method, boolean auth, Handler handler) {
    }

    static final String[] PROFILE_FIELDS = {"firstName", "lastName", "phoneNumber", "dateOfBirth", "gender", "phoneCode",
            "languageCode", "deviceType", "appId"};

    private BackendStandIn(int port) throws IOException {
        random.nextBytes(signingKey);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        catalogue();
        routes();
    }

    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn b = new BackendStandIn(port);
        b.server.start();
        return b;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            b.stop();
        }
    }

    // ---- test helpers ----

    /** The last sign-up or reset code issued for this email, or null. */
    public synchronized String lastCode(String email) {
        return lastCodes.get(key(email));
    }

    /** Marks a priced program (e.g. "3", "MCHAIR-3") or track (e.g. "M02") purchased. Free items are not purchases. */
    public synchronized void markPurchased(String idOfProgramOrTrack) {
        String id = programs.containsKey(tail(idOfProgramOrTrack)) ? tail(idOfProgramOrTrack) : idOfProgramOrTrack;
        Item item = programs.containsKey(id) ? programs.get(id) : tracks.get(id);
        if (item == null) throw new IllegalArgumentException("no such program or track: " + idOfProgramOrTrack);
        if (item.free()) throw new IllegalArgumentException("free item, not a purchase: " + idOfProgramOrTrack);
        purchased.add(id);
    }

    /** Adds a confirmed account directly (as if registered and confirmed earlier). */
    public synchronized void addUser(String email, String password) {
        User u = new User(email.trim());
        u.password = password;
        u.confirmed = true;
        users.put(key(email), u);
    }

    /** Adds an account of the old system: checkforolduser answers 2 and a password reset moves it over. */
    public synchronized void addLegacyUser(String email) {
        legacyEmails.add(key(email));
    }

    /** Copies of the records verifypurchase has kept, oldest first. */
    public synchronized List<Map<String, Object>> purchaseRecords() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : purchaseRecords) l.add(new LinkedHashMap<>(r));
        return l;
    }

    // ---- catalogue and files ----

    private void catalogue() {
        String[][] p = {
                {"1", "Relax", "0", "A gentle full-body programme to unwind.", "4a7bd5", "1e3c72"},
                {"2", "Stretch", "0", "Slow stretching for back and shoulders.", "43a047", "1b5e20"},
                {"3", "Deep Knead", "2.99", "Firm kneading for tired muscles.", "e53935", "7f0000"},
                {"4", "Energize", "4.99", "A brisk programme to start the day.", "fb8c00", "e65100"}};
        for (String[] r : p) {
            int n = Integer.parseInt(r[0]);
            int c1 = Integer.parseInt(r[4], 16);
            int c2 = Integer.parseInt(r[5], 16);
            files.put("program_" + n + ".dat", Media.dat(n));
            files.put("program_" + n + "ui.bmp", Media.bmp(16, 16, c1));
            files.put("banner_" + n + ".png", Media.png(64, 32, c1, c2));
            files.put("banner2_" + n + ".png", Media.png(32, 32, c2, c1));
            programs.put(r[0], new Item(r[0], r[1], r[2], r[3], url("program_" + n + ".dat"),
                    url("program_" + n + "ui.bmp"), url("banner_" + n + ".png"), url("banner2_" + n + ".png")));
        }
        String[][] t = {{"M01", "Calm Waters", "0", "Soft water sounds.", "26a69a"},
                {"M02", "Evening Breeze", "1.99", "Wind and distant chimes.", "7e57c2"}};
        for (String[] r : t) {
            files.put("track_" + r[0] + ".mp3", Media.mp3(40));
            files.put("music_" + r[0] + ".png", Media.png(64, 64, Integer.parseInt(r[4], 16), 0x202020));
            tracks.put(r[0], new Item(r[0], r[1], r[2], r[3], url("track_" + r[0] + ".mp3"), null,
                    url("music_" + r[0] + ".png"), null));
        }
    }

    private String url(String file) {
        return base + "/files/" + file;
    }

    private Reply file(String name) {
        if (name.startsWith("track_") && name.endsWith(".mp3")) {
            Item t = tracks.get(name.substring(6, name.length() - 4));
            synchronized (this) {
                if (t != null && !t.free() && !purchased.contains(t.id())) {
                    return json(403, map("message", "Track " + t.id() + " has not been purchased"));
                }
            }
        }
        byte[] b = files.get(name);
        if (b == null) return json(404, map("message", "Not Found"));
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".bmp") ? "image/bmp"
                : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        return new Reply(200, type, b, null);
    }

    /** The vendor's guide pages (user_manual/<name>.php) answer a PDF named after the page. */
    private Reply manual(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.php$", "");
        String lang = name.contains("_") ? name.substring(name.lastIndexOf('_') + 1) : "en";
        byte[] pdf = Media.pdf("Guide: " + name, "Page 1 (" + lang + "): pair the chair and the speaker.",
                "Page 2 (" + lang + "): say the wake word, then a programme name.");
        return new Reply(200, "application/pdf", pdf, null);
    }

    // ---- routing ----

    private void routes() {
        route("POST", false, PROD + "usersignin/usersignin", this::signIn);
        route("POST", false, PROD + "checkforolduser/checkforolduser", this::checkForOldUser);
        route("POST", false, PROD + "userregister/userregister", this::register);
        route("POST", false, PROD + "checkexistingemail/checkexistingemail", this::checkExistingEmail);
        route("POST", false, PROD + "confirmuser/confirmuserregistration", this::confirm);
        route("POST", false, PROD + "resendotp/resendotp", this::resendOtp);
        route("POST", false, PROD + "forgotpassword/newforgotpassword", this::forgotPassword);
        route("POST", false, PROD + "resetpassword/resetpassword", this::resetPassword);
        route("POST", false, PROD + "changepassword/changepassword", this::changePassword);
        route("POST", false, PROD + "usersignout/usersignout", this::signOut);
        route("POST", true, PROD + "registerdevicetoken/registerdevicetoken", this::registerDeviceToken);
        route("POST", true, PROD + "disableendpoint/disableendpoint", this::disableEndpoint);
        route("PUT", true, PROD + "updateuserprofile/updateuserprofile", this::updateProfile);
        route("GET", true, "/legacy/getuserprofile", this::getProfile);
        route("GET", true, PROD + "getuserprofile/getuserprofile", this::getProfile);
        route("POST", true, PROD + "addproduct/addproduct", this::addProduct);
        route("GET", true, PROD + "getlistofproduct/getlistofproduct", this::productList);
        route("GET", true, PROD + "userdetailfb/getuserdetailsfromcupforfb", this::facebookDetails);
        route("GET", false, "/oauth2/authorize", this::authorize);
        route("POST", false, "/oauth2/token", this::token);
        route("GET", true, PROD + "getprogramlist/newgetprogramlist", this::programList);
        route("POST", true, PROD + "verifypurchase/verifypurchase", this::verifyPurchase);
        route("*", false, PROD + "getmusiclist/newgetmusiclist", this::musicList);
        route("POST", false, "/dev/aging-app-logs2", (p, u, ex) -> ok("1"));
        route("GET", false, "/", (p, u, ex) -> new Reply(200, "text/html; charset=utf-8",
                "<html><body><h1>Vendor</h1></body></html>".getBytes(StandardCharsets.UTF_8), null));
    }

    private void route(String method, boolean auth, String path, Handler h) {
        routes.put(path, new Route(method, auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String raw = ex.getRequestURI().getRawPath();
            int slash = raw.indexOf('/', 1);
            String first = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            String path = slash < 0 ? "/" : raw.substring(slash);
            Route route = routes.get(path);
            if (first.equals("files")) {
                r = file(path.substring(1));
            } else if (path.startsWith("/user_manual/")) {
                r = manual(path);
            } else if (route == null) {
                r = json(404, map("message", "Missing Authentication Token"));
            } else if (!route.method().equals("*") && !route.method().equals(ex.getRequestMethod())) {
                r = json(405, map("message", "Method Not Allowed"));
            } else {
                Map<String, Object> p = params(ex);
                synchronized (this) {
                    // Auth routes need a live id token; the music list takes one optionally.
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    boolean needs = route.auth() || route.method().equals("*") && auth != null && !auth.isBlank();
                    User u = needs ? authorizedUser(auth) : null;
                    r = needs && u == null ? json(401, map("message", "Unauthorized")) : route.handler().handle(p, u, ex);
                }
            }
        } catch (Exception e) {
            r = json(500, map("message", String.valueOf(e)));
        }
        if (r.location() != null) ex.getResponseHeaders().set("Location", r.location());
        if (r.type() != null) ex.getResponseHeaders().set("Content-Type", r.type());
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(r.status(), head ? -1 : r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream o = ex.getResponseBody()) {
            if (!head) o.write(r.body());
        }
    }

    private Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            form(body, p);
        } else if (!body.isBlank()) {
            Object o = Json.parse(body);
            if (o instanceof Map<?, ?> m) m.forEach((k, v) -> p.put(String.valueOf(k), v));
        }
        return p;
    }

    private static void form(String s, Map<String, Object> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- replies ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Reply json(int status, Map<String, Object> m) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(m).getBytes(StandardCharsets.UTF_8), null);
    }

    /** HTTP 200 with messageCode (a string) and the given fields. */
    private static Reply ok(String messageCode, Object... kv) {
        Map<String, Object> m = map("messageCode", messageCode);
        m.putAll(map(kv));
        return json(200, m);
    }

    private static String str(Map<String, Object> p, String k) {
        Object v = p.get(k);
        if (v instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return v == null ? "" : String.valueOf(v).trim();
    }

    private static boolean bool(Map<String, Object> p, String k) {
        return Boolean.parseBoolean(str(p, k));
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private static String tail(String id) {
        return id == null ? "" : id.substring(id.lastIndexOf('-') + 1).trim();
    }

    private User user(Map<String, Object> p) {
        return users.get(key(str(p, "email")));
    }

    private String code() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    // ---- tokens ----

    private String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Signs with HS256 using a random key made once per server, so tokens can only be checked by
     * this process. Real Cognito signs with RS256, and clients verify those tokens against the
     * user pool's published JWKS keys.
     */
    private String jwt(Map<String, Object> claims) throws Exception {
        String signed = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\",\"kid\":\"stand-in\"}") + "." + b64(Json.write(claims));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
        byte[] sig = mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII));
        return signed + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
    }

    private Session issue(User u) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Id and access tokens live for a day here, whereas Cognito's default lifetime for both is
        // one hour.
        long exp = now + TOKEN_TTL_SECONDS;
        String iss = base + "/user-pool";
        String id = jwt(map("sub", u.userId, "email", u.email, "email_verified", true, "cognito:username", u.email,
                "aud", "stand-in-client", "iss", iss, "token_use", "id", "auth_time", now, "iat", now, "exp", exp,
                "jti", UUID.randomUUID().toString()));
        String access = jwt(map("sub", u.userId, "username", u.email, "client_id", "stand-in-client", "iss", iss,
                "token_use", "access", "scope", "openid email profile", "auth_time", now, "iat", now, "exp", exp,
                "jti", UUID.randomUUID().toString()));
        String refresh = jwt(map("sub", u.userId, "token_use", "refresh", "iat", now, "exp", now + 30 * 86400L,
                "jti", UUID.randomUUID().toString()));
        Session s = new Session(u.email, id, access, refresh, exp, new boolean[]{true});
        byIdToken.put(id, s);
        byAccessToken.put(access, s);
        return s;
    }

    private User authorizedUser(String header) {
        if (header == null) return null;
        String t = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        Session s = byIdToken.get(t);
        return s != null && s.live() ? users.get(key(s.email())) : null;
    }

    // ---- account ----

    private Reply signIn(Map<String, Object> p, User none, HttpExchange ex) throws Exception {
        User u = user(p);
        if (u == null || u.password == null || !u.password.equals(str(p, "password"))) return ok("2");
        if (!u.confirmed) return ok("3");
        if (!str(p, "languageCode").isEmpty()) u.profile.put("languageCode", str(p, "languageCode"));
        if (!str(p, "deviceToken").isEmpty()) u.deviceTokens.add(str(p, "deviceToken"));
        Session s = issue(u);
        return ok("1", "idToken", s.idToken(), "accessToken", s.accessToken(), "refreshToken", s.refreshToken());
    }

    private Reply checkForOldUser(Map<String, Object> p, User none, HttpExchange ex) {
        return ok(legacyEmails.contains(key(str(p, "email"))) ? "2" : "1");
    }

    private Reply checkExistingEmail(Map<String, Object> p, User none, HttpExchange ex) {
        String e = key(str(p, "email"));
        return ok(users.containsKey(e) || legacyEmails.contains(e) ? "1" : "2");
    }

    private Reply register(Map<String, Object> p, User none, HttpExchange ex) {
        String e = key(str(p, "email"));
        if (!e.contains("@") || str(p, "password").isEmpty() || users.containsKey(e) || legacyEmails.contains(e)) {
            return ok("2");
        }
        User u = new User(str(p, "email"));
        u.password = String.valueOf(p.get("password"));
        for (String k : PROFILE_FIELDS) u.profile.put(k, str(p, k));
        users.put(e, u);
        String c = code();
        signupCodes.put(e, c);
        lastCodes.put(e, c);
        resends.put(e, 0);
        return ok("1");
    }

    private Reply confirm(Map<String, Object> p, User none, HttpExchange ex) {
        User u = user(p);
        String e = key(str(p, "email"));
        if (u == null || u.confirmed || !str(p, "confirmationCode").equals(signupCodes.get(e))) return ok("2");
        u.confirmed = true;
        signupCodes.remove(e);
        resends.remove(e);
        return ok("1");
    }

    private Reply resendOtp(Map<String, Object> p, User none, HttpExchange ex) {
        User u = user(p);
        String e = key(str(p, "email"));
        if (u == null || u.confirmed) return ok("2");
        int n = resends.getOrDefault(e, 0);
        if (n >= CODE_LIMIT) return ok("6");
        String c = code();
        signupCodes.put(e, c);
        lastCodes.put(e, c);
        resends.put(e, n + 1);
        return ok("1");
    }

    private Reply forgotPassword(Map<String, Object> p, User none, HttpExchange ex) {
        String e = key(str(p, "email"));
        User u = users.get(e);
        boolean legacy = legacyEmails.contains(e);
        if (!legacy && (u == null || !u.confirmed || u.password == null)) return ok("2");
        int n = resetSends.getOrDefault(e, 0);
        if (n >= CODE_LIMIT) return ok("6");
        String c = code();
        resetCodes.put(e, c);
        lastCodes.put(e, c);
        resetSends.put(e, n + 1);
        return ok(legacy ? "5" : "1");
    }

    private Reply resetPassword(Map<String, Object> p, User none, HttpExchange ex) {
        String e = key(str(p, "email"));
        String pwd = p.get("newPassword") == null ? "" : String.valueOf(p.get("newPassword"));
        if (pwd.isEmpty() || !str(p, "confirmationCode").equals(resetCodes.get(e))) return ok("2");
        User u = users.get(e);
        if (u == null) {
            u = new User(str(p, "email"));
            u.confirmed = true;
            users.put(e, u);
            legacyEmails.remove(e);
        }
        u.password = pwd;
        resetCodes.remove(e);
        resetSends.remove(e);
        return ok("1");
    }

    private Reply changePassword(Map<String, Object> p, User none, HttpExchange ex) {
        Session s = byAccessToken.get(str(p, "accessToken"));
        User u = s != null && s.live() ? users.get(key(s.email())) : null;
        if (u == null || u.password == null || !u.password.equals(String.valueOf(p.get("oldPassword")))
                || str(p, "newPassword").isEmpty()) {
            return ok("2");
        }
        u.password = String.valueOf(p.get("newPassword"));
        return ok("1");
    }

    private Reply signOut(Map<String, Object> p, User none, HttpExchange ex) {
        Session s = byAccessToken.get(str(p, "accessToken"));
        if (s == null || !s.live()) return ok("2");
        for (Session o : byIdToken.values()) {
            if (o.email().equals(s.email())) o.valid()[0] = false;
        }
        return ok("1");
    }

    private Reply registerDeviceToken(Map<String, Object> p, User u, HttpExchange ex) {
        if (str(p, "deviceToken").isEmpty()) return ok("2");
        u.deviceTokens.add(str(p, "deviceToken"));
        return ok("1");
    }

    private Reply disableEndpoint(Map<String, Object> p, User u, HttpExchange ex) {
        return ok(u.deviceTokens.remove(str(p, "deviceToken")) ? "1" : "2");
    }

    private Reply updateProfile(Map<String, Object> p, User u, HttpExchange ex) {
        boolean any = false;
        for (String k : PROFILE_FIELDS) {
            if (p.containsKey(k)) {
                u.profile.put(k, str(p, k));
                any = true;
            }
        }
        return ok(any ? "1" : "2");
    }

    private Map<String, Object> profile(User u) {
        Map<String, Object> m = map("userId", u.userId);
        m.putAll(u.profile);
        return m;
    }

    private Reply getProfile(Map<String, Object> p, User u, HttpExchange ex) {
        return ok("1", "profile", profile(u));
    }

    private Reply addProduct(Map<String, Object> p, User u, HttpExchange ex) {
        if (str(p, "bluetoothId").isEmpty()) return ok("2");
        u.products.put(str(p, "bluetoothId"), map("bluetoothId", str(p, "bluetoothId"),
                "productSerialNumber", str(p, "productSerialNumber"), "productType", str(p, "productType"),
                "productVersion", str(p, "productVersion")));
        return ok("1");
    }

    private Reply productList(Map<String, Object> p, User u, HttpExchange ex) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> prod : u.products.values()) {
            if ((str(p, "productType").isEmpty() || str(p, "productType").equals(prod.get("productType")))
                    && (str(p, "productVersion").isEmpty() || str(p, "productVersion").equals(prod.get("productVersion")))) {
                l.add(prod);
            }
        }
        return ok(l.isEmpty() ? "2" : "1", "products", l);
    }

    // ---- Facebook sign-in through the hosted page ----

    private Reply authorize(Map<String, Object> p, User none, HttpExchange ex) {
        String redirect = str(p, "redirect_uri");
        if (redirect.isEmpty() || !str(p, "response_type").equals("code") || str(p, "client_id").isEmpty()) {
            return json(400, map("error", "invalid_request"));
        }
        String email = str(p, "login_hint");
        if (email.isEmpty()) email = "facebook.user" + (++facebookUsers) + "@facebook.example";
        String c = UUID.randomUUID().toString();
        authCodes.put(c, email + "\n" + str(p, "client_id"));
        String to = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + c;
        return new Reply(302, "text/html", ("<a href=\"" + to + "\">continue</a>").getBytes(StandardCharsets.UTF_8), to);
    }

    private Reply token(Map<String, Object> p, User none, HttpExchange ex) throws Exception {
        // The code is removed before anything else is checked, so a request that fails after this
        // point still uses up the code. Cognito also requires the same redirect_uri that was sent
        // to authorize and expires codes after a few minutes; this stub checks neither. It only
        // compares client_id against the value stored with the code.
        String grant = authCodes.remove(str(p, "code"));
        if (!str(p, "grant_type").equals("authorization_code") || grant == null) {
            return json(400, map("error", "invalid_grant"));
        }
        String[] g = grant.split("\n");
        if (!g[1].equals(str(p, "client_id"))) return json(400, map("error", "invalid_client"));
        User u = users.get(key(g[0]));
        if (u == null) {
            u = new User(g[0]);
            u.confirmed = true;
            u.profile.put("firstName", "Facebook");
            u.profile.put("lastName", g[0].substring(0, Math.max(0, g[0].indexOf('@'))));
            users.put(key(g[0]), u);
        }
        Session s = issue(u);
        Map<String, Object> m = map("id_token", s.idToken(), "access_token", s.accessToken(),
                "refresh_token", s.refreshToken(), "expires_in", TOKEN_TTL_SECONDS, "token_type", "Bearer");
        return json(200, m);
    }

    private Reply facebookDetails(Map<String, Object> p, User u, HttpExchange ex) {
        Session s = byAccessToken.get(str(p, "accessToken"));
        if (s == null || !s.live() || !key(s.email()).equals(key(u.email))) return ok("2");
        boolean complete = true;
        for (String k : new String[]{"firstName", "lastName", "phoneNumber", "dateOfBirth", "gender"}) {
            complete &= !u.profile.get(k).isBlank();
        }
        return ok(complete ? "4" : "1", "profile", profile(u));
    }

    // ---- programs, purchases, music ----

    private boolean trialAvailed(User u, String id) {
        for (Map<String, Object> r : purchaseRecords) {
            if (r.get("email").equals(u.email) && r.get("programId").equals(id) && Boolean.TRUE.equals(r.get("trialStarted"))) {
                return true;
            }
        }
        return false;
    }

    private Reply programList(Map<String, Object> p, User u, HttpExchange ex) {
        List<Object> l = new ArrayList<>();
        for (Item i : programs.values()) {
            l.add(map("programId", i.id(), "programName", i.name(), "shortDescription", i.description(),
                    "longDescription", i.description() + " Price " + i.price() + ".", "programDatFile", i.file(),
                    "programDatBmp", i.bmp(), "programDatBanner", i.banner(), "programDatBanner2", i.banner2(),
                    "isPurchased", purchased.contains(i.id()), "price", i.price(), "trialAvailable", !i.free(),
                    "trialAvailed", trialAvailed(u, i.id())));
        }
        return ok("1", "programs", l);
    }

    private Reply verifyPurchase(Map<String, Object> p, User u, HttpExchange ex) {
        String id = tail(str(p, "programId"));
        Item item = programs.get(id);
        if (item == null || bool(p, "purchased") && !purchased.contains(id)) return ok("2");
        Map<String, Object> r = map("email", u.email, "programId", id);
        for (String k : new String[]{"appId", "price", "dateTime", "paymentGatewayType", "receiptNumber", "promoCode",
                "description", "productSerialNumber", "productType", "productVersion", "loginType"}) {
            r.put(k, str(p, k));
        }
        for (String k : new String[]{"trialStarted", "freeDownloaded", "purchased"}) r.put(k, bool(p, k));
        purchaseRecords.add(r);
        return ok("1");
    }

    private Reply musicList(Map<String, Object> p, User u, HttpExchange ex) {
        List<Object> l = new ArrayList<>();
        for (Item t : tracks.values()) {
            l.add(map("musicId", t.id(), "musicName", t.name(), "isPurchased", purchased.contains(t.id()),
                    "price", t.price(), "musicUrlLink", t.file(), "musicDescription", t.description(),
                    "musicDatBanner1", t.banner()));
        }
        return ok("1", "musicList", l);
    }
}
