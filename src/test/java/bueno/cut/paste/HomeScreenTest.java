/*
 * Runs the home screen, My creations and the exit screen as a user would under Robolectric:
 * opening a picture from the gallery or camera through uCrop to the cut screen, listing saved
 * work, rate and exit dialogs, the promoted-app grid and the native ad chain. The dialog helpers
 * always act on the latest dialog, so each step reads or clicks whatever the step before it
 * opened. Static state on BitmapHolder, MainActivity and the ad classes is reset around each test
 * because it outlives the activities. Several helpers are static and shared with HomeRulesTest.
 */
package bueno.cut.paste;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.yalantis.ucrop.UCropActivity;

import extra.com.Exit_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import myy.photocutpaste.crop.CropScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The home screen, My creations and the exit screen, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DecodingMediaStore.class)
public class HomeScreenTest {
    /**
     * The permissions and the order in which the home screen requests them, checked as one array
     * at first start.
     */
    static final String[] ASKED = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Before
    public void reset() {
        // FileProvider keeps its roots in a static map, which outlives each test's own data folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        BitmapHolder.bitmap = null;
        // A null list means no promoted apps have been loaded yet.
        MainActivity.appList = null;
        MainActivity.updateAvailable = false;
        MainActivity.rateMePending = 0;
    }

    @After
    public void noFill() {
        // Both fill flags are static and would otherwise reach the next test.
        AdError.fill = false;
        AdRequest.fill = false;
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Dialog dialog() {
        // The latest dialog, even if it was already dismissed, which lets tests check isShowing on
        // it.
        return ShadowDialog.getLatestDialog();
    }

    static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static void click(int id) {
        dialog().findViewById(id).performClick();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /** A JPEG of the given size, red on its left half and blue on its right. */
    static File jpeg(File file, int width, int height) throws IOException {
        // Fills the picture red, then limits drawing to the right half and paints it blue. With
        // width 40, columns 20 to 39 become blue.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at 95 is lossy, so callers check colours against thresholds, not exact values.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    @Test
    public void firstStartShowsTheHomeScreenAndAsksPermissions() {
        MainActivity home = home();
        assertTrue(home.findViewById(R.id.galerylily).isShown());
        // A first start asks for all three permissions under request code 111.
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(ASKED, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void galleryPictureIsCroppedAndCut() throws IOException {
        MainActivity home = home();
        home.findViewById(R.id.galerylily).performClick();
        assertEquals("Choose Image From", text(R.id.title));
        // The positive button picks the gallery; the request (code 5) carries a chooser whose
        // EXTRA_INTENT is an ACTION_PICK.
        click(R.id.positive);
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(5, pick.requestCode);
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File picture = jpeg(new File(home.getFilesDir(), "pick.jpg"), 40, 30);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropAndCut(home, 40, 30);
    }

    @Test
    public void cameraAfterTheFirstGrantCapturesIntoTheSharedFile() throws IOException {
        MainActivity home = home();
        shadowOf(home.getApplication()).grantPermissions(ASKED);
        // A new int[3] is all zeros, which is PERMISSION_GRANTED for each permission: the answer
        // to the first request.
        home.onRequestPermissionsResult(111, ASKED, new int[3]);
        home.findViewById(R.id.galerylily).performClick();
        // The negative button picks the camera, which writes into a provider URI given as
        // EXTRA_OUTPUT, under request code 4.
        click(R.id.negative);
        IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(4, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("bueno.cut.paste.provider", output.getAuthority());
        // A cancelled capture has nothing to crop
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // Writes a 30x40 picture into the output URI as a camera would; the OK result below
        // carries no data, so the picture can only come from that file.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            Files.copy(jpeg(new File(home.getCacheDir(), "shot.jpg"), 30, 40).toPath(), out);
        }
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropAndCut(home, 30, 40);
    }

    /** Runs the crop screen that home started, hands its answer back, and checks the cut screen opens on it. */
    private static void cropAndCut(MainActivity home, int width, int height) {
        // The crop must be started for a result under code 69. uCrop's own result code and intent
        // are then handed back to the home screen.
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(CropScreen.class.getName(), started(home));
        // The cut screen gets the cropped picture through BitmapHolder.bitmap at its full size.
        assertEquals(width, BitmapHolder.bitmap.getWidth());
        assertEquals(height, BitmapHolder.bitmap.getHeight());
    }

    @Test
    public void myCreationsListsSavedPicturesNewestFirst() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo");
        // Modification times of 1000 and 2000 ms put new.jpg first.
        jpeg(new File(folder, "old.jpg"), 8, 8).setLastModified(1000);
        jpeg(new File(folder, "new.jpg"), 8, 8).setLastModified(2000);
        MainActivity home = home();
        home.findViewById(R.id.mycreatinlily).performClick();
        Activity creations = Robolectric.buildActivity(Gridview_Folder_Activity_folder.class, next(home)).setup().get();
        assertEquals(View.GONE, creations.findViewById(R.id.empty).getVisibility());
        GridView grid = creations.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent open = next(creations);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        assertTrue(open.getData().toString().endsWith("/new.jpg"));
    }

    @Test
    public void myCreationsWithNothingSavedSaysSo() {
        // With no saved pictures the empty message is shown.
        Activity creations = Robolectric.buildActivity(Gridview_Folder_Activity_folder.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void rateUsOpensTheStoreAndThanks() {
        MainActivity home = home();
        home.findViewById(R.id.rateus).performClick();
        assertEquals("Please Rate Us", text(R.id.title));
        // After the store opens, the same dialog shows thanks with its negative button hidden, and
        // a second positive closes it.
        click(R.id.positive);
        assertEquals("market://details?id=bueno.cut.paste", next(home).getDataString());
        assertEquals("Thank You!", text(R.id.title));
        assertFalse(dialog().findViewById(R.id.negative).isShown());
        click(R.id.positive);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void failedAppRequestLeavesAnEmptyGridAndTheCheckForNextTime() {
        MainActivity home = home();
        AtomicBoolean requestsDone = new AtomicBoolean();
        // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in the order they were queued. Once
        // this marker has run, the tasks queued before it on that executor have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> requestsDone.set(true));
        Background.until(requestsDone::get);
        GridView grid = home.findViewById(R.id.gridView1);
        Background.until(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getCount());
        // A failed request leaves the startup check unmarked, so it runs again on the next start.
        assertFalse(AppStartupChecker.isAlreadyChecked(home));
        assertFalse(home.isFinishing());
    }

    /** A promoted app as the server lists it, here without an icon link. */
    private static void promoteOneApp() {
        HashMap<String, String> app = new HashMap<>();
        app.put(MainActivity.nameKey, "Other app");
        // An empty icon link, so the grid shows the app without fetching an icon.
        app.put(MainActivity.iconKey, "");
        app.put(MainActivity.linkKey, "market://details?id=other.app");
        // Needs appList to be non-null, as it is after an online start or after it is set
        // directly.
        MainActivity.appList.add(app);
    }

    @Test
    public void backAsksToExitOrOpensTheExitScreen() {
        // Started offline, then back with the network on: the exit question all the same
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network while this home screen starts; the network is put back before back is
        // pressed.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity startedOffline = home();
        shadowOf(network).setActiveNetworkInfo(online);
        startedOffline.onBackPressed();
        assertEquals("Do You Want To Exit???", text(R.id.title));
        MainActivity home = home();
        home.onBackPressed();
        assertEquals("Do You Want To Exit???", text(R.id.title));
        // No closes the dialog and keeps the home screen.
        click(R.id.negative);
        assertFalse(dialog().isShowing());
        assertFalse(home.isFinishing());
        promoteOneApp();
        // With one app listed, back opens the exit screen in a new, cleared task instead of
        // asking.
        home.onBackPressed();
        Intent exit = next(home);
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
    }

    @Test
    public void exitScreenOpensAnAppAndLeavesOrGoesHome() {
        MainActivity.appList = new ArrayList<>();
        promoteOneApp();
        Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        GridView apps = exit.findViewById(R.id.apps);
        // Reads the first grid row, which exists because setup() has laid the screen out.
        assertEquals("Other app", ((TextView) apps.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        apps.performItemClick(null, 0, 0);
        assertEquals("market://details?id=other.app", next(exit).getDataString());
        // No goes back to the home screen and finishes; Yes only finishes and starts nothing.
        exit.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(), started(exit));
        assertTrue(exit.isFinishing());
        Activity leaving = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        leaving.findViewById(R.id.yes).performClick();
        assertTrue(leaving.isFinishing());
        assertNull(next(leaving));
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        MainActivity home = home();
        // The link reacts to a finger going down, not to a click.
        home.findViewById(R.id.privacypolicy).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent policy = next(home);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/", policy.getDataString());
    }

    @Test
    public void editorOpeningShowsTheDueUpdate() {
        MainActivity.updateAvailable = true;
        MainActivity.updatePackage = "newer.app";
        BitmapHolder.cutBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Activity editor = Robolectric.buildActivity(Backgroungchange_Main_verical.class).setup().get();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update This App", shadowOf(update).getTitle().toString());
        // Yes opens the store page of updatePackage; the looper is idled so the dismissal posted
        // by the click runs.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=newer.app", next(editor).getDataString());
        assertFalse(update.isShowing());
        Activity again = Robolectric.buildActivity(Backgroungchange_Main_verical.class).setup().get();
        // In a second editor, No only dismisses the dialog and starts nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(next(again));
    }

    @Test
    public void adChainWithoutFillEndsEmptyAndFallsBackToAdMob() {
        ViewGroup empty = home().findViewById(R.id.homeadslayout);
        // Two seconds of looper time let the delayed steps of the ad chain run. Without fill it
        // ends with nothing added.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, empty.getChildCount());
        // With AdRequest filled, the chain falls back to an AdMob native ad view as the first
        // child.
        AdRequest.fill = true;
        ViewGroup admob = home().findViewById(R.id.homeadslayout);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(admob.getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void filledNativeAdShowsOnTop() {
        // With a fill, one native ad is added within a second, with its body view in place.
        AdError.fill = true;
        ViewGroup ads = home().findViewById(R.id.homeadslayout);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ads.getChildCount());
        assertNotNull(ads.findViewById(R.id.native_ad_body));
    }
}
