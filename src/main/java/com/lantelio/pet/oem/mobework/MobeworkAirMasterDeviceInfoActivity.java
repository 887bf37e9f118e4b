package com.lantelio.pet.oem.mobework;

import com.lantelio.pet.activity.AirMasterDeviceInfoActivity;

/**
 * The air purifier's page in the Mobework build.
 */
public class MobeworkAirMasterDeviceInfoActivity extends AirMasterDeviceInfoActivity {
}
