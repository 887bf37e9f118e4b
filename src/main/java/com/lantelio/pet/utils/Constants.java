/*
 * Permission groups the screens request: storage read and write, camera, and audio recording.
 */
package com.lantelio.pet.utils;

import android.Manifest;

public class Constants {
    public static final String[] STORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
}
