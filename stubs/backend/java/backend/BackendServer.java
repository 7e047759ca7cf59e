// Stand-in for the app's server, which can't be had here (stubs/backend). A small HTTP server on
// 127.0.0.1 that answers the app's "Service1/..." calls from data.json beside it and the images
// in images/; what clients post is kept in memory for as long as it runs.
// Start it alone with: mvn -q test-compile exec:java -Dexec.args=8080
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** One call: the path segments after the route's name, the query and the body. */
    public static class Request {
        public final List<String> args;
        public final Map<String, String> query;
        public final String body;

        Request(List<String> args, Map<String, String> query, String body) {
            this.args = args;
            this.query = query;
            this.body = body;
        }

        public String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        public int intArg(int i) {
            return Integer.parseInt(arg(i));
        }

        public String query(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }
    }

    /** What a route answers. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    private final Path dir;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    /** The data, loaded from data.json; routes read and change it in memory. */
    public final JsonObject data;
    private HttpServer server;

    public BackendServer(Path dir) throws IOException {
        this.dir = dir;
        try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HomeRoutes.register(this);
        RestaurantRoutes.register(this);
        AccountRoutes.register(this);
        OrderRoutes.register(this);
        MenuRoutes.register(this);
    }

    /** Routes are named by the first path segment after "Service1". */
    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** Listens on 127.0.0.1 at the port (0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            // "Service1//name//key" and "Service1/name/key" are the same call; each segment is decoded on its own.
            List<String> segments = new ArrayList<String>();
            for (String s : exchange.getRequestURI().getRawPath().split("/+")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            if (!segments.isEmpty() && segments.get(0).equals("Service1")) {
                segments.remove(0);
            }
            Route route = segments.isEmpty() ? null : routes.get(segments.get(0));
            if (route == null) {
                reply = text(404, "No such call: " + exchange.getRequestURI());
            } else {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                reply = route.handle(new Request(segments.subList(1, segments.size()),
                        query(exchange.getRequestURI().getRawQuery()), body));
            }
        } catch (RuntimeException e) {
            reply = text(500, "Bad request: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The element as JSON text; a null that a route put in stays, as keys the app requires may be null. */
    public static Reply json(JsonElement element) {
        return new Reply(200, "application/json; charset=utf-8",
                new GsonBuilder().serializeNulls().create().toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A file of images/, or 404 when there is none of that name. */
    public Reply image(String name) throws IOException {
        Path file = dir.resolve("images").resolve(name).normalize();
        if (!file.startsWith(dir.resolve("images")) || !Files.isRegularFile(file)) {
            return text(404, "No image " + name);
        }
        return new Reply(200, "image/png", Files.readAllBytes(file));
    }

    /** The objects of a top-level array of the data. */
    public List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The first object of a top-level array whose field has the value, or null. */
    public JsonObject find(String name, String field, Object value) {
        for (JsonObject o : list(name)) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public static JsonArray array(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement e : elements) {
            array.add(e);
        }
        return array;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
        new BackendServer(dir).start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/Service1/ (Constants.serverIP = \"127.0.0.1:" + port + "/\")");
    }
}
