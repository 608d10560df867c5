/*
 * Drives the background picker through Screens.start. The grid holds eleven thumbnails, and each
 * cell's thumbnail is narrower than its full background but matches it in the first pixel. A tap
 * stores the full background in SetBackgroundActivity.bitPhotoBlur, opens clock selection and
 * finishes the screen. The back control returns to the background choice screen.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.Activity.BackGroundSelectionActivity;
import com.mirovex.photoclocklivewallpaper.Activity.ClockSelectionActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SetBackgroundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSelectionTest {

    @Test
    public void thumbnailTapChoosesItsFullBackground() throws Exception {
        BackGroundSelectionActivity screen = Screens.start(BackGroundSelectionActivity.class, null);
        GridView grid = screen.findViewById(R.id.gridView);
        // Eleven bundled backgrounds, one cell each.
        assertEquals(11, grid.getAdapter().getCount());

        // the second cell pairs background_thumb10 with background_10
        Bitmap full = BitmapFactory.decodeResource(screen.getResources(), R.drawable.background_10);
        ImageView cell = grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgView);
        Bitmap thumb = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // A narrower bitmap with the same top-left colour ties the cell to background_10 without
        // comparing every pixel.
        assertTrue(thumb.getWidth() < full.getWidth() && thumb.getPixel(0, 0) == full.getPixel(0, 0));

        shadowOf(grid).performItemClick(1);
        // sameAs compares size and pixels, so the full-size bitmap must be stored, not the
        // thumbnail.
        assertTrue(SetBackgroundActivity.bitPhotoBlur.sameAs(full));
        assertEquals(ClockSelectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backGoesToBackgroundChoice() throws Exception {
        BackGroundSelectionActivity screen = Screens.start(BackGroundSelectionActivity.class, null);
        screen.findViewById(R.id.ic_back).performClick();
        assertEquals(SetBackgroundActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
