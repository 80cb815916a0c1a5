// Stand-in for the app's backend server, written from the app's calls (see README, "Server stand-in").
// A JDK HttpServer on a loopback port: POST calls answered as "status||data" (routed by path, then by the
// posted "method" field where a path is shared), GET /files/... answered by Files.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandIn {

    public static final String DEFAULT_DATA = "stubs/server/store.json";

    /** A call's reply: the app reads "status||data". */
    public static class Reply {
        final int status;
        final String data;

        public Reply(int status, String data) {
            this.status = status;
            this.data = data;
        }
    }

    /** One POST call: its path, its "method" field and its parameters (query string and form body). */
    public static class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final String contentType;
        public final byte[] body;

        Req(String path, Map<String, String> params, String contentType, byte[] body) {
            this.path = path;
            this.params = params;
            this.method = params.get("method");
            this.contentType = contentType;
            this.body = body;
        }

        /** A parameter as sent, or "" when it is absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** A parameter that the app URL-encodes before putting it, so it is decoded once more. */
        public String text(String name) {
            return decode(p(name));
        }
    }

    public interface Call {
        Reply answer(Req req) throws Exception;
    }

    private final Store store;
    private final Calls calls;
    private final Files files;
    private HttpServer server;
    private ExecutorService executor;
    private String address;

    public StandIn(Store store) {
        this.store = store;
        this.calls = new Calls(store);
        this.files = new Files(store, this);
        calls.files = files;
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public StandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        address = "127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port, the value the app keeps in the preference choice_adress (and SchoolInfo.ipAddr). */
    public String address() {
        return address;
    }

    public Store store() {
        return store;
    }

    public Calls calls() {
        return calls;
    }

    /** Puts this server's address in place of "{server}" in a text from the store. */
    public String withAddress(String s) {
        return s.replace("{server}", address);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/files/")) {
                files.answer(ex, path);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            // A multipart body (only uploadUserPhotoWap sends one) is left in Req.body for the call that reads it.
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || !type.startsWith("multipart/form-data")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Req req = new Req(path, params, type, body);
            Reply reply = calls.answer(req);
            String data = reply.data == null ? "[]" : withAddress(reply.data);
            send(ex, 200, "text/plain; charset=UTF-8", (reply.status + "||" + data).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            into.put(k, i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Runs the stand-in alone: java standin.StandIn [port [data file]] (port 18080 by default). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        StandIn s = new StandIn(Store.load(data)).start(port);
        System.out.println("Server stand-in listening on http://" + s.address() + " (data " + data + ")");
        Thread.currentThread().join();
    }
}
