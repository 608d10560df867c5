/*
 * Drives SetBackgroundActivity, started through Screens.start after the banner link fields are
 * emptied. The screen starts with background_5 in the static bitPhotoBlur, and its controls open a
 * dialog that can be closed or used to reach the background grid. The gallery option first
 * requests only read storage permission and opens the picker once it is granted. A cancelled pick
 * changes nothing and keeps the dialog open. A picked photo, with or without a file path, becomes
 * bitPhotoBlur and leads on to clock selection. Back returns to MainActivity.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.Activity.BackGroundSelectionActivity;
import com.mirovex.photoclocklivewallpaper.Activity.ClockSelectionActivity;
import com.mirovex.photoclocklivewallpaper.Activity.MainActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SetBackgroundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetBackgroundTest {

    private SetBackgroundActivity screen;

    @Before
    public void openFromHome() throws Exception {
        // as the home screen leaves the banner once its fetch has started
        Utils.banner_image_link = "";
        Utils.banner_app_link = "";
        screen = Screens.start(SetBackgroundActivity.class, null);
    }

    /**
     * Clicks a control and returns the most recently shown dialog, which is the one that click
     * opened.
     */
    private Dialog openDialog(int control) {
        screen.findViewById(control).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private String next() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsWithBackground5AndDialogLeadsToBackgrounds() {
        // sameAs compares pixels, so the default is checked against background_5 decoded afresh.
        assertTrue(SetBackgroundActivity.bitPhotoBlur.sameAs(BitmapFactory.decodeResource(screen.getResources(), R.drawable.background_5)));

        Dialog dialog = openDialog(R.id.Imgsetbackground);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.closeDialog).performClick();
        assertFalse(dialog.isShowing());

        // The dialog's background entry opens the grid and finishes this screen.
        openDialog(R.id.Btnsetwallpaper).findViewById(R.id.Img_Background).performClick();
        assertEquals(BackGroundSelectionActivity.class.getName(), next());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void galleryAsksPermissionThenPickedPhotoBecomesBackground() throws Exception {
        Dialog dialog = openDialog(R.id.Btnsetwallpaper);
        dialog.findViewById(R.id.imgSelectgallery).performClick();
        // Only READ_EXTERNAL_STORAGE is requested here, unlike the full storage set in clock
        // selection.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        // The permission request is the only start; the picker has not opened yet.
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.imgSelectgallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap background5 = SetBackgroundActivity.bitPhotoBlur;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Reference equality: a cancelled result keeps the very same bitmap object, and the dialog
        // stays up.
        assertTrue(SetBackgroundActivity.bitPhotoBlur == background5 && dialog.isShowing());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(250, 200, 10));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.pick(photo)));
        // The 40x30 photo is stored as it is, with the same size and pixels.
        assertTrue(SetBackgroundActivity.bitPhotoBlur.sameAs(photo));
        assertEquals(ClockSelectionActivity.class.getName(), next());

        // a photo from a document provider, with no file path
        photo.eraseColor(Color.rgb(120, 40, 200));
        // Repainting before the second pick lets sameAs tell the new photo from the first one.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.pickWithoutPath(photo)));
        assertTrue(SetBackgroundActivity.bitPhotoBlur.sameAs(photo));
    }

    @Test
    public void backGoesHome() {
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), next());
    }
}
