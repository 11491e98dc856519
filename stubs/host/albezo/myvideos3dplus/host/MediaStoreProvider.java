/*
 * Host stand-in for the media store that Android's MediaProvider serves on a phone (authority
 * "media"). Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 * At every query it walks Environment.getExternalStorageDirectory() recursively, the way the
 * media scanner would (hidden files and folders holding a .nomedia file are skipped), and answers
 * .../video/media and .../audio/media (optionally /<id>) from the files it finds: video rows are
 * files whose extension is in myVideos3Dplus.supportedVideoFileFormats, audio rows those in
 * supportedAudioFileFormats. Durations are read from the files (WAV header, MP4/3GP mvhd box);
 * other formats, album/artist tags, sizes in pixels, thumbnails and album art are not available,
 * nor capture dates: datetaken is null, as a phone gives it for a file that records none.
 * Supported: projection null / {"*"} / column list, selection "<column> = ?" with one argument,
 * sort order "<column> [ASC|DESC]". Anything else is rejected with IllegalArgumentException.
 */
package albezo.myvideos3dplus.host;

import albezo.myvideos3dplus.myVideos3Dplus;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    /** All columns, in the order "*" returns them; _id is column 0 as on a phone. */
    public static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type",
            "_size", "datetaken", "date_added", "date_modified", "duration", "album", "artist",
            "album_id", "track", "year", "composer", "width", "height"};
    private static final Map<String, String> MIME = Map.ofEntries(
            Map.entry("mp4", "video/mp4"), Map.entry("m4v", "video/mp4"), Map.entry("3gp", "video/3gpp"),
            Map.entry("3gpp", "video/3gpp"), Map.entry("mkv", "video/x-matroska"), Map.entry("webm", "video/webm"),
            Map.entry("avi", "video/avi"), Map.entry("mov", "video/quicktime"), Map.entry("ts", "video/mp2ts"),
            Map.entry("mpg", "video/mpeg"), Map.entry("mpeg", "video/mpeg"), Map.entry("wmv", "video/x-ms-wmv"),
            Map.entry("flv", "video/x-flv"), Map.entry("ogv", "video/ogg"), Map.entry("mp3", "audio/mpeg"),
            Map.entry("wav", "audio/x-wav"), Map.entry("ogg", "audio/ogg"), Map.entry("flac", "audio/flac"),
            Map.entry("aac", "audio/aac"), Map.entry("m4a", "audio/mp4"), Map.entry("amr", "audio/amr"),
            Map.entry("wma", "audio/x-ms-wma"), Map.entry("3g2", "audio/3gpp2"), Map.entry("aiff", "audio/x-aiff"));
    /** Extensions whose files are ISO base media (MP4 family) files with a moov/mvhd box. */
    private static final Set<String> ISO_MEDIA = Set.of("mp4", "m4v", "mov", "3gp", "3gpp", "3g2", "m4a");
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
    private static final Pattern SORT = Pattern.compile("\\s*(\\w+)(?:\\s+(ASC|DESC))?\\s*", Pattern.CASE_INSENSITIVE);

    /** Row ids by absolute path; a path keeps its id for the life of this provider. */
    private final Map<String, Long> ids = new HashMap<>();

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> seg = uri.getPathSegments();   // [volume, video|audio, media, id?]
        if (seg.size() < 3 || seg.size() > 4 || !"media".equals(seg.get(2))) return null;
        String kind = seg.get(1);
        if (!kind.equals("video") && !kind.equals("audio")) return null;
        List<Object[]> rows = new ArrayList<>();
        // Storage is scanned on every query, so a copied file shows up at once; on a phone
        // MediaProvider lists it only after the media scanner has indexed it.
        for (Map.Entry<File, String> e : scan().entrySet()) {
            if (e.getValue().equals(kind)) rows.add(row(e.getKey(), kind));
        }
        if (seg.size() == 4) {
            Long id = Long.valueOf(seg.get(3));
            rows.removeIf(r -> !id.equals(r[0]));
        }
        // Only "<column> = ?" with one argument; MediaProvider takes any SQL WHERE clause.
        if (selection != null && !selection.trim().isEmpty()) {
            Matcher m = SELECTION.matcher(selection);
            if (!m.matches() || selectionArgs == null || selectionArgs.length != 1)
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            int c = column(m.group(1));
            rows.removeIf(r -> r[c] == null || !String.valueOf(r[c]).equals(selectionArgs[0]));
        }
        // One column only; MediaProvider accepts any SQL ORDER BY.
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Matcher m = SORT.matcher(sortOrder);
            if (!m.matches()) throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
            int c = column(m.group(1));
            @SuppressWarnings({"unchecked", "rawtypes"})
            Comparator<Object[]> cmp = Comparator.comparing(r -> (Comparable) r[c],
                    Comparator.nullsFirst(Comparator.naturalOrder()));   // Long or String per column
            rows.sort("DESC".equalsIgnoreCase(m.group(2)) ? cmp.reversed() : cmp);
        }
        String[] cols = projection == null || Arrays.asList(projection).contains("*") ? COLUMNS : projection;
        int[] idx = new int[cols.length];
        for (int i = 0; i < cols.length; i++) idx[i] = column(cols[i]);
        MatrixCursor cursor = new MatrixCursor(cols, rows.size());
        for (Object[] r : rows) {
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) out[i] = r[idx[i]];
            cursor.addRow(out);
        }
        return cursor;
    }

    private static int column(String name) {
        int i = Arrays.asList(COLUMNS).indexOf(name);
        if (i < 0) throw new IllegalArgumentException("Invalid column " + name);
        return i;
    }

    /** Media files under external storage, sorted by path, mapped to "video" or "audio". */
    private synchronized Map<File, String> scan() {
        Map<File, String> found = new TreeMap<>();
        walk(Environment.getExternalStorageDirectory(), found);
        for (File f : found.keySet()) ids.computeIfAbsent(f.getAbsolutePath(), p -> ids.size() + 1L);
        return found;
    }

    private static void walk(File dir, Map<File, String> found) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) return;
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) { walk(f, found); continue; }
            String ext = extension(f.getName());
            if (Arrays.asList(myVideos3Dplus.supportedVideoFileFormats).contains(ext)) found.put(f, "video");
            else if (Arrays.asList(myVideos3Dplus.supportedAudioFileFormats).contains(ext)) found.put(f, "audio");
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Width, height, album and artist stay null here; MediaProvider fills them from the file's
     * metadata.
     */
    private synchronized Object[] row(File f, String kind) {
        String name = f.getName(), ext = extension(name);
        int dot = name.lastIndexOf('.');
        long modified = f.lastModified();
        return new Object[] {ids.get(f.getAbsolutePath()), f.getAbsolutePath(), name,
                dot > 0 ? name.substring(0, dot) : name, MIME.getOrDefault(ext, kind + "/" + ext),
                f.length(), null, modified / 1000, modified / 1000, durationMs(f, ext),
                null, null, null, null, null, null, null, null};
    }

    /** Duration in ms read from the file header, or null when the format or file is not understood. */
    public static Long durationMs(File f, String ext) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            if (ext.equals("wav")) return wavDuration(in);
            if (ISO_MEDIA.contains(ext)) return mp4Duration(in, 0, in.length());
        } catch (IOException | RuntimeException e) {
            // unreadable or truncated file: no duration, as MediaProvider would leave it
        }
        return null;
    }

    /** RIFF/WAVE: duration = data chunk size / byte rate of the fmt chunk. */
    private static Long wavDuration(RandomAccessFile in) throws IOException {
        if (!fourcc(in).equals("RIFF")) return null;
        in.skipBytes(4);
        if (!fourcc(in).equals("WAVE")) return null;
        long byteRate = 0;
        while (in.getFilePointer() + 8 <= in.length()) {
            String id = fourcc(in);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL, body = in.getFilePointer();
            if (id.equals("fmt ")) {
                in.skipBytes(8);   // audio format, channels, sample rate
                byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            } else if (id.equals("data")) {
                return byteRate > 0 ? Math.min(size, in.length() - body) * 1000 / byteRate : null;
            }
            in.seek(body + size + (size & 1));   // chunks are padded to an even size
        }
        return null;
    }

    /** ISO base media: walk boxes from pos to end, into moov, and read timescale/duration of mvhd. */
    private static Long mp4Duration(RandomAccessFile in, long pos, long end) throws IOException {
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL, header = 8;
            String type = fourcc(in);
            if (size == 1) { size = in.readLong(); header = 16; } else if (size == 0) size = end - pos;
            if (size < header) return null;
            if (type.equals("moov")) return mp4Duration(in, pos + header, Math.min(end, pos + size));
            if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));   // flags, creation and modification times
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale > 0 && duration >= 0 ? duration * 1000 / timescale : null;
            }
            pos += size;
        }
        return null;
    }

    private static String fourcc(RandomAccessFile in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    /** No thumbnails or album art: MediaStore.*.Thumbnails and album art lookups get nothing. */
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No thumbnails or album art in the host media store: " + uri);
    }

    /**
     * Null here; MediaProvider returns a MIME type for its URIs.
     */
    @Override public String getType(Uri uri) { return null; }
    /**
     * Read-only here; MediaProvider accepts insert, update and delete from apps that hold the
     * permission.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("read-only"); }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { throw new UnsupportedOperationException("read-only"); }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
