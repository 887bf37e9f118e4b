/*
 * Unit tests for the static helpers in StaticUtils, CommonUtils and EmailCheckUtils. They cover
 * hex parsing of plan and history fields, firmware upgrade decisions, version comparison, and
 * email and password checks. tearDown clears StandInCloud after each test, so no test sees state
 * left by another.
 */
package com.lantelio.pet.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaticUtilsTest {

    @After
    public void tearDown() {
        StandInCloud.clear();
    }

    @Test
    public void planAndHistoryHexStrings() {
        // a plan group "7f081e0201": every day, 08:30, 2 portions
        String[] days = StaticUtils.getBinaryArr(Integer.toBinaryString(StaticUtils.parseInt("7f", 16)));
        // 0x7f is binary 1111111, so all seven day flags are "1".
        assertArrayEquals(new String[]{"1", "1", "1", "1", "1", "1", "1"}, days);
        days = StaticUtils.getBinaryArr(Integer.toBinaryString(StaticUtils.parseInt("41", 16)));
        // 0x41 is binary 1000001, so only the first and last flags are set.
        assertArrayEquals(new String[]{"1", "0", "0", "0", "0", "0", "1"}, days);
        // Hour 8 becomes "08" and minute 30 becomes "1E" (0x1E = 30).
        assertEquals("081E", StaticUtils.runTime2Str(CommonUtils.getMinutes(8, 30)));
        assertEquals("08:30", CommonUtils.int2Str(8, 30));
        // Text that is not valid hex gives 0 rather than throwing.
        assertEquals(0, StaticUtils.parseInt("zz", 16));
        // history record "10AABBCCDD": bytes in reverse order
        int[] bytes = {0xDD, 0xCC, 0xBB, 0x0A};
        // Index 0 is the lowest byte, so {DD, CC, BB, 0A} builds 0x0ABBCCDD.
        assertEquals(0x0ABBCCDD, StaticUtils.bytes2Timestamp(bytes));
    }

    private static UpgradeInfoBean upgrade(int status, int upgradeType, String current) {
        return new UpgradeInfoBean(0, status, upgradeType, current, "2.0.0");
    }

    @Test
    public void firmwareUpgradeDecisions() {
        // Only the entry with status 1 carries a real current version, and it is the one expected
        // to trigger both the reminder and getFirmwareVer.
        List<UpgradeInfoBean> remind = List.of(upgrade(0, 0, "null"), upgrade(1, 0, "1.0.3"));
        List<UpgradeInfoBean> force = List.of(upgrade(1, 2, "1.0.3"));
        DeviceBean own = new DeviceBean();
        DeviceBean shared = new DeviceBean();
        shared.isShare = true;
        TuYaDeviceBean row = new TuYaDeviceBean();

        assertTrue(StaticUtils.isNeedFirmwareUpgrade(remind, own));
        // Shared devices never get a reminder, whether they come as a DeviceBean or a
        // TuYaDeviceBean.
        assertFalse(StaticUtils.isNeedFirmwareUpgrade(remind, shared));
        assertTrue(StaticUtils.isNeedFirmwareUpgrade(remind, row));
        row.setShare(true);
        assertFalse(StaticUtils.isNeedFirmwareUpgrade(remind, row));
        assertFalse(StaticUtils.isNeedFirmwareUpgrade(List.of(upgrade(0, 0, "1.0.0")), own));

        assertFalse(StaticUtils.isForceUpgrade(remind, own));
        // upgradeType 2 with status 1 makes the upgrade forced, but not for a shared device.
        assertTrue(StaticUtils.isForceUpgrade(force, own));
        assertFalse(StaticUtils.isForceUpgrade(force, shared));

        assertEquals("1.0.3", StaticUtils.getFirmwareVer(remind));
        // A current version of "null" is skipped, and an empty string is returned when nothing
        // else is left.
        assertEquals("", StaticUtils.getFirmwareVer(List.of(upgrade(0, 0, "null"))));
    }

    @Test
    public void versionCompare() {
        assertTrue(StaticUtils.compareVersions("1.1.2", "1.1.2"));
        // Parts are compared as numbers, not text, so 10 beats 9.
        assertTrue(StaticUtils.compareVersions("1.10.0", "1.9.9"));
        assertTrue(StaticUtils.compareVersions("1.2", "1.1.2"));
        assertFalse(StaticUtils.compareVersions("1.1.1", "1.1.2"));
        // A shorter version that matches every part it has still counts as lower.
        assertFalse(StaticUtils.compareVersions("1.1", "1.1.2"));
    }

    @Test
    public void emailAndPasswordRules() {
        assertTrue(EmailCheckUtils.isEmail("cat.owner@example.com"));
        assertFalse(EmailCheckUtils.isEmail("cat.owner@example"));
        assertFalse(EmailCheckUtils.isEmail("cat owner@example.com"));
        assertFalse(EmailCheckUtils.isEmail(null));

        assertTrue(StaticUtils.checkPassword("catfood12"));
        // These cases expect a password of letters and digits within a length range, and the
        // 21-character one is too long.
        assertFalse(StaticUtils.checkPassword("catfood"));
        assertFalse(StaticUtils.checkPassword("12345678"));
        assertFalse(StaticUtils.checkPassword("catfood12catfood12cat"));
        // checkNewPassword also needs an uppercase letter: the same text in lowercase fails.
        assertTrue(StaticUtils.checkNewPassword("Catfood12"));
        assertFalse(StaticUtils.checkNewPassword("catfood12"));
    }
}
