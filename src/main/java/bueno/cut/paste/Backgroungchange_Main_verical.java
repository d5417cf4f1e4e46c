/*
 * Runs the editor screen that lays a cut-out foreground over a background, lets the user add
 * stickers, text, cut photos and filters, and saves or shares the composed view as a JPEG.
 * onCreate finds the views, sets up two StickerView layers and seeds the foreground from
 * BitmapHolder.cutBitmap. onClick toggles one tool panel at a time through the *MenuState flags
 * and drives the effect slider. onActivityResult carries camera, gallery and download results
 * through a UCrop step whose outcome is routed by pendingAction. The static originalBitmap is the
 * shared source for every filter: the foreground sticker listener refreshes it, and
 * setForegroundBitmap masks each filtered result back to its alpha shape.
 */
package bueno.cut.paste;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.download.image.DownloadPIP_vertical;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import myy.photocutpaste.crop.CropScreen;

public class Backgroungchange_Main_verical extends Activity implements View.OnClickListener {


    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static so the static blurBitmap can return it on failure. It is the input for every
     * brightness, contrast and blur pass and the alpha mask that setForegroundBitmap clips results
     * to. onCreate and onResume set it from BitmapHolder.cutBitmap, and the foreground sticker
     * listener replaces it with the current sticker's drawable whenever a sticker is added or
     * clicked.
     */
    static Bitmap originalBitmap;
    /**
     * The bitmap behind the foreground. It is set from the built-in list, a cropped camera or
     * gallery image, or a downloaded image. Choices made through backgroundGallery change only the
     * ImageView and leave this field as it was.
     */
    static Bitmap backgroundBitmap;
    RelativeLayout backgroundFilterLayout;
    RelativeLayout stickerFilterLayout;
    RelativeLayout cutPhotoLayout;
    SeekBar effectSeekBar;
    SeekBar opacitySeekBar;
    ImageView backgroundIcon;
    ImageView cutIcon;
    ImageView galleryIcon;
    ImageView stickersIcon;
    ImageView blurIcon;
    ImageView textIcon;
    HorizontalListView effectList;
    HorizontalListView stickerList;
    HorizontalListView stickerSubList;
    HorizontalListView backgroundList;
    HorizontalListView cutPhotoList;
    int backgroundSelected;
    RelativeLayout blurSeekBarLayout;
    RelativeLayout secondSeekBarLayout;
    int screenWidth;
    int screenHeight;
    SeekBar toolSeekBar;
    ImageLoaderConfiguration imageLoaderConfig;
    ArrayList<File> savedImageFiles;
    TextView emptyText;
    InterstitialAd interstitialAd;
    FontProvider fontProvider;
    AppPreferences appPreferences;
    File cameraOutputFile;
    ImageView effectBrightIcon;
    ImageView effectContrastIcon;
    ImageView effectSaturationIcon;
    ImageView effectSharpIcon;
    LinearLayout saveButton;
    LinearLayout shareButton;
    Gallery backgroundGallery;
    Gallery stickerGallery;
    ImageView backgroundImage;
    ImageView foregroundImage;
    LinearLayout backgroundButton;
    LinearLayout galleryButton;
    LinearLayout blurButton;
    LinearLayout stickersButton;
    LinearLayout textButton;
    LinearLayout selectForegroundButton;
    LinearLayout selectBackgroundButton;
    LinearLayout downloadButton;
    LinearLayout cutButton;
    ImageView selectForegroundBorder;
    ImageView selectBackgroundBorder;
    RelativeLayout mainLayout;
    RelativeLayout effectFilterLayout;
    /**
     * Panel flags, one per tool, where 1 means that tool's panel is open. Every tool branch in
     * onClick resets all the other flags to 0, so one tap on a different tool opens that tool at
     * once instead of first closing a panel recorded as open.
     */
    int backgroundMenuState = 0;
    int galleryMenuState = 0;
    int saveMenuState = 0;
    int stickerMenuState = 0;
    int blurMenuState = 0;
    int cutMenuState = 0;
    int textColor = Color.RED;
    Context context = this;
    /**
     * 0 shows the foreground border and 1 shows the background border when the effect or blur
     * panel opens. The two select buttons wired in onCreate set it, and it persists across panel
     * changes.
     */
    int foregroundBorderMode = 0;
    /**
     * Set to 1 when the effect or blur panel opens and back to 0 by resetBorderSelection.
     */
    int borderSelected = 0;
    /**
     * Cut, blur and share taps share adCounter. A tap that finds it equal to adInterval resets it
     * to 0, and on cut or share it also shows an interstitial. Counting from 0, the first 18 such
     * taps raise it to 18 and the 19th does the reset, so an ad appears at most once in every 19
     * counted taps.
     */
    int adInterval = 18;
    int adCounter = 0;
    int defaultMode = 1;
    /**
     * Chooses what the tool slider applies: 1 brightness, 2 contrast, 3 blur. The first three
     * effect icons set it; the fourth leaves it as it was, and before any icon is tapped it stays
     * 1.
     */
    int filterMode = 1;
    /**
     * Full-size backgrounds, matched by index to backgroundThumbIds. BackgroundAdapter shows
     * thumbnail i and a tap at position i decodes entry i of this array, so both arrays must keep
     * the same length (11) and the same order.
     */
    int backgroundImageIds[] = {R.drawable.a13, R.drawable.a1, R.drawable.a15, R.drawable.a4, R.drawable.a5,
            R.drawable.a8, R.drawable.aa3, R.drawable.a2, R.drawable.a16, R.drawable.a17, R.drawable.aa7};
    int backgroundThumbIds[] = {R.drawable.ma13, R.drawable.ma1, R.drawable.ma15, R.drawable.ma4, R.drawable.ma5,
            R.drawable.ma8, R.drawable.ma3, R.drawable.ma2, R.drawable.ma16, R.drawable.ma17, R.drawable.ma7};
    /**
     * The 51 stickers shown by LoveStickerAdapter in effectList. A tap at position i adds
     * loveStickerIds[i] to the foreground view.
     */
    int loveStickerIds[] = {R.drawable.love0, R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4,
            R.drawable.love5, R.drawable.love6, R.drawable.love7, R.drawable.love8, R.drawable.love9,
            R.drawable.love10, R.drawable.love11, R.drawable.love12, R.drawable.love13, R.drawable.love14,
            R.drawable.love15, R.drawable.love16, R.drawable.love17, R.drawable.love18, R.drawable.love19,
            R.drawable.love20, R.drawable.love21, R.drawable.love22, R.drawable.love23, R.drawable.love24,
            R.drawable.love25, R.drawable.love26, R.drawable.love27, R.drawable.love28, R.drawable.love29,
            R.drawable.love30, R.drawable.love31, R.drawable.love32, R.drawable.love33, R.drawable.love34,
            R.drawable.love35, R.drawable.love36, R.drawable.love37, R.drawable.love38, R.drawable.love39,
            R.drawable.love40, R.drawable.love41, R.drawable.love42, R.drawable.love43, R.drawable.love44,
            R.drawable.love45, R.drawable.love46, R.drawable.love47, R.drawable.love48, R.drawable.love49,
            R.drawable.love50};
    /**
     * The category currently shown in stickerSubList. That list's click handler indexes this
     * array, so it must be reassigned together with the sub-list's adapter or taps would pick the
     * wrong sticker or run past the end.
     */
    int selectedStickerIds[] = new int[0];
    /**
     * Five category thumbnails for stickerList. Positions 0 to 4 pick cuteStickerIds,
     * birthdayStickerIds, heartStickerIds, textStickerIds and moreCuteStickerIds in that order.
     * backgroundGallery shows the same five images.
     */
    int featuredStickerIds[] = {R.drawable.cute_02_imo, R.drawable.bday_17_imo, R.drawable.love_03_imo,
            R.drawable.text_08_imo, R.drawable.cute_42_imo};
    /**
     * Names the crop result onActivityResult is waiting for. It is set when a camera capture or
     * gallery pick returns and read when the crop finishes. The starting value matches none of the
     * four tags, so a crop result with nothing pending is decoded but routed nowhere.
     */
    String pendingAction = "no_one";
    int cuteStickerIds[] = {R.drawable.cute_01_imo, R.drawable.cute_02_imo, R.drawable.cute_03_imo, R.drawable.cute_04_imo, R.drawable.cute_05_imo,
            R.drawable.cute_06_imo, R.drawable.cute_07_imo, R.drawable.cute_08_imo, R.drawable.cute_09_imo, R.drawable.cute_10_imo,
            R.drawable.cute_11_imo, R.drawable.cute_12_imo, R.drawable.cute_13_imo, R.drawable.cute_14_imo, R.drawable.cute_15_imo,
            R.drawable.cute_16_imo, R.drawable.cute_17_imo, R.drawable.cute_18_imo, R.drawable.cute_19_imo, R.drawable.cute_20_imo,
            R.drawable.cute_21_imo, R.drawable.cute_22_imo, R.drawable.cute_23_imo, R.drawable.cute_24_imo, R.drawable.cute_25_imo,
            R.drawable.cute_26_imo, R.drawable.cute_27_imo, R.drawable.cute_28_imo, R.drawable.cute_29_imo, R.drawable.cute_30_imo,
            R.drawable.cute_31_imo, R.drawable.cute_32_imo, R.drawable.cute_33_imo, R.drawable.cute_34_imo, R.drawable.cute_35_imo,
            R.drawable.cute_36_imo, R.drawable.cute_37_imo, R.drawable.cute_38_imo, R.drawable.cute_39_imo, R.drawable.cute_40_imo,
            R.drawable.cute_41_imo};
    int birthdayStickerIds[] = {R.drawable.bday_01_imo, R.drawable.bday_02_imo, R.drawable.bday_03_imo, R.drawable.bday_04_imo,
            R.drawable.bday_05_imo, R.drawable.bday_06_imo, R.drawable.bday_07_imo, R.drawable.bday_08_imo,
            R.drawable.bday_09_imo, R.drawable.bday_10_imo, R.drawable.bday_11_imo, R.drawable.bday_12_imo,
            R.drawable.bday_13_imo, R.drawable.bday_14_imo, R.drawable.bday_15_imo, R.drawable.bday_16_imo,
            R.drawable.bday_17_imo, R.drawable.bday_18_imo, R.drawable.bday_19_imo, R.drawable.bday_20_imo};
    int heartStickerIds[] = {R.drawable.love_01_imo, R.drawable.love_02_imo, R.drawable.love_03_imo, R.drawable.love_04_imo,
            R.drawable.love_05_imo, R.drawable.love_06_imo, R.drawable.love_07_imo, R.drawable.love_08_imo,
            R.drawable.love_09_imo, R.drawable.love_10_imo, R.drawable.love_11_imo, R.drawable.love_12_imo,
            R.drawable.love_13_imo, R.drawable.love_14_imo, R.drawable.love_15_imo, R.drawable.love_16_imo,
            R.drawable.love_17_imo, R.drawable.love_18_imo, R.drawable.love_19_imo, R.drawable.love_20_imo,
            R.drawable.love_21_imo, R.drawable.love_22_imo, R.drawable.love_23_imo, R.drawable.love_24_imo};
    int textStickerIds[] = {R.drawable.text_01_imo, R.drawable.text_02_imo, R.drawable.text_03_imo, R.drawable.text_04_imo,
            R.drawable.text_05_imo, R.drawable.text_06_imo, R.drawable.text_07_imo, R.drawable.text_08_imo,
            R.drawable.text_09_imo, R.drawable.text_10_imo, R.drawable.text_11_imo, R.drawable.text_12_imo,
            R.drawable.text_13_imo, R.drawable.text_14_imo, R.drawable.text_15_imo, R.drawable.text_16_imo,
            R.drawable.text_17_imo, R.drawable.text_18_imo, R.drawable.text_19_imo, R.drawable.text_20_imo,
            R.drawable.text_21_imo, R.drawable.text_22_imo, R.drawable.text_23_imo, R.drawable.text_24_imo,
            R.drawable.text_25_imo};
    int moreCuteStickerIds[] = {R.drawable.cute_42_imo, R.drawable.cute_43_imo, R.drawable.cute_44_imo, R.drawable.cute_45_imo,
            R.drawable.cute_46_imo, R.drawable.cute_47_imo, R.drawable.cute_48_imo, R.drawable.cute_49_imo,
            R.drawable.cute_50_imo, R.drawable.cute_51_imo, R.drawable.cute_52_imo, R.drawable.cute_53_imo,
            R.drawable.cute_54_imo, R.drawable.cute_55_imo, R.drawable.cute_56_imo, R.drawable.cute_57_imo,
            R.drawable.cute_58_imo, R.drawable.cute_59_imo, R.drawable.cute_60_imo, R.drawable.cute_61_imo,
            R.drawable.cute_62_imo, R.drawable.cute_63_imo, R.drawable.cute_64_imo, R.drawable.cute_65_imo,
            R.drawable.cute_66_imo};
    /**
     * Top sticker layer. The cut-out, stickers, text and cut photos are added here, and the
     * effects replace its current sticker.
     */
    StickerView foregroundStickerView;
    /**
     * Second sticker layer, set up with close, zoom and flip icons but no opacity icon.
     */
    StickerView backgroundStickerView;
    private String storageDirPath;
    private String savedImagePath;
    private File savedImageFile;
    private String savedImageName;
    private File saveDirectory;
    private FileOutputStream imageOutputStream;
    private DisplayImageOptions displayOptions;
    /**
     * Content URI handed to the camera for cameraOutputFile. cropCameraImage reads from it after
     * the capture returns, so a capture must come before its crop.
     */
    Uri cameraUri;
    Context appContext = this;
    int maxWidth = 1000;
    int maxHeight = 1000;
    int sampleFactor = 3;
    String[] fontFiles = new String[]{"Amadeus.ttf", "BuffaloScript.otf", "Butch.otf", "CFMidnight.ttf", "8.ttf",
            "1.otf", "ALGER.TTF", "14.ttf", "15.ttf", "ahellyaitalic.ttf", "Arabella.ttf", "Badhead.otf",
            "Baffled.otf", "2.ttf", "3.ttf", "4.ttf", "7.ttf", "BAUHS93.TTF", "BlackJack.ttf", "BRUSHSCI.TTF",
            "GreatVibes.otf", "Olesia.otf", "Sybil.otf", "Synsis.otf", "WhitePine.otf"};
    /**
     * Spinner position of the last chosen font. It is kept between text dialogs, and the done
     * button builds the sticker's font path from it.
     */
    int fontIndex = 0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String placeholderTag = "asa";

    // Blurs a slightly downscaled copy of the bitmap with RenderScript
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        RenderScript renderScript = null;
        try {
            // At 99% a 1000x800 input becomes a 990x792 copy, which the blur reads, so the result
            // is that smaller size.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * 0.99f), Math.round(((float) bitmap.getHeight()) * 0.99f), false);
            // A second bitmap of the same size receives the blur through its own allocation, since
            // the script reads one allocation and writes another.
            Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
            renderScript = RenderScript.create(context);
            // U8_4 matches the four 8-bit channels per pixel of an ARGB_8888 bitmap.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap);
            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
            // RenderScript's blur accepts radii above 0 and up to 25. A radius of 0, which the
            // slider's lowest position gives, makes setRadius throw, and the catch below handles
            // it.
            blurScript.setRadius(radius);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(outputBitmap);
            return outputBitmap;
        } catch (Exception e) {
            // Any failure returns the static originalBitmap rather than the bitmap passed in, so
            // callers get the unfiltered source back.
            return originalBitmap;
        } finally {
            // Destroying the context frees the script and allocations made with it
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }

    public static Bitmap adjustBrightness(Bitmap bitmap, float f) {
        // The 4x5 matrix adds f to red, green and blue and leaves alpha alone. With f = 80 a
        // channel of 100 becomes 180, and one of 200 clamps at 255. Transparent pixels stay
        // transparent because alpha is unchanged.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, f, 0.0f, 1.0f, 0.0f, 0.0f, f, 0.0f, 0.0f, 1.0f, 0.0f, f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // The output has the input's size and config and is drawn through the color filter, so the
        // input bitmap is only read.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return result;
    }

    // Keeps the pixels of the first bitmap only where the mask bitmap is drawn
    static Bitmap applyMask(Bitmap bitmap, Bitmap mask) {
        // The result takes the mask's size. A smaller source, such as a 990x792 blur over a
        // 1000x800 mask, leaves the right and bottom strips transparent, because DST_IN keeps only
        // what was drawn first.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN multiplies what is already on the canvas by the mask's alpha. A mask pixel with
        // alpha 0 clears the drawn pixel, alpha 255 keeps it, and alpha 128 halves its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it renders the drawable into a
     * new ARGB_8888 bitmap of its intrinsic size, so text or vector stickers also yield a bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable that reports -1, get a 1x1
        // bitmap so createBitmap never receives a non-positive size.
        Bitmap result = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The bounds must cover the new canvas, or the drawable would draw at whatever bounds it
        // had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return result;
    }

    /**
     * Fallback decoder used when MediaStore.Images.Media.getBitmap fails. It returns null if the
     * descriptor cannot be opened or the data is not a decodable image.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor openFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            bitmap = BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor());
            openFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Starts UCrop on a gallery pick and returns quietly when the pick carries no data, as after a
     * cancel. Output goes to a fixed cache file, so each crop overwrites the last one. The result
     * comes back to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startImageCrop(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri data = intent.getData();
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(appContext, R.color.black));
        options.setStatusBarColor(ContextCompat.getColor(appContext, R.color.black));
        UCrop.of(data, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg"))).withOptions(options).start(this);
    }

    /**
     * Shows a filtered bitmap as the foreground, masked by originalBitmap so the cut-out's
     * transparent areas stay transparent even after blur spreads color into them. If masking
     * throws, the unmasked bitmap is shown instead. replace swaps the current sticker rather than
     * adding one, so repeated slider moves do not pile up stickers.
     */
    private void setForegroundBitmap(Bitmap bitmap) {
        try {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(appContext.getResources(), applyMask(bitmap, originalBitmap));
            foregroundStickerView.replace(new DrawableSticker(bitmapDrawable));
            foregroundStickerView.invalidate();
        } catch (Exception e) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(appContext.getResources(), bitmap);
            foregroundStickerView.replace(new DrawableSticker(bitmapDrawable));
            foregroundStickerView.invalidate();
        }
    }

    /**
     * Broadcasts a media scan request for one file so gallery apps can list a saved image.
     */
    private void scanMediaFile(String path) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(intent);
    }

    /**
     * True when the active network is connected or connecting, and false when there is no active
     * network. onCreate uses it to decide whether to build the banner.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static Bitmap adjustContrast(Bitmap bitmap, float f) {
        // Multiplies each color channel by f and adds 1, leaving alpha alone. With f = 2 a channel
        // of 100 becomes 201 and one of 200 clamps to 255. With f = 0 every channel becomes 1.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Lists saved cut images for the cut-photo panel from the public Pictures folder, under the
     * app name and AppSettings.cutFolderName. It rebuilds the list and adapter on each call, so
     * onResume picks up files added meanwhile. It shows emptyText when there are none.
     */
    private void loadSavedImages() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getResources().getString(R.string.app_name) + File.separator + AppSettings.cutFolderName);
        savedImageFiles = new ArrayList<>();
        if (folder.exists()) {
            // Only plain files are added; subfolders are skipped.
            for (File savedFile : folder.listFiles()) {
                if (savedFile.isFile()) {
                    savedImageFiles.add(savedFile);
                }
            }
        }
        if (savedImageFiles.size() > 0) {
            emptyText.setVisibility(8);
            // Reverses the listing order; File.listFiles itself promises no particular order.
            Collections.reverse(savedImageFiles);
        } else {
            emptyText.setVisibility(0);
        }
        // The adapter gets the same list the cut panel's click handler indexes, so a tapped
        // position maps to the file shown there.
        cutPhotoList.setAdapter(new FileListAdapter(this, savedImageFiles));
    }

    /**
     * Creates a new interstitial, replacing the previous object, and starts loading it.
     * showInterstitialAd shows it only once isAdLoaded reports true. Every listener callback is
     * empty and any exception is swallowed, so a failed load simply leaves interstitialAd
     * unloaded.
     */
    private void loadInterstitialAd(Context context) {
        try {
            interstitialAd = new InterstitialAd(context, AdConfig.facebookInterstitialId.toString().trim());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public final void onAdClicked(Ad ad) {
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                }

                @Override
                public final void onError(Ad ad, AdError error) {
                }

                @Override
                public final void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public final void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public final void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Rotates about the origin; createBitmap sizes the output to the rotated bounds, so a
     * 4000x3000 image turned 90 degrees comes back 4000 tall and 3000 wide. The true flag filters
     * the pixels while rotating.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Crops the camera shot through cameraUri, so it must run only after a capture has written
     * cameraOutputFile. It shares startImageCrop's cache output file.
     */
    private void cropCameraImage() {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(appContext, R.color.black));
        options.setStatusBarColor(ContextCompat.getColor(appContext, R.color.black));
        UCrop.of(cameraUri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg"))).withOptions(options).start(this);
    }

    /**
     * Request code 4 marks a foreground capture, which onActivityResult crops and hands to
     * CropScreen. The authority string must match the FileProvider declared for the app, or
     * getUriForFile throws.
     */
    private void takeForegroundPhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraUri = FileProvider.getUriForFile(appContext, "bueno.cut.paste.provider", cameraOutputFile);
        intent.putExtra("output", cameraUri);
        startActivityForResult(intent, 4);
    }

    /**
     * Hides both layer borders and clears borderSelected. Tools that do not act on a chosen layer
     * call it.
     */
    private void resetBorderSelection() {
        borderSelected = 0;
        selectForegroundBorder.setVisibility(8);
        selectBackgroundBorder.setVisibility(8);
    }

    /**
     * Request code 5 marks a foreground gallery pick.
     */
    private void pickForegroundImage() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), 5);
    }

    /**
     * Puts all four effect icons back to their plain images before the tapped one is highlighted.
     */
    private void resetEffectIcons() {
        effectBrightIcon.setImageResource(R.drawable.effect_brigh);
        effectContrastIcon.setImageResource(R.drawable.effect_contra);
        effectSaturationIcon.setImageResource(R.drawable.effect_satu);
        effectSharpIcon.setImageResource(R.drawable.effect_sharp);
    }

    /**
     * Request code 222 marks a background capture, which is cropped and then shown as the
     * background.
     */
    private void takeBackgroundPhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraUri = FileProvider.getUriForFile(appContext, "bueno.cut.paste.provider", cameraOutputFile);
        intent.putExtra("output", cameraUri);
        startActivityForResult(intent, 222);
    }

    /**
     * Returns every tool icon to its plain image and hides the opacity slider before one tool is
     * highlighted.
     */
    private void resetToolIcons() {
        opacitySeekBar.setVisibility(8);
        backgroundIcon.setImageResource(R.drawable.frame);
        galleryIcon.setImageResource(R.drawable.effect);
        stickersIcon.setImageResource(R.drawable.sticker);
        blurIcon.setImageResource(R.drawable.blur);
        textIcon.setImageResource(R.drawable.texppt);
        cutIcon.setImageResource(R.drawable.effect_cut);
    }

    /**
     * Request code 3333 marks a background gallery pick.
     */
    private void pickBackgroundImage() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), 3333);
    }

    /**
     * Rebuilds the background picker's adapter and listener each time the panel opens. A tap
     * decodes the full-size image at that index into backgroundBitmap and shows it.
     */
    private void setupBackgroundPicker() {
        backgroundSelected = 0;
        backgroundList.setAdapter(new BackgroundAdapter(this));
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundImageIds[i]);
                backgroundImage.setImageBitmap(backgroundBitmap);
            }
        });
    }

    /**
     * Shows the preloaded interstitial if it is ready. If not, it makes a second request with
     * AdConfig.admobInterstitialId and shows that ad from its onAdLoaded, which may come some
     * time after the tap. Failures are swallowed so editing goes on.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return;
        }
        Context context = appContext;
        String adUnitId = AdConfig.admobInterstitialId;
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(adUnitId);
            adMobInterstitial.loadAd(adRequest);
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adMobInterstitial.show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Two phases run in order. First, a RESULT_OK result with UCrop's request code is taken as the
     * finished crop and routed by pendingAction. Second, the request code is matched to start a
     * crop and set pendingAction. The crop result arrives in a later call, so pendingAction must
     * be set here before that call reads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both sliders are hidden on every return from another screen, whatever came back.
        toolSeekBar.setVisibility(8);
        effectSeekBar.setVisibility(8);
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop.getOutput gives the destination URI the crop was written to.
            Uri uri = UCrop.getOutput(intent);
            try {
                // Decodes the full-size crop. An IOException switches to loadBitmapFromUri in the
                // catch below, which repeats the same rotation and routing.
                BitmapHolder.sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Rotate according to the EXIF orientation
                int attributeInt = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // EXIF values 6, 3 and 8 are the 90, 180 and 270 degree rotations, and 1 needs
                // none. A crop stored 4000 wide and 3000 tall with value 6 ends up 3000 wide and
                // 4000 tall. Other values, such as the mirrored ones, leave the bitmap as decoded.
                if (attributeInt != 1) {
                    if (attributeInt == 1) {
                        BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 0.0f);
                    } else if (attributeInt == 8) {
                        BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 270.0f);
                    } else if (attributeInt == 6) {
                        BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 90.0f);
                    } else if (attributeInt == 3) {
                        BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 180.0f);
                    }
                }
                // The two background tags differ only in source: the "22" tag comes from a camera
                // capture and the "2" tag from a gallery pick. Both keep the crop in
                // backgroundBitmap and show it.
                if (pendingAction.equals("Background_valu22")) {
                    backgroundBitmap = BitmapHolder.sourceBitmap;
                    backgroundImage.setImageBitmap(backgroundBitmap);
                }
                // Foreground results set crop mode 1 and open CropScreen, with the image left in
                // the static BitmapHolder.sourceBitmap set above. The "11" tag comes from the
                // camera and the "1" tag from the gallery.
                if (pendingAction.equals("Foreground_valu11")) {
                    AppSettings.setCropMode(appContext, 1);
                    startActivity(new Intent(this, CropScreen.class));
                }
                if (pendingAction.equals("Background_valu2")) {
                    backgroundBitmap = BitmapHolder.sourceBitmap;
                    backgroundImage.setImageBitmap(backgroundBitmap);
                }
                if (pendingAction.equals("Foreground_valu1")) {
                    AppSettings.setCropMode(appContext, 1);
                    startActivity(new Intent(this, CropScreen.class));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Fallback decode through a file descriptor. If reading the EXIF data here throws
                // too, the error is swallowed and nothing is routed.
                BitmapHolder.sourceBitmap = loadBitmapFromUri(uri);
                try {
                    int attributeInt = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (attributeInt != 1) {
                        if (attributeInt == 1) {
                            BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 0.0f);
                        } else if (attributeInt == 8) {
                            BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 270.0f);
                        } else if (attributeInt == 6) {
                            BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 90.0f);
                        } else if (attributeInt == 3) {
                            BitmapHolder.sourceBitmap = rotateBitmap(BitmapHolder.sourceBitmap, 180.0f);
                        }
                    }
                    if (pendingAction.equals("Background_valu22")) {
                        backgroundBitmap = BitmapHolder.sourceBitmap;
                        backgroundImage.setImageBitmap(backgroundBitmap);
                    }
                    if (pendingAction.equals("Foreground_valu11")) {
                        AppSettings.setCropMode(appContext, 1);
                        startActivity(new Intent(this, CropScreen.class));
                    }
                    if (pendingAction.equals("Background_valu2")) {
                        backgroundBitmap = BitmapHolder.sourceBitmap;
                        backgroundImage.setImageBitmap(backgroundBitmap);
                    }
                    if (pendingAction.equals("Foreground_valu1")) {
                        AppSettings.setCropMode(appContext, 1);
                        startActivity(new Intent(this, CropScreen.class));
                    }
                } catch (IOException e2) {
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(intent);
        }
        // Second phase. Request 8 is the download screen. Requests 222 and 4 are camera captures
        // and continue only on RESULT_OK. Requests 3333 and 5 are gallery picks and rely on
        // startImageCrop returning early when no data came back. UCrop's own request code matches
        // none of these, so a finished crop stops after the first phase.
        if (requestCode != 8) {
            if (requestCode != 222) {
                if (requestCode == 3333) {
                    pendingAction = "Background_valu2";
                    startImageCrop(intent);
                } else {
                    switch (requestCode) {
                        case 4:
                            // A cancelled capture has no picture to crop
                            if (resultCode == RESULT_OK) {
                                pendingAction = "Foreground_valu11";
                                cropCameraImage();
                            }
                            break;
                        // There is no result-code check here: a cancelled pick brings back no
                        // data, which startImageCrop ignores.
                        case 5:
                            startImageCrop(intent);
                            pendingAction = "Foreground_valu1";
                            break;
                    }
                }
            } else if (resultCode == RESULT_OK) {
                pendingAction = "Background_valu22";
                cropCameraImage();
            }
        } else if (intent != null && intent.getExtras() != null) {
            String string = intent.getExtras().getString("imglink");
            // The disk cache sits under the external storage root in a folder named after the
            // package, with files named by hash code.
            imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getPackageName()))).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.showImageOnLoading(R.drawable.stub_image);
            optionsBuilder.showImageForEmptyUri(R.drawable.image_for_empty_url);
            optionsBuilder.showImageOnFail(R.drawable.image_for_empty_url);
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.considerExifParams(true);
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000x1000
            // background takes about 2 MB rather than 4 MB, at the cost of alpha.
            displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
            imageLoader.init(imageLoaderConfig);
            imageLoader.displayImage(string, backgroundImage, displayOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Setting the state to 0 makes the next onResume reload the saved cut images
                    // and reset the foreground from BitmapHolder.cutBitmap.
                    AdPrefs.setState(appContext, 0);
                    // Keeps the loaded bitmap so backgroundBitmap matches what the ImageView now
                    // shows.
                    backgroundBitmap = bitmap;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back asks before leaving. Both answers try to show an interstitial, but only Yes
        // finishes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final AlertDialog alertDialogClose = builder.create();
        alertDialogClose.setTitle("Do you want to back??");
        alertDialogClose.setMessage("Please Save Image Before back");
        alertDialogClose.setButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogClose.dismiss();
                showInterstitialAd();
                MainActivity.rateMePending = 1;
                Backgroungchange_Main_verical.this.finish();
            }
        });
        alertDialogClose.setButton2("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogClose.dismiss();
                showInterstitialAd();
            }
        });
        alertDialogClose.show();
    }

    /**
     * Handles taps on the tool bar, save, share, download and the four effect icons, all
     * registered in onCreate. Tool buttons toggle their panel and hide the others. Effect icons
     * set up the shared tool slider and apply a first pass at once. Whatever was tapped, the
     * slider's listener is reattached at the end.
     */
    @Override
    public void onClick(View view) {
        // Opening the background panel rebuilds the picker and clears the layer borders; a second
        // tap closes it.
        if (view == backgroundButton) {
            if (backgroundMenuState == 0) {
                resetToolIcons();
                backgroundIcon.setImageResource(R.drawable.frame3);
                resetBorderSelection();
                backgroundFilterLayout.setVisibility(0);
                setupBackgroundPicker();
                stickerFilterLayout.setVisibility(8);
                secondSeekBarLayout.setVisibility(8);
                cutPhotoLayout.setVisibility(8);
                blurSeekBarLayout.setVisibility(8);
                effectFilterLayout.setVisibility(8);
                backgroundMenuState = 1;
            } else {
                backgroundFilterLayout.setVisibility(8);
                backgroundMenuState = 0;
            }
            galleryMenuState = 0;
            stickerMenuState = 0;
            saveMenuState = 0;
            blurMenuState = 0;
            cutMenuState = 0;
        } else if (view == cutButton) {
            // Cut counts toward the shared ad counter; see adInterval.
            if (adCounter == adInterval) {
                showInterstitialAd();

                // A new interstitial is requested right after one is shown, so one can be ready
                // for the next turn.
                loadInterstitialAd(appContext);
                adCounter = 0;
            } else {
                adCounter++;
            }
            if (cutMenuState == 0) {
                resetToolIcons();
                cutIcon.setImageResource(R.drawable.effect_cu1);
                resetBorderSelection();
                backgroundFilterLayout.setVisibility(8);
                // Reattached on each opening. A tap decodes the saved file at that position at
                // full size and adds it as a new foreground sticker on top of the others.
                cutPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View itemView, int i, long j) {
                        Bitmap bitmap = BitmapFactory.decodeFile(savedImageFiles.get(i).getAbsolutePath());
                        foregroundStickerView.addSticker(new DrawableSticker(new BitmapDrawable(appContext.getResources(), bitmap)));
                        foregroundStickerView.invalidate();
                    }
                });
                blurSeekBarLayout.setVisibility(8);
                stickerFilterLayout.setVisibility(8);
                secondSeekBarLayout.setVisibility(8);
                cutPhotoLayout.setVisibility(0);
                effectFilterLayout.setVisibility(8);
                cutMenuState = 1;
            } else {
                cutPhotoLayout.setVisibility(8);
                cutMenuState = 0;
            }
            galleryMenuState = 0;
            stickerMenuState = 0;
            saveMenuState = 0;
            blurMenuState = 0;
            backgroundMenuState = 0;
        } else if (view == galleryButton) {
            effectSeekBar.setVisibility(8);
            // Opens the effect icons and their slider row. borderSelected goes to 1 and the border
            // of the layer picked by foregroundBorderMode is shown.
            if (galleryMenuState == 0) {
                resetToolIcons();
                galleryIcon.setImageResource(R.drawable.effec3t);
                borderSelected = 1;
                if (foregroundBorderMode == 0) {
                    selectForegroundBorder.setVisibility(0);
                    selectBackgroundBorder.setVisibility(8);
                } else {
                    selectForegroundBorder.setVisibility(8);
                    selectBackgroundBorder.setVisibility(0);
                }
                backgroundFilterLayout.setVisibility(8);
                effectFilterLayout.setVisibility(0);
                stickerFilterLayout.setVisibility(8);
                cutPhotoLayout.setVisibility(8);
                blurSeekBarLayout.setVisibility(8);
                secondSeekBarLayout.setVisibility(0);
                galleryMenuState = 1;
            } else {
                effectFilterLayout.setVisibility(8);
                galleryMenuState = 0;
            }
            backgroundMenuState = 0;
            stickerMenuState = 0;
            saveMenuState = 0;
            blurMenuState = 0;
            cutMenuState = 0;
        } else if (view == blurButton) {
            // Blur taps only advance or reset the shared counter; no ad is shown from this branch.
            if (adCounter == adInterval) {
                adCounter = 0;
            } else {
                adCounter++;
            }
            toolSeekBar.setVisibility(8);
            // Opens the blur slider panel with the chosen layer's border shown. Unlike the effect
            // panel, it first clears both borders through resetBorderSelection.
            if (blurMenuState == 0) {
                resetToolIcons();
                blurIcon.setImageResource(R.drawable.blur3);
                resetBorderSelection();
                borderSelected = 1;
                if (foregroundBorderMode == 0) {
                    selectForegroundBorder.setVisibility(0);
                    selectBackgroundBorder.setVisibility(8);
                } else {
                    selectForegroundBorder.setVisibility(8);
                    selectBackgroundBorder.setVisibility(0);
                }
                blurSeekBarLayout.setVisibility(0);
                backgroundFilterLayout.setVisibility(8);
                cutPhotoLayout.setVisibility(8);
                secondSeekBarLayout.setVisibility(8);
                stickerFilterLayout.setVisibility(8);
                effectFilterLayout.setVisibility(8);
                blurMenuState = 1;
            } else {
                blurSeekBarLayout.setVisibility(8);
                blurMenuState = 0;
            }
            galleryMenuState = 0;
            stickerMenuState = 0;
            saveMenuState = 0;
            backgroundMenuState = 0;
            cutMenuState = 0;
        } else if (view == stickersButton) {
            if (stickerMenuState == 0) {
                resetToolIcons();
                stickersIcon.setImageResource(R.drawable.sticker333);
                resetBorderSelection();
                stickerFilterLayout.setVisibility(0);
                // The sticker panel opens on the first category: the sub-list and
                // selectedStickerIds are both set to cuteStickerIds, so taps index the array on
                // screen.
                stickerList.setAdapter(new ImageIdAdapter(this, featuredStickerIds));
                stickerSubList.setAdapter(new ImageIdAdapter(this, cuteStickerIds));
                selectedStickerIds = cuteStickerIds;
                stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View itemView, int i, long j) {
                        // Positions 0 to 4 match the five featuredStickerIds thumbnails. Any other
                        // position returns without touching the sub-list.
                        switch (i) {
                            case 0:
                                selectedStickerIds = cuteStickerIds;
                                break;
                            case 1:
                                selectedStickerIds = birthdayStickerIds;
                                break;
                            case 2:
                                selectedStickerIds = heartStickerIds;
                                break;
                            case 3:
                                selectedStickerIds = textStickerIds;
                                break;
                            case 4:
                                selectedStickerIds = moreCuteStickerIds;
                                break;
                            default:
                                return;
                        }
                        stickerSubList.setAdapter(new ImageIdAdapter(Backgroungchange_Main_verical.this, selectedStickerIds));
                    }
                });
                stickerSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View itemView, int i, long j) {
                        // Indexes selectedStickerIds, which the category listener keeps in step
                        // with the sub-list's adapter. Each tap adds a new sticker rather than
                        // replacing one.
                        Drawable drawable = getResources().getDrawable(selectedStickerIds[i]);
                        foregroundStickerView.addSticker(new DrawableSticker(drawable));
                        foregroundStickerView.invalidate();
                    }
                });
                cutPhotoLayout.setVisibility(8);
                blurSeekBarLayout.setVisibility(8);
                backgroundFilterLayout.setVisibility(8);
                secondSeekBarLayout.setVisibility(8);
                effectFilterLayout.setVisibility(8);
                stickerMenuState = 1;
            } else {
                stickerFilterLayout.setVisibility(8);
                stickerMenuState = 0;
            }
            galleryMenuState = 0;
            backgroundMenuState = 0;
            saveMenuState = 0;
            blurMenuState = 0;
            cutMenuState = 0;
        } else if (view == textButton) {
            // The text tool opens a dialog for text, color and font, then hides every panel and
            // clears all flags, so no panel stays open behind the dialog.
            resetToolIcons();
            textIcon.setImageResource(R.drawable.texppt3);
            resetBorderSelection();
            final Dialog dialog = new Dialog(this);
            // The transparent ColorDrawable lets the dialog layout draw its own background.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.text_dialog);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancle_text);
            Button doneButton = (Button) dialog.findViewById(R.id.done_text);
            final TextView textView = (TextView) dialog.findViewById(R.id.color);
            final EditText editText = (EditText) dialog.findViewById(R.id.edit_new_text_dialog);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // Opens with the last chosen color. The choice stays in textColor for
                    // later dialogs.
                    new ColorPickerDialog(appContext, new OnColorChangedListener() {
                        @Override
                        public final void colorChanged(int color) {
                            textColor = color;
                            editText.setTextColor(textColor);
                            textView.setBackgroundColor(textColor);
                        }
                    }, textColor).show();
                }
            });
            // The adapter supplies the font file names the spinner shows; item i is loaded from
            // the fonts folder in assets.
            final FontAdapter fontAdapter = new FontAdapter(this, "love");
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    dialog.dismiss();
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    String textSticker = editText.getText().toString();
                    // Empty input falls back to a fixed placeholder word so a sticker is still
                    // added.
                    if (textSticker.isEmpty()) {
                        textSticker = "Alex";
                    }
                    dialog.dismiss();
                    // The font path is built as in the spinner preview, from fontIndex, so the
                    // sticker uses the font last previewed.
                    foregroundStickerView.addSticker(new TextSticker(appContext, textSticker, textColor, "fonts/" + fontAdapter.getItem(fontIndex)));
                }
            });
            Spinner spinner = (Spinner) dialog.findViewById(R.id.font);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> parent,
                        View itemView, int position, long id) {
                    // Each selection previews the font in the edit box and records its position
                    // for the done button.
                    editText.setTypeface(Typeface.createFromAsset(
                            appContext.getAssets(), "fonts/"
                                    + fontAdapter.getItem(position)));
                    fontIndex = position;
                }

                @Override
                public final void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinner.setAdapter(fontAdapter);
            dialog.show();
            cutPhotoLayout.setVisibility(8);
            effectFilterLayout.setVisibility(8);
            secondSeekBarLayout.setVisibility(8);
            backgroundFilterLayout.setVisibility(8);
            blurSeekBarLayout.setVisibility(8);
            stickerFilterLayout.setVisibility(8);
            galleryMenuState = 0;
            stickerMenuState = 0;
            backgroundMenuState = 0;
            saveMenuState = 0;
            blurMenuState = 0;
            cutMenuState = 0;
        } else if (view == saveButton) {
            // Save shows an interstitial on every tap, unlike cut and share, and then requests a
            // new one.
            showInterstitialAd();

            loadInterstitialAd(appContext);
            // The sticker view is locked while mainLayout's drawing cache is captured and unlocked
            // after the file is written.
            foregroundStickerView.setLocked(true);
            // The drawing cache holds mainLayout as drawn on screen, so the saved image has the
            // view's pixel size, not the size of the source images.
            mainLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
            mainLayout.setDrawingCacheEnabled(false);
            storageDirPath = Environment.getExternalStorageDirectory().toString();
            // Files go to a folder named after the app at the external storage root. mkdir creates
            // only that last folder.
            saveDirectory = new File(storageDirPath + "/" + getResources().getString(R.string.app_name));
            if (!saveDirectory.exists()) {
                saveDirectory.mkdir();
            }
            // The name is "Image" followed by the current time in milliseconds, so successive
            // saves get distinct names.
            savedImageName = "Image" + System.currentTimeMillis() + ".jpg";
            savedImageFile = new File(saveDirectory, savedImageName);
            savedImagePath = savedImageFile.getAbsolutePath();
            try {
                imageOutputStream = new FileOutputStream(savedImageFile);
                // JPEG at quality 90 on a 0 to 100 scale; the JPEG format keeps no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOutputStream);
                Toast.makeText(getApplicationContext(), "saved" + savedImagePath, Toast.LENGTH_SHORT).show();
                imageOutputStream.flush();
                imageOutputStream.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), " " + e, Toast.LENGTH_SHORT).show();
            }
            // Adds the file to the media index so it appears in gallery apps.
            scanMediaFile(savedImagePath);
            foregroundStickerView.setLocked(false);
        } else if (view == shareButton) {
            // Share counts toward the shared ad counter in the same way as cut.
            if (adCounter == adInterval) {
                showInterstitialAd();

                loadInterstitialAd(appContext);
                adCounter = 0;
            } else {
                adCounter++;
            }
            // Share writes the same kind of file as Save and then sends it, so a shared image also
            // stays on the device.
            foregroundStickerView.setLocked(true);
            mainLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
            mainLayout.setDrawingCacheEnabled(false);
            storageDirPath = Environment.getExternalStorageDirectory().toString();
            saveDirectory = new File(storageDirPath + "/" + getResources().getString(R.string.app_name));
            if (!saveDirectory.exists()) {
                saveDirectory.mkdir();
            }
            savedImageName = "Image" + System.currentTimeMillis() + ".jpg";
            savedImageFile = new File(saveDirectory, savedImageName);
            savedImagePath = savedImageFile.getAbsolutePath();
            try {
                imageOutputStream = new FileOutputStream(savedImageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOutputStream);
                imageOutputStream.flush();
                imageOutputStream.close();
            } catch (Exception e) {
                // Nothing to share: say why, as Save does
                Toast.makeText(getApplicationContext(), " " + e, Toast.LENGTH_SHORT).show();
                foregroundStickerView.setLocked(false);
                return;
            }
            // The file is shared through a content URI from the app's FileProvider rather than a
            // raw file path.
            Uri uri = FileProvider.getUriForFile(appContext, "bueno.cut.paste.provider", savedImageFile);
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // The extra text carries the app name and the address of its store page.
                intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                intent.putExtra("android.intent.extra.STREAM", uri);
                // The receiving app may read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share with"));
                imageOutputStream.flush();
                imageOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            scanMediaFile(savedImagePath);
            foregroundStickerView.setLocked(false);
        } else if (view == downloadButton) {
            // Download opens the download screen with request code 8, and its result sets the
            // background in onActivityResult. AdPrefs state 0 is set first, so the next onResume
            // reloads the foreground.
            loadInterstitialAd(appContext);
            AdPrefs.setState(appContext, 0);
            startActivityForResult(new Intent(this, DownloadPIP_vertical.class), 8);
        } else if (view == effectBrightIcon) {
            // Brightness uses a slider from 0 to 255 that starts at 80, the same offset the first
            // pass applies. Each slider move recomputes from originalBitmap, so passes do not
            // stack.
            toolSeekBar.setVisibility(0);
            resetEffectIcons();
            effectBrightIcon.setImageResource(R.drawable.effect_brigh1);
            toolSeekBar.setMax(255);
            toolSeekBar.setProgress(80);
            filterMode = 1;
            setForegroundBitmap(adjustBrightness(originalBitmap, 80.0f));
        } else if (view == effectContrastIcon) {
            toolSeekBar.setVisibility(0);
            resetEffectIcons();
            effectContrastIcon.setImageResource(R.drawable.effect_contra1);
            // Contrast uses a slider from 0 to 10 that starts at 2, matching the first pass's
            // factor.
            toolSeekBar.setMax(10);
            toolSeekBar.setProgress(2);
            setForegroundBitmap(adjustContrast(originalBitmap, 2.0f));
            filterMode = 2;
        } else if (view == effectSaturationIcon) {
            toolSeekBar.setVisibility(0);
            resetEffectIcons();
            effectSaturationIcon.setImageResource(R.drawable.effect_satu1);
            // The third icon applies blurBitmap. Its slider runs from 0 to 25, RenderScript's
            // largest radius, and starts at 8.
            toolSeekBar.setMax(25);
            toolSeekBar.setProgress(8);
            setForegroundBitmap(blurBitmap(appContext, originalBitmap, 8.0f));
            filterMode = 3;
        } else if (view == effectSharpIcon) {
            // The fourth icon shows the slider and highlights itself but leaves filterMode as it
            // was. The slider then drives whichever filter was chosen before, or brightness if
            // none was.
            toolSeekBar.setVisibility(0);
            resetEffectIcons();
            effectSharpIcon.setImageResource(R.drawable.effect_sharp1);
        }
        // Reattached after every tap. filterMode is read when the slider moves, not when the
        // listener is made.
        toolSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                Bitmap bitmap;
                if (filterMode == 1) {
                    // The slider value is used directly as the brightness offset: 120 adds 120 to
                    // every color channel before clamping.
                    bitmap = adjustBrightness(originalBitmap, (float) i);
                    setForegroundBitmap(bitmap);
                } else if (filterMode == 2) {
                    // Only whole factors are possible: 0 turns every channel to 1, and 10
                    // multiplies by ten before clamping.
                    bitmap = adjustContrast(originalBitmap, (float) i);
                    setForegroundBitmap(bitmap);
                } else if (filterMode == 3) {
                    // Position 0 makes setRadius throw, so blurBitmap returns originalBitmap
                    // unblurred.
                    bitmap = blurBitmap(appContext, originalBitmap, (float) i);
                    setForegroundBitmap(bitmap);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds the editor: reads the screen size, preloads ads, finds the views, seeds the
     * foreground and the first background, and wires the listeners. Views must be found before the
     * helpers that touch them run, such as resetBorderSelection, setupBackgroundPicker and
     * loadSavedImages.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.background_change_vertical);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Preloaded here so an early call to showInterstitialAd can find it ready.
        loadInterstitialAd(appContext);
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bnr_layout);
        Context context = appContext;
        // The banner is built only when a network is available, and it removes itself if loading
        // fails so no empty slot stays in the layout.
        if (isNetworkAvailable(context)) {
            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdConfig.bannerAdUnitId);
            adView.loadAd(new AdRequest.Builder().build());
            relativeLayout.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    relativeLayout.removeView(adView);
                }
            });
        }
        if (MainActivity.updateAvailable) {
            MainActivity.showUpdateDialog(appContext);
        }
        // The foreground starts as the static BitmapHolder.cutBitmap. It must be read here, before
        // the first sticker is built from it below.
        originalBitmap = BitmapHolder.cutBitmap;
        foregroundStickerView = (StickerView) findViewById(R.id.sticker_view);
        backgroundStickerView = (StickerView) findViewById(R.id.sticker_view2);
        backgroundButton = (LinearLayout) findViewById(R.id.background);
        cutButton = (LinearLayout) findViewById(R.id.cutimggg);
        galleryButton = (LinearLayout) findViewById(R.id.gallery);
        blurButton = (LinearLayout) findViewById(R.id.blur);
        stickersButton = (LinearLayout) findViewById(R.id.stickers);
        textButton = (LinearLayout) findViewById(R.id.textclick);
        downloadButton = (LinearLayout) findViewById(R.id.download);
        toolSeekBar = (SeekBar) findViewById(R.id.mmseekbar);
        emptyText = (TextView) findViewById(R.id.mtext);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacityyy_seekbar);
        effectBrightIcon = (ImageView) findViewById(R.id.extra_effect11);
        effectContrastIcon = (ImageView) findViewById(R.id.extra_effect12);
        effectSaturationIcon = (ImageView) findViewById(R.id.extra_effect13);
        effectSharpIcon = (ImageView) findViewById(R.id.extra_effect14);
        selectForegroundButton = (LinearLayout) findViewById(R.id.selectforegro);
        selectBackgroundButton = (LinearLayout) findViewById(R.id.selectbackgrou);
        selectForegroundBorder = (ImageView) findViewById(R.id.selectforegroborder);
        selectBackgroundBorder = (ImageView) findViewById(R.id.selectbackgrouorder);
        backgroundIcon = (ImageView) findViewById(R.id.backgroundimg);
        galleryIcon = (ImageView) findViewById(R.id.galleryimg);
        stickersIcon = (ImageView) findViewById(R.id.stickersimg);
        blurIcon = (ImageView) findViewById(R.id.blurimg);
        textIcon = (ImageView) findViewById(R.id.textclickimg);
        cutIcon = (ImageView) findViewById(R.id.cutimgggbtn);
        // The background tool starts highlighted because its panel is open at start.
        backgroundIcon.setImageResource(R.drawable.frame3);
        resetBorderSelection();
        effectList = (HorizontalListView) findViewById(R.id.hlistview);
        stickerList = (HorizontalListView) findViewById(R.id.stickerhlistview);
        stickerSubList = (HorizontalListView) findViewById(R.id.stickerhlistview_sub);
        cutPhotoList = (HorizontalListView) findViewById(R.id.cutphotolistview);
        backgroundList = (HorizontalListView) findViewById(R.id.hlistview22222);
        backgroundGallery = (Gallery) findViewById(R.id.gallery_back);
        stickerGallery = (Gallery) findViewById(R.id.gallery_sticker);
        backgroundImage = (ImageView) findViewById(R.id.backgroundimage);
        // The first entry of backgroundImageIds is the starting background, matching
        // backgroundSelected 0.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundImageIds[0]);
        backgroundImage.setImageBitmap(backgroundBitmap);
        backgroundSelected = 0;
        foregroundImage = (ImageView) findViewById(R.id.foregroundimage);
        effectSeekBar = (SeekBar) findViewById(R.id.seekBareffect);
        blurSeekBarLayout = (RelativeLayout) findViewById(R.id.seekbarlayout);
        secondSeekBarLayout = (RelativeLayout) findViewById(R.id.secondseekbarlayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        effectFilterLayout = (RelativeLayout) findViewById(R.id.effecthorizontalfilterlistview);
        effectFilterLayout.setVisibility(8);
        backgroundFilterLayout = (RelativeLayout) findViewById(R.id.backgroundhorizontalfilterlistview);
        backgroundFilterLayout.setVisibility(0);
        cutPhotoLayout = (RelativeLayout) findViewById(R.id.cutphtolistview);
        cutPhotoLayout.setVisibility(8);
        setupBackgroundPicker();
        // State 1 matches the panel shown above, so the first background tap closes it.
        backgroundMenuState = 1;
        stickerFilterLayout = (RelativeLayout) findViewById(R.id.stickerhorizontalfilterlistview);
        stickerFilterLayout.setVisibility(8);
        secondSeekBarLayout.setVisibility(8);
        shareButton = (LinearLayout) findViewById(R.id.shareqqq);
        saveButton = (LinearLayout) findViewById(R.id.Saveqqq);
        appPreferences = new AppPreferences(appContext);
        fontProvider = new FontProvider(appContext, appPreferences.preferences);
        // Needs emptyText and cutPhotoList, which are found above.
        loadSavedImages();
        // Icons for the background sticker view
        BitmapStickerIcon backgroundCloseIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        backgroundCloseIcon.iconEvent = new DeleteIconEvent();
        BitmapStickerIcon backgroundScaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        backgroundScaleIcon.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon backgroundFlipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        backgroundFlipIcon.iconEvent = new FlipHorizontallyEvent();
        BitmapStickerIcon backgroundOpacityIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_white_24dp), 2);
        backgroundOpacityIcon.iconEvent = new StickerOpacityListener();
        // Icons for the foreground sticker view
        BitmapStickerIcon foregroundCloseIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        foregroundCloseIcon.iconEvent = new DeleteIconEvent();
        BitmapStickerIcon foregroundScaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        foregroundScaleIcon.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon foregroundFlipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        foregroundFlipIcon.iconEvent = new FlipHorizontallyEvent();
        BitmapStickerIcon foregroundOpacityIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_white_24dp), 2);
        foregroundOpacityIcon.iconEvent = new StickerOpacityListener();
        // The foreground view gets close, scale, flip and opacity icons; the background view gets
        // close, scale and flip.
        foregroundStickerView.setIcons(Arrays.asList(new BitmapStickerIcon[]{foregroundCloseIcon, foregroundScaleIcon, foregroundFlipIcon, foregroundOpacityIcon}));
        backgroundStickerView.setIcons(Arrays.asList(new BitmapStickerIcon[]{backgroundCloseIcon, backgroundScaleIcon, backgroundFlipIcon}));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(appContext.getResources(), originalBitmap);
        // The cut-out is added before the foreground listener is attached below.
        foregroundStickerView.addSticker(new DrawableSticker(bitmapDrawable));
        // Camera output goes to shared storage when it is mounted and to app-private files
        // otherwise. Both capture kinds reuse this one file, so each capture overwrites the last.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            cameraOutputFile = new File(Environment.getExternalStorageDirectory(), "piip.jpg");
        } else {
            cameraOutputFile = new File(getFilesDir(), "piip.jpg");
        }
        // These two buttons set which layer's border the effect and blur panels show.
        selectForegroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                foregroundBorderMode = 0;
                selectForegroundBorder.setVisibility(0);
                selectBackgroundBorder.setVisibility(8);
            }
        });
        selectBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                foregroundBorderMode = 1;
                selectForegroundBorder.setVisibility(8);
                selectBackgroundBorder.setVisibility(0);
            }
        });
        effectList.setAdapter(new LoveStickerAdapter(this));
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Drawable drawable = getResources().getDrawable(loveStickerIds[i]);
                foregroundStickerView.addSticker(new DrawableSticker(drawable));
                foregroundStickerView.invalidate();
            }
        });
        // The background gallery sets the ImageView straight from the featured resources;
        // backgroundBitmap is not updated.
        backgroundGallery.setAdapter(new ImageIdAdapter(this, featuredStickerIds));
        backgroundGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                backgroundImage.setImageResource(featuredStickerIds[i]);
            }
        });
        backgroundButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        effectBrightIcon.setOnClickListener(this);
        effectContrastIcon.setOnClickListener(this);
        effectSaturationIcon.setOnClickListener(this);
        effectSharpIcon.setOnClickListener(this);
        // Background layer: clicking a text sticker puts it back in place with replace; every
        // other callback does nothing.
        backgroundStickerView.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            @Override
            public final void onStickerAdded() {
            }

            @Override
            public final void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    backgroundStickerView.replace(sticker);
                    backgroundStickerView.invalidate();
                }
            }

            @Override
            public final void onStickerDeleted() {
            }

            @Override
            public final void onStickerDragFinished() {
            }

            @Override
            public final void onStickerZoomFinished() {
            }

            @Override
            public final void onStickerFlipped() {
            }

            @Override
            public final void onDoubleTapped() {
            }
        };
        // Foreground layer: adding or clicking a sticker makes its drawable the new
        // originalBitmap, so later filters and the mask work on the last sticker added or touched.
        // For image stickers drawableToBitmap hands back the drawable's own bitmap.
        foregroundStickerView.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            @Override
            public final void onStickerAdded() {
                Log.e(TAG, "onStickerAdded");
                originalBitmap = drawableToBitmap(foregroundStickerView.getCurrentSticker().getDrawable());
            }

            @Override
            public final void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    foregroundStickerView.replace(sticker);
                    foregroundStickerView.invalidate();
                }
                Log.e(TAG, "onStickerClicked");
                originalBitmap = drawableToBitmap(foregroundStickerView.getCurrentSticker().getDrawable());
            }

            @Override
            public final void onStickerDeleted() {
                Log.e(TAG, "onStickerDeleted");
            }

            @Override
            public final void onStickerDragFinished() {
                Log.e(TAG, "onStickerDragFinished");
            }

            @Override
            public final void onStickerZoomFinished() {
                Log.e(TAG, "onStickerZoomFinished");
            }

            @Override
            public final void onStickerFlipped() {
                Log.e(TAG, "onStickerFlipped");
            }

            @Override
            public final void onDoubleTapped() {
                Log.e(TAG, "onDoubleTapped: double tap will be with two click");
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hides both sliders. When AdPrefs state is 0 it reloads the saved images and resets the
     * foreground to BitmapHolder.cutBitmap by replacing the current sticker; any other state keeps
     * the editor as it was left.
     */
    @Override
    protected void onResume() {
        toolSeekBar.setVisibility(8);
        effectSeekBar.setVisibility(8);
        if (AdPrefs.getState(appContext) == 0) {
            loadSavedImages();
            originalBitmap = BitmapHolder.cutBitmap;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(appContext.getResources(), originalBitmap);
            foregroundStickerView.replace(new DrawableSticker(bitmapDrawable));
        }
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Icon event for the opacity icon on foreground stickers. A press toggles opacitySeekBar,
     * hides every panel and binds the slider to the pressed view's current sticker.
     */
    final class StickerOpacityListener implements StickerIconEvent {
        private StickerOpacityListener() {
        }

        @Override
        public final void onActionDown(final StickerView stickerView, MotionEvent motionEvent) {
            // A visibility of 0 is View.VISIBLE, so a second press hides the slider again.
            if (opacitySeekBar.getVisibility() == 0) {
                opacitySeekBar.setVisibility(8);
            } else {
                opacitySeekBar.setVisibility(0);
            }
            backgroundFilterLayout.setVisibility(8);
            blurSeekBarLayout.setVisibility(8);
            secondSeekBarLayout.setVisibility(8);
            stickerFilterLayout.setVisibility(8);
            cutPhotoLayout.setVisibility(8);
            effectFilterLayout.setVisibility(8);
            // Rebound on each press, so the slider acts on the view the pressed icon belongs to.
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    try {
                        Drawable drawable = stickerView.getCurrentSticker().getDrawable();
                        // Drawable alpha runs from 0 to 255; a value of 128 draws the sticker
                        // about half transparent.
                        drawable.setAlpha(i);
                        // The sticker is rebuilt around the same drawable. Exceptions, such as
                        // when no sticker is current, are swallowed.
                        stickerView.replace(new DrawableSticker(drawable));
                        stickerView.invalidate();
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        @Override
        public final void onActionMove(StickerView stickerView, MotionEvent motionEvent) {
        }

        @Override
        public final void onActionUp(StickerView stickerView, MotionEvent motionEvent) {
        }
    }

    /**
     * Feeds the background picker with thumbnails. Items are plain positions, so click handlers
     * index the id arrays themselves.
     */
    final class BackgroundAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public BackgroundAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return backgroundThumbIds.length;
        }

        @Override
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.adapterhorizontal, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The image view is looked up on every call, so the holder only marks a view as
            // already inflated.
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.imageView.setImageResource(backgroundThumbIds[i]);
            return view;
        }
    }

    /**
     * Holder tagged onto list item views by both adapters.
     */
    final class ViewHolder {
        ImageView imageView;

        ViewHolder() {
        }
    }

    /**
     * Works like BackgroundAdapter but over loveStickerIds, for effectList.
     */
    final class LoveStickerAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public LoveStickerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return loveStickerIds.length;
        }

        @Override
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.adapterhorizontal, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.imageView.setImageResource(loveStickerIds[i]);
            return view;
        }
    }
}
