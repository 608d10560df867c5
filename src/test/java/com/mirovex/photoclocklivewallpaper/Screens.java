package com.mirovex.photoclocklivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts a screen as Android does and lets its banner download and delayed work
 * finish.
 */
public class Screens {

    public static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        background.shutdown();
        background.awaitTermination(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Picasso loads on its own threads; once the banner link is known, waits for its image.
     */
    public static void waitForBanner(ImageView banner) throws InterruptedException {
        for (int i = 0; i < 100 && !"".equals(Utils.banner_image_link) && banner.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
