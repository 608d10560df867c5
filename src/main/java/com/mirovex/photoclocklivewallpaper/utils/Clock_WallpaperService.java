/*
 * Runs a live wallpaper whose engine redraws an analog clock about five times a second. The
 * engine's constructor posts the first frame to a Handler. Each frame locks the surface canvas,
 * paints the static Clockk.background and a flat colour, then passes the current time to a shared
 * Clockk and draws it centred. After every frame the runner drops any pending copy of itself and
 * reposts itself after 200 ms, but only while visible is true. onVisibilityChanged restarts or
 * stops that loop, and onSurfaceDestroyed stops it for good.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;

import java.util.Date;
import java.util.Random;

public class Clock_WallpaperService extends WallpaperService {
    static Random random = new Random(System.currentTimeMillis());
    private float oldScreen;
    private long oldTime;

    @Override
    public Engine onCreateEngine() {

        return new ClockWallpaperEngine();
    }

    /**
     * Engine for one wallpaper surface. It listens to the default shared preferences from
     * construction until the surface is destroyed.
     */
    class ClockWallpaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        private boolean mVisible;
        float screenOffset = 0f;
        float xPixels;
        private Handler mHandler = new Handler();
        private int width;
        private int height;

        private SurfaceHolder holder;


        private long delay;
        private float move;

        private long newTime;
        private long timeTaken;
        private VelocityTracker tracker;
        private float bgInertia;
        private float bgXOffset;

        private Runnable mDrawCube;
        private float oldScreen;
        private long oldTime;
        private final Paint backgroundPaint = new Paint();
        private SharedPreferences prefs;
        private Paint paint;
        private Clockk clock;
        private int bgColor;
        /**
         * Colour set handed to Clockk.config on every frame.
         */
        private int[] colors = {Color.RED, Color.BLUE, 0xFFA2BC13};
        private boolean regeneratingAll = false;

        /**
         * Starts true, so the constructor's first post keeps rescheduling before any visibility
         * callback arrives.
         */
        private boolean visible = true;
        private final Handler handler = new Handler();



        public ClockWallpaperEngine() {
            super();
            prefs = PreferenceManager.getDefaultSharedPreferences(Clock_WallpaperService.this);
            prefs.registerOnSharedPreferenceChangeListener(this);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            bgColor = Color.parseColor("#C0C0C0");
            clock = new Clockk(getApplicationContext());
            // Starts the frame loop at once. Until a surface exists lockCanvas may give null, and
            // draw() then only schedules the next attempt.
            handler.post(drawRunner);


        }

        /*
         * Draw one frame. While the wallpaper is visible, the frame
         * reschedules itself every 200 ms.
         */



        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {

                    draw(c);
                }
            } catch (Throwable e) {
                // a failed frame is skipped
            }
            try {
                // A locked canvas is posted even when its frame failed, and the next frame is
                // scheduled even when no canvas could be locked.
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
                // Removing first keeps at most one pending frame, even when onVisibilityChanged
                // has also posted drawRunner.
                handler.removeCallbacks(drawRunner);
                if (visible) {
                    handler.postDelayed(drawRunner, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void draw(Canvas c) {

            c.drawBitmap(Clockk.background, new Rect(0, 0, Clockk.background.getWidth(), Clockk.background.getHeight()), new Rect(0, 0, c.getWidth(), c.getHeight()), null);

            c.drawColor(bgColor);
            // The dial is 60% of the surface width and centred. For example, a 1080 × 1920 surface
            // gives a 648-pixel clock at (540, 960). width and height are 0 until onSurfaceChanged
            // stores them.
            clock.config(width / 2, height / 2, (int) (width * .6f), new Date(), paint, colors, true);
            clock.draw(c);

        }


        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        }



        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            // These are the only assignments of the sizes read by draw(Canvas).
            this.width = width;
            this.height = height;
            oldScreen = screenOffset;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible first means a frame already running will not post another one.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }



        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Posting instead of calling draw() directly keeps drawing on the handler's
                // thread. draw() then keeps rescheduling itself.
                handler.post(drawRunner);

            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

    }

}
