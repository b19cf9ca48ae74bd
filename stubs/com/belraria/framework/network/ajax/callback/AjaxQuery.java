// Replacement for the outside framework's request executor, BaseModel.aq (com.belraria.framework is
// not served anywhere). Sends a BaseAjaxCallback on a worker thread over HttpURLConnection: GET with
// the params as query, POST as a form, or as multipart when a param value is a File (with upload
// progress); keeps the session cookies; parses the body and calls back on the UI thread.
package com.belraria.framework.network.ajax.callback;

import android.os.Handler;
import android.os.Looper;

import com.belraria.framework.AppContext;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.network.query.util.ProgressListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AjaxQuery {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ajax-worker");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger SUBMIT_IDS = new AtomicInteger();
    private static CookieManager cookies;

    public <T> void ajax(final BaseAjaxCallback<T> cb) {
        String path = cb.requestUrl;
        final String url = path.startsWith("http://") || path.startsWith("https://") ? path
                : ServerConfig.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
        final int q = url.indexOf('?');
        final String plainUrl = q < 0 ? url : url.substring(0, q);
        WORKERS.execute(() -> {
            RequestStatus status = new RequestStatus();
            Object result = null;
            try {
                String body = send(url, cb, status);
                if (body != null && !body.trim().isEmpty()) {
                    result = cb.resultType == String.class ? body : new JSONObject(body);
                }
            } catch (Exception e) {
                if (status.code == 0) {
                    status.code = -101;
                }
                status.error = e.toString();
            }
            @SuppressWarnings("unchecked") final T object = (T) result;
            new Handler(Looper.getMainLooper()).post(() -> cb.callback(plainUrl, object, status));
        });
    }

    public <T> void execute(BaseAjaxCallback<T> cb) {
        ajax(cb);
    }

    private static synchronized CookieManager cookies() {
        if (cookies == null) {
            cookies = new CookieManager(new PersistentCookieStore(AppContext.getContext()), null);
        }
        return cookies;
    }

    private static String send(String url, BaseAjaxCallback<?> cb, RequestStatus status) throws IOException {
        Map<String, ?> params = cb.requestParams != null ? cb.requestParams : Collections.<String, Object>emptyMap();
        boolean post = cb.requestMethod != 0;
        String query = encodeForm(params);
        if (!post && !query.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        URI uri = URI.create(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setRequestProperty("Accept", "application/json");
        for (Map.Entry<String, List<String>> e : cookies().get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
            for (String v : e.getValue()) {
                conn.addRequestProperty(e.getKey(), v);
            }
        }
        if (post) {
            conn.setDoOutput(true);
            boolean multipart = false;
            for (Object v : params.values()) {
                multipart |= v instanceof File;
            }
            if (multipart) {
                writeMultipart(conn, params, cb.progressListener);
            } else {
                byte[] body = query.getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                if (cb.progressListener != null) {
                    cb.progressListener.onUploadStart(SUBMIT_IDS.incrementAndGet(), body.length);
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                if (cb.progressListener != null) {
                    cb.progressListener.onUploadProgress(0, body.length, body.length);
                }
            }
        }
        status.code = conn.getResponseCode();
        status.message = conn.getResponseMessage();
        cookies().put(uri, conn.getHeaderFields());
        InputStream in = status.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = input.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** Form / query encoding; null values are left out, others (JSONArray included) as their text. */
    private static String encodeForm(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() == null || e.getValue() instanceof File) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, ?> params, ProgressListener progress)
            throws IOException {
        String boundary = "----belraria" + System.nanoTime();
        List<byte[]> heads = new ArrayList<>();
        List<File> files = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                continue;
            }
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
            if (v instanceof File) {
                File f = (File) v;
                head += "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                files.add(f);
                total += f.length();
            } else {
                head += "\r\n\r\n" + v;
                files.add(null);
            }
            byte[] bytes = (head).getBytes("UTF-8");
            heads.add(bytes);
            total += bytes.length + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        total += tail.length;
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        if (progress != null) {
            progress.onUploadStart(SUBMIT_IDS.incrementAndGet(), (int) total);
        }
        long sent = 0;
        long reported = 0;
        byte[] chunk = new byte[8192];
        try (OutputStream out = conn.getOutputStream()) {
            for (int i = 0; i < heads.size(); i++) {
                out.write(heads.get(i));
                sent += heads.get(i).length;
                if (files.get(i) != null) {
                    try (InputStream in = new FileInputStream(files.get(i))) {
                        for (int n; (n = in.read(chunk)) > 0; ) {
                            out.write(chunk, 0, n);
                            sent += n;
                            if (progress != null && sent - reported >= total / 50) {
                                progress.onUploadProgress(i, (int) sent, (int) total);
                                reported = sent;
                            }
                        }
                    }
                }
                out.write('\r');
                out.write('\n');
                sent += 2;
            }
            out.write(tail);
            sent += tail.length;
        }
        if (progress != null) {
            progress.onUploadProgress(heads.size() - 1, (int) sent, (int) total);
        }
    }
}
