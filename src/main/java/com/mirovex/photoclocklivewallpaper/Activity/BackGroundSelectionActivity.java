/*
 * Lets the user pick one of eleven built-in backgrounds from a grid of thumbnails. A tap decodes
 * the chosen drawable into the static `SetBackgroundActivity.bitPhotoBlur`, then moves on to
 * `ClockSelectionActivity` and finishes this screen. Back, by the on-screen arrow or the system
 * key, leads to `SetBackgroundActivity`. If an interstitial has loaded, it is shown first, and
 * that navigation runs from `onAdClosed` after the `id` field records which action was pending.
 * `onCreate` builds the frame list before creating the adapter that receives it.
 */
package com.mirovex.photoclocklivewallpaper.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.R;
import com.mirovex.photoclocklivewallpaper.utils.ModelFrame;
import com.mirovex.photoclocklivewallpaper.utils.ThemeAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class BackGroundSelectionActivity extends Activity {

    private ImageView imgBack;
    private ArrayList<ModelFrame> array_frames;
    private GridView gridViewitem;
    private ThemeAdapter themeAdapter;
    private InterstitialAd interstitial;
    /**
     * Records the action to resume once the interstitial closes. It is set just before `show()`
     * and read in `onAdClosed`.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgraund);

        // Must run before the `ThemeAdapter` is created below, which is handed `array_frames`.
        // Otherwise the adapter would receive null.
        gredientbackground();

        loadAd();
        imgBack = (ImageView) findViewById(R.id.ic_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                id = R.id.ic_back;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    // With no ad ready, navigation happens immediately so the user never waits on
                    // an ad load.
                    startActivity(new Intent(BackGroundSelectionActivity.this, SetBackgroundActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                }
            }
        });

        gridViewitem = (GridView) findViewById(R.id.gridView);
        themeAdapter = new ThemeAdapter(this, array_frames);
        gridViewitem.setAdapter(themeAdapter);

        //click of gridview item..
        gridViewitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Only a resource that inflates to a `BitmapDrawable` can be used here. Any other
                // drawable type makes the cast throw ClassCastException.
                SetBackgroundActivity.bitPhotoBlur = ((BitmapDrawable)
                        getResources().getDrawable(array_frames.get(position).getFrmId())).getBitmap();

                Toast.makeText(getApplicationContext(), "Wallpaper Image set", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(BackGroundSelectionActivity.this, ClockSelectionActivity.class);
                startActivity(intent);
                // Finishing removes the grid from the back stack, so leaving
                // `ClockSelectionActivity` does not return here.
                finish();
            }
        });
    }

    private void gredientbackground() {
        // `color_frame` and `color_frame_thumb` are parallel. Index i pairs thumbnail i with
        // background i, and this order is the grid order. Both arrays must keep at least 11
        // entries because indexes 0 to 10 are read below.
        int[] color_frame = {
                R.drawable.background_1, R.drawable.background_10,
                R.drawable.background_5, R.drawable.background_6,
                R.drawable.background_11, R.drawable.background_3,
                R.drawable.background_8, R.drawable.background_9,
                R.drawable.background_4, R.drawable.background_2,
                R.drawable.background_7
        };

        int[] color_frame_thumb = {
                R.drawable.background_thumb1, R.drawable.background_thumb10,
                R.drawable.background_thumb5, R.drawable.background_thumb6,
                R.drawable.background_thumb11, R.drawable.background_thumb3,
                R.drawable.background_thumb8, R.drawable.background_thumb9,
                R.drawable.background_thumb4, R.drawable.background_thumb2,
                R.drawable.background_thumb7
        };
        // One `ModelFrame` per index is built, with the thumbnail id as the first argument and the
        // background id as the second.
        array_frames = new ArrayList<>();
        array_frames.add(new ModelFrame(color_frame_thumb[0], color_frame[0]));
        array_frames.add(new ModelFrame(color_frame_thumb[1], color_frame[1]));
        array_frames.add(new ModelFrame(color_frame_thumb[2], color_frame[2]));
        array_frames.add(new ModelFrame(color_frame_thumb[3], color_frame[3]));
        array_frames.add(new ModelFrame(color_frame_thumb[4], color_frame[4]));
        array_frames.add(new ModelFrame(color_frame_thumb[5], color_frame[5]));
        array_frames.add(new ModelFrame(color_frame_thumb[6], color_frame[6]));
        array_frames.add(new ModelFrame(color_frame_thumb[7], color_frame[7]));
        array_frames.add(new ModelFrame(color_frame_thumb[8], color_frame[8]));
        array_frames.add(new ModelFrame(color_frame_thumb[9], color_frame[9]));
        array_frames.add(new ModelFrame(color_frame_thumb[10], color_frame[10]));
    }

    @Override
    public void onBackPressed() {

        // Setting `id` before `show()` lets `onAdClosed` perform the same back navigation the ad
        // interrupted.
        id = R.id.ic_back;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            startActivity(new Intent(this, SetBackgroundActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

    }

    private void loadAd() {
        // The banner is requested only when connected. Offline it is set to GONE so it takes no
        // layout space.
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

                // Only `ic_back` triggers navigation. Any other `id`, including the initial 0,
                // just leads to the reload below.
                switch (id) {
                    case R.id.ic_back:

                        startActivity(new Intent(BackGroundSelectionActivity.this, SetBackgroundActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        break;

                }
                // Loads a fresh interstitial so `isLoaded` can become true again before the next
                // back press.
                requestNewInterstitial();

            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
}
