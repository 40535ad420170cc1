/*
 * File operations on paths and File objects for the file manager: a recursive name search,
 * listing, copying, renaming and recursive deletion, plus reading media duration, choosing an icon
 * by extension and turning a path into a Uri. deleteGeneralFile dispatches to deleteDirectory,
 * which recurses and calls deleteFile for plain files. Most methods report failure as false or an
 * empty result rather than throwing, but getDuration and PathToUri can throw.
 */
package com.eltavik.filemanager.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.eltavik.filemanager.App;
import com.eltavik.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();
    /**
     * Resolved once, when the class loads, from the primary external storage directory.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 根据名字搜索总文件
     */
    public static List<String> searchFile(String name, File file) {
        // The search is depth-first, so a matching folder is added before the matches inside it.
        // Unreadable folders are skipped whole, neither matched nor searched.
        List<String> result = new ArrayList<>();
        File[] fileArr = file.listFiles();
        // A folder that cannot be listed gives null and is searched as empty.
        if (fileArr != null && fileArr.length > 0) {
            for (File temp : fileArr) {
                //是文件夹
                if (temp.isDirectory()) {
                    if (temp.canRead()) {
                        //判断文件名字
                        String list = temp.getName();
                        // A name matches if it contains the query as typed, or if its lowercase
                        // form contains it. The query doc finds MyDoc.txt, but the query Doc
                        // misses mydoc.txt, so only lowercase queries ignore case.
                        if (list.contains(name) || list.toLowerCase().contains(name)) {
                            result.add(temp.getAbsolutePath());
                        }
                        //递归查找
                        result.addAll(searchFile(name, temp));
                    }
                } else {
                    try {
                        //判断文件名字
                        String list = temp.getName();
                        if (list.contains(name) || list.toLowerCase().contains(name)) {
                            result.add(temp.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        // A failure reading a file's name shows a toast through the App instance,
                        // and the search goes on.
                        ToastUtil.showToast(App.getInstance().getString(R.string.search_error));
                    }

                }
            }
        }
        return result;
    }


    /**
     * 列举该路径下的所有文件
     *
     * @param path
     */
    public static String[] listFiles(String path) {
        File root = new File(path);
        // Starts as an empty array, so a path that is missing or unreadable yields zero entries
        // instead of null.
        String[] list = new String[0];
        if (root.exists() && root.canRead()) {
            list = root.list();
        }
        return list;
    }

    /**
     * 复制文件
     *
     * @param oldPathName String 原文件路径+文件名
     * @param newPathName  String 复制后路径+文件名
     * @return 原文件存在且复制成功时为 true
     */
    public static boolean copyFile(String oldPathName, String newPathName) {
        Log.d(TAG, "copyFile: oldPath,newPath " + oldPathName + " " + newPathName);
        boolean copyResult = false;
        try {
            int byteread = 0;
            File oldfile = new File(oldPathName);
            // A missing source leaves the result false without creating the target. An existing
            // target is overwritten.
            if (oldfile.exists()) {
                // Both streams are closed however the copy ends.
                try (InputStream inStream = new FileInputStream(oldPathName); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPathName)) {
                    // Copies in 1444-byte chunks and writes only the count each read returned.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
                // Reached only when the whole copy has finished; any exception skips this and
                // false is returned.
                copyResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyResult;
    }

    /**
     * 重命名方法
     *
     * @param oldName 原文件名字
     * @param newName 新文件名字
     * @return 重命名结果
     */
    public static boolean renameFile(String openPath, String oldName, String newName) {
        File file = new File(openPath + File.separator + oldName);
        File file2 = null;/*如果文件名是/mnt/sdcard/MyFile/新建文件夹/aa.txt，file是文件全路径，file2是重命名后的文件全路径*/
        // A file whose name has a dot after its first character keeps the part from the last dot
        // onward, so renaming notes.v2.txt to plan gives plan.txt. A name like .nomedia, and every
        // folder, takes newName exactly.
        if (file.isFile() && oldName.indexOf(".") > 0) {/*如果是文件*/
            String suffix = oldName.substring(oldName.lastIndexOf("."));/*获取.txt类似的文件后缀*/
            file2 = new File(openPath + File.separator + newName + suffix);/*aa.txt*/
        } else {/*如果是文件夹*/
            file2 = new File(openPath + File.separator + newName);
        }
        // The result is whatever renameTo reports; no other check is made.
        return file.renameTo(file2);//重命名
    }

    /**
     * 删除文件
     *
     * @param file 待删除的文件File目标
     */
    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * 删除文件夹及里面的所有文件
     *
     * @param path 目标路径
     * @return 删除结果
     */
    public static boolean deleteDirectory(String path) {
        boolean flag = false;
        File fileDirectory = new File(path);
        if (fileDirectory.isDirectory()) {
            File[] files = fileDirectory.listFiles();
            // A folder that cannot be listed has no entries to go through; deleting it decides.
            for (File f : files != null ? files : new File[0]) {
                // Children go first, because a folder with entries cannot be deleted. The first
                // failure stops the loop.
                if (f.isFile()) {
                    flag = deleteFile(f);
                } else if (f.isDirectory()) {
                    flag = deleteDirectory(f.getAbsolutePath());
                }
                if (!flag) {
                    break;
                }
            }
            // The folder's own delete sets the result. After an earlier failure the folder still
            // holds entries, so this fails too and false comes back. A path that is not a folder
            // returns false.
            flag = fileDirectory.delete();
        }
        return flag;
    }

    /**
     * 删除文件
     *
     * @param filePath
     */
    public static boolean deleteGeneralFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // A missing path returns false and only logs.
        if (!file.exists()) {
            Log.d(TAG, "deleteGeneralFile: 文件不存在");
        } else {
            if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
            } else if (file.isFile()) {
                flag = deleteFile(file);
            }
        }
        return flag;
    }

    /**
     * 获取视频时长
     */

    public static int getDuration(String videoPath) throws IOException {
        // The duration comes back as milliseconds in a String. The retriever is released before
        // parsing, and a missing value makes parseInt throw NumberFormatException.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
//根据文件路径设置数据源
        mmr.setDataSource(videoPath);
//获得播放时长
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        mmr.release();
        return Integer.parseInt(duration);
    }

    /**
     * 文件是否存在
     */
    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    /**
     * The document icon for a path, in the order the document list draws them: txt, pdf, ppt,
     * others.
     */
    public static int getFileIconByPath(String path) {
        String lower = path.toLowerCase();
        // This test has no dot, so any path ending in txt matches. doc, docx, xls and xlsx fall
        // through to others.
        if (lower.endsWith("txt")) {
            return R.drawable.txt;
        } else if (lower.endsWith(".pdf")) {
            return R.drawable.pdf;
        } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return R.drawable.ppt;
        }
        return R.drawable.others;
    }


    public static Uri PathToUri(Context context, String path) {
        Uri uri;
        // Up to API 23 a file Uri is returned. Later versions get a content Uri from FileProvider,
        // whose authority string must match the provider declared for the app.
        if (Build.VERSION.SDK_INT <= 23) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = FileProvider.getUriForFile(context, "com.eltavik.filemanager.fileprovider",
                    new File(path));
        }
        return uri;
    }
}
