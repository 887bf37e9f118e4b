package com.lantelio.pet.activity.feed.ipc;

/**
 * The cloud storage of the 56 camera.
 */
public class Camera56CloudStorageActivity extends CameraCloudStorageActivity {
}
