package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's media store (the "media" content provider): answers image and video
 * queries (content://media/external/images/media, .../video/media, each optionally with /id) from
 * the files under the external storage folder. The start and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "bucket_display_name", "datetaken",
            "date_added", "duration", "_size"};
    private static final Map<String, String> MIME_TYPES = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg",
            "png", "image/png", "webp", "image/webp", "mp4", "video/mp4", "3gp", "video/3gpp",
            "mkv", "video/x-matroska", "webm", "video/webm");
    private static final Map<String, Long> IDS = new HashMap<>();
    private static final Pattern LIKE = Pattern.compile("\\s*(\\w+)\\s+like\\s+\\?\\s*", Pattern.CASE_INSENSITIVE);

    /** The id of the file at this path: given in the order files are first found, then kept. */
    private static synchronized long idOf(String path) {
        return IDS.computeIfAbsent(path, p -> IDS.size() + 1L);
    }

    /** The file's duration in ms as ffprobe reads it, or 0 when it has none. */
    public static long durationMs(File file) {
        try {
            // The duration needs ffprobe on the host's PATH; without it, or for a file it cannot
            // read, the value is 0.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            process.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query rescans external storage, so files copied there are listed at once; the
        // device's media store lists only rows it has scanned or had inserted.
        List<File> files = select(uri, selection, selectionArgs);
        // One numeric key, as "datetaken DESC".
        if (sortOrder != null) {
            String[] parts = sortOrder.trim().split("\\s+");
            int sign = parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? -1 : 1;
            files.sort((a, b) -> sign * Long.compare((Long) value(parts[0], a), (Long) value(parts[0], b)));
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File f : files) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], f);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only an id is handed out for the _data path; no row is stored, unlike the real store's
        // insert.
        return ContentUris.withAppendedId(uri, idOf(values.getAsString("_data")));
    }

    /** Deletes the selected files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (File f : select(uri, selection, selectionArgs)) {
            if (f.delete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, where the real provider updates the matching rows.
        return 0;
    }

    /** The mime type of the file the uri names by id (null for a whole collection). */
    @Override
    public String getType(Uri uri) {
        File f = byId(uri);
        return f == null ? null : mimeType(f);
    }

    /** The thumbnail (ContentResolver.loadThumbnail asks "image/*"): the file's first frame as a JPEG. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        File f = byId(uri);
        if (f == null || !"image/*".equals(mimeTypeFilter)) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        try {
            File jpg = File.createTempFile("thumb", ".jpg");
            jpg.deleteOnExit();
            new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", f.getPath(), "-frames:v", "1", jpg.getPath())
                    .inheritIO().start().waitFor();
            return new AssetFileDescriptor(ParcelFileDescriptor.open(jpg, ParcelFileDescriptor.MODE_READ_ONLY), 0, jpg.length());
        } catch (Exception e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    /** The one file the uri names by its id, or null. */
    private File byId(Uri uri) {
        List<File> files = uri.getLastPathSegment().matches("\\d+") ? select(uri, null, null) : new ArrayList<>();
        return files.isEmpty() ? null : files.get(0);
    }

    /** The files of the uri's kind (images or video) that match the selection. */
    private List<File> select(Uri uri, String selection, String[] args) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        String prefix = kind.equals("images") ? "image/" : kind.equals("video") ? "video/" : null;
        String id = segments.size() > 3 ? segments.get(3) : null;
        List<File> files = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), files);
        files.removeIf(f -> prefix == null || !mimeType(f).startsWith(prefix)
                || (id != null && !id.equals(String.valueOf(value("_id", f)))) || !matches(f, selection, args));
        return files;
    }

    /** Adds the media files under dir, in name order, giving each new one its id. */
    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                if (f.isDirectory()) {
                    walk(f, out);
                } else if (mimeType(f) != null) {
                    idOf(f.getAbsolutePath());
                    out.add(f);
                }
            }
        }
    }

    /** Evaluates the one kind of selection the app writes, "col like ?". */
    private static boolean matches(File f, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        Matcher m = LIKE.matcher(selection);
        if (!m.matches()) {
            // Any other selection throws here, while the real media store accepts general SQL
            // WHERE clauses.
            throw new IllegalArgumentException("Unsupported selection: " + selection);
        }
        // SQL LIKE: % is any run, _ any one character, case-insensitive.
        String regex = "\\Q" + args[0].replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E";
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(String.valueOf(value(m.group(1), f))).matches();
    }

    private static String mimeType(File f) {
        String name = f.getName();
        return MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    private static Object value(String column, File f) {
        switch (column) {
            case "_id": return idOf(f.getAbsolutePath());
            case "_data": return f.getAbsolutePath();
            case "_display_name": return f.getName();
            case "bucket_display_name": return f.getParentFile().getName();
            case "datetaken": return f.lastModified();
            case "date_added": return f.lastModified() / 1000;
            case "duration": return mimeType(f).startsWith("video/") ? durationMs(f) : null;
            case "_size": return f.length();
            default: return null;
        }
    }
}
