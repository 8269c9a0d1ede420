// Stand-in for React Native's WritableMap (com.facebook.react.bridge): a map of values for JS, kept
// in a HashMap; toHashMap() reads it back with nested maps as HashMaps.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class WritableMap {

    private final HashMap<String, Object> mValues = new HashMap<>();

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof WritableMap ? ((WritableMap) value).toHashMap() : value);
        }
        return copy;
    }
}
