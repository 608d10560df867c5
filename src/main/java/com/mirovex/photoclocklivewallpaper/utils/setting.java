/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance and exposes
 * typed getters and setters for stored theme JSON, first-run and clock-update flags, the selected
 * theme index, two stored strings and the clock's hour, minute and second values. Each getter
 * returns a fixed default when its key is absent. Each setter writes one key and commits it before
 * returning.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class setting {

    /**
     * Created by the first getInstance call and reused afterwards, so later calls ignore their
     * Context argument.
     */
    private static setting store;
    private SharedPreferences pref;

    private String PRE_THEME_DOWNLOAD_JSON = "theme_download_json";
    private String PRE_AD_JSON = "ad_json";

    private String PRE_APP_OPEN_COUNTER = "app_open_counter";
    private String PRE_IS_FIRST = "is_first";
    private String PRE_No_THANKS = "is_false";

    private String PRE_THEME_SELECTED = "theme_selected";
    private String PRE_DIALPAD = "dialpad";
    private String PRE_PIP_PHOTO_BLUR = "pip_photo_blur";

    private String PRE_IS_CLOCK_UPDATE = "is_clock_update";
    private String PRE_HOURS = "hours";
    private String PRE_MINUTES = "minutes";
    private String PRE_SECOND = "second";

    /**
     * Private, so the only way to get an instance is getInstance; it binds to the application-wide
     * default preferences file.
     */
    private setting(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static setting getInstance(Context context) {
        if (store == null) {
            store = new setting(context);
        }
        return store;
    }


    /**
     * When nothing is stored under this key, it returns built-in JSON whose "clock" array holds
     * fourteen entries, each with a folder_name and is_assets set to "1"; no method in this class
     * writes the key.
     */
    public String getThemeDownloadJson() {
        return pref.getString(PRE_THEME_DOWNLOAD_JSON, "{\"clock\": [{\"folder_name\": \"clock_14\",\t\"is_assets\": \"1\"}, {\"folder_name\": \"clock_11\",\"is_assets\": \"1\"}, {\"folder_name\": \"clock_3\",\"is_assets\": \"1\"\t},{\"folder_name\": \"clock_8\",\"is_assets\": \"1\"}, {\"folder_name\": \"clock_4\",\"is_assets\": \"1\"}, {\"folder_name\": \"clock_5\",\"is_assets\": \"1\"\t},  {\"folder_name\": \"clock_7\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_6\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_9\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_10\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_2\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_12\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_13\",\"is_assets\": \"1\"},{\"folder_name\": \"clock_1\",\"is_assets\": \"1\"}]}");

    }

    public String getAdJson() {
        return null;
    }

    /**
     * Defaults to 1 rather than 0 when unset, and this class has no setter for it.
     */
    public int getAppOpenCounter() {
        return pref.getInt(PRE_APP_OPEN_COUNTER, 1);
    }


    public String getCreatedPIPPhotoBlur() {
        return pref.getString(PRE_PIP_PHOTO_BLUR, "");
    }

    public String getCreatedDialPad() {
        return pref.getString(PRE_DIALPAD, "");
    }

    public int getThemeSelected() {
        return pref.getInt(PRE_THEME_SELECTED, 0);
    }

    /**
     * Reads true until setIsFirst(false) has been stored.
     */
    public boolean getIsFirst() {
        return pref.getBoolean(PRE_IS_FIRST, true);
    }

    public boolean getIsClockUpdate() {
        return pref.getBoolean(PRE_IS_CLOCK_UPDATE, true);
    }

    /**
     * Hours, minutes and second are kept as strings and read as an empty string until their
     * setters run.
     */
    public String getHours() {
        return pref.getString(PRE_HOURS, "");
    }

    public String getMinutes() {
        return pref.getString(PRE_MINUTES, "");
    }

    public String getSecond() {
        return pref.getString(PRE_SECOND, "");
    }


    /**
     * commit() writes to disk synchronously and blocks the caller until it finishes, unlike
     * apply(); the success flag it returns is ignored here and in the other setters.
     */
    public void setIsFirst(boolean is_first) {
        pref.edit().putBoolean(PRE_IS_FIRST, is_first).commit();
    }

    public void setIsClockUpdate(boolean is_update) {
        pref.edit().putBoolean(PRE_IS_CLOCK_UPDATE, is_update).commit();
    }

    public void setCreatedPIPPhotoBlur(String photo) {
        pref.edit().putString(PRE_PIP_PHOTO_BLUR, photo).commit();
    }

    public void setCreatedDialPad(String created_dailpad) {
        pref.edit().putString(PRE_DIALPAD, created_dailpad).commit();
    }

    public void setThemeSelected(int selected) {
        pref.edit().putInt(PRE_THEME_SELECTED, selected).commit();
    }


    public void setHours(String hours) {
        pref.edit().putString(PRE_HOURS, hours).commit();
    }

    public void setMinutes(String minutes) {
        pref.edit().putString(PRE_MINUTES, minutes).commit();
    }

    public void setSecond(String second) {
        pref.edit().putString(PRE_SECOND, second).commit();
    }


}
