/*
 * Stand-in for the XFLAG platform's servers (login page, token endpoint and API), which are not
 * rebuilt: a plain HTTP server on 127.0.0.1 that whoever runs the app starts, and to which
 * Environment.setEndpoint points the SDK. It shares the client id and key with the engine
 * stand-in (stubs/xflag-engine.properties), checks the client assertion and PKCE for real, and
 * signs its id_token (HS256) with that key, so the SDK's own signature check runs. The API checks
 * each call's token against the account's secret, and keeps backups (behind "presigned" storage
 * URLs that check Content-MD5, as a cloud storage does), connect sessions and connected games in
 * memory.
 */
package platform;

import com.garnevo.skewer.net.Environment$EndpointProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer implements Environment$EndpointProvider {
    /** Settings shared with the engine stand-in. */
    public static final String SETTINGS = "stubs/xflag-engine.properties";
    private static final long ACCOUNT_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final String clientId;
    private final byte[] clientKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> codes = new HashMap<>(); // code -> challenge, redirect uri
    private final Map<String, byte[]> secrets = new HashMap<>(); // session id -> account secret
    private final Map<String, String> users = new HashMap<>(); // session id -> player
    private final Map<String, String[]> storageUrls = new HashMap<>(); // token -> player, Content-MD5 (null: download)
    private final Map<String, byte[]> backups = new HashMap<>(); // player -> data
    private final Map<String, String> sessionCodes = new HashMap<>(); // code -> player
    private final Map<String, JsonObject> games = new HashMap<>(); // player -> connected game
    private HttpServer server;
    private ExecutorService executor;

    public PlatformServer(String clientId, byte[] clientKey) {
        this.clientId = clientId;
        this.clientKey = clientKey;
    }

    /** A server with the client id and key of the settings file. */
    public static PlatformServer fromSettings() throws IOException {
        Properties p = settings();
        return new PlatformServer(p.getProperty("client_id"), p.getProperty("secret").getBytes(StandardCharsets.UTF_8));
    }

    public static Properties settings() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            p.load(in);
        }
        return p;
    }

    public synchronized PlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(2);
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public String getApiEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public String getAuthEndpoint() {
        return getApiEndpoint() + "/oauth2/auth";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath();
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                String method = ex.getRequestMethod();
                if (path.equals("/oauth2/auth") && method.equals("GET")) {
                    authorize(ex, query);
                } else if (path.equals("/token") && method.equals("POST")) {
                    token(ex, form(new String(read(ex), StandardCharsets.UTF_8)));
                } else if (path.startsWith("/storage/")) {
                    storage(ex, method, storageUrls.get(path.substring(9)));
                } else {
                    String player = authorized(ex, method, ex.getRequestURI());
                    if (player != null) {
                        api(ex, method + " " + path, query, player);
                    }
                }
            }
        } catch (RuntimeException e) {
            reply(ex, 500, error("server_error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The login page: the player signs in, and the browser is sent back with a code. */
    private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        String redirect = q.get("redirect_uri");
        String state = URLEncoder.encode(q.get("state"), "UTF-8");
        if (!clientId.equals(q.get("client_id")) || !"S256".equals(q.get("code_challenge_method"))) {
            ex.getResponseHeaders().set("Location", redirect + "?error=unauthorized_client&state=" + state);
        } else {
            String code = randomId();
            codes.put(code, new String[]{q.get("code_challenge"), redirect});
            ex.getResponseHeaders().set("Location", redirect + "?code=" + code + "&state=" + state);
        }
        ex.sendResponseHeaders(302, -1);
    }

    private void token(HttpExchange ex, Map<String, String> f) throws IOException {
        String[] grant = codes.remove(f.get("code"));
        if (!"authorization_code".equals(f.get("grant_type")) || grant == null
                || !grant[1].equals(f.get("redirect_uri"))
                || !grant[0].equals(b64(digest("SHA-256", f.get("code_verifier").getBytes(StandardCharsets.US_ASCII))))) {
            reply(ex, 400, error("invalid_grant", "unknown code or code verifier"));
            return;
        }
        JsonObject assertion = verified(f.get("client_assertion"), clientKey);
        if (!clientId.equals(f.get("client_id")) || assertion == null
                || !clientId.equals(assertion.get("subject").getAsString())) {
            reply(ex, 401, error("invalid_client", "client assertion not accepted"));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String session = randomId();
        byte[] secret = new byte[32];
        random.nextBytes(secret);
        secrets.put(session, secret);
        users.put(session, "player-" + session.substring(0, 8));
        JsonObject account = new JsonObject();
        account.addProperty("iss", getApiEndpoint());
        account.addProperty("sub", users.get(session));
        account.addProperty("aud", clientId);
        account.addProperty("iat", now);
        account.addProperty("exp", now + ACCOUNT_LIFETIME_SECONDS);
        account.addProperty("jti", session);
        account.addProperty("session_id", session);
        account.addProperty("client_id", clientId);
        account.addProperty("access_token", randomId());
        account.addProperty("refresh_token", randomId());
        account.addProperty("secret", b64(secret));
        JsonObject body = new JsonObject();
        body.addProperty("token_type", "Bearer");
        body.addProperty("id_token", sign(account.toString(), clientKey));
        reply(ex, 200, body);
    }

    /** The player whose account signed the call's token, or null once the refusal is sent. */
    private String authorized(HttpExchange ex, String method, URI uri) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            reply(ex, 403, error("token_required", "no token"));
            return null;
        }
        String[] parts = auth.substring(7).split("\\.");
        JsonObject claim = parts.length != 3 ? null : JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        String session = claim == null || !claim.has("client_id") ? null : claim.get("client_id").getAsString();
        if (!secrets.containsKey(session)) {
            reply(ex, 403, error("invalid_user", "unknown account"));
            return null;
        }
        String request = method + "&" + uri.getRawPath() + (uri.getQuery() != null ? "?" + uri.getQuery() : "");
        if (verified(auth.substring(7), secrets.get(session)) == null
                || !hex(digest("SHA-256", request.getBytes(StandardCharsets.UTF_8))).equals(claim.get("user_id").getAsString())) {
            reply(ex, 403, error("invalid_token", "token not accepted"));
            return null;
        }
        if (claim.get("expires_at").getAsLong() < System.currentTimeMillis() / 1000) {
            reply(ex, 403, error("token_expired", "token expired"));
            return null;
        }
        return users.get(session);
    }

    private void api(HttpExchange ex, String call, Map<String, String> q, String player) throws IOException {
        JsonObject body = new JsonObject();
        switch (call) {
            case "PUT /backups/main":
                body.addProperty("user_id", player);
                body.addProperty("request_url", storageUrl(player, q.get("content_md5")));
                break;
            case "GET /backups/main":
                body.addProperty("request_url", storageUrl(player, null));
                break;
            case "POST /backups/notify":
                body.addProperty("message", "notification " + q.get("message_id") + " for " + q.get("game_user_id") + " received");
                break;
            case "GET /connect/games":
                JsonArray list = new JsonArray();
                if (games.containsKey(player)) {
                    list.add(games.get(player));
                }
                body.add("games", list);
                break;
            case "PUT /connect/session":
                String code = randomId();
                sessionCodes.put(code, player + " " + q.get("game_id"));
                body.addProperty("code", code);
                break;
            case "POST /connect":
                String[] session = sessionCodes.containsKey(q.get("id_token")) ? sessionCodes.remove(q.get("id_token")).split(" ") : null;
                if (session == null) {
                    reply(ex, 400, error("session_expired", "unknown or used session"));
                    return;
                }
                if (games.containsKey(session[0]) && !"true".equals(q.get("force_update"))) {
                    reply(ex, 409, error("duplicate_game_user_id", "already connected"));
                    return;
                }
                body.addProperty("game_id", session[1]);
                body.addProperty("game_user_id", session[0]);
                body.addProperty("connected_at", Instant.now().toString());
                games.put(session[0], body);
                break;
            default:
                reply(ex, 404, error("not_found", call));
                return;
        }
        reply(ex, 200, body);
    }

    private String storageUrl(String player, String contentMd5) {
        String token = randomId();
        storageUrls.put(token, new String[]{player, contentMd5});
        return getApiEndpoint() + "/storage/" + token;
    }

    /** The cloud storage behind a presigned URL: uploads only with the MD5 the URL was issued for. */
    private void storage(HttpExchange ex, String method, String[] url) throws IOException {
        if (url == null || (url[1] != null) != method.equals("PUT")) {
            reply(ex, 403, "AccessDenied".getBytes(StandardCharsets.UTF_8), "text/plain");
        } else if (method.equals("PUT")) {
            byte[] data = read(ex);
            boolean intact = url[1].equals(ex.getRequestHeaders().getFirst("Content-MD5"))
                    && url[1].equals(Base64.getEncoder().encodeToString(digest("MD5", data)));
            if (intact) {
                backups.put(url[0], data);
            }
            reply(ex, intact ? 200 : 400, (intact ? "" : "BadDigest").getBytes(StandardCharsets.UTF_8), "text/plain");
        } else if (!backups.containsKey(url[0])) {
            reply(ex, 404, "NoSuchKey".getBytes(StandardCharsets.UTF_8), "text/plain");
        } else {
            byte[] data = backups.get(url[0]);
            ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", data)) + "\"");
            reply(ex, 200, data, "application/octet-stream");
        }
    }

    private static String sign(String payload, byte[] key) {
        String input = b64("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(payload.getBytes(StandardCharsets.UTF_8));
        return input + "." + b64(hmac(input, key));
    }

    /** The payload of an HS256 token signed with the key, or null. */
    private static JsonObject verified(String token, byte[] key) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(hmac(parts[0] + "." + parts[1], key), Base64.getUrlDecoder().decode(parts[2]))) {
            return null;
        }
        return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] hmac(String input, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String randomId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return b64(b);
    }

    private static JsonObject error(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        reply(ex, status, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
