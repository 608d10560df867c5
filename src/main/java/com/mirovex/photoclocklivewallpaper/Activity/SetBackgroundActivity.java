/*
 * Lets the user pick the clock's backdrop, either a photo from the gallery or one of the built-in
 * backgrounds, and passes the result on through the public static bitPhotoBlur that
 * SetWallpaperActivity reads. The image and the button follow the same path: an interstitial is
 * shown if one is loaded, otherwise the choice dialog opens at once. When the ad closes, its
 * listener uses the id field to reopen that dialog. On a gallery pick, onActivityResult decodes
 * the image, closes the dialog and moves on to ClockSelectionActivity, while the built-in choice
 * hands off to BackGroundSelectionActivity.
 */
package com.mirovex.photoclocklivewallpaper.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;

public class SetBackgroundActivity extends Activity {
    /**
     * Request code that onActivityResult matches to recognise a gallery pick.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Only tags the permission request; nothing in this class reacts to the answer, so once access
     * is granted the next tap on the gallery button passes the check and opens the picker.
     */
    private static final int MY_REQUEST_CODE = 3;
    /**
     * Static so other screens can read the chosen backdrop after this one finishes; it holds the
     * built-in default until a gallery pick replaces it.
     */
    public static Bitmap bitPhotoBlur;
    /**
     * GooogleAddMOB code...
     */
    private InterstitialAd interstitial;
    /**
     * Records which action an interstitial interrupted, so onAdClosed knows to open the dialog
     * afterwards.
     */
    private int id;
    /**
     * Kept as a field so onActivityResult can close the dialog once a photo comes back.
     */
    private Dialog dialog;
    private Uri URI_selectedImage;
    private Button btnsetbg;
    private ImageView imgBtn_SetBackground;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reset on every creation, so a photo picked on an earlier visit is replaced by the
        // default until a new pick is made.
        bitPhotoBlur = BitmapFactory.decodeResource(getResources(), R.drawable.background_5);
        //        googleAddMob....
        loadAd();
        imgBtn_SetBackground = (ImageView) findViewById(R.id.Imgsetbackground);

        imgBtn_SetBackground.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Set before the ad shows, because onAdClosed switches on it to decide whether to
                // open the dialog.
                id = R.id.Btnsetwallpaper;
                if (interstitial != null && interstitial.isLoaded())
                    interstitial.show();
                else
                    calldailog(R.style.DialogAnimation);
            }
        });

        btnsetbg = (Button) findViewById(R.id.Btnsetwallpaper);
        btnsetbg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                id = R.id.Btnsetwallpaper;
                if (interstitial != null && interstitial.isLoaded())
                    interstitial.show();
                else
                    calldailog(R.style.DialogAnimation);
            }
        });
    }

    /**
     * call Dailog method....
     *
     * @param style
     */
    private void calldailog(int style) {
        dialog = new Dialog(SetBackgroundActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps leave it open; only the close icon, the
        // built-in choice or a returning gallery result dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dailog);
        //Changing all animation here
        dialog.getWindow().getAttributes().windowAnimations = style;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnBackground = (Button) dialog.findViewById(R.id.Img_Background);
        ImageView imgCloseDialog = (ImageView) dialog.findViewById(R.id.closeDialog);
        Button imgSelectgallry = (Button) dialog.findViewById(R.id.imgSelectgallery);
        imgSelectgallry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android 6.0 storage access is granted at install, so the picker opens
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openGallery();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        SetBackgroundActivity.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                }
            }
        });
        // The built-in route closes both the dialog and this screen, so back from the selection
        // screen does not return here.
        btnBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(SetBackgroundActivity.this, BackGroundSelectionActivity.class);
                startActivity(mIntent);
                dialog.dismiss();
                finish();

            }
        });
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * open Gallery method....
     */
    private void openGallery() {
        // ACTION_PICK over the external images table returns a content Uri for the chosen picture
        // in the result intent.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing, leaving the dialog open for another choice.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_LOAD_IMAGE:
                    URI_selectedImage = data.getData();
                    Uri selectedImage = data.getData();
                    // Asks the media store for the DATA column, the file path of the picked image,
                    // so it can be decoded straight from disk.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = SetBackgroundActivity.this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                    String picturePath = cursor.getString(columnIndex);
                    // With no path in the DATA column, as from a document provider, the picked
                    // content itself is decoded.
                    bitPhotoBlur = BitmapFactory.decodeFile(picturePath);
                    if (bitPhotoBlur == null) {
                        try {
                            // Fallback read through the content resolver; if the stream cannot be
                            // opened the exception is only printed and bitPhotoBlur stays null.
                            bitPhotoBlur = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    // Closed only after both decode attempts, since the cursor is not needed by
                    // the stream fallback.
                    cursor.close();
                    // The gallery is only opened from the dialog, but a screen recreated while the
                    // gallery was open has not shown it.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Sucessfully Image Set As Wallpaper..!", Toast.LENGTH_SHORT).show();
                    // With CLEAR_TOP, an existing ClockSelectionActivity in the task has the
                    // screens above it cleared instead of a second copy being stacked.
                    Intent i = new Intent(SetBackgroundActivity.this, ClockSelectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    startActivity(i);
                    finish();
                    break;
            }
        }
    }

    /**
     * Button back press initiallisation
     */
    public void onBackPressed() {
        // super is not called, so back never simply finishes here; with CLEAR_TOP, an existing
        // MainActivity below this screen has everything above it, this screen included, cleared.
        Intent mIntent = new Intent(SetBackgroundActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(mIntent);
    }

    private void loadAd() {
        ImageView ivBannerAd = (ImageView) findViewById(R.id.ivBannerAd);
        // Offline, the banner is hidden and no download is attempted.
        if (Utils.isNetworkAvailable(SetBackgroundActivity.this)) {
            // The banner is loaded only when a link is cached. A null or empty link starts a fresh
            // fetch through SplashActivity.DownloadJSONBanner.
            if (Utils.banner_image_link != null && !Utils.banner_image_link.equalsIgnoreCase("")) {
                Picasso.with(SetBackgroundActivity.this).load(Utils.banner_image_link).into(ivBannerAd);
            } else {
                if (Utils.banner_image_link == null || Utils.banner_image_link.equalsIgnoreCase("")) {
                    SplashActivity.DownloadJSONBanner downloadJSONBanner = new SplashActivity.DownloadJSONBanner();
                    downloadJSONBanner.execute();
                }
            }
        } else {
            ivBannerAd.setVisibility(View.GONE);
        }
        // The listener is attached even when the banner is hidden, and opens the cached app link
        // in a browser only when it is non-empty.
        ivBannerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.banner_app_link.equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + Utils.banner_app_link));
                    startActivity(browserIntent);
                }
            }
        });
        // The interstitial starts loading at creation, so it may not be ready on the first taps;
        // both click handlers then fall back to the dialog.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                switch (id) {
                    case R.id.Btnsetwallpaper:
                        calldailog(R.style.DialogAnimation);
                        break;
                }
                // Reloads after every close so a later tap can show another ad.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

}
