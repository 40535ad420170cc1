/*
 * Stand-in for the Android host's media store (the "media" content provider) written for this
 * project; it is not the platform's code. Robolectric has no media store, so this provider answers
 * query() for the external images, audio, video and files tables from the files really present
 * under Environment.getExternalStorageDirectory() (hidden ones left out, as the device's scanner
 * does), walked again at each query. It covers the
 * columns _id, _data, _display_name, _size, date_modified, plus artist and
 * duration (audio) and duration (video), a "<column> [asc|desc]" sort order, and no-op
 * insert/delete/update/getType.
 */
package com.eltavik.filemanager.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreStandIn extends ContentProvider {

    private static final int TABLE_IMAGES = 1;
    private static final int TABLE_AUDIO = 2;
    private static final int TABLE_VIDEO = 3;
    private static final int TABLE_FILES = 4;

    private static final Set<String> IMAGE_EXTENSIONS = new HashSet<String>(
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));
    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<String>(
            Arrays.asList("mp3", "wav", "ogg", "m4a", "flac", "aac"));
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<String>(
            Arrays.asList("mp4", "3gp", "mkv", "webm", "avi"));

    private static final String[] BASE_COLUMNS = {
            BaseColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED,
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Selection and selectionArgs are ignored, so a query returns the whole table. The
        // platform's media store, by contrast, filters rows by the WHERE clause.
        int table = tableOf(uri);
        if (table == 0) {
            return null;
        }
        String[] tableColumns = columnsOf(table);
        String[] columns = projection != null ? projection : tableColumns;

        // Collect the table's files, give them ids in path order, then build the rows.
        List<File> files = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), table, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getAbsolutePath().compareTo(b.getAbsolutePath());
            }
        });
        Set<String> wanted = new HashSet<String>(Arrays.asList(columns));
        boolean needDuration = wanted.contains(MediaStore.Audio.AudioColumns.DURATION)
                && (table == TABLE_AUDIO || table == TABLE_VIDEO);
        // The sort column's values are needed too, even when it is not projected.
        SortSpec sort = parseSortOrder(sortOrder, tableColumns);
        if (MediaStore.Audio.AudioColumns.DURATION.equals(sort.column)) {
            needDuration = true;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Ids are handed out afresh at each query in path order, so a file's id shifts when a file
        // sorting before it appears or goes. The platform keeps a row's id while the row exists.
        long id = 1;
        for (File file : files) {
            rows.add(rowOf(id++, file, table, needDuration));
        }

        final String sortColumn = sort.column;
        final boolean descending = sort.descending;
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int result = compareValues(a.get(sortColumn), b.get(sortColumn));
                if (descending) {
                    result = -result;
                }
                if (result == 0) {
                    result = compareValues(a.get(MediaStore.MediaColumns.DATA),
                            b.get(MediaStore.MediaColumns.DATA));
                }
                return result;
            }
        });

        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns null, whereas the platform's provider answers MIME types for
        // its URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null comes back, whereas the platform's media store adds the row
        // and returns its Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed and 0 is returned, unlike the platform, which deletes the matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // ---- helpers ----

    /** images / audio / video / file, from the path segments of the Uri; 0 when unknown. */
    private static int tableOf(Uri uri) {
        if (uri == null) {
            return 0;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.contains("images")) {
            return TABLE_IMAGES;
        }
        if (segments.contains("audio")) {
            return TABLE_AUDIO;
        }
        if (segments.contains("video")) {
            return TABLE_VIDEO;
        }
        if (segments.contains("file")) {
            return TABLE_FILES;
        }
        return 0;
    }

    private static String[] columnsOf(int table) {
        List<String> columns = new ArrayList<String>(Arrays.asList(BASE_COLUMNS));
        if (table == TABLE_AUDIO) {
            columns.add(MediaStore.Audio.AudioColumns.ARTIST);
            columns.add(MediaStore.Audio.AudioColumns.DURATION);
        } else if (table == TABLE_VIDEO) {
            columns.add(MediaStore.Video.VideoColumns.DURATION);
        }
        return columns.toArray(new String[columns.size()]);
    }

    private static void collect(File dir, int table, List<File> out) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden files and folders (a leading dot) are not media, as on the device.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // Linked directories are not followed, so a link loop cannot recurse forever.
                if (!Files.isSymbolicLink(child.toPath())) {
                    collect(child, table, out);
                }
            } else if (child.isFile() && belongs(child.getName(), table)) {
                out.add(child);
            }
        }
    }

    private static boolean belongs(String name, int table) {
        String extension = extensionOf(name);
        switch (table) {
            case TABLE_IMAGES:
                return IMAGE_EXTENSIONS.contains(extension);
            case TABLE_AUDIO:
                return AUDIO_EXTENSIONS.contains(extension);
            case TABLE_VIDEO:
                return VIDEO_EXTENSIONS.contains(extension);
            default:
                return true;
        }
    }

    /** The lower case extension without the dot, or "" when there is none. */
    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static Map<String, Object> rowOf(long id, File file, int table, boolean needDuration) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(BaseColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        if (table == TABLE_AUDIO) {
            // Every audio row gets this fixed artist, whereas the platform reads the artist from
            // the file's tags.
            row.put(MediaStore.Audio.AudioColumns.ARTIST, "<unknown>");
        }
        if (table == TABLE_AUDIO || table == TABLE_VIDEO) {
            row.put(MediaStore.Audio.AudioColumns.DURATION,
                    needDuration ? durationOf(file) : 0L);
        }
        return row;
    }

    /** The duration in milliseconds as MediaMetadataRetriever reads it, or 0 when it cannot tell. */
    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static final class SortSpec {
        final String column;
        final boolean descending;

        SortSpec(String column, boolean descending) {
            this.column = column;
            this.descending = descending;
        }
    }

    /**
     * "&lt;column&gt; desc", "&lt;column&gt; asc" or "&lt;column&gt;" on one of the table's columns;
     * anything else sorts by _data ascending.
     */
    private static SortSpec parseSortOrder(String sortOrder, String[] tableColumns) {
        SortSpec fallback = new SortSpec(MediaStore.MediaColumns.DATA, false);
        if (sortOrder == null) {
            return fallback;
        }
        // Only one column with an optional direction is understood, while the platform accepts any
        // SQL ORDER BY clause.
        String[] parts = sortOrder.trim().split("\\s+");
        if (parts.length == 0 || parts.length > 2 || parts[0].length() == 0) {
            return fallback;
        }
        boolean descending = false;
        if (parts.length == 2) {
            if (parts[1].equalsIgnoreCase("desc")) {
                descending = true;
            } else if (!parts[1].equalsIgnoreCase("asc")) {
                return fallback;
            }
        }
        if (!Arrays.asList(tableColumns).contains(parts[0])) {
            return fallback;
        }
        return new SortSpec(parts[0], descending);
    }
}
