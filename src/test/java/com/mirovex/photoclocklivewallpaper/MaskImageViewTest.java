/*
 * Tests MaskImageView built from attributes naming an image, a mask and a frame. The shown bitmap
 * has the mask's size, takes the image's colour where the mask is opaque, is transparent elsewhere
 * and carries the frame on top. The touch tests check three cases. A two-finger pinch scales the
 * image and keeps that scale after a finger lifts. A one-finger drag moves the image within the
 * mask. A view with no image or mask ignores touches.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mirovex.photoclocklivewallpaper.utils.MaskImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskImageViewTest {

    /**
     * Rebuilt before each test, so the scale and offset left by one touch test do not reach the
     * next.
     */
    private MaskImageView view;
    /**
     * Top-left colour of the raw background, expected wherever the image shows through the mask.
     */
    private int imageColor;

    /**
     * A 360x640 background cut to the 480 px dial's ring, with the hour hand as the frame.
     */
    @Before
    public void inflateFromAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MaskImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image, "@drawable/background_2")
                .addAttribute(R.attr.mask, "@drawable/clock_dialpad")
                .addAttribute(R.attr.frame, "@drawable/clock_hours")
                .build());
        imageColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_2).getPixel(0, 0);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsImageCutToMaskUnderFrame() {
        Bitmap shown = shown();
        // The output width follows the 480 px mask, not the 360 px image.
        assertEquals(480, shown.getWidth());
        // (240, 30) lies near the top of the dial, inside the mask, so it shows the image colour.
        assertEquals(imageColor, shown.getPixel(240, 30));
        // Both points on the centre row fall where the mask is clear, so nothing is drawn there.
        assertEquals(Color.TRANSPARENT, shown.getPixel(450, 240));
        assertEquals(Color.TRANSPARENT, shown.getPixel(300, 240));
        // At (240, 200) the frame's pixel is drawn over the masked image.
        assertEquals(BitmapFactory.decodeResource(view.getResources(), R.drawable.clock_hours).getPixel(240, 200), shown.getPixel(240, 200));
    }

    /**
     * Builds a multi-touch event from x, y pairs, one pointer per pair, with ids 0, 1 and so on.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomStaysWhenOneFingerLiftsAndTheOtherMoves() {
        // Pointer index 1 shifted into the action's index bits marks the second finger for
        // POINTER_DOWN and POINTER_UP.
        int secondFinger = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 240));
        // The fingers start 160 px apart; the move below brings them to 80 px, a ratio of 0.5.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | secondFinger, 160, 240, 320, 240));
        // pinched to half size around the centre, so the image leaves the ring's left side
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 240, 280, 240));
        assertEquals(Color.TRANSPARENT, shown().getPixel(30, 240));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | secondFinger, 200, 240, 280, 240));
        // Only one finger remains; moving it pans without resetting the zoom, so x = 30 stays
        // clear.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 170, 240));
        assertEquals(Color.TRANSPARENT, shown().getPixel(30, 240));
    }

    @Test
    public void touchWithoutImageOrMaskIsIgnored() {
        MaskImageView empty = new MaskImageView(view.getContext(), Robolectric.buildAttributeSet().build());
        empty.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Without attributes the view has no drawable, and the touch leaves it that way.
        assertNull(empty.getDrawable());
    }

    @Test
    public void dragMovesImageInsideMask() {
        assertEquals(imageColor, shown().getPixel(30, 240));
        long now = SystemClock.uptimeMillis();
        // Single-pointer events from the short obtain form; the move to (100, 0) drags 100 px to
        // the right.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 0, 0));
        assertEquals(imageColor, shown().getPixel(240, 30));
        // After the drag the image no longer covers x = 30 on the centre row, while the top of the
        // ring still shows it.
        assertEquals(Color.TRANSPARENT, shown().getPixel(30, 240));
    }
}
