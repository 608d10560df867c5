/*
 * Holds fixed data shared by the theme code: a built-in theme list in JSON, the storage
 * permissions to request, and the file names expected inside each theme folder.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import android.Manifest;

public class Constant {
    /**
     * Holds a "clock" array of 14 entries, clock_1 to clock_14, each with is_assets "1".
     * JsonParser.getThemeDetail reads this shape into JSONTheme objects.
     */
    public static final String offline_json = "{\"clock\": [{\"folder_name\": \"clock_1\",\t\"is_assets\": \"1\"}, {\"folder_name\": \"clock_2\",\"is_assets\": \"1\"}, {\"folder_name\": \"clock_3\",\"is_assets\": \"1\"\t}, {\"folder_name\": \"clock_4\",\"is_assets\": \"1\"}, {\"folder_name\": \"clock_5\",\"is_assets\": \"1\"\t}, {\"folder_name\": \"clock_6\",\"is_assets\": \"1\"}, {\"folder_name\": \"clock_7\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_8\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_9\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_10\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_11\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_12\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_13\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_14\",\"is_assets\": \"1\"}]}";

    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * File names inside a theme folder. ThemeListadapter loads folder_name + "/" + CLOCK_SAMPLE as
     * a row's thumbnail.
     */
    public static final String CLOCK_SAMPLE = "sample.png";
    public static final String CLOCK_DIALPAD = "dialpad.png";
    public static final String CLOCK_HOURS = "hours.png";
    public static final String CLOCK_MINUTES = "minutes.png";
    public static final String CLOCK_SECONDS = "seconds.png";
    public static final String CLOCK_MASK = "mask.png";

}
