// Stand-in for the QuickSDK channel SDK, which no registry serves: only what the app calls.
package com.quicksdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel's extra settings. This build's channel has none: every key gives null unless a test
 * sets it.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    private final Map<String, String> extras = new HashMap<>();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public String getExtrasConfig(String key) {
        return extras.get(key);
    }

    public void setExtrasConfig(String key, String value) {
        extras.put(key, value);
    }

    public String getChannelType() {
        return "stub";
    }
}
