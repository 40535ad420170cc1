/*
 * Packs a file or folder into a zip and unpacks a zip into a folder, using java.util.zip.
 * ZipFolder opens the output and lets the recursive zipFile add the entries. UnZipFolder walks the
 * entries with a ZipInputStream. Both rely on copy, which moves bytes without closing either
 * stream, so each caller closes its own streams.
 */
package com.eltavik.filemanager.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩与解压。Both methods throw on failure, so the caller can report it.
 */
public class ZipUtil {

    /**
     * 压缩文件或文件夹：a folder goes in with its name as the top entry and all its contents.
     *
     * @param srcPath 要压缩的文件或文件夹
     * @param zipPath 生成的zip文件
     */
    public static void ZipFolder(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        if (!src.exists()) {
            throw new IOException("no such file: " + srcPath);
        }
        // Closed in finally so the output file is released even when adding a child throws.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            // Entry names start at the source's own name. For example, zipping /sdcard/Docs that
            // holds a.txt gives the entries "Docs/" and "Docs/a.txt".
            zipFile(src, src.getName(), out);
        } finally {
            out.close();
        }
    }

    private static void zipFile(File file, String entryName, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks a folder entry, so empty folders are kept in the zip.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // listFiles returns null for a folder it cannot list; such a folder is kept as an
            // empty entry.
            if (children != null) {
                for (File child : children) {
                    zipFile(child, entryName + "/" + child.getName(), out);
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(entryName));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }

    /**
     * 解压到outPath：every entry, folders included, is written under outPath.
     */
    public static void UnZipFolder(String zipPath, String outPath) throws IOException {
        File outDir = new File(outPath);
        // ZipFile refuses a file that is not a zip, which ZipInputStream would read as empty.
        new ZipFile(zipPath).close();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Each entry name is resolved relative to outPath. The mkdirs calls below also
                // create outPath itself when it is missing.
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Creates the parent folders too, since a file entry may come before its
                    // folder entry, or without one.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // read on a ZipInputStream returns -1 at the end of the current entry, so
                        // copy writes exactly that entry's bytes.
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Writes only the bytes actually read, since the last chunk is usually shorter than
            // the 8192-byte buffer.
            out.write(buffer, 0, read);
        }
    }
}
