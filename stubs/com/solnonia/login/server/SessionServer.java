/*
 * Stand-in for two servers that can't be had, on 127.0.0.1 over plain HTTP on a free port:
 * - the TWM login SDK's session server: isNetIn (this machine counts as the operator's network),
 *   entryPhone (makes a code for the number; SMS are not sent, the code waits in smsSentTo for the
 *   phone's owner), verifySms (checks that code) and the terms page info/service;
 * - Facebook's OAuth page dialog/oauth: signs in at once and redirects to redirect_uri with a fresh
 *   token.
 * The session's server URL setting points at getUrl(); a browser reaches the OAuth page at the same
 * address.
 */
package com.solnonia.login.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SessionServer {

    private final HttpServer server;
    private final Map<String, String> sentSms = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    public SessionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/isNetIn", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean onOperatorNetwork = exchange.getRemoteAddress().getAddress().isLoopbackAddress();
                answer(exchange, "returnCode", "OK", "isTWM", onOperatorNetwork ? "Y" : "N");
            }
        });
        server.createContext("/entryPhone", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String phoneNumber = readForm(exchange).get("phoneNumber");
                if (phoneNumber == null || !phoneNumber.matches("\\+?[0-9]{6,15}")) {
                    answer(exchange, "returnCode", "ERROR", "returnDesc", "門號格式錯誤");
                    return;
                }
                sentSms.put(phoneNumber, String.format("%06d", random.nextInt(1000000)));
                answer(exchange, "returnCode", "OK", "allowKeyAuthCode", true);
            }
        });
        server.createContext("/verifySms", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange);
                String code = sentSms.get(String.valueOf(form.get("phoneNumber")));
                if (code == null || !code.equals(form.get("authCode"))) {
                    answer(exchange, "returnCode", "ERROR", "returnDesc", "驗證碼錯誤");
                    return;
                }
                sentSms.remove(form.get("phoneNumber"));
                answer(exchange, "returnCode", "OK");
            }
        });
        server.createContext("/info/service", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "text/html", "<html><body><h1>使用條款與隱私政策</h1></body></html>");
            }
        });
        server.createContext("/dialog/oauth", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                String redirectUri = query.get("redirect_uri");
                if (redirectUri == null) {
                    send(exchange, 400, "text/plain", "redirect_uri missing");
                    return;
                }
                // Only response_type=token signs in here; any other type, such as "code", gets
                // invalid_request, unlike Facebook's dialog, which also answers "code" with an
                // authorization code.
                String result = query.get("client_id") == null || !"token".equals(query.get("response_type"))
                        ? "error=invalid_request&error_reason=bad_parameters&error_description=client_id+and+response_type%3Dtoken+are+required"
                        : "access_token=" + UUID.randomUUID().toString().replace("-", "") + "&expires_in=5184000";
                // The token goes in the query string after "?", whereas Facebook's dialog, when
                // asked for response_type=token, returns access_token and expires_in in the URL
                // fragment after "#".
                exchange.getResponseHeaders().set("Location", redirectUri + "?" + result);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The code the server would have sent by SMS to the number, until it is verified. */
    public String smsSentTo(String phoneNumber) {
        return sentSms.get(phoneNumber);
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Object... keyValues) throws IOException {
        Map<String, Object> fields = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            fields.put((String) keyValues[i], keyValues[i + 1]);
        }
        send(exchange, 200, "application/json", new JSONObject(fields).toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return parse(body.toString("UTF-8"));
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    values.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
        }
        return values;
    }
}
