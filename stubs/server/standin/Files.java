// Stand-in for the app's backend server: the files under /files/ (GET and HEAD, with Content-Length and
// Range): book packages built from the store, the update JSON and its APK, and placeholder audio, images
// (covers, avatars) and video.
package standin;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Files {

    private static final Pattern BOOK = Pattern.compile("/files/book_download/(\\d+)(?:_(\\d+))?_([12])\\.zip");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Store store;
    private final StandIn server;
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    /** Files put at run time (e.g. an uploaded avatar), by path; they come before the placeholders. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    Files(Store store, StandIn server) {
        this.store = store;
        this.server = server;
    }

    void answer(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        Matcher book = BOOK.matcher(path);
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        try {
            if (uploads.containsKey(path)) {
                bytes = uploads.get(path);
                type = "application/octet-stream";
            } else if (book.matches()) {
                bytes = bookPackage(book.group(1));
                type = "application/zip";
            } else if (path.startsWith("/files/mobile/") && name.endsWith(".json")) {
                // The app reads the update list as gb2312.
                JsonArray update = store.list("update");
                bytes = server.withAddress(update.toString()).getBytes(Charset.forName("GB2312"));
                type = "application/json; charset=GB2312";
            } else if (name.endsWith(".apk")) {
                bytes = zip("README.txt", "Placeholder APK of the server stand-in.".getBytes(StandardCharsets.UTF_8));
                type = "application/vnd.android.package-archive";
            } else if (name.endsWith(".mp3") || name.endsWith(".amr") || name.endsWith(".wav")) {
                bytes = silentMp3();
                type = "audio/mpeg";
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
                bytes = png(48, 48, path.contains("/avatar/") ? 0x4a90d9 : 0xe8a33d);
                type = "image/png";
            } else if (name.endsWith(".mp4") || name.endsWith(".flv") || name.endsWith(".3gp")) {
                bytes = "placeholder video".getBytes(StandardCharsets.UTF_8);
                type = "video/mp4";
            } else {
                StandIn.send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
        } catch (IllegalArgumentException e) {
            StandIn.send(ex, 404, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendRange(ex, type, bytes);
    }

    /** The whole file, or the part a "Range: bytes=a-b" header asks for (206). */
    private static void sendRange(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            StandIn.send(ex, 200, type, bytes);
            return;
        }
        long len = bytes.length, start, end;
        if (m.group(1).isEmpty()) {
            start = Math.max(0, len - Long.parseLong(m.group(2)));
            end = len - 1;
        } else {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? len - 1 : Math.min(Long.parseLong(m.group(2)), len - 1);
        }
        if (start >= len || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            StandIn.send(ex, 416, "text/plain", "range not satisfiable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(bytes, (int) start, part, 0, part.length);
        StandIn.send(ex, 206, type, part);
    }

    /** A book's package, built once per bookUpTime from the store (the same for _1 and _2, and for a chapter of the book). */
    private byte[] bookPackage(String bookId) {
        String time = Store.str(store.first("books", b -> bookId.equals(Store.str(b, "bookId"))), "bookUpTime");
        return packages.computeIfAbsent(bookId + "@" + time, key -> {
            try {
                return BookPackage.build(store, bookId);
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException("cannot build the package of book " + bookId, e);
            }
        });
    }

    static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(0); // the same bytes on every request, as a stored file has (a download resumes on them)
            z.putNextEntry(entry);
            z.write(content);
            z.closeEntry();
        }
        return out.toByteArray();
    }

    /** About one second of silence: MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono, all zero data. */
    static byte[] silentMp3() {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        byte[] out = new byte[frame.length * 40];
        for (int i = 0; i < 40; i++) System.arraycopy(frame, 0, out, i * frame.length, frame.length);
        return out;
    }

    /** A w x h PNG of one colour (0xRRGGBB). */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) idat.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        int[] dims = {w, h};
        for (int k = 0; k < 2; k++) {
            for (int j = 0; j < 4; j++) ihdr[k * 4 + j] = (byte) (dims[k] >> (24 - 8 * j));
        }
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
