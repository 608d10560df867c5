/*
 * Checks the three exits of MainActivity. The wallpaper button asks the system to preview
 * Clock_WallpaperService as a live wallpaper, and the setting button opens SetBackgroundActivity.
 * Back starts SplashActivity in a cleared new task and finishes the home screen.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.mirovex.photoclocklivewallpaper.Activity.MainActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SetBackgroundActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SplashActivity;
import com.mirovex.photoclocklivewallpaper.utils.Clock_WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void buttonsOpenPreviewAndSettingAndBackRestartsSplash() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, null);

        main.findViewById(R.id.Btnsetwallpaper).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The extra names this app's service as the component the live wallpaper preview opens.
        assertEquals(new ComponentName(main, Clock_WallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        main.findViewById(R.id.Btnsetting).performClick();
        assertEquals(SetBackgroundActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The flags must be exactly these two, so back relaunches the app from the splash with the
        // old task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
        assertTrue(main.isFinishing());
    }
}
