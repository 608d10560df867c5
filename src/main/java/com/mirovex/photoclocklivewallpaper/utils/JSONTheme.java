/*
 * Wraps one theme entry as a JSON object. Its getters return folder_name and is_assets as strings,
 * giving "" instead of throwing when a key is absent.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONTheme extends JSONObject {


    public JSONTheme(String object) throws JSONException {
        super(object);
    }

    public String getFolderName() {
        String str_folder_name = null;
        try {
            // getString also coerces non-string values, so a numeric is_assets of 1 is returned as
            // "1".
            str_folder_name = this.getString("folder_name");
        } catch (Exception e) {
            str_folder_name = "";
        }
        return str_folder_name;
    }

    public String getIsAssets() {
        String str_is_assets = null;
        try {
            str_is_assets = this.getString("is_assets");
        } catch (Exception e) {
            str_is_assets = "";
        }
        return str_is_assets;
    }


}
