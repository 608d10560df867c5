/*
 * Shows a grid of clock themes parsed from `Constant.offline_json` into the static `list_theme`.
 * Tapping a theme whose isAssets value is "1" checks storage permissions and then opens the
 * gallery picker. The picked image is decoded and scaled so its shorter side equals the screen
 * width. It is kept in the static `bm_gallery_camera`, and `SetWallpaperActivity` is started with
 * the tapped index as the "position" extra. Back shows a loaded interstitial first and goes to
 * `SetBackgroundActivity` on close, or goes there directly. `onTaskComplete` reparses themes from
 * a download response and falls back to the stored theme JSON when the response is empty.
 */
package com.mirovex.photoclocklivewallpaper.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.R;
import com.mirovex.photoclocklivewallpaper.utils.Constant;
import com.mirovex.photoclocklivewallpaper.utils.JSONTheme;
import com.mirovex.photoclocklivewallpaper.utils.JsonParser;
import com.mirovex.photoclocklivewallpaper.utils.ThemeListadapter;
import com.mirovex.photoclocklivewallpaper.utils.setting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ClockSelectionActivity extends Activity {

    /**
     * Compared only in `onTaskComplete`. It shares the value 1 with `SELECT_FILE`, but the two are
     * checked in separate methods.
     */
    public static final int THEME_DOWNLOAD_CODE = 1;
    /**
     * Replaced wholesale by every `getData` call. The adapter keeps whichever list it was given in
     * `onCreate`.
     */
    public static ArrayList<JSONTheme> list_theme;
    private static final int REQUEST_CAMERA = 0;
    private static final int SELECT_FILE = 1;
    private static final int CROP_PIC = 2;
    private static final int REQUEST_STORAGE = 5;
    /**
     * Static, so the scaled picture survives the switch to `SetWallpaperActivity` after this
     * activity finishes.
     */
    public static Bitmap bm_gallery_camera = null;
    Uri selectedUri;
    ThemeListadapter themeListadapter;
    GridView gridView;
    int screenHeight, screenWidth;
    setting settings;
    Bitmap bitmap = null;
    /**
     * Index of the last tapped theme. It is passed on as the "position" extra once an image is
     * picked.
     */
    int selectedPosition = 0;
    private ImageView icBack;
    private InterstitialAd interstitial;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_themes);
        settings = setting.getInstance(this);

        // Parses the bundled theme JSON before the adapter is built, so `list_theme` is set when
        // it is handed over.
        getData(Constant.offline_json);
        loadAd();

        icBack = (ImageView) findViewById(R.id.ic_back);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.ic_back;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    startActivity(new Intent(ClockSelectionActivity.this, SetBackgroundActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        gridView = (GridView) findViewById(R.id.themeslist);

        themeListadapter = new ThemeListadapter(this, this, list_theme);
        gridView.setAdapter(themeListadapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedPosition = position;
                // Only themes whose isAssets value is exactly "1" start the image pick. Taps on
                // any other theme only update `selectedPosition`.
                if (list_theme.get(position).getIsAssets().equals("1")) {
                    CheckForPermission();
                }
            }
        });
    }

    /**
     * An empty response is treated as a failed download, and the JSON kept in settings is parsed
     * instead. Any other request code is ignored.
     */
    public void onTaskComplete(String response, int request_code) {
        if (request_code == THEME_DOWNLOAD_CODE) {
            if (response.equals("")) {
                response = settings.getThemeDownloadJson();
                getData(response);
            } else {
                getData(response);
            }
        }
    }

    private void getData(String response) {
        list_theme = JsonParser.getThemeDetail(response);
        Log.e("list", list_theme.size() + " : " + response);

    }

    /**
     * Both read and write storage must already be granted to open the picker directly. If either
     * is missing, a permission request is made instead.
     */
    private void CheckForPermission() {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.
                checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                &&
                PackageManager.PERMISSION_GRANTED == ContextCompat
                        .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
            nextActivity();
        } else {
            requestStoragePermissions();
        }
    }

    private void nextActivity() {
        // Picks from external image storage, wrapped in a chooser titled "Select File". The result
        // comes back to `onActivityResult` under `SELECT_FILE`.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(Intent.createChooser(pickPhoto, "Select File"), SELECT_FILE);
    }

    private void requestStoragePermissions() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
            ActivityCompat.requestPermissions(this, Constant.PERMISSIONS_STORAGE, REQUEST_STORAGE);
        } else {

            ActivityCompat.requestPermissions(this, Constant.PERMISSIONS_STORAGE, REQUEST_STORAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than `RESULT_OK`, so nothing happens and the user
        // stays on the grid.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                selectedUri = data.getData();
                // Decodes at full resolution from the file path that getPath resolves, or from the
                // content itself when the DATA column holds no path, as for a document provider.
                bm_gallery_camera = BitmapFactory.decodeFile(getPath(selectedUri, this), new BitmapFactory.Options());
                if (bm_gallery_camera == null) {
                    try {
                        bm_gallery_camera = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedUri));
                    } catch (FileNotFoundException e) {
                        // If the content cannot be opened, the method returns with
                        // `bm_gallery_camera` still null and the activity stays open.
                        return;
                    }
                }

                bm_gallery_camera = getResizeBitmap(bm_gallery_camera);


                Intent i = new Intent(ClockSelectionActivity.this, SetWallpaperActivity.class);
                i.putExtra("position", selectedPosition);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * For example, on a screen 1080 px wide, a 4000x3000 photo gets scale 1080/3000 = 0.36 and
     * becomes 1440x1080. A 3000x4000 photo becomes 1080x1440. The int casts truncate, so
     * fractional pixels are dropped.
     */
    public Bitmap getResizeBitmap(Bitmap bitmap) {
        getScreenSize();
        int bounding = screenWidth;
        float xScale;

        // Scale so that the shorter side matches the screen width
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            xScale = ((float) bounding) / bitmap.getHeight();
        } else {
            xScale = ((float) bounding) / bitmap.getWidth();
        }

        int newWidth = (int) (bitmap.getWidth() * xScale);
        int newHeight = (int) (bitmap.getHeight() * xScale);

        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return bitmap;
    }

    /**
     * Reads the default display's size in pixels into the fields. `getResizeBitmap` calls it each
     * time, so the current orientation's width is used. `Display.getSize` needs API 13, hence the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    @Override
    public void onBackPressed() {
        id = R.id.ic_back;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            startActivity(new Intent(this, SetBackgroundActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Queries the DATA column for the picked URI through an activity-managed cursor and returns
     * the first row's value. A null value makes `decodeFile` return null, which triggers the
     * stream fallback. A provider without the column makes `getColumnIndexOrThrow` throw
     * IllegalArgumentException.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void loadAd() {
        // The banner is loaded when online and hidden with GONE otherwise. The interstitial below
        // is requested in both cases.
        if (Utils.isNetworkAvailable(this)) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }


        // Prepare an intersitial Ad, and specify the listener.
        interstitial = new InterstitialAd(this);
        String ad_banner = getString(R.string.interstitial);
        interstitial.setAdUnitId(ad_banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // Prepare an intersitial Ad, and specify the listener.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {

                // Only a pending back action navigates after the ad closes. Other `id` values just
                // reload.
                switch (id) {
                    case R.id.ic_back:

                        startActivity(new Intent(ClockSelectionActivity.this, SetBackgroundActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        break;

                }
                // Requests a new interstitial, because the one just closed has already been shown.
                requestNewInterstitial();

            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
}
