/*
 * Runs the splash banner download against a local HTTP server and checks where the result goes. A
 * successful fetch fills the Utils banner fields; MainActivity and SetBackgroundActivity then load
 * the image from the served link, and a tap opens the served app link. Invalid JSON, a stopped
 * server and a first open of the settings screen each leave the four fields as empty strings. With
 * no active network, MainActivity hides the banner view.
 */
package com.mirovex.photoclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.AccountApps.Utils;
import com.mirovex.photoclocklivewallpaper.Activity.MainActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SetBackgroundActivity;
import com.mirovex.photoclocklivewallpaper.Activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Created by serve and stopped in stopServer after each test, so every test gets a fresh port.
     */
    private HttpServer server;
    /**
     * Written from the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    /**
     * Serves the banner JSON on loopback, BASE standing for this server's address, and the stand-in
     * banner image; the app's banner link points here.
     */
    private String serve(String json) throws IOException {
        // Port 0 asks the system for a free port; the real one is read back on the next line.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] image = Files.readAllBytes(Paths.get("stubs/banner/banner.png"));
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // Paths ending in .json get the JSON with BASE replaced by this server's address;
            // every other path, /banner.png included, gets the image bytes.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".json") ? json.replace("BASE", base).getBytes() : image;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Pointing Utils.banner_link here makes SplashActivity's task fetch from this server.
        Utils.banner_link = base + "/banner.json";
        return base;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void fetchedBannerShowsAndOpensItsApp() throws Exception {
        String base = serve("{\"banner_name\": \"Clock\", \"banner_image_link\": \"BASE/banner.png\", \"banner_app_link\": \"BASE/app\", \"banner_status\": \"1\"}");
        // Screens.start lets the background task finish, so the fields are already filled here.
        SplashActivity splash = Screens.start(SplashActivity.class, null);
        assertEquals("1", Utils.banner_status);

        // Starts MainActivity with the exact intent the splash launched after its delay.
        MainActivity main = Screens.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        ImageView banner = main.findViewById(R.id.ivBannerAd);
        // Picasso loads on its own threads, so the test waits for a drawable before asserting.
        Screens.waitForBanner(banner);
        // Proves the image came from the link inside the JSON.
        assertTrue(requested.contains("/banner.png"));
        assertNotNull(banner.getDrawable());
        banner.performClick();
        assertEquals(Uri.parse(base + "/app"), shadowOf(main).getNextStartedActivity().getData());

        SetBackgroundActivity setting = Screens.start(SetBackgroundActivity.class, null);
        ImageView settingBanner = setting.findViewById(R.id.ivBannerAd);
        Screens.waitForBanner(settingBanner);
        assertNotNull(settingBanner.getDrawable());
    }

    @Test
    public void failedFetchLeavesBannerEmptyNotNull() throws Exception {
        // The body cannot be parsed, so onPostExecute's catch leaves the fields as onPreExecute
        // cleared them.
        serve("not json");
        Screens.start(SplashActivity.class, null);
        assertBannerEmpty();

        // With the server stopped the connection fails and doInBackground returns null; nulling a
        // field first shows that onPreExecute resets it.
        server.stop(0);
        Utils.banner_image_link = null;
        Screens.start(SplashActivity.class, null);
        assertBannerEmpty();

        // the settings screen opened before any fetch starts one
        Utils.banner_image_link = null;
        // Only a fetch started by the settings screen can turn the null back into an empty string.
        Screens.start(SetBackgroundActivity.class, null);
        assertBannerEmpty();
    }

    private void assertBannerEmpty() {
        assertEquals("", Utils.banner_name);
        assertEquals("", Utils.banner_image_link);
        assertEquals("", Utils.banner_app_link);
        assertEquals("", Utils.banner_status);
    }

    @Test
    public void offlineHidesBanner() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Screens.start(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.ivBannerAd).getVisibility());
    }
}
