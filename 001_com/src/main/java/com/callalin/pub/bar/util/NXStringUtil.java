/*
 * String helpers that split a slash-separated path at its last '/' into a file name or a directory
 * part.
 */
package com.callalin.pub.bar.util;

public class NXStringUtil {

    /**
     * The name is everything after the last '/', or the whole string when there is none; e.g.
     * "a/b/c.tar.gz" with extension removal gives "c.tar".
     */
    public static String getFileName(String file, boolean isRemoveExtension) {
        String fileName = file.substring(file.lastIndexOf("/") + 1);
        // Searched in the name only, so a dot in a directory does not count as an extension.
        int index = fileName.lastIndexOf("."); // get last index of period

        if (isRemoveExtension && index >= 0) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * E.g. "a/b/c.txt" gives "a/b", while "c.txt" gives "" and "/c" also gives "".
     */
    public static String getFilePath(String file) {
        String path = "";
        int index = file.lastIndexOf("/"); // get last index of slash
        if (index >= 0) {
            return file.substring(0, index);
        }
        return path;
    }
}
