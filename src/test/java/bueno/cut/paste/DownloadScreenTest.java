/*
 * Tests the background download screen against a local HTTP server that serves the pictures in a
 * stub folder. The JVM proxy properties send the app's plain HTTP requests to that server,
 * whatever host they name. Each test opens the screen, then polls with Background until the grid
 * cells, dialogs or toasts reach the expected state. The tests cover the grid online and offline,
 * the download flow and its ad count, returning a cached picture, closing the screen, size
 * formatting, and the cache test.
 */
package bueno.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import backgrounds.BackgroundsServer;
import com.download.image.DownloadPIP_horizontal;
import com.download.image.DownloadPIP_vertical;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadScreenTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The server's real port is read back from its address for the proxy setting below.
        server = BackgroundsServer.start(0, new File("stubs/backgrounds/pictures"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Both image caches are cleared between tests so pictures loaded earlier don't count as
        // already loaded or cached here.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Only the ad test turns fill on; resetting it keeps the other tests from seeing ads
        // filled.
        AdRequest.fill = false;
    }

    /** Starts the screen and waits until every cell of its grid shows a loaded picture. */
    private static Activity open() {
        Activity screen = Robolectric.buildActivity(DownloadPIP_vertical.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid);
        // The check is repeated on every poll, since cells first show the stand-by image and swap
        // in the picture once it loads.
        Background.until(() -> grid.getChildCount() > 0 && pictures(grid).stream().allMatch(p -> p != null));
        return screen;
    }

    /** Width, height and corner colour of each cell's picture (null while it shows the stand-by image). */
    private static List<String> pictures(GridView grid) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(picture(grid.getChildAt(i)));
        }
        return shown;
    }

    private static String picture(View cell) {
        Bitmap b = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable()).getBitmap();
        // A 64 pixel wide bitmap is taken as the stand-by image. Any other bitmap is reported as
        // width, height and the colour at (1,1), so pictures of the same size can still be told
        // apart.
        return b.getWidth() == 64 ? null : b.getWidth() + "x" + b.getHeight() + "#" + Integer.toHexString(b.getPixel(1, 1));
    }

    /** Taps the cell, waits for the "Downloaded!" dialog, checks the percentage and presses its button. */
    private static void download(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Dialog preview = ShadowDialog.getLatestDialog();
        // The wait watches the newest dialog, because the loading dialog opens over the preview
        // and its title becomes "Downloaded!" only when the download ends.
        Background.until(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().equals("Downloaded!"));
        // The preview must still be open behind the done dialog, showing the full percentage,
        // until the positive button is pressed.
        assertTrue(preview.isShowing());
        assertEquals("100%", ((TextView) preview.findViewById(R.id.mbprocess)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertFalse(preview.isShowing());
        Background.settle(100);
        assertEquals(View.GONE, grid.getChildAt(position).findViewById(R.id.minidownicon).getVisibility());
    }

    private static void offline() {
        // Setting no active network makes the screen behave as offline, so it must use what it
        // saved earlier.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static boolean adAsked() {
        // A ProgressDialog that has been shown is taken as the sign that an ad was requested.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog);
    }

    @Test
    public void serverPicturesFillGridAndSavedOnesOffline() {
        List<String> online = pictures(open().findViewById(R.id.grid));
        assertEquals(4, online.size());
        // All four entries are distinct, so each cell shows its own picture and no cell repeats
        // another.
        assertEquals(4, online.stream().distinct().count());
        assertTrue(online.get(0).startsWith("120x180#"));
        offline();
        // Offline, the reopened grid must show the same pictures in the same order, taken from
        // what the first visit saved.
        assertEquals(online, pictures(open().findViewById(R.id.grid)));
    }

    @Test
    public void savedListsKeepThumbnailsPastTheTenth() throws Exception {
        File folder = Files.createTempDirectory("pictures").toFile();
        File[] given = new File("stubs/backgrounds/pictures").listFiles();
        // Eleven files, p10 to p20, cycle through the stub pictures, so the list reaches an
        // eleventh entry at position 10.
        for (int i = 0; i < 11; i++) {
            Files.copy(given[i % given.length].toPath(), new File(folder, "p" + (10 + i) + ".jpg").toPath());
        }
        server.stop(0);
        server = BackgroundsServer.start(0, folder);
        // The proxy must follow the restarted server, which has a new port.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        String tenth = loaded(open(), 10);
        assertTrue(tenth.startsWith("120x180#"));
        offline();
        assertEquals(tenth, loaded(open(), 10));
    }

    /** The picture that the grid's cell at the position shows, once loaded. */
    private static String loaded(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.grid);
        // The adapter builds the cell directly, because position 10 may lie beyond the cells the
        // grid has laid out.
        View cell = grid.getAdapter().getView(position, null, grid);
        Background.until(() -> picture(cell) != null);
        return picture(cell);
    }

    @Test
    public void unreachableServerClosesLoadingAndLeavesGridEmpty() {
        server.stop(0);
        // The server is stopped before the screen opens, so the list request fails while the
        // loading dialog is up.
        Activity screen = Robolectric.buildActivity(DownloadPIP_vertical.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Background.until(() -> !loading.isShowing());
        assertNull(((GridView) screen.findViewById(R.id.grid)).getAdapter());
        assertEquals("No Network Please On Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadClosesTheWaitDialog() {
        Activity screen = open();
        // With the server stopped after the grid loaded, only the picture download itself fails.
        server.stop(0);
        GridView grid = screen.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview's progress bar hides when the attempt ends. After that, no loading dialog
        // may be left open.
        Background.until(() -> preview.findViewById(R.id.progress1).getVisibility() == View.GONE);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void offlineWithNothingSavedShowsToast() {
        offline();
        Robolectric.buildActivity(DownloadPIP_vertical.class).setup();
        // The toast is checked straight after setup with no polling, so the offline case with
        // nothing saved is decided synchronously.
        assertEquals("No Network Please On Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsShowProgressThenDoneAndAnAdEveryFewDownloads() {
        // Ads must be able to fill, or no ad dialog would appear for adAsked to find.
        AdRequest.fill = true;
        Activity screen = open();
        for (int i = 0; i < 3; i++) {
            download(screen, i);
        }
        // Three downloads don't yet ask for an ad; the fourth does.
        assertFalse(adAsked());
        download(screen, 3);
        assertTrue(adAsked());
    }

    @Test
    public void cachedPictureGoesBackAsImglink() {
        Activity screen = open();
        download(screen, 1);
        GridView grid = screen.findViewById(R.id.grid);
        // A second tap on a cell whose picture is already cached skips downloading and returns the
        // link to the caller.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("imglink").endsWith("/pictures/green_square.jpg"));
        // The ad-preference state is expected to read 1 after this download and the return.
        assertEquals(1, AdPrefs.getState(screen));
    }

    @Test
    public void backArrowAndBackKeyClose() {
        Activity screen = open();
        screen.findViewById(R.id.ivbackkkk).performClick();
        assertTrue(screen.isFinishing());
        screen = open();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileSizeUnitsAndDecimals() {
        Context c = RuntimeEnvironment.getApplication();
        // A null context yields an empty string whatever the size.
        assertEquals("", DownloadPIP_horizontal.formatFileSize(null, 5));
        assertEquals("900 B", DownloadPIP_horizontal.formatFileSize(c, 900));
        // Sizes up to 900 stay in bytes; 901 already moves up a unit, and 901 / 1024 = 0.8799
        // shows as 0.88.
        assertEquals("0.88 KB", DownloadPIP_horizontal.formatFileSize(c, 901));
        // The cases show the decimals shrinking as the number grows: 0.88, 1.43 and 5.00 have two
        // places, 50.0 has one, and 200 has none.
        assertEquals("50.0 KB", DownloadPIP_horizontal.formatFileSize(c, 51200));
        assertEquals("1.43 MB", DownloadPIP_horizontal.formatFileSize(c, 1500000));
        assertEquals("5.00 GB", DownloadPIP_horizontal.formatFileSize(c, 5L << 30));
        assertEquals("200 TB", DownloadPIP_horizontal.formatFileSize(c, 200L << 40));
        // 2^60 bytes is 1024 PB, because petabytes are the largest unit and the value isn't
        // carried any further.
        assertEquals("1024 PB", DownloadPIP_horizontal.formatFileSize(c, 1L << 60));
    }

    @Test
    public void cachedMeansInMemoryOrNonEmptyOnDisk() throws Exception {
        // Opening the screen sets up the ImageLoader whose caches are used below.
        open();
        ImageLoader loader = ImageLoader.getInstance();
        String empty = "http://127.0.0.1/empty.jpg", full = "http://127.0.0.1/full.jpg";
        // A zero-byte entry on disk doesn't count as cached, but a one-byte entry does.
        loader.getDiskCache().save(empty, new ByteArrayInputStream(new byte[0]), null);
        loader.getDiskCache().save(full, new ByteArrayInputStream(new byte[1]), null);
        assertFalse(DownloadPIP_horizontal.isCached(empty));
        assertTrue(DownloadPIP_horizontal.isCached(full));
        // A memory-cache entry under the URL's key counts as cached even when the disk copy is
        // empty.
        loader.getMemoryCache().put(MemoryCacheUtils.generateKey(empty, new ImageSize(1, 1)), Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        assertTrue(DownloadPIP_horizontal.isCached(empty));
    }
}
