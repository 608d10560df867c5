/*
 * Draws an analog clock from five bitmaps: a background, a dial and three hand images. The dial
 * and the hands are each drawn centred on one point, and each hand is rotated about that point by
 * its own angle. Bitmaps are loaded in the constructor and again on every config call. On the
 * first run they come from drawable resources scaled to screen width; after that they come from
 * strings held by settings and passed through coman.decodeBase64. config must precede drawing,
 * because onDraw does nothing while paint is null. background is static, so one copy is shared by
 * every instance and read directly by the wallpaper engine.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.mirovex.photoclocklivewallpaper.R;

import java.util.Calendar;
import java.util.Date;

public class Clockk extends View {

    private int sizeScaled = -1;
    private Bitmap bitmap_clockDial, bitmap_clockDialScaled;
    private Bitmap btimap_HourHandBit;
    private Bitmap btimap_MinuteHandBit;
    private Bitmap btimap_SecondHandBit;
    private Bitmap bitmap_clockhour, bitmap_clockminit, bitmap_clocksecond;
    private Paint paint;
    public static Bitmap background;
    Context context;
    private boolean displayHandSec;
    private float x, y;
    private int radius;
    private int[] colors;
    private Calendar calendar;
    setting settings;
    public Clockk(Context context) {
        super(context);
        this.context = context;
        calendar = Calendar.getInstance();
        settings = setting.getInstance(context);
        getAllBitmap();


    }

    private void getAllBitmap() {
        // The bundled images are used only while settings.getIsFirst() is true. Each one is scaled
        // to screen width, keeping its aspect ratio.
        if (settings.getIsFirst()) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_5);
            bitmap_clockDial = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dialpad);
            btimap_HourHandBit = BitmapFactory.decodeResource(getResources(), R.drawable.clock_hours);
            btimap_MinuteHandBit = BitmapFactory.decodeResource(getResources(), R.drawable.clock_minutes);
            btimap_SecondHandBit = BitmapFactory.decodeResource(getResources(), R.drawable.clock_seconds);
            background=getResize(background);

            bitmap_clockDial=getResize(bitmap_clockDial);
            btimap_HourHandBit=getResize(btimap_HourHandBit);
            btimap_MinuteHandBit=getResize(btimap_MinuteHandBit);
            btimap_SecondHandBit=getResize(btimap_SecondHandBit);


        } else {
            // This path assigns the decoded results as they are, without getResize.
            background = coman.decodeBase64(settings.getCreatedPIPPhotoBlur());
            bitmap_clockDial = coman.decodeBase64(settings.getCreatedDialPad());
            btimap_HourHandBit = coman.decodeBase64(settings.getHours());
            btimap_MinuteHandBit = coman.decodeBase64(settings.getMinutes());
            btimap_SecondHandBit = coman.decodeBase64(settings.getSecond());
        }
    }

    public void config(float x, float y, int size, Date date, Paint paint, int[] colors, boolean displaySec) {
        this.x = x;
        this.y = y;
        this.paint = paint;
        this.colors = colors;
        displayHandSec = displaySec;

        calendar.setTime(date);
        // Reloads all five bitmaps on each call, so with the wallpaper's 200 ms loop they are
        // rebuilt every frame.
        getAllBitmap();


        // On this branch the dial and each hand become size × size squares. Hands are therefore
        // drawn over the whole dial square and rotate about its centre; for example, size 648
        // gives radius 324. On the other branch the loaded images are used unscaled.
        if (size != sizeScaled) {
            bitmap_clockDialScaled = Bitmap.createScaledBitmap(bitmap_clockDial, size, size, false);
            radius = size / 2;

            bitmap_clockhour = Bitmap.createScaledBitmap(btimap_HourHandBit, size, size, false);

            bitmap_clockminit = Bitmap.createScaledBitmap(btimap_MinuteHandBit, size, size, false);
            bitmap_clocksecond = Bitmap.createScaledBitmap(btimap_SecondHandBit, size, size, false);

        } else {
            bitmap_clockDialScaled = bitmap_clockDial;
            bitmap_clockhour = btimap_HourHandBit;
            bitmap_clockminit = btimap_MinuteHandBit;
            bitmap_clocksecond = btimap_SecondHandBit;
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (paint != null) {

            // Stretches the background to fill the whole canvas, whatever its aspect ratio.
            canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap_clockDialScaled);
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // Centres the dial on (x, y). A 648-pixel-wide drawable at x = 540 spans 216 to 864.
            drawable.setBounds((int) x - (intrinsicWidth / 2), (int) y - (intrinsicHeight / 2), intrinsicWidth / 2 + (int) x, intrinsicHeight / 2 + (int) y);
            drawable.draw(canvas);

            // save and restore wrap each hand so one hand's rotation doesn't carry into the next.
            canvas.save();
            float seconds = calendar.get(Calendar.SECOND);
            float minute = calendar.get(Calendar.MINUTE);
            float hour = calendar.get(Calendar.HOUR_OF_DAY);

            Drawable hoursHandle = new BitmapDrawable(getResources(), bitmap_clockhour);
            Drawable minutesHandle = new BitmapDrawable(getResources(), bitmap_clockminit);
            Drawable secondsHandle = new BitmapDrawable(getResources(), bitmap_clocksecond);
            // HOUR_OF_DAY plus the minutes' share is divided by 12, so 15:30 gives 465°, the same
            // as 105° (half past 3).
            canvas.rotate((hour + minute / 60.0f) / 12.0f * 360.0f, x, y);
            intrinsicWidth = hoursHandle.getIntrinsicWidth();
            intrinsicHeight = hoursHandle.getIntrinsicHeight();
            hoursHandle.setBounds((int) x - (intrinsicWidth / 2), (int) y - (intrinsicHeight / 2), intrinsicWidth / 2 + (int) x, intrinsicHeight / 2 + (int) y);
            hoursHandle.draw(canvas);
            canvas.restore();
            canvas.save();

            // One full turn per hour; 15 minutes gives 90°.
            canvas.rotate(minute / 60.0f * 360.0f, x, y);
            intrinsicWidth = minutesHandle.getIntrinsicWidth();
            intrinsicHeight = minutesHandle.getIntrinsicHeight();
            minutesHandle.setBounds((int) x - (intrinsicWidth / 2), (int) y - (intrinsicHeight / 2), intrinsicWidth / 2 + (int) x, intrinsicHeight / 2 + (int) y);
            minutesHandle.draw(canvas);
            canvas.restore();

            canvas.save();
            // Whole seconds only, so the hand jumps once per second: 30 s gives 180°.
            canvas.rotate(seconds / 60.0f * 360.0f, x, y);

            intrinsicWidth = secondsHandle.getIntrinsicWidth();
            intrinsicHeight = secondsHandle.getIntrinsicHeight();
            secondsHandle.setBounds((int) x - (intrinsicWidth / 2), (int) y - (intrinsicHeight / 2), intrinsicWidth / 2 + (int) x, intrinsicHeight / 2 + (int) y);
            secondsHandle.draw(canvas);

            canvas.restore();
        }

    }

    /**
     * Scales a bitmap to the display width and keeps its aspect ratio. For example, a 720 × 1280
     * image on a 1080-pixel-wide screen becomes 1080 × 1920. The multiplication happens before the
     * integer division, so precision is kept until the last step.
     */
    public Bitmap getResize( Bitmap resource) {
        DisplayMetrics disp = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = disp.widthPixels;
        BitmapDrawable drawable = new BitmapDrawable(getResources(),resource);
        int height = drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
        return Bitmap.createScaledBitmap(resource, width, height, false);
    }


}
