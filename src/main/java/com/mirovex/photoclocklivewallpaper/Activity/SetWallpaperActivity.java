/*
 * Previews the chosen clock theme over the chosen photo and then installs it as the live
 * wallpaper. onCreate takes the theme index from the "position" extra, the theme list and backdrop
 * bitmap from ClockSelectionActivity and the blur image from SetBackgroundActivity. getBitmap
 * loads the dial, hands and mask from assets and scales them to the screen width, and
 * MaskImageView composes the backdrop inside the mask and dial. A Handler tick redraws the hands
 * into imageHands every second until onDestroy. Applying, either straight away or after an
 * interstitial closes, runs on a worker thread that stores the bitmaps as base64 in the setting
 * store and then opens the system live wallpaper chooser for Clock_WallpaperService.
 */
package com.mirovex.photoclocklivewallpaper.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirovex.photoclocklivewallpaper.R;
import com.mirovex.photoclocklivewallpaper.utils.Clock_WallpaperService;
import com.mirovex.photoclocklivewallpaper.utils.Constant;
import com.mirovex.photoclocklivewallpaper.utils.MaskImageView;
import com.mirovex.photoclocklivewallpaper.utils.coman;
import com.mirovex.photoclocklivewallpaper.utils.setting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;

public class SetWallpaperActivity extends Activity implements View.OnClickListener {

    /**
     * Divisor in getResize: an asset W pixels wide is scaled to screenWidth*W/600, so a
     * 600-pixel-wide dial fills the screen width.
     */
    public static final int ASPECT_HEIGHT = 600;
    /**
     * Static copy of the reference to SetBackgroundActivity.bitPhotoBlur, taken in setImages and
     * encoded in setAllBitmapToPref.
     */
    public static Bitmap blur_Btmap;
    int themePosition;
    int screenWidth;
    /**
     * The theme pieces stay null unless getBitmap loads them from assets; the tick skips drawing
     * while bitmapDialPad is null.
     */
    Bitmap bitmapMask = null, bitmapDialPad = null, bitmapHours = null, bitmapMinutes = null, bitmapSeconds = null, bitmapBackground;
    Button btnSetwallpaper;
    private ProgressDialog progressDialog;
    ProgressDialog applyingThemeDialog;
    ImageView imageBlur, imageHands;
    Handler handler = new Handler();
    Runnable runnable = new runnableClass(this);
    MaskImageView Maskimageview;
    RelativeLayout relativeLayout;
    /**
     * Records that the apply button triggered the interstitial, so onAdClosed continues with the
     * apply steps.
     */
    private int id;
    /**
     * GooogleAddMOB code...
     */
    private InterstitialAd interstitial;
    private Calendar calendar;

    int screenHeight;
    int scaledWidth;
    int scaledHeight;
    setting appSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setwallpaper);
        loadAd();
        appSetting = setting.getInstance(this);
        calendar = Calendar.getInstance();
        // Index into ClockSelectionActivity.list_theme; a missing extra selects the first theme.
        themePosition = getIntent().getIntExtra("position", 0);

        applyingThemeDialog = new ProgressDialog(this);
        applyingThemeDialog.setMessage("Applying Theme, Please wait...");
        Maskimageview = (MaskImageView) findViewById(R.id.Maskimage);
        imageBlur = (ImageView) findViewById(R.id.img_blurImage);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_Main);
        imageHands = (ImageView) findViewById(R.id.hands);


        btnSetwallpaper = (Button) findViewById(R.id.BtnsetWallpaper);
        btnSetwallpaper.setOnClickListener(this);

        bitmapBackground = ClockSelectionActivity.bm_gallery_camera;
        setImages();
    }

    private void setImages() {
        getBitmap();
        imageBlur.setImageBitmap(SetBackgroundActivity.bitPhotoBlur);
        blur_Btmap = SetBackgroundActivity.bitPhotoBlur;
        // The dial and mask set the shape the backdrop photo is shown in; the composed drawable is
        // what setAllBitmapToPref later saves as the dial pad.
        Maskimageview.setMaskWithImageAndFrame(bitmapBackground, bitmapMask, bitmapDialPad);
        Maskimageview.setTransformation(true);
        // The first tick comes after one second. From then on runnableClass reposts itself every
        // second until onDestroy.
        handler.postDelayed(runnable, 1000);
    }

    private void getBitmap() {
        // Pieces are read from the asset folder only for themes whose flag is "1"; for any other
        // value nothing is loaded here.
        if (ClockSelectionActivity.list_theme.get(themePosition).getIsAssets().equals("1")) {
            bitmapDialPad = coman.getBitmapFromAsset(this, ClockSelectionActivity.list_theme.get(themePosition).getFolderName() + "/" + Constant.CLOCK_DIALPAD);
            bitmapHours = coman.getBitmapFromAsset(this, ClockSelectionActivity.list_theme.get(themePosition).getFolderName() + "/" + Constant.CLOCK_HOURS);
            bitmapMinutes = coman.getBitmapFromAsset(this, ClockSelectionActivity.list_theme.get(themePosition).getFolderName() + "/" + Constant.CLOCK_MINUTES);
            bitmapSeconds = coman.getBitmapFromAsset(this, ClockSelectionActivity.list_theme.get(themePosition).getFolderName() + "/" + Constant.CLOCK_SECONDS);
            bitmapMask = coman.getBitmapFromAsset(this, ClockSelectionActivity.list_theme.get(themePosition).getFolderName() + "/" + Constant.CLOCK_MASK);
        }
        // Every piece is scaled by the same screenWidth/600 factor, so the hands keep their size
        // relative to the dial.
        bitmapDialPad = getResize(bitmapDialPad);
        bitmapMinutes = getResize(bitmapMinutes);
        bitmapHours = getResize(bitmapHours);
        bitmapSeconds = getResize(bitmapSeconds);
        bitmapMask = getResize(bitmapMask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BtnsetWallpaper:
                // Set before the ad shows so onAdClosed can match it and run the same apply steps.
                id = R.id.Btnsetwallpaper;
                if (interstitial != null && interstitial.isLoaded())
                    interstitial.show();
                else {
                    progressDialog = ProgressDialog.show(this, "", "Loading...");
                    // Base64 encoding of several full bitmaps is done off the UI thread while the
                    // loading dialog is shown.
                    Thread thread = new Thread() {
                        public void run() {
                            try {

                                // The images are stored before the chooser opens, so the wallpaper
                                // service can read them when previewed.
                                setAllBitmapToPref();
                                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(SetWallpaperActivity.this, Clock_WallpaperService.class));
                                startActivity(intent);
                                finish();

                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            }

                            // dismiss the progressdialog
                            progressDialog.dismiss();
                        }
                    };
                    thread.start();

                }
                break;

        }
    }

    private void setAllBitmapToPref() {
        // Saves the composed view from MaskImageView, the photo inside mask and dial, rather than
        // the raw dial asset; the cast requires that view to hold a BitmapDrawable.
        appSetting.setCreatedDialPad(coman.encodeTobase64(((BitmapDrawable) Maskimageview.getDrawable()).getBitmap()));
        appSetting.setCreatedPIPPhotoBlur(coman.encodeTobase64(blur_Btmap));
        appSetting.setHours(coman.encodeTobase64(bitmapHours));
        appSetting.setMinutes(coman.encodeTobase64(bitmapMinutes));
        appSetting.setSecond(coman.encodeTobase64(bitmapSeconds));
        appSetting.setIsFirst(false);
        appSetting.setIsClockUpdate(true);
        appSetting.setThemeSelected(themePosition);
    }

    /**
     * Reposts itself after every tick, even when no dial is loaded, so the loop runs until
     * onDestroy removes it.
     */
    class runnableClass implements Runnable {
        final SetWallpaperActivity pipActivity;

        runnableClass(SetWallpaperActivity pipActivity) {
            this.pipActivity = pipActivity;
        }

        public void run() {
            if (bitmapDialPad != null)
                setTimeDate();
            handler.postDelayed(this, 1000);
        }
    }

    protected void setTimeDate() {
        calendar.setTime(new Date());
        // A new transparent bitmap the size of the dial is drawn each tick, with (w, h) as the
        // shared pivot for all three hands.
        Bitmap bm = Bitmap.createBitmap(bitmapDialPad.getWidth(), bitmapDialPad.getHeight(), Bitmap.Config.ARGB_8888);
        int w = bitmapDialPad.getWidth() / 2, h = bitmapDialPad.getHeight() / 2;
        Canvas c = new Canvas(bm);

        c.save();
        float seconds = calendar.get(Calendar.SECOND);
        float minutes = calendar.get(Calendar.MINUTE);
        float hours = calendar.get(Calendar.HOUR_OF_DAY);

        Drawable mDrawableHour = new BitmapDrawable(getResources(), bitmapHours);
        Drawable mDrawableminutes = new BitmapDrawable(getResources(), bitmapMinutes);
        Drawable mDrawableseconds = new BitmapDrawable(getResources(), bitmapSeconds);

        // Hours with the minutes' share: 15:30 gives 15.5/12*360 = 465°, the same as 105°.
        c.rotate((hours + minutes / 60.0f) / 12.0f * 360.0f, w, h);
        // Bounds centre the hand image on the dial's centre, so a hand rotates about its own
        // middle; a 40x300 hand on a 600x600 dial gets bounds (280, 150, 320, 450).
        int tempHour = mDrawableHour.getIntrinsicWidth() / 2;
        int tempHourHeight = mDrawableHour.getIntrinsicHeight() / 2;
        mDrawableHour.setBounds(w - tempHour, h - tempHourHeight, w + tempHour, h + tempHourHeight);
        mDrawableHour.draw(c);
        c.restore();

        c.save();
        // Whole minutes only, 6° each: at 15:30:45 the hand is at 180° and moves once per minute.
        c.rotate(minutes / 60.0f * 360.0f, w, h);
        int tempMinute = mDrawableminutes.getIntrinsicWidth() / 2;
        int tempMinuteHeight = mDrawableminutes.getIntrinsicHeight() / 2;
        mDrawableminutes.setBounds(w - tempMinute, h - tempMinuteHeight, w + tempMinute, h + tempMinuteHeight);
        mDrawableminutes.draw(c);
        c.restore();

        c.save();
        // 6° per second: 45 seconds gives 270°.
        c.rotate((seconds / 60.0f) * 360.0f, w, h);
        int tempSecond = mDrawableseconds.getIntrinsicWidth() / 2;
        int tempSecondHeight = mDrawableseconds.getIntrinsicHeight() / 2;
        mDrawableseconds.setBounds(w - tempSecond, h - tempSecondHeight, w + tempSecond, h + tempSecondHeight);
        mDrawableseconds.draw(c);
        c.restore();
        // Replaces the hands overlay each second; the dial itself is drawn by MaskImageView
        // underneath.
        imageHands.setImageBitmap(bm);
    }

    /**
     * Rotates about the bitmap's centre onto a canvas of the same size, so corners that rotate
     * outside it are cut off.
     */
    public Bitmap bitmapRotation(Bitmap bmp, float degrees) {
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix m = new Matrix();
        m.setRotate(degrees, bmp.getWidth() / 2, bmp.getHeight() / 2);
        canvas.drawBitmap(bmp, m, new Paint());
        return result;
    }

    /**
     * With ignoreAspect true, a width-fit that would be taller than the screen is replaced by a
     * height-fit centred across the width; on 1080x1920, a 1000x2000 image width-fits to
     * 1080x2160, so it becomes 960x1920 drawn 60 px in. A shorter width-fit, and every
     * ignoreAspect false case, is stretched to the full screen.
     */
    public Bitmap getResizedBitmap(Bitmap bmp, boolean ignoreAspect) {

        getScreenSize();
        Bitmap result = null;
        if (ignoreAspect) {

            if (screenHeight < Bitmap.createScaledBitmap(bmp, screenWidth, (int) (bmp.getHeight() * ((float) screenWidth / bmp.getWidth())), false).getHeight()) {
                result = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * ((float) screenHeight / bmp.getHeight())), screenHeight, false);
                int xOffset = screenWidth - result.getWidth();

                Bitmap output = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                canvas.drawBitmap(result, xOffset / 2, 0, null);
                canvas.save();
                result = output;

            } else {
                result = Bitmap.createScaledBitmap(bmp, screenWidth, screenHeight, false);
            }
        } else {
            result = Bitmap.createScaledBitmap(bmp, screenWidth, screenHeight, false);
        }

        return result;
    }


    /**
     * Also leaves scaledWidth and scaledHeight holding the size from the last call; the height
     * follows the width so the piece keeps its proportions.
     */
    public Bitmap getResize(Bitmap bitmap) {
        getScreenSize();

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int oldWidth = drawable.getIntrinsicWidth();
        int oldHeight = drawable.getIntrinsicHeight();

        // Multiplied before dividing to limit integer truncation: on a 1080-wide screen a 500x500
        // dial gives 1080*500/600 = 900, then 900*500/500 = 900.
        scaledWidth = (screenWidth * oldWidth / ASPECT_HEIGHT);
        scaledHeight = scaledWidth * oldHeight / oldWidth;
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }

    /**
     * Reads the current display size on every call, so resizing follows the present orientation.
     */
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    private void loadAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                switch (id) {
                    case R.id.Btnsetwallpaper:
                        // Same apply steps as the click path, run once the ad the button triggered
                        // is closed.
                        progressDialog = ProgressDialog.show(SetWallpaperActivity.this, "", "Loading...");
                        Thread thread = new Thread() {
                            public void run() {
                                try {

                                    setAllBitmapToPref();
                                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(SetWallpaperActivity.this, Clock_WallpaperService.class));
                                    startActivity(intent);
                                    finish();

                                } catch (Exception e) {
                                    Log.e("tag", e.getMessage());
                                }

                                // dismiss the progressdialog
                                progressDialog.dismiss();
                            }
                        };
                        thread.start();
                        break;
                }
                // Loads the next ad so a later tap can show one.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticking that setImages started, so the preview is not redrawn once gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
