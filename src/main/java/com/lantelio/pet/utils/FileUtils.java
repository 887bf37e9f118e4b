/*
 * Builds paths under the app's external files directory, each returned with a trailing slash so
 * callers can append a file name, plus small directory and file helpers.
 */
package com.lantelio.pet.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** Where snapshots go. */
    public static String getDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "snapshot");
        // Only the snapshot folder is created here; the download path is returned without creating
        // its folder.
        createOrExistsDir(dir);
        return dir.getPath() + "/";
    }

    /** Where firmware downloads go. */
    public static String getDownLoadDir(Context context) {
        return new File(context.getExternalFilesDir(null), "download").getPath() + "/";
    }

    public static boolean createOrExistsDir(File dir) {
        // Gives false when a plain file already holds the name or when mkdirs fails.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean deleteFile(File file) {
        // Gives false for null, for a missing file and for a failed delete.
        return file != null && file.exists() && file.delete();
    }
}
