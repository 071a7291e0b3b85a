/*
 * A small working stand-in for the Wabi API (the app's own backend, which can't
 * be had here), written from the app's callers (WabiApi, WBErrorHandlerAdapterFactory,
 * WBBaseResponse): a JDK HttpServer on 127.0.0.1 serving POST <base>/wabiz/businesses/join.
 * It checks the BusinessJoinRequest JSON (required fields, a known category, a phone of + and
 * digits, an address with a country, one request per phone), keeps each accepted request (read
 * back with acceptedRequests()) and answers the WBBaseResponse envelope: {"status":"success"},
 * or HTTP 200 {"status":"failure","error_code":...,"error_message":...} saying what was wrong.
 * With a minimum client version set, a request whose User-Agent carries an older
 * "wabi_wad/<version>" gets HTTP 426 with error_code UNSUPPORTED_CLIENT_VERSION; an unreadable
 * body gets HTTP 400. Point the app at it with -Dwad.wabi.baseUrl=<baseUrl()>.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WabiApiServer implements Closeable {
    public static final String BASE_PATH = "/api/wabi/1.0/";

    private static final List<String> CATEGORIES = Arrays.asList("none", "automotive", "beauty",
            "clothing", "education", "entertainment", "event", "finance", "food", "hotel", "medical",
            "non-profit", "professional", "public-service", "restaurant", "shopping", "travel", "other");
    private static final Pattern APP_VERSION = Pattern.compile("wabi_wad/([0-9][0-9.]*)");

    private final HttpServer server;
    private final List<JsonObject> accepted = new ArrayList<>();
    private final List<String> userAgents = new ArrayList<>();
    private volatile String minClientVersion;

    private WabiApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the given port (0: a free one). */
    public static WabiApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        WabiApiServer wabi = new WabiApiServer(http);
        http.createContext(BASE_PATH + "wabiz/businesses/join", wabi::join);
        http.start();
        return wabi;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** Requests from app versions below this one are refused; null accepts every version. */
    public void setMinClientVersion(String version) {
        minClientVersion = version;
    }

    /** The join requests accepted so far, oldest first, as received. */
    public synchronized List<JsonObject> acceptedRequests() {
        return new ArrayList<>(accepted);
    }

    /** The User-Agent header of every request received so far, oldest first. */
    public synchronized List<String> userAgents() {
        return new ArrayList<>(userAgents);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void join(HttpExchange exchange) throws IOException {
        String userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        synchronized (this) {
            userAgents.add(userAgent);
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, failure("METHOD_NOT_ALLOWED", "Use POST"));
            return;
        }
        String min = minClientVersion;
        if (min != null && compareVersions(appVersion(userAgent), min) < 0) {
            reply(exchange, 426, failure("UNSUPPORTED_CLIENT_VERSION",
                    "This version of the app is no longer supported, please update to " + min + " or newer"));
            return;
        }
        JsonObject request;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = new JsonParser().parse(body);
            if (!parsed.isJsonObject()) {
                throw new JsonSyntaxException("not a JSON object");
            }
            request = parsed.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            reply(exchange, 400, failure("INVALID_REQUEST", "The body is not a JSON object: " + e.getMessage()));
            return;
        }
        JsonObject refusal = check(request);
        if (refusal != null) {
            reply(exchange, 200, refusal);
            return;
        }
        synchronized (this) {
            for (JsonObject earlier : accepted) {
                if (earlier.get("wab_phone").equals(request.get("wab_phone"))) {
                    reply(exchange, 200, failure("ALREADY_REQUESTED",
                            "A join request for " + text(request, "wab_phone") + " was already received"));
                    return;
                }
            }
            accepted.add(request);
        }
        JsonObject success = new JsonObject();
        success.addProperty("status", "success");
        reply(exchange, 200, success);
    }

    /** The failure envelope for the first problem of the request, or null when it is valid. */
    private static JsonObject check(JsonObject request) {
        for (String field : new String[]{"source", "name", "email", "category", "wab_phone"}) {
            if (text(request, field).trim().isEmpty()) {
                return failure("MISSING_FIELD", field + " is required");
            }
        }
        if (!CATEGORIES.contains(text(request, "category"))) {
            return failure("INVALID_CATEGORY", "Unknown category " + text(request, "category"));
        }
        if (!text(request, "wab_phone").matches("\\+[0-9]{6,15}")) {
            return failure("INVALID_PHONE", "The phone must be + and 6 to 15 digits, not " + text(request, "wab_phone"));
        }
        if (!text(request, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failure("INVALID_EMAIL", "Invalid email " + text(request, "email"));
        }
        JsonElement address = request.get("address");
        if (address == null || !address.isJsonObject()) {
            return failure("MISSING_FIELD", "address is required");
        }
        if (!text(address.getAsJsonObject(), "iso_country").matches("[A-Z]{2}")) {
            return failure("INVALID_ADDRESS", "The address needs a two-letter iso_country");
        }
        return null;
    }

    private static String text(JsonObject object, String member) {
        JsonElement value = object.get(member);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static String appVersion(String userAgent) {
        Matcher matcher = APP_VERSION.matcher(userAgent == null ? "" : userAgent);
        return matcher.find() ? matcher.group(1) : "0";
    }

    /** Compares dotted versions number by number ("1.0.3" < "1.1"). */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length && !left[i].isEmpty() ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length && !right[i].isEmpty() ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject failure = new JsonObject();
        failure.addProperty("status", "failure");
        failure.addProperty("error_code", code);
        failure.addProperty("error_message", message);
        return failure;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: [port [minimum client version]]; prints each accepted request. */
    public static void main(String[] args) throws Exception {
        WabiApiServer wabi = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            wabi.setMinClientVersion(args[1]);
        }
        System.out.println("Wabi API stand-in: -Dwad.wabi.baseUrl=" + wabi.baseUrl());
        for (int seen = 0; ; Thread.sleep(500)) {
            List<JsonObject> requests = wabi.acceptedRequests();
            for (; seen < requests.size(); seen++) {
                System.out.println("accepted: " + requests.get(seen));
            }
        }
    }
}
