/*
 * Reads media lists from the MediaStore content provider and formats byte counts for display.
 * getInstance must run first, because it stores the context and its ContentResolver in static
 * fields that getImages, getMusics, getVideos and getFiles all query, and those fields are null
 * until then. Each query walks its cursor, keeps rows whose path still exists on disk, wraps them
 * in bean objects and closes the cursor. getPrintSize and isDoc are pure helpers that need no
 * setup.
 */
package com.eltavik.filemanager.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.eltavik.filemanager.bean.FileBean;
import com.eltavik.filemanager.bean.Image;
import com.eltavik.filemanager.bean.Music;
import com.eltavik.filemanager.bean.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileManager {

    private static final String TAG = FileManager.class.getSimpleName();

    /**
     * Set by the first getInstance call; contexts passed in later calls are ignored.
     */
    private static Context mContext;
    private static FileManager mInstance;
    private static ContentResolver mContentResolver;
    private static final Object mLock = new Object();

    /**
     * Double-checked creation under mLock. The context and resolver are assigned only when the
     * instance is first made, so they stay tied to the first caller's context.
     */
    public static FileManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new FileManager();
                    mContext = context;
                    mContentResolver = mContext.getContentResolver();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获手机中图片列表,结果根据时间倒序排列
     * <p>
     * 图片列表包含 :
     * 图片路径,图片大小
     */
    public static List<Image> getImages() {

        ArrayList<Image> imgs = new ArrayList<>();
        // Fetches only the path and size columns, newest modification first.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows left in the media index for files that are already gone are dropped and
                // logged by path.
                if (new File(path).exists()) {
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    Image image = new Image(path, size);
                    imgs.add(image);
                } else {
                    Log.d(TAG, "getImages: path " + path);
                }
            }
            cursor.close();
        }

        // Empty, not null, when the query returns no cursor.
        return imgs;
    }


    public static List<Music> getMusics() {
        ArrayList<Music> musics = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns every audio column. The loop then looks up each needed
            // column by name and throws if one is absent, and the catch below turns that into a
            // partial list.
            cursor = mContentResolver
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    if (new File(path).exists()) {
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        // Duration is read as an int; the constructor takes title, path, artist,
                        // duration and size in that order.
                        Music music = new Music(title, path, artist, duration, size);
                        musics.add(music);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musics;
    }

    /**
     * 获取视频文件
     */
    public static List<Video> getVideos() {
        List<Video> videos = new ArrayList<Video>();
        Cursor cursor = null;
        try {
            // Four columns are fetched and all four go into the Video; DATE_MODIFIED is passed as
            // MediaStore stores it, in seconds since the epoch.
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED},
                    null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    if (new File(data).exists()) {
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        long datemodified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                        Video video = new Video(data, displayName, size, datemodified);
                        videos.add(video);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading ends the loop and returns the videos gathered so far, and
            // the finally block still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }


    /**
     * Every step uses integer division and truncates, so 1536 bytes gives 1KB. Below 1024 bytes it
     * prints bytes, below 1024 KB it prints whole KB, and above that it prints two decimals of MB
     * or GB.
     */
    public static String getPrintSize(long bytes) {
        String printSize;

        if (bytes < 1024) {
            printSize = String.valueOf(bytes) + "B";
        } else {
            bytes = bytes / 1024;
            if (bytes < 1024) {
                printSize = String.valueOf(bytes) + "KB";
            } else {
                // bytes now counts hundredths of a MB. For example, 1,572,864 bytes is 1536 KB,
                // and 1536 * 100 / 1024 gives 150, printed as 1.50MB. The MB branch holds while
                // this is under 102400, that is under 1024 MB.
                bytes = bytes * 100 / 1024;
                if (bytes < 100 * 1024) {
                    printSize = String.valueOf((bytes / 100)) + "."
                            + String.format(Locale.US, "%02d", bytes % 100) + "MB";
                } else {
                    // 先取整数MB,再换算为以0.01GB为单位
                    bytes = bytes / 100 * 100 / 1024;
                    // For 2,147,483,648 bytes: 2,097,152 KB, then 204800 hundredths of a MB, then
                    // 200 hundredths of a GB, printed as 2.00GB.
                    printSize = String.valueOf((bytes / 100)) + "."
                            + String.format(Locale.US, "%02d", bytes % 100) + "GB";
                }
            }
        }
        return printSize;
    }


    public static List<FileBean> getFiles() {
        // The whole external Files table is queried with no filter and no sort order, so rows come
        // in the provider's order and all filtering happens in the loop.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        List<FileBean> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            cursor = mContentResolver.query(filesUri,
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                    selection,
                    selectionArgs, sortOrder);
            if (cursor != null) {
                // Column indexes are looked up once, outside the loop. getColumnIndex returns -1
                // for an absent column instead of throwing like getColumnIndexOrThrow.
                int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathIndex);
                    // Rows without a path are skipped. isDoc runs next, so the disk check is only
                    // made for document extensions.
                    if (path != null && isDoc(path) && FileUtil.isExists(path)) {
                        long size = cursor.getLong(sizeIndex);
                        FileBean fileBean = new FileBean(path, FileUtil.getFileIconByPath(path), size);
                        files.add(fileBean);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * A case-insensitive suffix test on eight extensions: Report.PDF and notes.TXT match,
     * archive.zip does not. A null path would throw, so getFiles checks for null before calling
     * this.
     */
    public static boolean isDoc(String path) {

        String tmp = path.toLowerCase();
        return tmp.endsWith(".txt") || tmp.endsWith(".pdf") || tmp.endsWith(".doc") || tmp.endsWith(".docx")
                || tmp.endsWith(".xls") || tmp.endsWith(".xlsx") || tmp.endsWith(".ppt") || tmp.endsWith(".pptx");
    }


}
