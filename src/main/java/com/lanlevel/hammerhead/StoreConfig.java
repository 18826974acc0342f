/*
 * Static store key constants and a test purchase name, in a class that cannot be instantiated.
 * StoreActivity calls init before reading GOOGLE_PLAY_KEY.
 */
package com.lanlevel.hammerhead;

import java.util.Map;

public final class StoreConfig {
    public static final String APPLAND_PUBLIC_KEY = "0";
    public static final String GOOGLE_PLAY_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
    public static final String YANDEX_PUBLIC_KEY = "0";
    public static final String SLIDEME_PUBLIC_KEY = "0";
    public static final String TEST_PURCHASE = "test_purchase";

    public static Map<String, String> STORE_KEYS_MAP;
    public static void init() {
    }

    private StoreConfig() {};
}
