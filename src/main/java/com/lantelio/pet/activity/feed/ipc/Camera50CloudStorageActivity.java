package com.lantelio.pet.activity.feed.ipc;

/**
 * The cloud storage of the 50 camera.
 */
public class Camera50CloudStorageActivity extends CameraCloudStorageActivity {
}
