/*
 * Holds static state shared by all activities in the process: fixed links, an account name,
 * parallel lists of app icons, names, URLs and statuses, and house-banner fields. `App_Adpter`
 * reads the app lists by position and `MainActivity` reads the banner fields. `isNetworkAvailable`
 * is the connectivity check the activities use before loading ads or banners.
 */
package com.mirovex.photoclocklivewallpaper.AccountApps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Utils {

    public static String privacy_link = "http://apps.example/privacy%20policy.html";

    /**
     * Where SplashActivity.DownloadJSONBanner fetches the house banner JSON.
     */
    public static String banner_link = "http://apps.example/banner.json";

    public static String Acc_Name = "Sample Developer";

    /**
     * `listIcon`, `listName` and `listUrl` are parallel: index i of each describes the same app.
     * `App_Adpter` sizes its grid from `listName` alone.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listStatus = new ArrayList<>();

    public static ArrayList<String> listStatus_back = new ArrayList<>();
    public static ArrayList<String> listIcon_back = new ArrayList<>();
    public static ArrayList<String> listName_back = new ArrayList<>();
    public static ArrayList<String> listUrl_back = new ArrayList<>();
    public static ArrayList<String> listNameContaint = new ArrayList<>();
    public static ArrayList<String> listData = new ArrayList<>();

    /**
     * `MainActivity` treats a null or empty `banner_image_link` as "not loaded yet" and starts a
     * banner download. A null or empty `banner_app_link` makes a banner tap do nothing.
     */
    public static String banner_name, banner_image_link, banner_app_link, banner_status;

    /**
     * Returns true only when the system reports an active network and that network is connected.
     * With no active network, such as in airplane mode, `getActiveNetworkInfo` gives null and the
     * result is false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
