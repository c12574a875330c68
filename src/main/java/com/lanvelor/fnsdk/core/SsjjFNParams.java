package com.lanvelor.fnsdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String parameters handed between the game, the framework and an adapter.
 */
public class SsjjFNParams {
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * Returns the value under key, or defValue when the key holds none.
     */
    public String get(String key, String defValue) {
        String value = mParams.get(key);
        return value == null ? defValue : value;
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
