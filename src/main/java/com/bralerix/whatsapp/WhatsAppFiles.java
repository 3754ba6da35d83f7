/*
 * Helpers for two storage roots on external storage: the source media tree from getWhatsAppDir()
 * and the app's own folder from getRootDir(), with Image/ and Video/ subfolders for saved copies.
 * Root paths are built on first use and kept in static fields; every folder string ends in "/" so
 * callers can join them by plain concatenation. It also holds name-prefix filters used to list
 * media, along with path-splitting and file-copy utilities.
 */
package com.bralerix.whatsapp;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhatsAppFiles {
    /**
     * Each cache stays null until its getter first runs; an empty value is rebuilt on the next
     * call.
     */
    private static String rootDir = null;
    private static String savedImageDir = null;
    private static String savedVideoDir = null;
    private static String whatsAppDir = null;

    /**
     * These are relative to getWhatsAppDir(); sentSubdir is joined after one of them to reach its
     * Sent folder.
     */
    public static String gifFolder = "Media/WhatsApp Animated Gifs/";
    public static String videoFolder = "Media/WhatsApp Video/";
    public static String audioFolder = "Media/WhatsApp Audio/";
    public static String imageFolder = "Media/WhatsApp Images/";

    public static String sentSubdir = "Sent/";
    /**
     * These are relative to getRootDir() and name the folders that saved copies go to.
     */
    public static String imageSubdir = "Image/";
    public static String videoSubdir = "Video/";

    /**
     * The prefix test is case-sensitive, and directories are rejected, so a Sent subfolder is
     * never listed as media.
     */
    public static FileFilter imageFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname.isFile()) {
                String fileName = getFileName(pathname.getPath());
                return fileName.startsWith("IMG");
            }
            return false;
        }
    };

    public static FileFilter videoFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname.isFile()) {
                String fileName = getFileName(pathname.getPath());
                return fileName.startsWith("VID");
            }
            return false;
        }
    };

    public static FileFilter audioFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname.isFile()) {
                String fileName = getFileName(pathname.getPath());
                return fileName.startsWith("AUD");
            }
            return false;
        }
    };

    public static String getImageDir() {
        if (TextUtils.isEmpty(savedImageDir)) {
            savedImageDir = getRootDir() + imageSubdir;
        }
        return savedImageDir;
    }

    /**
     * Example: "/a/b/" is trimmed to "/a/b" and gives "b". "/x" comes back unchanged, because a
     * slash at index 0 fails the index > 0 test.
     */
    public static String getFileName(String path) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        int index = path.lastIndexOf("/");

        if (index > 0 && index < path.length() - 1) {
            return path.substring(index + 1);
        }

        return path;
    }

    /**
     * Returns an empty list when the directory is missing or cannot be read. The order is whatever
     * File.listFiles gives.
     */
    public static List<File> listFiles(String path, FileFilter fileFilter) {
        List<File> files = new ArrayList<>();
        File dir = new File(path);
        if (dir.exists()) {
            File[] tmpFiles = dir.listFiles(fileFilter);
            if (tmpFiles != null) {
                Collections.addAll(files, tmpFiles);
            }
        }
        return files;
    }

    /**
     * Returns false when the source is missing or not a regular file, when the target is a
     * directory, or when an IOException occurs. An existing target is overwritten.
     */
    public static boolean copyFile(File oldfile, File newfile) {
        boolean result = false;
        // The parent folders are created even when no copy follows. The target path must contain a
        // "/", because otherwise getParentPath returns null and new File(null) throws.
        File parentFile = new File(getParentPath(newfile.getPath()));
        parentFile.mkdirs();

        if (oldfile.exists() && oldfile.isFile() && !newfile.isDirectory()) {
            if (newfile.exists()) {
                newfile.delete();
            }
            try (InputStream inBuff = new BufferedInputStream(new FileInputStream(oldfile));
                 OutputStream outBuff = new BufferedOutputStream(new FileOutputStream(newfile))) {
                int len;
                byte[] buffer = new byte[1024 * 2];

                while ((len = inBuff.read(buffer)) != -1) {
                    outBuff.write(buffer, 0, len);
                }

                outBuff.flush();

                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean copyFile(String oldPath, String newPath) {
        return copyFile(new File(oldPath), new File(newPath));
    }

    public static String getVideoDir() {
        if (TextUtils.isEmpty(savedVideoDir)) {
            savedVideoDir = getRootDir() + videoSubdir;
        }
        return savedVideoDir;
    }

    public static boolean makeDirs(String path) {
        File file = new File(path);
        // Returns false if the folder already exists, not only when creation fails.
        return file.mkdirs();
    }

    public static String getRootDir() {
        if (TextUtils.isEmpty(rootDir)) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WAKeyboard/";
        }
        return rootDir;
    }

    /**
     * Example: "/a/b/c.jpg" gives "/a/b", "/c.jpg" gives "", and "c.jpg" gives null.
     */
    public static String getParentPath(String path) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        int index = path.lastIndexOf("/");
        if (index >= 0) {
            return path.substring(0, index);
        }
        return null;
    }

    public static String getWhatsAppDir() {
        if (TextUtils.isEmpty(whatsAppDir)) {
            whatsAppDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/";
        }
        return whatsAppDir;
    }
}
