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

    /** Waits up to 2 s for a line logged from another thread. */
    public static boolean await(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 40 && !has(tag, text); i++)
            Thread.sleep(50);
        return has(tag, text);
    }

    public static boolean has(String tag, String text) {
        for (String message : of(tag))
            if (message.contains(text))
                return true;
        return false;
    }
}
