/*
 * Checks the app list adapter against the shared Utils name, icon and URL lists. Two entries give
 * two cells, the second cell shows its name, and tapping its card starts a view intent for the
 * matching URL.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirovex.photoclocklivewallpaper.AccountApps.App_Adpter;
import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppAdapterTest {

    @Test
    public void rowPerAppShowsNameAndTapOpensUrl() {
        // The three lists are parallel by index; the icon paths point at no file, so only the name
        // and the click are checked.
        Utils.listName.addAll(Arrays.asList("Clock One", "Clock Two"));
        Utils.listIcon.addAll(Arrays.asList("file:///nonexistent/one.png", "file:///nonexistent/two.png"));
        Utils.listUrl.addAll(Arrays.asList("http://apps.example/one", "http://apps.example/two"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);
        grid.setAdapter(new App_Adpter(activity));
        assertEquals(2, grid.getAdapter().getCount());

        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Clock Two", ((TextView) row.findViewById(R.id.tvname)).getText().toString());
        // Position 1 must lead to the second URL, showing each cell reads the lists at its own
        // index.
        row.findViewById(R.id.llMainCardView).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://apps.example/two"), open.getData());
    }
}
