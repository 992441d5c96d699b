// Stand-in for the app's backend, which can't be had: a small working HTTP server on this machine.
// It keeps its data in memory (loaded from stubs/server/seed/*.json at start), answers each endpoint the app
// calls in the app's wire format, and serves the media files the screens load.
// Start: mvn -q test-compile exec:exec@server (see README); tests start it in-process with StubServer.start(port).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    /** The folder of the API endpoints (BaseURL = server_url + this). */
    public static final String API = "ws/";
    /** The backend's API version, sent with every reply ("9" and "10" are the ones the app knows). */
    public static volatile String apiVersion = "10";

    public interface Endpoint {
        Reply handle(Req r) throws Exception;
    }

    private static StubServer running;

    public final Store store;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        Account.register(this);
        Events.register(this);
        Sessions.register(this);
        Stalls.register(this);
        Documents.register(this);
        Forum.register(this);
    }

    /** Starts the server once per JVM on the given port (or returns the one already running). */
    public static synchronized StubServer start(int port) throws Exception {
        if (running == null) {
            StubServer s = new StubServer(Store.load());
            s.http = HttpServer.create(new InetSocketAddress("localhost", port), 50);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(Executors.newFixedThreadPool(8));
            s.http.start();
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in server listening on http://localhost:" + port + "/");
    }

    /** Registers an endpoint under its path below {@link #API}, e.g. "user/login.php". */
    public void on(String path, Endpoint e) {
        endpoints.put(API + path, e);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            Endpoint e = endpoints.get(path);
            if (e != null) {
                Req r = Req.parse(ex, readAll(ex.getRequestBody()));
                Reply reply;
                synchronized (store) {
                    reply = e.handle(r);
                }
                send(ex, 200, "application/json", reply.toJson().toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file;
            synchronized (store) {
                file = store.file(path);
            }
            if (file != null) {
                send(ex, 200, contentType(path), file);
            } else {
                send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception err) {
            err.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".pdf")) return "application/pdf";
        if (path.endsWith(".html")) return "text/html";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request: its headers, the JSON of its "getjson" field, its other form fields and uploaded files. */
    public static class Req {
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public JSONObject json = new JSONObject();

        static Req parse(HttpExchange ex, byte[] body) throws Exception {
            Req r = new Req();
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                Multipart.parse(type, body, r);
            } else if (body.length > 0) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            String getjson = r.fields.get("getjson");
            if (getjson != null) {
                r.json = new JSONObject(new String(Base64.getMimeDecoder().decode(getjson), StandardCharsets.UTF_8));
            }
            return r;
        }

        /** A header, or "" when absent, empty or the text "null". */
        public String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null || v.equals("null") ? "" : v.trim();
        }

        /** A key of the JSON body, or "" when absent or null. */
        public String str(String key) {
            Object v = json.opt(key);
            return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] data;

        public Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** A reply in the app's envelope: ServerDateTime, apiversion, Status, Message and Data (Base64 of a JSON array). */
    public static class Reply {
        final JSONObject body = new JSONObject();

        public static Reply ok(JSONArray data) {
            return status("OK", "").data(data);
        }

        public static Reply ok(String message) {
            return status("OK", message);
        }

        public static Reply error(String message) {
            return status("ERROR", message).data(new JSONArray());
        }

        public static Reply status(String status, String message) {
            Reply r = new Reply();
            r.put("Status", status).put("Message", message);
            return r;
        }

        public Reply data(JSONArray data) {
            return put("Data", Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8)));
        }

        public Reply put(String key, Object value) {
            try {
                body.put(key, value);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        JSONObject toJson() throws Exception {
            body.put("ServerDateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            body.put("apiversion", apiVersion);
            if (!body.has("Data")) data(new JSONArray());
            return body;
        }
    }
}
