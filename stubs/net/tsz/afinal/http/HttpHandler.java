// Stand-in for afinal's HttpHandler, written from this app's calls: one FinalHttp request over
// HttpURLConnection, run on a background thread, with its AjaxCallBack called on the main thread.
// A download (target != null) writes to the target file, resuming with a Range header from the
// file's length when asked, and reports onLoading(total, current) at most every getRate() ms and once
// at the end. stop() ends a download: it then gets onFailure(.., 0, "user stop download thread"),
// never onSuccess. A status of 300 or more is an onFailure with the status as errorNo.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpHandler<T> implements Runnable {
    private static final String STOPPED = "user stop download thread";

    private final String method, url, target, charset;
    private final AjaxParams params;
    private final boolean resume;
    private final AjaxCallBack<T> callBack;
    private final PreferencesCookieStore cookies;
    private final int timeout, retries;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private int status;

    /** Built by FinalHttp; params, target, callBack and cookies may be null. */
    public HttpHandler(String method, String url, AjaxParams params, String target, boolean resume,
                       AjaxCallBack<T> callBack, PreferencesCookieStore cookies, int timeout, int retries,
                       String charset) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.resume = resume;
        this.callBack = callBack;
        this.cookies = cookies;
        this.timeout = timeout;
        this.retries = retries;
        this.charset = charset;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        deliver(() -> callBack.onStart());
        try {
            final T result = (T) execute();
            if (stopped) deliver(() -> callBack.onFailure(null, 0, STOPPED));
            else deliver(() -> callBack.onSuccess(result));
        } catch (final Exception e) {
            final String msg = stopped ? STOPPED : e.getMessage() != null ? e.getMessage() : e.toString();
            deliver(() -> callBack.onFailure(e, stopped ? 0 : status, msg));
        }
    }

    private Object execute() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return once();
            } catch (ConnectException e) {
                if (attempt >= retries || stopped) throw e;
            }
        }
    }

    private Object once() throws IOException {
        File file = target == null ? null : new File(target);
        long start = file != null && resume && file.isFile() ? file.length() : 0;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod(method);
            if (cookies != null && !cookies.header().isEmpty()) c.setRequestProperty("Cookie", cookies.header());
            if (start > 0) c.setRequestProperty("Range", "bytes=" + start + "-");
            if (params != null) params.writeTo(c);
            int code = c.getResponseCode();
            if (cookies != null) {
                for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(h.getKey())) cookies.save(h.getValue());
                }
            }
            // In this stub a 416 on a resumed download counts as success with the file as it is;
            // afinal reports it through onFailure with the status, adding to the message that the
            // download may be complete.
            if (code == 416 && start > 0) return file; // the file is already complete
            if (code >= 300) {
                status = code;
                throw new IOException(code + " " + c.getResponseMessage());
            }
            try (InputStream in = c.getInputStream()) {
                return file == null ? readString(in) : readFile(in, file, code == 206 ? start : 0, c.getContentLengthLong());
            }
        } finally {
            c.disconnect();
        }
    }

    private String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), charset);
    }

    private File readFile(InputStream in, File file, long start, long length) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        long current = start;
        long total = length < 0 ? -1 : start + length;
        long last = System.currentTimeMillis();
        try (OutputStream out = new FileOutputStream(file, start > 0)) {
            byte[] buf = new byte[8192];
            for (int n; !stopped && (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - last >= callBack.getRate()) {
                    last = now;
                    loading(total, current);
                }
            }
        }
        if (!stopped) loading(total < 0 ? current : total, current);
        return file;
    }

    private void loading(final long total, final long current) {
        deliver(() -> callBack.onLoading(total, current));
    }

    private void deliver(Runnable r) {
        if (callBack != null) main.post(r);
    }
}
