/*
 * Finds the launcher activity through the package manager, so the test follows whatever the
 * manifest declares, and then starts the next screen from the exact intent the splash fired.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: Android launches the manifest's launcher activity, the splash hands over to
 * MainActivity, and that screen is saved as target/screenshot-main.png. With -Dbanner.link=URL
 * the banner JSON is fetched from there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherHandsOverToMainActivity() throws Exception {
        // The override is copied into the static link before any activity starts, so both screens
        // see it.
        if (System.getProperty("banner.link") != null) {
            Utils.banner_link = System.getProperty("banner.link");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the declared launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Screens.start(launcher, launch);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Screens.start(MainActivity.class, next);
        // Waits for the banner so that it appears in the screenshot.
        Screens.waitForBanner(main.findViewById(R.id.ivBannerAd));
        View screen = main.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, so target must already exist or
        // FileNotFoundException is thrown; PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/screenshot-main.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
