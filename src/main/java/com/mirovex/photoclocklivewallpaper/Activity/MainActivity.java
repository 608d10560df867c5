/*
 * Home screen with two buttons. One opens the system live-wallpaper preview preset to
 * `Clock_WallpaperService`, and the other opens `SetBackgroundActivity`. Each press stores its
 * button id in `id`. If an interstitial has loaded it is shown and the button's action runs from
 * `onAdClosed`; otherwise the action runs at once. A house banner from `Utils.banner_image_link`
 * is shown when online, or a `SplashActivity.DownloadJSONBanner` task starts while that link is
 * unset. Back restarts `SplashActivity` in a new, cleared task.
 */
package com.mirovex.photoclocklivewallpaper.Activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.R;
import com.mirovex.photoclocklivewallpaper.utils.Clock_WallpaperService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

public class MainActivity extends AppCompatActivity {

    private Button Btn_setWallpaper, Btn_setting;
    private InterstitialAd interstitial;


    /**
     * Holds the id of the button whose action must run once the interstitial closes. It is set
     * before every `show()`.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sets the fullscreen window flag, which hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadAd();
        Btn_setWallpaper = (Button) findViewById(R.id.Btnsetwallpaper);

        Btn_setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id = R.id.Btnsetwallpaper;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    // `EXTRA_LIVE_WALLPAPER_COMPONENT` makes the system open the preview for this
                    // app's wallpaper service directly, instead of the general live-wallpaper
                    // list.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(MainActivity.this, Clock_WallpaperService.class));
                    startActivity(intent);
                }
            }
        });

        Btn_setting = (Button) findViewById(R.id.Btnsetting);

        Btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id = R.id.Btnsetting;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    startActivity(new Intent(MainActivity.this, SetBackgroundActivity.class));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SplashActivity.class);
        // `CLEAR_TASK` together with `NEW_TASK` removes every activity of the task before
        // `SplashActivity` starts, so back from the splash cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadAd() {
        ImageView ivBannerAd = (ImageView) findViewById(R.id.ivBannerAd);

        if (Utils.isNetworkAvailable(this)) {
            // A non-empty link is loaded straight into the banner view. A null or empty link means
            // the banner JSON has not been fetched, so the download task is started. The second
            // condition is the exact complement of the first.
            if (Utils.banner_image_link != null && !Utils.banner_image_link.equalsIgnoreCase("")) {
                Picasso.with(this)
                        .load(Utils.banner_image_link)
                        .into(ivBannerAd);
            } else if (Utils.banner_image_link == null || Utils.banner_image_link.equalsIgnoreCase("")) {

                SplashActivity.DownloadJSONBanner downloadJSONBanner = new SplashActivity.DownloadJSONBanner();
                downloadJSONBanner.execute();
            }
        } else {
            // Offline the banner is set to GONE. The click listener below is still attached but
            // cannot be reached.
            ivBannerAd.setVisibility(View.GONE);
        }

        ivBannerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap does nothing while `banner_app_link` is null or empty. "" + guards
                // `Uri.parse` against a null value.
                if (Utils.banner_app_link != null && !Utils.banner_app_link.equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + Utils.banner_app_link));
                    startActivity(browserIntent);
                }
            }
        });



        // Prepare an intersitial Ad, and specify the listener.
        interstitial = new InterstitialAd(this);
        String ad_banner = getString(R.string.interstitial);
        interstitial.setAdUnitId(ad_banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // Prepare an intersitial Ad, and specify the listener.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {

                // `Btnsetwallpaper` resumes the wallpaper chooser and `Btnsetting` resumes opening
                // `SetBackgroundActivity`. Any other `id`, such as the initial 0, only reloads the
                // ad.
                switch (id) {
                    case R.id.Btnsetwallpaper:
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(MainActivity.this, Clock_WallpaperService.class));
                        startActivity(intent);
                        break;
                    case R.id.Btnsetting:
                        startActivity(new Intent(MainActivity.this, SetBackgroundActivity.class));


                        break;
                }
                // Requests a fresh interstitial so the next button press can show one again.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
}
