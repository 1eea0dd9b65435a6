/*
 * Local replacement of the app's server (stand-in; the real server can't be had). Listens on
 * 127.0.0.1, answers the {code, msg, data} envelope the app's HTTP layer parses, from data.json
 * and the state it keeps (ServerState). Endpoints are methods marked @Api in endpoint groups
 * (UserEndpoints, ...): adding one is adding one method.
 * Start: LocalServer.main(port [data.json]); tests: new LocalServer(0, null).start().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class LocalServer {
    /** Marks an endpoint method: Object name(Req req), answering the path (no leading slash). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Api {
        String value();
    }

    /** An answer with a non-zero code. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, with no envelope (outside services' stand-ins). */
    public static class Plain {
        final Object body;

        public Plain(Object body) {
            this.body = body;
        }
    }

    /** A web page, sent as HTML with no envelope. */
    public static class Html {
        final String body;

        public Html(String body) {
            this.body = body;
        }
    }

    /** One request: its params (query, form or JSON body, merged) and headers. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The headers of a request the server makes itself (call), which has no exchange. */
        final Map<String, String> headers = new HashMap<>();
        final HttpExchange exchange;

        Req(String path, HttpExchange exchange) {
            this.path = path;
            this.exchange = exchange;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = exchange == null ? headers.get(name) : exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public final ServerState state;
    private final Map<String, Method> routes = new HashMap<>();
    private final Map<String, Object> owners = new HashMap<>();
    private HttpServer http;

    /** port 0 takes any free port; dataFile null takes stubs/server/data.json. */
    public LocalServer(int port, File dataFile) throws IOException {
        state = new ServerState(dataFile == null ? new File("stubs/server/data.json") : dataFile);
        listen(port);
        add(new UserEndpoints(this));
        add(new AdEndpoints(this));
        add(new ShelfEndpoints(this));
        add(new BookEndpoints(this));
        add(new ClassifyEndpoints(this));
        add(new HomeEndpoints(this));
        add(new MineEndpoints(this));
        add(new ReadEndpoints(this));
        add(new LoginEndpoints(this));
        add(new ImportEndpoints(this));
        add(new ListenEndpoints(this));
        add(new PageEndpoints(this));
    }

    /** Registers every @Api method of an endpoint group. */
    public void add(Object group) {
        for (Method m : group.getClass().getMethods()) {
            Api api = m.getAnnotation(Api.class);
            if (api != null) {
                routes.put(api.value(), m);
                owners.put(api.value(), group);
            }
        }
    }

    /** Answers an endpoint as the app would ask it with these login headers (for the web pages). */
    public Object call(String path, String token, String gtoken) throws Exception {
        Req req = new Req(path, null);
        req.headers.put("token", token);
        req.headers.put("gtoken", gtoken);
        try {
            return routes.get(path).invoke(owners.get(path), req);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Listens again on its port after stop(), with the state it kept (the server back up). */
    public LocalServer restart(int port) throws IOException {
        listen(port);
        return start();
    }

    public LocalServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Req req = new Req(path, ex);
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            String body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && !body.trim().isEmpty()) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                json.entrySet().forEach(e -> req.params.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else {
                parseQuery(body, req.params);
            }
            // one line a request; an event with its key (the app's event_key, the ad SDK's eventKey) and type
            boolean event = path.equals("event/log") || path.equals("event/err");
            System.out.println("[local server] " + ex.getRequestMethod() + " " + path + (event ? " key=" + req.param("event_key")
                    + req.param("eventKey") + (req.param("type").isEmpty() ? "" : " type=" + req.param("type")) : ""));
            String route = path.matches("avatar/\\d+\\.png") ? "avatar/N.png" : path;
            Method m = routes.get(route);
            if (m == null && path.startsWith("html/") && state.data.getAsJsonObject("pages").has(path.substring(5))) {
                // the web pages app/load names (agreements, share): plain HTML from the data file
                send(ex, 200, "text/html; charset=utf-8", state.data.getAsJsonObject("pages").get(path.substring(5)).getAsString());
                return;
            }
            if (m == null) {
                status = 404;
                throw new ApiError(404, "no such path: " + path);
            }
            Object data;
            try {
                data = m.invoke(owners.get(route), req);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (data instanceof byte[]) {
                // a file the server makes (audio, image, text): sent as it is
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                        : path.endsWith(".txt") ? "text/plain; charset=utf-8" : "audio/wav");
                ex.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write((byte[]) data);
                }
                return;
            }
            if (data instanceof Html) {
                send(ex, 200, "text/html; charset=utf-8", ((Html) data).body);
                return;
            }
            if (data instanceof Plain) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(((Plain) data).body));
                return;
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", data == null ? new JsonObject() : GSON.toJsonTree(data));
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
            answer.add("data", null);
        } catch (Throwable e) {
            status = 500;
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toString(StandardCharsets.UTF_8);
    }

    /** Start command: LocalServer [port (8080)] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LocalServer server = new LocalServer(port, args.length > 1 ? new File(args[1]) : null).start();
        System.out.println("local server at " + server.getBaseUrl());
    }
}
