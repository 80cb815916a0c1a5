// Stand-in for afinal's AjaxParams, written from this app's calls: request parameters sent as an
// application/x-www-form-urlencoded UTF-8 body, or as multipart/form-data once a file is put.
// A null value is not sent; a key put again replaces the earlier value.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    /**
     * Text parameters go out in the order they were first put, while afinal's own AjaxParams keeps
     * them in a ConcurrentHashMap, which has no set order.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) values.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        // A null file throws FileNotFoundException here, where afinal, which opens a
        // FileInputStream on the file, throws NullPointerException.
        if (file == null || !file.isFile()) throw new FileNotFoundException(String.valueOf(file));
        files.put(key, file);
    }

    /** The url-encoded form of the text parameters, e.g. "a=1&b=x+y". */
    @Override
    public String toString() {
        // Keys and values are URL-encoded here, while afinal's toString joins them as they are.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Sets the content type and writes the body. */
    void writeTo(HttpURLConnection c) throws IOException {
        c.setDoOutput(true);
        if (files.isEmpty()) {
            byte[] body = toString().getBytes(StandardCharsets.UTF_8);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            return;
        }
        String boundary = "----FinalHttp" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                head(out, boundary, "name=\"" + e.getKey() + "\"", "text/plain; charset=UTF-8");
                out.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                head(out, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().getName() + "\"",
                        "application/octet-stream");
                try (InputStream in = new FileInputStream(e.getValue())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void head(OutputStream out, String boundary, String disposition, String type) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
