/*
 * Tests the cut screen under Robolectric with native graphics, in both crop modes. The shared
 * pictures in BitmapHolder are set before each test, and the crop mode is stored before the screen
 * is built. The first test traces a triangle from the home-screen mode and checks the trimmed,
 * masked cut-out, the saved file and the orientation dialog's path into the editor. The second
 * test runs in the editor's mode, resets the trace and checks that the whole picture goes back to
 * a paused editor and that crop mode is cleared on destroy.
 */
package bueno.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;

import myy.photocutpaste.crop.CropScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreenTest {

    @Before
    public void setUp() {
        // Three different sizes make it clear which of the three pictures the screen took or
        // replaced: 100x100 for the home-screen crop, 100x50 for the editor's crop, and 80x80 for
        // a stale cut-out.
        BitmapHolder.bitmap = EditorTest.picture(100, 100);
        BitmapHolder.sourceBitmap = EditorTest.picture(100, 50);
        BitmapHolder.cutBitmap = EditorTest.picture(80, 80);
    }

    ActivityController<CropScreen> open(int cropMode) {
        // The mode must be stored before setup, because onCreate reads it to choose between bitmap
        // and sourceBitmap.
        AppSettings.setCropMode(RuntimeEnvironment.getApplication(), cropMode);
        ActivityController<CropScreen> screen = Robolectric.buildActivity(CropScreen.class).setup();
        // Clearing here means a later getNextStartedActivity returns only screens started by the
        // test's clicks.
        shadowOf(screen.get()).clearNextStartedActivities();
        return screen;
    }

    /** A finger through the given points of a 100 pixel square picture, fitted whole to the tracing view. */
    static void trace(CropScreen screen, float... points) {
        View view = ((ViewGroup) screen.findViewById(R.id.crop_area)).getChildAt(0);
        // This follows the view's fit-centre mapping for a 100 pixel square. In a 1080x1920 view
        // the scale is 10.8 and top is 420, so picture point (20,20) lands at (216,636).
        float scale = Math.min(view.getWidth(), view.getHeight()) / 100f;
        float left = (view.getWidth() - 100 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
        for (int i = 0; i < points.length; i += 2) {
            // The first point is a down and the last is an up, which closes the trace. With six
            // values: i=0 is down, i=2 is a move (4 < 6), and i=4 is up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i + 2 < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + points[i] * scale, top + points[i + 1] * scale, 0));
        }
    }

    @Test
    public void tracedPartIsCutOutSavedAndOrientationChoiceOpensEditor() throws IOException {
        CropScreen screen = open(0).get();
        trace(screen, 20, 20, 80, 20, 20, 80);
        screen.findViewById(R.id.crop_done).performClick();
        Bitmap cut = BitmapHolder.cutBitmap;
        // The trace spans 20 to 80 on both axes, so the cut is 60 wide. The tolerance of 1 allows
        // for roundOut widening the anti-aliased bounds.
        assertEquals(60, cut.getWidth(), 1);
        assertEquals(60, cut.getHeight(), 1);
        // Cut pixel (10,10) is picture pixel (30,30), and (40,10) is (60,30). Both lie inside the
        // triangle, where x + y <= 100.
        assertEquals(EditorTest.A, cut.getPixel(10, 10));
        assertEquals(EditorTest.B, cut.getPixel(40, 10));
        // Cut pixel (50,50) is picture pixel (70,70). Since 140 > 100, it is outside the triangle,
        // so SRC_IN left it transparent.
        assertEquals(0, Color.alpha(cut.getPixel(50, 50)));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                screen.getString(R.string.app_name) + "/" + AppSettings.cutFolderName).listFiles();
        assertEquals(cut.getWidth(), EditorTest.decode(saved[0], null).getWidth());
        // The negative button is labelled "Horizontal", and the screen pairs it with the vertical
        // editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertTrue(screen.isFinishing());
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Backgroungchange_Main_verical.class.getName(), editor.getComponent().getClassName());
        // assertSame checks that the editor shows the very cut-out object, not a decoded copy of
        // the saved file.
        assertSame(cut, EditorTest.foreground(Robolectric.buildActivity(Backgroungchange_Main_verical.class, editor).setup().get()));
    }

    @Test
    public void fromEditorResetTraceKeepsWholePictureGoesBackAndEndsCropMode() {
        // The editor is paused first, as it would be beneath the crop screen, so the resume after
        // Done runs its onResume.
        ActivityController<Backgroungchange_Main_verical> editor = Robolectric.buildActivity(Backgroungchange_Main_verical.class).setup().pause();
        ActivityController<CropScreen> controller = open(1);
        CropScreen screen = controller.get();
        trace(screen, 20, 20, 80, 20, 20, 80);
        // An empty trace has empty bounds, so the intersect in cutOut fails and the whole picture
        // is copied.
        screen.findViewById(R.id.crop_reset).performClick();
        screen.findViewById(R.id.crop_done).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        editor.resume();
        // The result is a copy, so sameAs compares pixels rather than identity.
        assertTrue(EditorTest.foreground(editor.get()).sameAs(BitmapHolder.sourceBitmap));
        controller.destroy();
        // destroy on a finishing screen is what resets crop mode to 0.
        assertEquals(0, AppSettings.getCropMode(screen));
    }
}
