// Stand-in for the app's own server, which can't be had: a small HTTP server on loopback that answers
// each API path (e.g. /news/news_list) with the JSON file data/<path>.json of its data folder, matched
// case-insensitively, in the envelope BaseModel reads ({"status":0,"msg":"","data":{...}}; a file
// without a top-level "status" is taken as the data part and wrapped). Paths a WebView loads get
// data/<path>.html or a plain generated page; other files of the data folder (an .apk, images) are
// served as they are, and a missing .png/.jpg gets a plain grey picture. "{base}" in a served JSON
// becomes this server's own base URL. Each request's method, path and params is printed and kept for
// tests (requests()); put(path, json) sets a test's own answer. As a server keeps a session, user/center
// answers the user only after a login path answered a user in this run, and not after user/logout; else
// a plain failure (status 1). Start: main(port, data folder).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

    /** One received request: method, path (no leading '/') and its query, form or multipart params. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + params;
        }
    }

    private final File dataDir;
    private final int requestedPort;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final List<String> LOGINS = java.util.Arrays.asList("login/login", "login/third_login",
            "login/third_bind", "login/third_register", "login/register_password");
    private volatile boolean loggedIn;
    private HttpServer http;

    public StandInServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/";
    }

    /** The test's own answer for path (e.g. "news/news_list"): an envelope, or the data part alone. */
    public void put(String path, String json) {
        synchronized (requests) {
            answers.put(key(path), json);
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static String key(String path) {
        return path.replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(ex.getRequestMethod(), path, params);
            String json;
            // A request is answered with what was put when it was seen.
            synchronized (requests) {
                json = answers.get(key(path));
                requests.add(request);
            }
            System.out.println(request);
            answer(ex, path, json);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, String path, String json) throws IOException {
        String k = key(path);
        Map<String, File> files = listData();
        // A page load (a WebView asks for text/html) gets the path's page even where an API answer
        // shares the path (news/index is both).
        boolean asksPage = String.valueOf(ex.getRequestHeaders().getFirst("Accept")).contains("text/html");
        if (json == null && asksPage && files.containsKey(k + ".html")) {
            send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(files.get(k + ".html").toPath()));
            return;
        }
        if (json == null && k.equals("user/center") && !loggedIn) {
            json = "{\"status\":1}";
        }
        if (json == null && files.containsKey(k + ".json")) {
            json = new String(Files.readAllBytes(files.get(k + ".json").toPath()), StandardCharsets.UTF_8);
        }
        if (json != null) {
            String body = envelope(json);
            if (LOGINS.contains(k) || k.equals("user/logout")) {
                JsonObject env = JsonParser.parseString(body).getAsJsonObject();
                boolean ok = "0".equals(env.get("status").getAsString());
                if (ok && k.equals("user/logout")) {
                    loggedIn = false;
                } else if (ok && env.get("data") instanceof JsonObject) {
                    loggedIn = true;
                }
            }
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } else if (files.containsKey(k + ".html")) {
            send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(files.get(k + ".html").toPath()));
        } else if (files.containsKey(k)) {
            String type = URLConnection.guessContentTypeFromName(k);
            if (k.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
            }
            send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(files.get(k).toPath()));
        } else if (k.matches(".*\\.(png|jpe?g)")) {
            send(ex, 200, "image/png", plainPicture());
        } else if (String.valueOf(ex.getRequestHeaders().getFirst("Accept")).contains("text/html")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path)
                    + "</title></head><body><h3>" + escape(path) + "</h3><p>" + escape(String.valueOf(ex.getRequestURI().getRawQuery()))
                    + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            JsonObject missing = new JsonObject();
            missing.addProperty("status", 404);
            missing.addProperty("msg", "stand-in server has no data for " + path);
            send(ex, 404, "application/json; charset=utf-8", missing.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private String envelope(String json) {
        JsonElement root = JsonParser.parseString(json.replace("{base}", getBaseUrl()));
        if (root.isJsonObject() && root.getAsJsonObject().has("status")) {
            return root.toString();
        }
        JsonObject env = new JsonObject();
        env.addProperty("status", 0);
        env.addProperty("msg", "");
        env.add("data", root);
        return env.toString();
    }

    /** Data folder files by lower-case relative path with '/'. */
    private Map<String, File> listData() {
        Map<String, File> files = new LinkedHashMap<>();
        collect(dataDir, "", files);
        return files;
    }

    private static void collect(File dir, String prefix, Map<String, File> files) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            String name = prefix + f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                collect(f, name + "/", files);
            } else {
                files.put(name, f);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts as their value; file parts as "filename (N bytes)". */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            params.put(name.group(1), file.find() ? file.group(1) + " (" + content.length() + " bytes)"
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] plainPicture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Arguments: [port (default 8080)] [data folder (default stubs/server/data)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StandInServer server = new StandInServer(port, data).start();
        System.out.println("stand-in server at " + server.getBaseUrl() + " answering from " + data.getAbsolutePath());
    }
}
