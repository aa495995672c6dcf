package com.nf.adjust;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's event keys and their Adjust event ids, for "mapKey" events.
 */
public class AdjustEventConfig {
    private static final Map<String, String> mEventIds = new ConcurrentHashMap<>();

    public static void AddEventId(String key, String eventId) {
        mEventIds.put(key, eventId);
    }

    public static String GetEventId(String key) {
        return key == null ? null : mEventIds.get(key);
    }
}
