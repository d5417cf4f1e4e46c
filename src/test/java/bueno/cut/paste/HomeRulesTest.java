/*
 * Checks the rules under MainActivity: what the home screen does with permission answers and
 * rationale flags, when the rate prompt appears, and how a crop result with request code 69
 * reaches the cut screen. Every test starts a home screen with all ASKED permissions already
 * granted, so nothing is asked at start unless a test denies them and opens a new one. The rate
 * prompt is driven by the static rateMePending flag and by a first-launch time kept in the
 * "rate_me" preferences, which firstSessionDaysAgo moves back. The app puts its own
 * uncaught-exception handler in place, so the previous handler is saved when the test object is
 * built and restored after each test.
 */
package bueno.cut.paste;

import static bueno.cut.paste.HomeScreenTest.ASKED;
import static bueno.cut.paste.HomeScreenTest.click;
import static bueno.cut.paste.HomeScreenTest.next;
import static bueno.cut.paste.HomeScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import myy.photocutpaste.crop.CropScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the home screen rests on: permission answers, the rate prompt, the crop result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DecodingMediaStore.class)
public class HomeRulesTest {
    /**
     * -1 is PERMISSION_DENIED, one per ASKED permission in the same order.
     */
    private static final int[] DENIED = {-1, -1, -1};
    /**
     * Read when the test object is built, before the home screen of that test installs its own
     * handler.
     */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void startWithPermissions() {
        BitmapHolder.bitmap = null;
        MainActivity.rateMePending = 0;
        // Granted before the activity starts, so it has nothing to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Sets the same rationale answer for all three ASKED permissions.
     */
    private void rationale(boolean shown) {
        for (String permission : ASKED) {
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, shown);
        }
    }

    @Test
    public void startWithEverythingHeldAsksNothing() {
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startAfterADenialExplainsBeforeAsking() {
        // Denies the permissions first, then opens a second home screen, which explains before it
        // requests.
        shadowOf(home.getApplication()).denyPermissions(ASKED);
        rationale(true);
        MainActivity again = HomeScreenTest.home();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals("Storage permission is needed for fetching images from Gallery", text(R.id.message));
        click(R.id.positive);
        // The request is made only after the positive button, under code 111.
        assertEquals(111, shadowOf(again).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedAnswerAsksAgainWhileAllowed() {
        rationale(true);
        // A denied answer to 111 while rationale is allowed explains the camera; a denied answer
        // to 123 shows the general rationale text.
        home.onRequestPermissionsResult(111, ASKED, DENIED);
        assertEquals("Camera Permission is needed for Capture Image", text(R.id.message));
        home.onRequestPermissionsResult(123, ASKED, DENIED);
        assertEquals(home.getString(R.string.permission_rationale), text(R.id.message));
        click(R.id.positive);
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedForGoodSendsToTheSettings() {
        // With the rationale left false, a denial counts as final and the dialog points to the
        // app's settings.
        home.onRequestPermissionsResult(123, ASKED, DENIED);
        assertEquals("Go to permission and enable Storage permission", text(R.id.message));
        home.onRequestPermissionsResult(111, ASKED, DENIED);
        assertEquals("Go to permission and enable Camera permission", text(R.id.message));
        assertEquals("Go to settings->Apps->permission and enable Camera permission", ShadowToast.getTextOfLatestToast());
        click(R.id.positive);
        // The positive button opens the app's own details page in the system settings.
        Intent settings = next(home);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:bueno.cut.paste", settings.getDataString());
    }

    /** Comes back to the home screen after an editing session; gives the rate prompt if it shows. */
    private Dialog prompt() {
        // Setting the flag and resuming plays a return from the editor. The resume must clear the
        // flag again, whether a prompt shows or not.
        MainActivity.rateMePending = 1;
        controller.pause().resume();
        assertEquals(0, MainActivity.rateMePending);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Only a RateDialog that is actually showing counts as a prompt.
        return shown instanceof RateDialog && shown.isShowing() ? shown : null;
    }

    private void firstSessionDaysAgo(int days) {
        // 86400000 is the number of milliseconds in a day. The long literal keeps the product in
        // long: with int, 25 days or more would overflow, since 2^31 ms is about 24.8 days.
        home.getSharedPreferences("rate_me", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * 86400000L).commit();
    }

    @Test
    public void ratePromptComesThreeDaysAfterTheFirstSession() {
        // No prompt on the first return or two days in; one does come four days in.
        assertNull(prompt());
        firstSessionDaysAgo(2);
        assertNull(prompt());
        firstSessionDaysAgo(4);
        assertNotNull(prompt());
    }

    @Test
    public void rateNowOpensTheStoreAndEndsThePrompt() {
        firstSessionDaysAgo(4);
        prompt();
        // Rate now opens the store, after which even four days more give no prompt.
        click(R.id.positive);
        assertEquals("market://details?id=bueno.cut.paste", next(home).getDataString());
        firstSessionDaysAgo(4);
        assertNull(prompt());
    }

    @Test
    public void laterWaitsAgainAndNoEndsThePrompt() {
        firstSessionDaysAgo(4);
        prompt();
        // Later gives no prompt at once but gives one after four more days; No then ends it for
        // good.
        click(R.id.neutral);
        assertNull(prompt());
        firstSessionDaysAgo(4);
        assertNotNull(prompt());
        click(R.id.negative);
        firstSessionDaysAgo(4);
        assertNull(prompt());
    }

    @Test
    public void aRecordedCrashStopsThePrompt() {
        List<Throwable> handedOn = new ArrayList<>();
        // The test handler is set before prompt() resumes the home screen. The handler in place
        // afterwards hands the crash on to it and also records it, so no prompt shows four days
        // later.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        prompt();
        RuntimeException crash = new RuntimeException();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), handedOn);
        firstSessionDaysAgo(4);
        assertNull(prompt());
    }

    @Test
    public void turnedCropIsSetUprightForTheCutScreen() throws IOException {
        File crop = HomeScreenTest.jpeg(new File(home.getCacheDir(), "turned.jpg"), 40, 30);
        ExifInterface exif = new ExifInterface(crop.getPath());
        // EXIF orientation 6 means a 90 degree clockwise turn, so the 40x30 picture becomes 30x40
        // and its red left half ends up on top.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        home.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("destination", Uri.fromFile(crop)));
        assertEquals(CropScreen.class.getName(), HomeScreenTest.started(home));
        assertEquals(30, BitmapHolder.bitmap.getWidth());
        assertEquals(40, BitmapHolder.bitmap.getHeight());
        // Thresholds rather than exact colours, because the JPEG is lossy.
        assertTrue(Color.red(BitmapHolder.bitmap.getPixel(15, 5)) > 200);
        assertTrue(Color.blue(BitmapHolder.bitmap.getPixel(15, 35)) > 200);
    }

    @Test
    public void failedCropChangesNothing() {
        // 96 is a result code other than RESULT_OK. Nothing starts and no bitmap is kept.
        home.onActivityResult(69, 96, new Intent().putExtra("error", new IOException()));
        assertNull(next(home));
        assertNull(BitmapHolder.bitmap);
    }
}
