package com.lantelio.pet.utils;

import com.lantelio.base.config.BaseConfig;

/**
 * Device category, image and default name by product id, from the base info's add list.
 */
public class DeviceUtil {
    /** The product's category; 0 for a product the base info doesn't list. */
    public static int getTuyaDeviceType(String productId) {
        Integer category = BaseConfig.sPidMap.get(productId);
        return category == null ? 0 : category;
    }

    public static String getTuyaDeviceDefaultImage(String productId) {
        String url = BaseConfig.sPid2IconMap.get(productId);
        return url == null ? "" : url;
    }

    public static String getTuyaDeviceDefaultName(int category) {
        String name = BaseConfig.sPid2DefaultNameMap.get(category);
        return name == null ? "" : name;
    }
}
