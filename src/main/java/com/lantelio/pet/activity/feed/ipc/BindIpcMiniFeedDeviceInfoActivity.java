package com.lantelio.pet.activity.feed.ipc;

import com.lantelio.pet.activity.feed.mini.MiniFeedDeviceInfoActivity;

/**
 * The Wi-Fi feeder's page while a camera is bound to it.
 */
public class BindIpcMiniFeedDeviceInfoActivity extends MiniFeedDeviceInfoActivity {
}
