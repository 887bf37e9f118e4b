package com.lantelio.pet.oem.mobework;

/**
 * The air purifier's page in the Mobework build.
 */
public class MobeworkAirMasterDeviceInfoActivity extends AirMasterDeviceInfoActivity {
}
