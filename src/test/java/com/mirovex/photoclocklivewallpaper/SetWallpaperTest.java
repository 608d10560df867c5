/*
 * Robolectric tests of the path from choosing a theme and a photo to the applied live wallpaper.
 * The first test picks the third theme in the grid and answers its gallery request. It then opens
 * SetWallpaperActivity with the resulting intent and checks that the photo is cut under that
 * theme's dial. Finally it taps apply and checks that Clockk reads back exactly what was saved.
 * The second test checks that the preview's hands stop being redrawn once the activity is
 * destroyed. Both tests set static bitmaps on SetBackgroundActivity or ClockSelectionActivity
 * before the screen that reads them starts.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.Activity.ClockSelectionActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SetBackgroundActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SetWallpaperActivity;
import com.mirovex.photoclocklivewallpaper.utils.Clock_WallpaperService;
import com.mirovex.photoclocklivewallpaper.utils.Clockk;
import com.mirovex.photoclocklivewallpaper.utils.coman;
import com.mirovex.photoclocklivewallpaper.utils.setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {

    /**
     * Casts without checking, so a view whose drawable is not a BitmapDrawable makes the calling
     * test fail with ClassCastException.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void photoIsCutUnderThemeDialAndApplySavesWhatTheWallpaperReads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The static blurred background must be set before SetWallpaperActivity starts, because
        // the screen's img_blurImage is later compared against this same bitmap.
        SetBackgroundActivity.bitPhotoBlur = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.background_3);
        ClockSelectionActivity themes = Screens.start(ClockSelectionActivity.class, null);
        // Clicking position 2 selects the third theme, and the test expects an activity started
        // for result, the photo pick, rather than the preview screen directly.
        shadowOf((GridView) themes.findViewById(R.id.themeslist)).performItemClick(2);
        Intent pick = shadowOf(themes).getNextStartedActivityForResult().intent;
        // Filling the photo with one solid colour means any pixel inside the dial's opening can be
        // checked against a single known value.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0, 188, 212));
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.pick(photo)));
        Intent open = shadowOf(themes).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("position", -1));

        SetWallpaperActivity screen = Screens.start(SetWallpaperActivity.class, open);
        assertTrue(bitmapOf(screen.findViewById(R.id.img_blurImage)).sameAs(SetBackgroundActivity.bitPhotoBlur));
        Bitmap clock = bitmapOf(screen.findViewById(R.id.Maskimage));
        // Multiplying before dividing keeps the integer precision of the scaled 480 px clock side.
        int size = 480 * screen.getResources().getDisplayMetrics().widthPixels / SetWallpaperActivity.ASPECT_HEIGHT;
        assertEquals(size, clock.getWidth());
        // The centre pixel carrying the photo's colour shows the photo fills the dial, and a
        // transparent corner shows it was cut to the dial's shape.
        assertEquals(Color.rgb(0, 188, 212), clock.getPixel(size / 2, size / 2));
        assertEquals(Color.TRANSPARENT, clock.getPixel(1, 1));
        Bitmap dial = coman.getBitmapFromAsset(screen, "clock_3/dialpad.png");
        // The asset point (240, 30) lies 210 px above the centre of a 480 px dial, scaled to the
        // screen's size; with size 480 this is again (240, 30).
        assertEquals(dial.getPixel(240, 30), clock.getPixel(size / 2, size / 2 - 210 * size / 480));
        assertEquals(size, bitmapOf(screen.findViewById(R.id.hands)).getWidth());

        // Clears earlier started activities so that the poll below only finds the intent started
        // by apply.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.findViewById(R.id.BtnsetWallpaper).performClick();
        Intent preview = null;
        // Polls every 50 ms, up to 200 times (about 10 s), because the intent arrives after the
        // click returns; if none arrives, preview stays null and the next line throws
        // NullPointerException.
        for (int i = 0; i < 200 && preview == null; i++) {
            Thread.sleep(50);
            preview = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(screen, Clock_WallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        setting settings = setting.getInstance(screen);
        // After apply, the first-run flag is cleared and theme index 2 is stored.
        assertFalse(settings.getIsFirst());
        assertEquals(2, settings.getThemeSelected());

        // the live wallpaper reads back, pixel for pixel, what was saved
        new Clockk(screen);
        // Clockk.background is static and is filled by the constructor call above; sameAs compares
        // pixels, not identity.
        assertTrue(Clockk.background.sameAs(SetBackgroundActivity.bitPhotoBlur));
        assertTrue(coman.decodeBase64(settings.getCreatedDialPad()).sameAs(clock));
    }

    @Test
    public void previewStopsTickingOnceDestroyed() throws Exception {
        Screens.start(ClockSelectionActivity.class, null);
        // Set after the selection screen has started, because the preview built below has no
        // intent and reads this static bitmap.
        ClockSelectionActivity.bm_gallery_camera = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ActivityController<SetWallpaperActivity> preview = Robolectric.buildActivity(SetWallpaperActivity.class).setup();
        ImageView hands = preview.get().findViewById(R.id.hands);
        // Two seconds of idling lets the hands tick and receive a new bitmap before the reference
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap ticked = bitmapOf(hands);
        preview.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // assertSame checks identity, so any new bitmap set on the hands after destroy fails the
        // test even if its pixels are equal.
        assertSame(ticked, bitmapOf(hands));
    }
}
