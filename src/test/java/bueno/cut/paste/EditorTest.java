/*
 * Drives the editor activity through its controls under Robolectric and checks what the user would
 * see: the foreground sticker, the background image, which panel is open, saved files and the
 * intents started. Each test begins with an 80x80 cut-out in BitmapHolder.cutBitmap, which must be
 * set before open() because the editor shows it as its first sticker when created. The helpers
 * read views from the current editor, tap adapter items, render views to bitmaps, write PNG files
 * to storage and play single-finger drags. Static flags on MainActivity and AdRequest outlive each
 * activity, so they are reset before and after every test.
 */
package bueno.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.download.image.DownloadPIP_vertical;
import com.google.android.gms.ads.AdRequest;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import myy.photocutpaste.crop.CropScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The two colours of picture(): A fills the left half and B the right, so the colour found at
     * a pixel shows which side of the sticker landed there, for example after a flip.
     */
    static final int A = Color.rgb(100, 150, 200), B = Color.rgb(200, 100, 50);
    /**
     * At most one of these panels is open at a time; panel() checks all five against that rule.
     */
    static final int[] PANELS = {R.id.backgroundhorizontalfilterlistview, R.id.effecthorizontalfilterlistview,
            R.id.cutphtolistview, R.id.stickerhorizontalfilterlistview, R.id.seekbarlayout};
    /**
     * Kept so a test can pause and resume the same editor, not only read it.
     */
    ActivityController<? extends Backgroungchange_Main_verical> controller;
    Backgroungchange_Main_verical editor;

    @Before
    public void setUp() {
        BitmapHolder.cutBitmap = picture(80, 80);
        // Off so no update dialog opens unless a test turns it on and reopens the editor.
        MainActivity.updateAvailable = false;
        MainActivity.rateMePending = 0;
        open(Backgroungchange_Main_verical.class);
    }

    /** Left half A, right half B. */
    static Bitmap picture(int width, int height) {
        // For each index, i % width is its column. With width 80, columns 0 to 39 get A and
        // columns 40 to 79 get B. With width 2, column 0 is A and column 1 is B.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % width < width / 2 ? A : B;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    void open(Class<? extends Backgroungchange_Main_verical> editorClass) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views have their laid-out sizes.
        controller = Robolectric.buildActivity(editorClass).setup();
        editor = controller.get();
        // Drops the intents started while the editor opened, so getNextStartedActivity later
        // returns only what the test itself caused.
        shadowOf(editor).clearNextStartedActivities();
        // The banner's "no fill" answer comes and the frame gets its size
        Background.settle(0);
    }

    /**
     * Runs the tasks queued on the main looper, for handlers that post their work instead of
     * running it at once.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
    }

    /**
     * The item is clicked with no row view and with the position doubling as its id.
     */
    void tapItem(int list, int position) {
        ((AdapterView<?>) view(list)).performItemClick(null, position, position);
    }

    /** Only the given panel (or none) is open. */
    void panel(int open) {
        // Passing 0 matches none of the ids, so every panel must be GONE.
        for (int id : PANELS) {
            assertEquals(id == open ? View.VISIBLE : View.GONE, view(id).getVisibility());
        }
    }

    StickerView stickers() {
        return view(R.id.sticker_view);
    }

    /** The picture of the editor's current foreground sticker. */
    static Bitmap foreground(Activity editor) {
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // Renders the drawable of the sticker that is currently selected. If no sticker is
        // current, getCurrentSticker() returns null and this call throws.
        return Backgroungchange_Main_verical.drawableToBitmap(stickers.getCurrentSticker().getDrawable());
    }

    Bitmap background() {
        // Relies on the background view holding a BitmapDrawable; any other drawable makes the
        // cast fail.
        return ((BitmapDrawable) ((ImageView) view(R.id.backgroundimage)).getDrawable()).getBitmap();
    }

    Bitmap decode(int drawable) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable);
    }

    static Bitmap shot(View view) {
        // Uses the view's laid-out size, so the view must have been measured; a width or height of
        // 0 makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** Decodes as BitmapFactory.decodeFile does, without the file descriptor that Robolectric reaches into. */
    static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The options, when given, come back filled by the decoder, for example with
            // outMimeType.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    File write(Bitmap bitmap, File file) throws IOException {
        // Creates the whole folder chain, so the first file written into a new folder does not
        // fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so A and B survive exactly and sameAs and getPixel checks on the
            // reloaded picture hold. The quality value of 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    File save() {
        click(R.id.Saveqqq);
        // Expects exactly one file in the folder named after the app at the storage root, so only
        // one save per test can pass this check.
        File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    /** A finger down at one point, moved to another and lifted there. */
    static void touch(View view, float x, float y, float toX, float toY) {
        // With the same start and end point the three events make a tap; with different points
        // they make a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @After
    public void tearDown() {
        // The fill flag is static, so a filled ad set by one test would otherwise reach the next
        // one.
        AdRequest.fill = false;
    }

    @Test
    public void opensWithCutOutOverFirstBackgroundBannerAndDueUpdate() {
        MainActivity.updateAvailable = true;
        AdRequest.fill = true;
        // Reopens because the editor from setUp was created with both flags off.
        open(Backgroungchange_Main_verical.class);
        assertTrue(foreground(editor).sameAs(BitmapHolder.cutBitmap));
        assertTrue(background().sameAs(decode(R.drawable.a13)));
        // A filled banner adds exactly one child to the banner layout.
        assertEquals(1, ((ViewGroup) view(R.id.bnr_layout)).getChildCount());
        assertEquals("Update This App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void backgroundsPanelSetsTappedBackgroundAndFeaturedImage() {
        // The backgrounds panel is open when the editor starts, so the first click closes it and
        // the second opens it again.
        click(R.id.background);
        panel(0);
        click(R.id.background);
        panel(R.id.backgroundhorizontalfilterlistview);
        // Position 2 of the background list gives drawable a15, and position 1 of the featured
        // gallery gives bday_17_imo.
        tapItem(R.id.hlistview22222, 2);
        assertTrue(background().sameAs(decode(R.drawable.a15)));
        tapItem(R.id.gallery_back, 1);
        assertTrue(background().sameAs(decode(R.drawable.bday_17_imo)));
    }

    @Test
    public void cutPhotosPanelListsSavedCutOutsAndAddsTappedOne() throws IOException {
        // This text stays visible until the cut photos list has something in it.
        assertEquals(View.VISIBLE, view(R.id.mtext).getVisibility());
        // 40x20 differs from the 80x80 cut-out already on screen, so the width checked below tells
        // which picture was added.
        write(picture(40, 20), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name) + "/" + AppSettings.cutFolderName + "/Cut1.png"));
        // The file was written after the editor opened, so the test pauses and resumes it before
        // expecting the list to show that file.
        controller.pause().resume();
        click(R.id.cutimggg);
        panel(R.id.cutphtolistview);
        assertEquals(View.GONE, view(R.id.mtext).getVisibility());
        tapItem(R.id.cutphotolistview, 0);
        assertEquals(40, foreground(editor).getWidth());
    }

    @Test
    public void effectIconsAndSeekBarChangeForegroundAndLoveStickersAdd() {
        click(R.id.gallery);
        panel(R.id.effecthorizontalfilterlistview);
        click(R.id.extra_effect11);
        // Matches each channel of A raised by 80 and capped at 255: 100 to 180, 150 to 230 and 200
        // to 255.
        assertEquals(Color.rgb(180, 230, 255), foreground(editor).getPixel(0, 0));
        ((SeekBar) view(R.id.mmseekbar)).setProgress(0);
        // At progress 0 the top-left pixel of the foreground is A again.
        assertEquals(A, foreground(editor).getPixel(0, 0));
        click(R.id.extra_effect12);
        assertEquals(Color.rgb(201, 255, 255), foreground(editor).getPixel(0, 0));
        click(R.id.extra_effect13);
        // This effect sets the seek bar's range to 0 to 25.
        assertEquals(25, ((SeekBar) view(R.id.mmseekbar)).getMax());
        tapItem(R.id.hlistview, 3);
        assertTrue(foreground(editor).sameAs(decode(R.drawable.love3)));
    }

    @Test
    public void blurPanelOpensAndClosesWithOtherPanels() {
        // Blur toggles the seek bar layout. Opening another panel closes it, and a second blur
        // click with it open closes it again.
        click(R.id.blur);
        panel(R.id.seekbarlayout);
        click(R.id.stickers);
        panel(R.id.stickerhorizontalfilterlistview);
        click(R.id.blur);
        panel(R.id.seekbarlayout);
        click(R.id.blur);
        panel(0);
    }

    @Test
    public void stickersPanelPacksAndTappedStickerAdds() {
        click(R.id.stickers);
        // Five sticker packs; pack 1 holds 20 stickers, and its item 4 adds bday_05_imo.
        assertEquals(5, ((AdapterView<?>) view(R.id.stickerhlistview)).getAdapter().getCount());
        tapItem(R.id.stickerhlistview, 1);
        assertEquals(20, ((AdapterView<?>) view(R.id.stickerhlistview_sub)).getAdapter().getCount());
        tapItem(R.id.stickerhlistview_sub, 4);
        assertTrue(foreground(editor).sameAs(decode(R.drawable.bday_05_imo)));
    }

    @Test
    public void textDialogMakesTextStickerInChosenColourAndFontWithAlexForEmptyText() {
        click(R.id.textclick);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opens a colour picker as a second dialog, while the text dialog stays the one used
        // below.
        dialog.findViewById(R.id.color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(8).performClick();
        ((Spinner) dialog.findViewById(R.id.font)).setSelection(3);
        // Lets the spinner's selection callback run before the dialog is closed.
        idle();
        // The text field is left empty, so the sticker carries the text "Alex".
        dialog.findViewById(R.id.done_text).performClick();
        // Builds the expected sticker the same way, with the font path made of "fonts/" and item 3
        // of a FontAdapter.
        Bitmap expected = Backgroungchange_Main_verical.drawableToBitmap(new TextSticker(editor, "Alex", Color.BLUE,
                "fonts/" + new FontAdapter(editor, "").getItem(3)).getDrawable());
        assertTrue(foreground(editor).sameAs(expected));
        assertEquals(Color.BLUE, ((EditText) dialog.findViewById(R.id.edit_new_text_dialog)).getCurrentTextColor());
    }

    @Test
    public void saveWritesFrameAsJpegWithToastAndMediaScan() throws IOException {
        File saved = save();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the MIME type that the decoder reports is checked: the save is JPEG even though the
        // file is found by a directory listing.
        decode(saved, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals("saved" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The first broadcast asks the media scanner to index the file URI just saved.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void shareSavesThenOffersChooserWithProviderUri() throws IOException {
        // A file stands where the pictures' folder goes: nothing is written, so nothing is shared
        File blocked = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        assertTrue(blocked.createNewFile());
        click(R.id.shareqqq);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("FileNotFoundException"));
        assertTrue(blocked.delete());
        click(R.id.shareqqq);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent carries the content
        // URI in EXTRA_STREAM.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("bueno.cut.paste.provider", uri.getAuthority());
        File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
        // The provider URI ends with the name of the file that the second share saved.
        assertEquals(saved[0].getName(), uri.getLastPathSegment());
    }

    @Test
    public void downloadScreenPictureBecomesBackground() throws IOException {
        click(R.id.download);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The download screen is started for a result with request code 8.
        assertEquals(DownloadPIP_vertical.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(8, started.requestCode);
        File picked = write(picture(48, 36), new File(editor.getCacheDir(), "picked.png"));
        // The result gives the chosen picture as a string under "imglink", here a file URI.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("imglink", Uri.fromFile(picked).toString()));
        // The new background is waited for with Background.until instead of being checked at once;
        // it must reach the 48x36 size of the picked picture.
        Background.until(() -> background().getWidth() == 48 && background().getHeight() == 36);
    }

    @Test
    public void stickerIconsFlipZoomOpacityAndDelete() {
        StickerView stickers = stickers();
        // The 80x80 sticker sits at the centre (x, y), so its corners are 40 pixels out on each
        // axis.
        int x = stickers.getWidth() / 2, y = stickers.getHeight() / 2;
        // A tap on the top-right corner icon flips the sticker, so left of centre now shows B.
        touch(stickers, x + 40, y - 40, x + 40, y - 40);
        assertEquals(B, shot(stickers).getPixel(x - 20, y));
        // Flipped, the icons have swapped sides: zoom is now at the left bottom
        touch(stickers, x - 40, y + 40, x - 80, y + 80);
        assertEquals(A, shot(stickers).getPixel(x + 60, y));
        // The bottom-right icon of the enlarged sticker opens the opacity seek bar.
        touch(stickers, x + 80, y + 80, x + 80, y + 80);
        SeekBar opacity = view(R.id.opacityyy_seekbar);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        opacity.setProgress(0);
        assertEquals(0, Color.alpha(shot(stickers).getPixel(x, y)));
        // After the flip, the top-right corner holds the icon that removes the sticker, so none is
        // current afterwards.
        touch(stickers, x + 80, y - 80, x + 80, y - 80);
        assertNull(stickers.getCurrentSticker());
    }

    @Test
    public void selectorBordersFollowChosenSide() {
        click(R.id.gallery);
        // Choosing the foreground side shows its border and hides the background one. Blur then
        // marks the background, and stickers clears both.
        assertEquals(View.VISIBLE, view(R.id.selectforegroborder).getVisibility());
        assertEquals(View.GONE, view(R.id.selectbackgrouorder).getVisibility());
        click(R.id.selectbackgrou);
        assertEquals(View.GONE, view(R.id.selectforegroborder).getVisibility());
        click(R.id.blur);
        assertEquals(View.VISIBLE, view(R.id.selectbackgrouorder).getVisibility());
        click(R.id.stickers);
        assertEquals(View.GONE, view(R.id.selectbackgrouorder).getVisibility());
    }

    @Test
    public void backAsksAndYesSetsRatePromptAndCloses() {
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No keeps the editor open and sets no rate prompt; yes finishes it and sets rateMePending
        // to 1 for the home screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!editor.isFinishing() && MainActivity.rateMePending == 0);
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing() && MainActivity.rateMePending == 1);
    }

    @Test
    public void horizontalEditorSavesItsLandscapeFrame() throws IOException {
        // A fresh horizontal editor replaces the one from setUp; both its frame and its saved
        // picture must be wider than tall.
        open(Backgroungchange_Main_horizontal.class);
        View frame = view(R.id.mainlayout);
        assertTrue(frame.getWidth() > frame.getHeight());
        Bitmap saved = decode(save(), null);
        assertTrue(saved.getWidth() > saved.getHeight());
    }

    @Test
    @Config(shadows = DecodingMediaStore.class)
    public void pickerAndCameraResultsStartCropThatCropResultRoutes() throws IOException {
        // One picture serves as both the gallery pick and the camera output of every case.
        Uri picked = Uri.fromFile(write(picture(40, 30), new File(editor.getCacheDir(), "picked.png")));
        Intent cropResult = null;
        // Each of the four result codes must first start the crop screen with request code 69.
        // Codes 3333 and 222 then put the crop on the background, while 5 and 4 go on to
        // CropScreen.
        for (int code : new int[]{3333, 222, 5, 4}) {
            // A fresh editor per code, with crop mode put back to 0, keeps one case's mode change
            // from reaching the next.
            open(Backgroungchange_Main_verical.class);
            AppSettings.setCropMode(editor, 0);
            // The picture is set both as cameraUri and as the intent data, so a code that reads
            // either source finds it.
            editor.cameraUri = picked;
            editor.onActivityResult(code, Activity.RESULT_OK, new Intent().setData(picked));
            ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(69, crop.requestCode);
            // Runs uCrop on the intent the editor built and hands its result code and intent back
            // to the editor.
            Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
            cropResult = shadowOf(cropScreen).getResultIntent();
            editor.onActivityResult(69, shadowOf(cropScreen).getResultCode(), cropResult);
            if (code == 3333 || code == 222) {
                // The crop file has no EXIF: the picture keeps its orientation
                assertEquals(40, background().getWidth());
                assertEquals(30, background().getHeight());
            } else {
                assertEquals(CropScreen.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
                // The cases that go on to CropScreen also leave crop mode at 1.
                assertEquals(1, AppSettings.getCropMode(editor));
            }
        }
        open(Backgroungchange_Main_verical.class);
        // A fresh editor that started no crop gets the last crop result. Its background stays a13
        // and nothing starts, so the routing depends on the request that the same editor made.
        editor.onActivityResult(69, Activity.RESULT_OK, cropResult);
        assertTrue(background().sameAs(decode(R.drawable.a13)));
        assertNull(shadowOf(editor).getNextStartedActivity());
        // A cancelled capture, for either side, starts no crop
        editor.cameraUri = picked;
        for (int code : new int[]{222, 4}) {
            editor.onActivityResult(code, Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(editor).getNextStartedActivityForResult());
        }
    }

    @Test
    public void contrastZeroDarkensAndBrightnessKeepsAlpha() {
        // At contrast 0 the left pixel, colour A, becomes rgb(1, 1, 1).
        assertEquals(Color.rgb(1, 1, 1), Backgroungchange_Main_verical.adjustContrast(picture(2, 1), 0).getPixel(0, 0));
        Bitmap pixel = Bitmap.createBitmap(new int[]{Color.argb(128, 100, 150, 200)}, 1, 1, Bitmap.Config.ARGB_8888);
        // Brightening a half-transparent pixel by 80 leaves its alpha at 128.
        assertEquals(128, Color.alpha(Backgroungchange_Main_verical.adjustBrightness(pixel, 80).getPixel(0, 0)));
    }
}
