package com.nf.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class FilesUtil {
    private static final Map<String, Properties> mProperties = new ConcurrentHashMap<>();

    /**
     * Loads the asset fileName as a properties file and keeps it under its name.
     */
    public static void initProperties(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
            mProperties.put(fileName, properties);
        } catch (Exception e) {
            NFDebug.LogE("FilesUtil initProperties " + fileName + ": " + e.getMessage());
        }
    }

    /**
     * The value of key in a loaded properties file, "" when missing.
     */
    public static String GetProperties(String fileName, String key) {
        Properties properties = mProperties.get(fileName);
        return properties == null ? "" : properties.getProperty(key, "");
    }

    /**
     * name under the app's external files folder when isSDcard, else under its files folder.
     */
    public static String GetFilePath(Activity activity, String name, boolean isSDcard) {
        File dir = isSDcard ? activity.getExternalFilesDir(null) : activity.getFilesDir();
        return new File(dir, name).getPath();
    }
}
