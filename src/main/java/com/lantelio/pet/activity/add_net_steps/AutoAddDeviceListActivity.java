package com.lantelio.pet.activity.add_net_steps;

/**
 * The add list after a BLE search found nothing, in the Lantelio build.
 */
public class AutoAddDeviceListActivity extends ManualAddDeviceListActivity {
}
