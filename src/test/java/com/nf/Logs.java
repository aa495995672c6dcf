package com.nf;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the stand-ins logged under a tag, oldest first. */
public class Logs {
    public static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    public static boolean has(String tag, String text) {
        for (String message : of(tag))
            if (message.contains(text))
                return true;
        return false;
    }
}
