/*
 * Robolectric tests of Clock_WallpaperService and Clockk: manifest registration, the frame loop's
 * rescheduling, the hour hand's angle, and which images a frame draws. drawFrame creates a fresh
 * engine, gives it a 320x480 surface and calls its private draw(Canvas) on an offscreen bitmap, so
 * each frame reflects the settings at that moment. The tests share the setting singleton and set
 * its isFirst flag themselves: true selects the bundled drawables, false the base64 images saved
 * in the settings.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.mirovex.photoclocklivewallpaper.utils.Clock_WallpaperService;
import com.mirovex.photoclocklivewallpaper.utils.Clockk;
import com.mirovex.photoclocklivewallpaper.utils.coman;
import com.mirovex.photoclocklivewallpaper.utils.setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    /**
     * One frame of the engine on a 320x480 surface; the clock is 192 px wide around (160, 240).
     */
    private Bitmap drawFrame() throws Exception {
        // A new service and engine on each call, so the second frame in the last test comes from
        // an engine created after the settings changed.
        WallpaperService.Engine engine = Robolectric.setupService(Clock_WallpaperService.class).onCreateEngine();
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 320, 480);
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // getDeclaredMethod searches only the engine's own class, so draw must be declared there;
        // otherwise NoSuchMethodException is thrown.
        Method draw = engine.getClass().getDeclaredMethod("draw", Canvas.class);
        draw.setAccessible(true);
        draw.invoke(engine, new Canvas(frame));
        return frame;
    }

    /**
     * Counts exact ARGB matches by scanning every pixel, which is 153600 getPixel calls for a
     * 320x480 frame.
     */
    private static int count(Bitmap frame, int color) {
        int found = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                found += frame.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    public void framesGoOnWhenNoCanvasCanBeLocked() {
        // No surface holder exists here, so no canvas can be locked; a task still pending after
        // one second shows that the loop reschedules itself anyway.
        Robolectric.setupService(Clock_WallpaperService.class).onCreateEngine().onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void hourHandMovesOnWithTheMinutes() {
        setting.getInstance(RuntimeEnvironment.getApplication()).setIsFirst(true);
        Clockk clock = new Clockk(RuntimeEnvironment.getApplication());
        Calendar halfPastThree = Calendar.getInstance();
        halfPastThree.set(2026, Calendar.JANUARY, 1, 15, 30, 0);
        // Centre (240, 240), size 480, 15:30: 3.5 hours × 30° = 105° clockwise from twelve, so 90
        // px out gives 240 + 90·sin105° ≈ 327 and 240 − 90·cos105° ≈ 263.
        clock.config(240, 240, 480, halfPastThree.getTime(), new Paint(), null, true);
        Bitmap frame = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(frame));
        // A pixel of the hour hand image serves as its colour for the comparison.
        int hourColor = BitmapFactory.decodeResource(clock.getResources(), R.drawable.clock_hours).getPixel(240, 200);
        // 90 px out from the centre at 105°, not at 90°
        assertEquals(hourColor, frame.getPixel(327, 263));
        assertNotEquals(hourColor, frame.getPixel(330, 240));
    }

    @Test
    public void registeredAsLiveWallpaper() {
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0);
        // Only the first resolved service is checked, so the test assumes this is the only
        // wallpaper service in the manifest.
        assertEquals(Clock_WallpaperService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, services.get(0).serviceInfo.permission);
    }

    @Test
    public void drawsBundledClockUntilAThemeIsAppliedThenTheSavedOne() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        setting settings = setting.getInstance(RuntimeEnvironment.getApplication());
        settings.setIsFirst(true);
        Bitmap frame = drawFrame();
        assertEquals(BitmapFactory.decodeResource(res, R.drawable.background_5).getPixel(0, 0), frame.getPixel(2, 2));
        // the dial's ring at the top, 84 px above the centre
        assertEquals(BitmapFactory.decodeResource(res, R.drawable.clock_dialpad).getPixel(240, 30), frame.getPixel(160, 156));
        assertTrue(count(frame, BitmapFactory.decodeResource(res, R.drawable.clock_hours).getPixel(240, 200)) > 0);
        assertTrue(count(frame, BitmapFactory.decodeResource(res, R.drawable.clock_minutes).getPixel(240, 200)) > 0);

        // The 8x8 green background is stretched over the frame, so any pixel outside the clock
        // reads green.
        Bitmap background = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.GREEN);
        Bitmap dial = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        dial.eraseColor(Color.RED);
        // A fully transparent 50x50 image, used for all three hands so that none covers the red
        // dial.
        String noHand = coman.encodeTobase64(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        settings.setCreatedPIPPhotoBlur(coman.encodeTobase64(background));
        settings.setCreatedDialPad(coman.encodeTobase64(dial));
        settings.setHours(noHand);
        settings.setMinutes(noHand);
        settings.setSecond(noHand);
        // Clearing the flag switches the engine from the bundled drawables to the images saved
        // just above.
        settings.setIsFirst(false);
        frame = drawFrame();
        assertEquals(Color.GREEN, frame.getPixel(2, 2));
        assertEquals(Color.RED, frame.getPixel(160, 240));
        // The opaque 50x50 red dial scaled to 192 px fills exactly 192 × 192 = 36864 pixels, with
        // no red elsewhere.
        assertEquals(192 * 192, count(frame, Color.RED));
    }
}
