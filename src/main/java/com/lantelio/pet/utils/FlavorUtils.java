/*
 * Compares the constant FLAVOR against one brand key per method, so every check is fixed when the
 * code is built. With the value held here, only the first method returns true and the seven others
 * return false. Each compares from the literal side, so no check can throw.
 */
package com.lantelio.pet.utils;

/**
 * The brand this build is for; this build is Hagen's.
 */
public class FlavorUtils {
    private static final String FLAVOR = "hagen";

    public static boolean isHagen() {
        return "hagen".equals(FLAVOR);
    }

    public static boolean isLantelio() {
        return "lantelio".equals(FLAVOR);
    }

    public static boolean isPePe() {
        return "pepe".equals(FLAVOR);
    }

    public static boolean isPettadore() {
        return "pettadore".equals(FLAVOR);
    }

    public static boolean isDrinkSmart() {
        return "drinksmart".equals(FLAVOR);
    }

    public static boolean isMobework() {
        return "mobework".equals(FLAVOR);
    }

    public static boolean isWavcare() {
        return "wavcare".equals(FLAVOR);
    }

    public static boolean isHello() {
        return "hello".equals(FLAVOR);
    }
}
