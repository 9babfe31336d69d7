/*
 * Stand-in for the XFLAG platform's servers (login page, token endpoint and API), which are not
 * rebuilt: a plain HTTP server on 127.0.0.1 that whoever runs the app starts, and to which
 * Environment.setEndpoint points the SDK. It shares the client id and key with the engine
 * stand-in (stubs/xflag-engine.properties), checks the client assertion and PKCE for real, and
 * signs its id_token (HS256) with that key, so the SDK's own signature check runs.
 */
package platform;

import com.garnevo.skewer.net.Environment$EndpointProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer implements Environment$EndpointProvider {
    /** Settings shared with the engine stand-in. */
    public static final String SETTINGS = "stubs/xflag-engine.properties";
    private static final int MAX_REQUESTS = 1000;
    private static final long ACCOUNT_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final String clientId;
    private final byte[] clientKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> codes = new HashMap<>(); // code -> challenge, redirect uri
    private final Map<String, byte[]> secrets = new HashMap<>(); // session id -> account secret
    private HttpServer server;
    private int served;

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
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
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
                if (++served > MAX_REQUESTS) {
                    reply(ex, 503, error("temporarily_unavailable", "request limit reached"));
                    return;
                }
                String path = ex.getRequestURI().getPath();
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                String method = ex.getRequestMethod();
                if (path.equals("/oauth2/auth") && method.equals("GET")) {
                    authorize(ex, query);
                } else if (path.equals("/token") && method.equals("POST")) {
                    token(ex, form(new String(read(ex), StandardCharsets.UTF_8)));
                } else {
                    reply(ex, 404, error("not_found", path));
                }
            }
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
                || !grant[0].equals(b64(sha256(f.get("code_verifier").getBytes(StandardCharsets.US_ASCII))))) {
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
        JsonObject account = new JsonObject();
        account.addProperty("iss", getApiEndpoint());
        account.addProperty("sub", "player-" + session.substring(0, 8));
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

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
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
