package com.lantelio.pet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

/**
 * The phone's album: new snapshots and recordings are scanned into it, and it can be opened.
 */
public class AlbumUtils {
    public static void scanDirAsync(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    public static void openAlbum(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    /** From a landscape screen. */
    public static void openHorAlbum(Activity activity) {
        openAlbum(activity);
    }
}
