// Replacement of the app's backend: the HTTP server that the app's fixed hostnames reach through the JVM's HTTP proxy setting.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Answers every Host the same: POST /.../{prgId}/{PrgId}.{method}.json (handled by backend.Api{PrgId}.{method}(Call)),
 * POST /UploadServlet and GET of stored files.
 */
public class BackendServer {
    private static HttpServer server;

    /** Starts the server once per JVM and points http.proxyHost/http.proxyPort at it; returns the port. */
    public static synchronized int start() {
        if (server != null) return server.getAddress().getPort();
        try {
            HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            srv.createContext("/", BackendServer::handle);
            srv.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            Store.db = new Store();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> Store.db.delete()));
            // The dispatcher thread inherits the daemon flag of the thread that starts it, so it won't keep the JVM alive.
            Thread starter = new Thread(srv::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = srv;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        Store.db.delete();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Reloads the seed and forgets sessions, uploads and all changes. */
    public static synchronized void reset() {
        if (Store.db != null) Store.db.delete();
        Store.db = new Store();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("POST") && path.endsWith("/UploadServlet")) {
                send(ex, 200, "text/plain;charset=UTF-8", upload(ex.getRequestHeaders().getFirst("Content-Type"), in));
            } else if (ex.getRequestMethod().equals("POST") && path.endsWith(".json")) {
                send(ex, 200, "application/json;charset=UTF-8", call(ex, path, new String(in, StandardCharsets.UTF_8)));
            } else {
                byte[] file = Store.db.read(path);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, URLConnection.guessContentTypeFromName(path), file);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON envelope for /.../{prgId}/{PrgId}.{method}.json. */
    private static byte[] call(HttpExchange ex, String path, String text) {
        String[] seg = path.split("/");
        String[] name = seg[seg.length - 1].split("\\.");
        JsonObject env = new JsonObject();
        try {
            if (seg.length < 3 || name.length != 3 || !seg[seg.length - 2].equalsIgnoreCase(name[0]))
                throw new Fail("未知的接口：" + path);
            Method m = null;
            try {
                Class<?> cls = Class.forName("backend.Api" + name[0]);
                m = cls.getMethod(name[1], Call.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                throw new Fail("未知的接口：" + name[0] + "." + name[1]);
            }
            JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
            Object data;
            synchronized (BackendServer.class) {
                Store db = Store.db;
                String token = ex.getRequestHeaders().getFirst("XQ_TOKEN");
                Store.Employee emp = token == null ? null : db.sessions.get(token);
                if (emp == null && !m.isAnnotationPresent(Call.Public.class)) throw new Fail(3, "登录已失效，请重新登录");
                Call c = new Call(body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), emp, db);
                data = m.invoke(m.getDeclaringClass().getDeclaredConstructor().newInstance(), c);
            }
            env.addProperty("FT-XIAOQI_WS", 1);
            if (data != null)
                env.addProperty("FT-XIAOQI_WS_DATA", data instanceof String ? (String) data : Store.GSON.toJson(data));
        } catch (InvocationTargetException e) {
            fail(env, e.getCause());
        } catch (Exception e) {
            fail(env, e);
        }
        return env.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void fail(JsonObject env, Throwable e) {
        if (!(e instanceof Fail)) e.printStackTrace();
        env.addProperty("FT-XIAOQI_WS", e instanceof Fail ? ((Fail) e).flag : 0);
        env.addProperty("FT-XIAOQI_MESSAGE", e instanceof Fail ? e.getMessage() : "系统错误：" + e);
    }

    /** Stores each part of a multipart body under /docs/u/ and answers the stored paths (one per part, joined by ","). */
    private static byte[] upload(String contentType, byte[] in) throws IOException {
        String boundary = contentType == null ? "" : contentType.replaceAll("(?i).*boundary=\"?([^\";]+).*", "$1");
        String body = new String(in, StandardCharsets.ISO_8859_1);
        List<String> paths = new ArrayList<>();
        for (String part : body.split("\r?\n?--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.toLowerCase().contains("filename=")) continue;
            String fileName = part.substring(0, head).replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
            paths.add(Store.db.save(Store.newPath("u", ext),
                    part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1)));
        }
        return String.join(",", paths).getBytes(StandardCharsets.UTF_8);
    }
}
