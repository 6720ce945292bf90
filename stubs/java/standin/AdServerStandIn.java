/*
 * Stand-in for the remote-config bucket and the Liftoff bid exchange (not the real services): a small
 * HTTP server on 127.0.0.1. GET ..._amzpp.txt serves stubs/config/amzpp.json and any other GET ....txt
 * serves stubs/config/config.json, each encrypted with the SDK's own EncryptionUtil.encryptAndCompress
 * and the key of the SDK's secret.sprops asset. POST /bid answers an OpenRTB-like bid request with one
 * bid whose markup names the request's bid token, or with no bid when the request names a "nofill" ad
 * unit. Point the SDK at it with the system properties
 * dorvador.configHost and dorvador.liftoffBidUrl (start() sets both).
 */
package standin;

import android.content.Context;
import com.dorvador.sdk.mediation.internal.EncryptionUtils;
import com.dorvador.sdk.mediation.remote_config.EncryptionUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServerStandIn {
    /** The bid price that the exchange stand-in offers. */
    public static final double BID_PRICE = 2.5;

    private final Context context;
    private final Path configDir;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public AdServerStandIn(Context context, Path configDir) {
        this.context = context;
        this.configDir = configDir;
    }

    public AdServerStandIn(Context context) {
        this(context, Paths.get("stubs", "config"));
    }

    /** Starts on a free loopback port and points the SDK's two settings at it. */
    public AdServerStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("dorvador.configHost", host);
        System.setProperty("dorvador.liftoffBidUrl", host + "/bid");
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** "METHOD path" of every request served so far. */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/bid")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                respond(exchange, 200, bid(JsonParser.parseString(body).getAsJsonObject()));
            } else if (path.endsWith(".txt")) {
                Path file = configDir.resolve(path.endsWith("_amzpp.txt") ? "amzpp.json" : "config.json");
                String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                respond(exchange, 200,
                        EncryptionUtil.INSTANCE.encryptAndCompress(json, EncryptionUtils.INSTANCE.getSecretKey(context)));
            } else {
                respond(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private static String bid(JsonObject request) {
        String token = request.toString().contains("bid_token")
                ? findString(request, "bid_token") : null;
        if (token == null) throw new IllegalArgumentException("no bid_token in the request");
        if (request.toString().contains("nofill")) return "{\"seatbid\":[]}";
        JsonObject bid = new JsonObject();
        bid.addProperty("price", BID_PRICE);
        bid.addProperty("adm", "<ad markup for token " + token + ">");
        return "{\"seatbid\":[{\"bid\":[" + bid + "]}]}";
    }

    private static String findString(JsonObject object, String key) {
        for (String name : object.keySet()) {
            if (name.equals(key) && object.get(name).isJsonPrimitive()) return object.get(name).getAsString();
            if (object.get(name).isJsonObject()) {
                String found = findString(object.getAsJsonObject(name), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
