// Stand-in for afinal's FinalBitmap, written from this app's calls: display(imageView, uri) loads an image
// from an http(s) URL or a local file path on a background thread, decodes it with BitmapFactory and sets
// it on the view on the main thread; the configLoadfailImage resource is shown when that fails. Only the
// view's latest request is applied, and decoded images are kept in a small shared memory cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
    /**
     * This LruCache counts entries, so it holds up to 40 bitmaps of any size; afinal sizes its
     * memory cache in bytes and adds a disk cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(40);
    private static final Map<ImageView, String> LATEST = Collections.synchronizedMap(new WeakHashMap<>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private int loadFailImage;

    private FinalBitmap() {
    }

    /** The context is not needed: resources are taken from each ImageView. */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadFailImage = resId;
        return this;
    }

    public void display(final ImageView view, final String uri) {
        if (view == null) return;
        Bitmap cached = uri == null ? null : CACHE.get(uri);
        if (cached != null || uri == null || uri.trim().isEmpty()) {
            LATEST.remove(view);
            show(view, cached);
            return;
        }
        LATEST.put(view, uri);
        // A new thread for each request, where afinal loads on a fixed-size pool.
        Thread thread = new Thread(() -> {
            final Bitmap bitmap = load(uri);
            if (bitmap != null) CACHE.put(uri, bitmap);
            main.post(() -> {
                if (uri.equals(LATEST.get(view))) {
                    LATEST.remove(view);
                    show(view, bitmap);
                }
            });
        }, "FinalBitmap");
        thread.setDaemon(true);
        thread.start();
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (bitmap != null) view.setImageBitmap(bitmap);
        else if (loadFailImage != 0) view.setImageResource(loadFailImage);
    }

    private static Bitmap load(String uri) {
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                try (InputStream in = c.getInputStream()) {
                    // Decoded at full size, while afinal scales images down to its configured
                    // maximum width and height.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    c.disconnect();
                }
            }
            return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
        } catch (Exception e) {
            return null;
        }
    }
}
