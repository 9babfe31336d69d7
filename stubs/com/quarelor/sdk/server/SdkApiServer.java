/*
 * Stand-in for the beacon SDK's server (https://sdk-api.example), which is not reachable: a plain
 * HTTP server on 127.0.0.1 that answers the SDK's paths from what it holds. start() points
 * BitterHttpDispatcher at it through the "quarelor.api.base" system property; stop() undoes that.
 *   GET  BeaconTriggerProvider/ServiceRegions          the held regions (of beacon type _btype)
 *   POST BeaconTriggerProvider/DynamicBeaconValidation "Valid" for a held (_mj, _mn) pair
 *   GET  BeaconTriggerProvider/MonitoringEvent, POST BeaconTriggerProvider/BeaconTrack: kept
 * Every path needs the developer app code (_aac); requests are kept per path for reading back.
 */
package com.quarelor.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SdkApiServer {
    private static final String PREFIX = "/BeaconTriggerProvider/";
    private final HttpServer server;
    private final Map<String, JSONObject> regions = new LinkedHashMap<>();
    private final Set<String> validBeacons = new HashSet<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();

    public SdkApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 8);
        server.createContext(PREFIX, this::handle);
    }

    public SdkApiServer start() {
        server.start();
        System.setProperty("quarelor.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
        return this;
    }

    public void stop() {
        System.clearProperty("quarelor.api.base");
        server.stop(0);
    }

    public synchronized void putRegion(String regionId, String uuid, int regionType, int beaconType) throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        regions.put(regionId, new JSONObject().put("regionID", regionId).put("UUID", uuid).put("regionType", regionType)
                .put("beaconType", beaconType).put("registTime", now).put("lastUpdate", now));
    }

    public synchronized void removeRegion(String regionId) {
        regions.remove(regionId);
    }

    public synchronized void addValidBeacon(int major, int minor) {
        validBeacons.add(major + "-" + minor);
    }

    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String form = "GET".equals(exchange.getRequestMethod())
                ? exchange.getRequestURI().getRawQuery() : read(exchange.getRequestBody());
        Map<String, String> params = parse(form);
        int status = 200;
        String body;
        try {
            synchronized (this) {
                if (!requests.containsKey(path)) {
                    requests.put(path, new ArrayList<Map<String, String>>());
                }
                requests.get(path).add(params);
                body = answer(path, params);
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            status = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params) throws Exception {
        if (params.get("_aac") == null || params.get("_aac").isEmpty()) {
            return new JSONObject().put("resultCode", "BTR401").toString();
        }
        switch (path) {
            case "ServiceRegions":
                JSONArray list = new JSONArray();
                for (JSONObject region : regions.values()) {
                    if (params.get("_btype") == null || params.get("_btype").equals(region.getString("beaconType"))) {
                        list.put(region);
                    }
                }
                return new JSONObject().put("resultCode", "BTR100").put("regions", list).toString();
            case "DynamicBeaconValidation":
                boolean valid = validBeacons.contains(params.get("_mj") + "-" + params.get("_mn"));
                return new JSONObject().put("judge", valid ? "Valid" : "Invalid").toString();
            case "MonitoringEvent":
            case "BeaconTrack":
                return new JSONObject().put("resultCode", "BTR100").toString();
            default:
                return null;
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
