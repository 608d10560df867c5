/*
 * Shows the splash layout, starts the banner download when Utils reports a network, and two
 * seconds later opens MainActivity and finishes. The launch happens whether or not the download
 * has ended. The download runs as an AsyncTask. onPreExecute clears the four static Utils banner
 * fields on the main thread, doInBackground reads the whole response from Utils.banner_link as
 * UTF-8 text, and onPostExecute parses it into those fields. Later screens read whatever the task
 * has stored by the time they look.
 */
package com.mirovex.photoclocklivewallpaper.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Launcher screen. Fetches the house banner when online, then opens MainActivity.
 */
public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before MainActivity opens; the launch is posted on a timer, not tied
     * to the banner task finishing.
     */
    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Offline, no task runs, so the banner fields keep whatever values they already held.
        if (Utils.isNetworkAvailable(this)) {
            new DownloadJSONBanner().execute();
        }

        // Posted on the main looper, so it runs after 2000 ms even while the banner task may still
        // wait on its 10 s timeouts; finish() removes the splash from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Downloads the banner JSON from Utils.banner_link into the Utils.banner_* fields. They are
     * empty, never null, from the start of the task until a fetch succeeds, and stay empty when it
     * fails.
     */
    public static class DownloadJSONBanner extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            Utils.banner_name = "";
            Utils.banner_image_link = "";
            Utils.banner_app_link = "";
            Utils.banner_status = "";
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any failure from here on, such as a bad URL, a timeout or an HTTP error status
                // on getInputStream, is caught below and yields null.
                HttpURLConnection connection = (HttpURLConnection) new URL(Utils.banner_link).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream json = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until read returns -1 at end of stream; the total
                // size is not limited.
                while ((read = inputStream.read(buffer)) != -1) {
                    json.write(buffer, 0, read);
                }
                inputStream.close();
                return json.toString("UTF-8");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Null means the download failed; the fields keep the empty strings set in
            // onPreExecute.
            if (result == null) {
                return;
            }
            try {
                JSONObject banner = new JSONObject(result);
                // optString gives an empty string for a missing key, so a partial object still
                // fills every field.
                Utils.banner_name = banner.optString("banner_name");
                Utils.banner_image_link = banner.optString("banner_image_link");
                Utils.banner_app_link = banner.optString("banner_app_link");
                Utils.banner_status = banner.optString("banner_status");
            } catch (Exception e) {
                // bad JSON leaves the banner empty
            }
        }
    }
}
