/*
 * A small working stand-in for the Google Places details web service (maps.googleapis.com, which
 * can't be had here), written from the app's callers (GooglePlacesApi, AddressResult): a JDK
 * HttpServer on 127.0.0.1 serving GET /maps/api/place/details/json?key=&placeid=&language=. It
 * looks the place up in places.json (the file the Places picker stand-in lists) and answers in the
 * details format: status OK with the place as "result" (address_components, geometry, ...),
 * NOT_FOUND for an unknown placeid, INVALID_REQUEST without one, REQUEST_DENIED for a key other
 * than the one it was started with. places.json holds one language, so every answer is in it
 * whatever "language" asks. Point the app at it with -Dwad.places.baseUrl=<baseUrl()>.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PlacesServer implements Closeable {
    private final HttpServer server;
    private final String apiKey;
    private final JsonArray places;

    private PlacesServer(HttpServer server, String apiKey, JsonArray places) {
        this.server = server;
        this.apiKey = apiKey;
        this.places = places;
    }

    /** Starts the server on 127.0.0.1 at the given port (0: a free one), accepting only apiKey. */
    public static PlacesServer start(int port, String apiKey) throws IOException {
        JsonArray places;
        InputStream in = PlacesServer.class.getClassLoader().getResourceAsStream("places.json");
        if (in == null) {
            throw new IOException("places.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            places = new Gson().fromJson(reader, JsonArray.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PlacesServer placesServer = new PlacesServer(http, apiKey, places);
        http.createContext("/maps/api/place/details/json", placesServer::details);
        http.start();
        return placesServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void details(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        answer.add("html_attributions", new JsonArray());
        if (!apiKey.equals(query.get("key"))) {
            answer.addProperty("error_message", "The provided API key is invalid.");
            answer.addProperty("status", "REQUEST_DENIED");
        } else if (query.get("placeid") == null || query.get("placeid").isEmpty()) {
            answer.addProperty("error_message", "Missing the placeid parameter.");
            answer.addProperty("status", "INVALID_REQUEST");
        } else {
            JsonObject place = find(query.get("placeid"));
            if (place == null) {
                answer.addProperty("status", "NOT_FOUND");
            } else {
                answer.add("result", place);
                answer.addProperty("status", "OK");
            }
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject find(String placeId) {
        for (JsonElement place : places) {
            if (placeId.equals(place.getAsJsonObject().get("place_id").getAsString())) {
                return place.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                parameters.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return parameters;
    }

    /** Runs the server alone: [port [api key]] (the app's key is "places-key-dev"). */
    public static void main(String[] args) throws Exception {
        PlacesServer places = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "places-key-dev");
        System.out.println("Places stand-in: -Dwad.places.baseUrl=" + places.baseUrl());
        Thread.currentThread().join();
    }
}
