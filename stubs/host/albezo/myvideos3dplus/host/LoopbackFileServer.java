/*
 * Small loopback HTTP file server standing in for the cloud on the host: Google Drive download
 * URLs, Dropbox/OneDrive stream URLs and thumbnail links point at it. It serves the files of one
 * folder by name on http://127.0.0.1:<port>/<name> (GET and HEAD) with Content-Length,
 * Content-Type by extension, Accept-Ranges: bytes and single byte ranges (Range: bytes=a-b, a-,
 * -n answered 206 with Content-Range; 416 when the range starts past the end), 404 otherwise.
 * That is enough for MediaHttpDownloader's chunked Range requests, HttpURLConnection and
 * BitmapFactory.decodeStream(url.openStream()).
 */
package albezo.myvideos3dplus.host;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoopbackFileServer implements AutoCloseable {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Map<String, String> TYPES = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg",
            "png", "image/png", "webp", "image/webp", "mp4", "video/mp4", "3gp", "video/3gpp",
            "webm", "video/webm", "mp3", "audio/mpeg", "wav", "audio/x-wav", "json", "application/json");

    private final File folder;
    private final HttpServer server;
    private final ExecutorService threads;

    /** Starts serving folder on 127.0.0.1:port (0 picks a free port, see port()). */
    public LoopbackFileServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "loopback-file-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LoopbackFileServer start(File folder, int port) throws IOException {
        return new LoopbackFileServer(folder, port);
    }

    public int port() { return server.getAddress().getPort(); }

    /** http://127.0.0.1:<port>/<name>, with the name percent-encoded where needed. */
    public String url(String name) {
        try {
            return new URI("http", null, "127.0.0.1", port(), "/" + name, null, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    @Override public void close() { stop(); }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            boolean head = method.equals("HEAD");
            if (!head && !method.equals("GET")) { ex.sendResponseHeaders(405, -1); return; }
            File f = new File(folder, ex.getRequestURI().getPath()).getCanonicalFile();
            if (!f.isFile() || !f.getPath().startsWith(folder.getPath() + File.separator)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            long size = f.length(), from = 0, to = size - 1;
            int status = 200;
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", contentType(f.getName()));
            h.set("Accept-Ranges", "bytes");
            String range = ex.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            // A list of ranges or any other form fails the pattern and gets the whole file with
            // 200, as HTTP lets a server ignore Range; no multipart/byteranges reply is ever sent.
            if (m != null && m.matches() && size > 0 && !(m.group(1) + m.group(2)).isEmpty()) {
                if (m.group(1).isEmpty()) {                       // bytes=-n: the last n bytes
                    from = size - Math.min(size, Long.parseLong(m.group(2)));   // -0: from == size, 416
                } else {
                    from = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
                }
                if (from >= size || from > to) {
                    h.set("Content-Range", "bytes */" + size);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            }
            long length = to - from + 1;
            if (head) {
                h.set("Content-Length", Long.toString(length));
                ex.sendResponseHeaders(status, -1);
                return;
            }
            ex.sendResponseHeaders(status, length == 0 ? -1 : length);
            try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
                in.seek(from);
                byte[] buf = new byte[64 * 1024];
                for (long left = length; left > 0; ) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        }
    }

    private static String contentType(String name) {
        String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        if (type == null) type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }
}
