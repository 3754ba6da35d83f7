/*
 * Checks files on disk. One method tests for an existing, non-empty regular file. The other
 * streams the file through MD5 and compares the hex digest with an expected checksum, treating a
 * read failure as a mismatch.
 */
package com.bralerix.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    /**
     * A file that exists and is not empty.
     */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Whether the file's MD5, in hexadecimal, is the checksum. No checksum means nothing to
     * check.
     */
    public static boolean verifyChecksum(File file, String checksum) {
        if (TextUtils.isEmpty(checksum)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at end of stream, feeding only the n
            // bytes actually read into the digest.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            // A signum of 1 makes BigInteger read the digest as unsigned, and %032x restores
            // leading zeros, so a digest starting with byte 0x0a prints as 32 digits beginning
            // "0a". Ignoring case lets an uppercase checksum match too.
            return String.format("%032x", new BigInteger(1, md5.digest()))
                    .equalsIgnoreCase(checksum);
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing file also ends up here, because FileNotFoundException is an IOException,
            // so the method returns false instead of throwing.
            ErrorLogger.logException("checksum not read", e);
            return false;
        }
    }
}
