/*
 * Turns a JSON document with a "clock" array into a list of JSONTheme objects. Malformed text or a
 * missing array yields an empty list rather than null.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {


    public static ArrayList<JSONTheme> getThemeDetail(String str_result) {

        ArrayList<JSONTheme> arrayList = new ArrayList<JSONTheme>();
        try {
            JSONObject jsonObj = new JSONObject(str_result);
            JSONArray jsonArray = jsonObj.getJSONArray("clock");


            if (jsonArray.length() > 0) {
                arrayList = new ArrayList<JSONTheme>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Each entry is serialised and reparsed, so the JSONTheme holds its own
                        // copy. A failing entry is dropped alone, and later entries are still
                        // read.
                        JSONTheme jsonTheme = new JSONTheme(jsonArray.getJSONObject(i).toString());
                        arrayList.add(jsonTheme);

                    } catch (Exception e) {
                        // an entry that is not a valid object is skipped
                    }
                }
            } else {
                arrayList.clear();
            }

        } catch (Exception e) {
            arrayList.clear();
        }

        return arrayList;
    }


}
