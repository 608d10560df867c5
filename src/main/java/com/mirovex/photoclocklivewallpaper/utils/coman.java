package com.mirovex.photoclocklivewallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers shared by the theme grid, the preview and the wallpaper.
 */
public class coman {

    /**
     * Decodes an asset such as "clock_3/dialpad.png". A missing asset gives null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            InputStream inputStream = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * PNG, so the saved clock comes back pixel for pixel.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Scales a theme sample to one cell of the two-column themes grid, keeping its aspect.
     */
    public static Bitmap getResizeBitmap(Bitmap bitmap, Activity activity, Context context, boolean isFullWidth) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int newWidth = size.x / 2;
        int newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
