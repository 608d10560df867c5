/*
 * Exercises the clock theme picker. One test checks that the grid holds fourteen samples, each
 * scaled to half the screen width, with only the saved theme index marked. Another checks that a
 * tap first requests the storage permissions and starts nothing else. Once they are granted, the
 * tap opens a chooser around an image pick whose result becomes
 * ClockSelectionActivity.bm_gallery_camera before SetWallpaperActivity opens, even when the pick
 * has no file path. The last test feeds onTaskComplete an empty response and a one-theme JSON
 * response.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.mirovex.photoclocklivewallpaper.Activity.ClockSelectionActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SetWallpaperActivity;
import com.mirovex.photoclocklivewallpaper.utils.Constant;
import com.mirovex.photoclocklivewallpaper.utils.setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockSelectionTest {

    @Test
    public void gridShowsFourteenSamplesWithSavedThemeMarked() throws Exception {
        // Saved before the screen starts, so the adapter sees index 3 as the selected theme.
        setting.getInstance(RuntimeEnvironment.getApplication()).setThemeSelected(3);
        ClockSelectionActivity screen = Screens.start(ClockSelectionActivity.class, null);
        GridView grid = screen.findViewById(R.id.themeslist);
        ListAdapter themes = grid.getAdapter();
        assertEquals(14, themes.getCount());
        // Half the display width, as coman.getResizeBitmap computes it; a 320 px wide screen, for
        // example, gives 160 px samples.
        int cellWidth = screen.getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < 14; i++) {
            View cell = themes.getView(i, null, grid);
            BitmapDrawable sample = (BitmapDrawable) ((android.widget.ImageView) cell.findViewById(R.id.imgView)).getDrawable();
            assertEquals(cellWidth, sample.getBitmap().getWidth());
            // Only the cell at the saved index shows the selected icon; every other cell hides it
            // with GONE, not INVISIBLE.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.imgSelectedicon).getVisibility());
        }
    }

    @Test
    public void tapAsksForPhotoOnlyWithStoragePermissionsAndReadsAnyPickedPhoto() throws Exception {
        ClockSelectionActivity screen = Screens.start(ClockSelectionActivity.class, null);
        GridView grid = screen.findViewById(R.id.themeslist);
        shadowOf(grid).performItemClick(0);
        // Without the grant the tap only requests permissions; the null from the second
        // getNextStartedActivity shows no picker followed.
        assertArrayEquals(Constant.PERMISSIONS_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(grid).performItemClick(0);
        // The pick intent is wrapped in a chooser, so the ACTION_PICK intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // a photo from a document provider, with no file path
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(250, 200, 10));
        // The DATA column is null here, so the photo can only be read by opening the URI itself.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(GalleryProvider.pickWithoutPath(photo)));
        // The first pixel carries the painted colour, showing the picked photo itself was decoded.
        assertEquals(Color.rgb(250, 200, 10), ClockSelectionActivity.bm_gallery_camera.getPixel(0, 0));
        assertEquals(SetWallpaperActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taskResponseLoadsThemesAndEmptyFallsBackToStoredList() throws Exception {
        ClockSelectionActivity screen = Screens.start(ClockSelectionActivity.class, null);
        // An empty response falls back to the stored list of fourteen themes, whose first entry is
        // clock_14.
        screen.onTaskComplete("", ClockSelectionActivity.THEME_DOWNLOAD_CODE);
        assertEquals(14, ClockSelectionActivity.list_theme.size());
        assertEquals("clock_14", ClockSelectionActivity.list_theme.get(0).getFolderName());

        // A valid response replaces the list outright: one entry in, one theme out.
        screen.onTaskComplete("{\"clock\": [{\"folder_name\": \"clock_2\", \"is_assets\": \"1\"}]}", ClockSelectionActivity.THEME_DOWNLOAD_CODE);
        assertEquals(1, ClockSelectionActivity.list_theme.size());
        assertEquals("clock_2", ClockSelectionActivity.list_theme.get(0).getFolderName());
    }
}
