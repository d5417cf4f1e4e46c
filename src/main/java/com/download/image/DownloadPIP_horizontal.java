/*
 * Shows a grid of background images, either parsed from a remote page when the device is online or
 * read back from preferences when it is not, and returns the chosen full-size image link to the
 * calling screen. onCreate decrypts the source address and either runs DataLoadTask, or reads the
 * saved lists directly and then calls setupGrid. DataLoadTask parses the page off the main thread,
 * saves the thumbnail and full-image lists to preferences, and then calls setupGrid. setupGrid
 * sets up the shared ImageLoader and the grid. Tapping a cell returns at once if the full image is
 * cached; otherwise it downloads the image in a preview dialog that shows progress. The static
 * thumbnails list and the imageLinks list share indices, so grid position i maps to entry i in
 * both. Every fourth confirmed download triggers an interstitial ad, trying AdMob first and
 * Facebook after an AdMob failure.
 */
package com.download.image;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bueno.cut.paste.AdConfig;
import bueno.cut.paste.AdPrefs;
import bueno.cut.paste.Backgroungchange_Main_horizontal;
import bueno.cut.paste.HtmlParser;
import bueno.cut.paste.LoadingDialog;
import bueno.cut.paste.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Meant to be started for a result. Tapping an already cached image ends the activity with
 * RESULT_OK and an Intent that carries the link under "imglink".
 */
public class DownloadPIP_horizontal extends Activity {

    private static List<String> emptyStatusList = new ArrayList<String>();
    /**
     * This is the same singleton that ImageLoader.getInstance() returns in isCached and
     * GridAdapter. setupGrid initialises it with this activity's disk cache.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One field is shared by the page-loading dialog in DataLoadTask and the per-download dialog,
     * and each use replaces the previous instance. Both are closed through dismissLoadingDialog,
     * which tolerates null.
     */
    LoadingDialog progressDialog;
    GridView gridView;
    Dialog dialog;
    ImageLoaderConfiguration loaderConfig;
    /**
     * Sizes are in pixels from the default display. networkState is 1 when onCreate found an
     * active connection and 0 otherwise, and it is not re-checked later.
     */
    int screenHeight, screenWidth, networkState = 0;
    /**
     * thumbLinks holds thumbnail URLs and imageLinks holds full-size URLs. Both are filled from
     * one parse, or imageLinks alone is filled from preferences when offline.
     */
    List<String> thumbLinks, imageLinks;
    GridAdapter adapter;
    ImageView backButton;
    Context context = this;
    /**
     * Receives the parser's page count after a successful parse.
     */
    int pageCount = 0;
    /**
     * adCounter is compared for equality and reset to 0 when it reaches this value. With 3, an ad
     * is requested on the 4th, 8th, 12th and later confirmed downloads.
     */
    int maxAdsPerCycle=3;

    /**
     * Counts confirmed downloads since the last ad request. It lives in this activity instance, so
     * it starts again at 0 each time the screen is created.
     */
    int adCounter=0;

    private static String secretPrefix = "MySecure";
    public static int pageIndex = 1;
    /**
     * Static, so GridAdapter can read it when it is constructed. It is assigned from the parse in
     * saveLinks or from preferences in onCreate.
     */
    static List<String> thumbnails;
    /**
     * Built in the GridAdapter constructor. Click handling also uses it, so setupGrid must create
     * the adapter before any tap can occur.
     */
    static DisplayImageOptions displayOptions;

    /**
     * decrypt passes this string's default-charset bytes straight to SecretKeySpec, so their
     * length must be a valid AES key size (16, 24 or 32 bytes).
     */
    private static String cipherKey = "This Is " + secretPrefix;

    /**
     * Divides by 1024 while the value is above 900, up to peta, and then picks decimals by
     * magnitude. For example, 1,500,000 bytes becomes 1464.84 KB, which is still above 900, so it
     * becomes 1.43 MB and is formatted with two decimals as "1.43". A null context gives "". Sizes
     * of 900 or less, including negatives, stay in bytes.
     */
    public static String formatFileSize(Context context, long size) {
        if (context == null)
            return "";
        float floatSize = size;
        int suffixResId = R.string.byte_short;
        if (floatSize > 900) {
            suffixResId = R.string.kilo_byte_short;
            floatSize /= 1024;
        }
        if (floatSize > 900) {
            suffixResId = R.string.mega_byte_short;
            floatSize /= 1024;
        }
        if (floatSize > 900) {
            suffixResId = R.string.giga_byte_short;
            floatSize /= 1024;
        }
        if (floatSize > 900) {
            suffixResId = R.string.tera_byte_short;
            floatSize /= 1024;
        }
        if (floatSize > 900) {
            suffixResId = R.string.peta_byte_short;
            floatSize /= 1024;
        }
        String value;
        // Values below 10 get two decimals and values below 100 get one, so the text stays about
        // three significant digits long. String.format uses the default locale's decimal
        // separator.
        if (floatSize < 10) {
            value = String.format("%.2f", floatSize);
        } else if (floatSize < 100) {
            value = String.format("%.1f", floatSize);
        } else {
            value = String.format("%.0f", floatSize);
        }
        return context.getResources().getString(R.string.clean_file_size_suffix, value,
                context.getString(suffixResId));
    }

    /**
     * Closes the download preview first, so it is not left attached to the window of an activity
     * that is finishing.
     */
    @Override
    public void onBackPressed() {
        dismissDialog(dialog);
        super.onBackPressed();
    }

    /**
     * "Status_" keys are written from the thumbnail list, so this returns thumbnail URLs. A
     * missing entry below the stored size comes back as null.
     */
    private static List<String> loadThumbnails(Context context) {
        List<String> eList = new ArrayList<String>();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // When nothing has been saved the size defaults to 0 and the list is empty, which onCreate
        // treats as having no offline data.
        int size = mPrefs.getInt("Status_size", 0);
        for (int i = 0; i < size; i++)
            eList.add(mPrefs.getString("Status_" + i, null));
        return eList;
    }

    /**
     * Dismisses only a showing dialog whose owning activity is neither finishing nor destroyed.
     * isDestroyed exists only from API 17, so older devices check isFinishing alone.
     */
    public static void dismissDialog(final Dialog modal) {
        if (modal != null && modal.isShowing()) {
            // The dialog's context must be a ContextWrapper. Its base context is what gets
            // checked, and for a dialog built with this activity that is normally the activity
            // itself.
            Context context = ((ContextWrapper) modal.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                } else if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            dismissQuietly(modal);
        }
    }

    /**
     * Same checks as dismissDialog, for the LoadingDialog type. Passing it to dismissQuietly shows
     * that LoadingDialog is a Dialog.
     */
    public static void dismissLoadingDialog(final LoadingDialog modal) {
        if (modal != null && modal.isShowing()) {
            Context context = ((ContextWrapper) modal.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                } else if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            dismissQuietly(modal);
        }
    }

    /**
     * Counts as cached if the memory cache holds any bitmap for this URI, whatever its decoded
     * size, or if the disk cache holds a non-empty file for it. Both the tap handler and the
     * grid's download badge depend on this test.
     */
    public static boolean isCached(String imgUrl) {
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imgUrl, ImageLoader.getInstance().getMemoryCache());
        File cachedFile = DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache());
        return !bitmaps.isEmpty() || (cachedFile != null && cachedFile.length() > 0);
    }

    /**
     * Base64-decodes the input and decrypts it with the "AES" transformation, using the provider's
     * default mode and padding, then reads the result as UTF-8. Any failure, whether bad Base64, a
     * wrong key or bad padding, is caught and yields null.
     */
    private static String decrypt(final String imgObjectKey) {
        try {
            byte[] raw = cipherKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted = Base64.decode(imgObjectKey, Base64.DEFAULT);
            byte[] dst = cipher.doFinal(encrypted);
            return new String(dst, "UTF-8");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * "Status_1_" keys are written from the full-image list, so this returns full-image URLs.
     */
    private static List<String> loadImageLinks(Context context) {
        List<String> eList = new ArrayList<String>();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both sizes are written from the same parse, so they normally match. The grid's length
        // comes from thumbnails, while taps and badges index this list.
        int size = mPrefs.getInt("Status_size1", 0);
        for (int i = 0; i < size; i++)
            eList.add(mPrefs.getString("Status_1_" + i, null));
        return eList;
    }

    /**
     * Any exception from dismiss is swallowed, so callers do not fail on a dialog whose window is
     * already gone.
     */
    private static void dismissQuietly(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_image_grid_hor);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // This one Dialog is reused for every download preview. Its window features are requested
        // here, before setContentView is called on it in the tap handler, because requesting them
        // afterwards is not allowed.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        backButton = (ImageView) findViewById(R.id.ivbackkkk);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The address is decrypted each time the screen is created and handed to DataLoadTask as
        // its only argument.
        final String address = decrypt("DtOCUJxINhg8B20CPC92XLpplbYWSWh6ZQJBybJBx9cfL8Ojw4fG03HJenx01IQLxJkMIK5eMiR3zZl60+da8nR6OHSXL3NKzJgAfuTyeeAZqIfFEPgCEKxYS8LWmDxaC3SjY1DXbWzW+k0+AdFdZg==");

        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network at all, which the check below
        // treats as offline.
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            networkState = 1;
            new DataLoadTask().execute(address);
        } else {
            // Offline: fall back to the lists saved from the last successful load
            networkState = 0;
            thumbnails = loadThumbnails(context);
            imageLinks = loadImageLinks(context);
            // With no saved thumbnails only a toast appears, and the grid is never set up.
            if (thumbnails.size() > 0) {
                setupGrid();
            } else {
                Toast.makeText(context, "No Network Please On Internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void setupGrid() {
        gridView = (GridView) findViewById(R.id.grid);
        // Uses 3 columns when the screen is at least 700 px wide and 2 otherwise. For example,
        // 1080 px gives 3 columns and 480 px gives 2.
        gridView.setNumColumns(screenWidth >= 700 ? 3 : 2);
        // The adapter constructor also builds the static displayOptions. Its getView runs on the
        // next layout pass, after the loader is initialised below.
        adapter = new GridAdapter(DownloadPIP_horizontal.this);
        gridView.setAdapter(adapter);
        imageLoader = ImageLoader.getInstance();
        // The disk cache directory is a folder named after the package under external storage,
        // which StorageUtils creates when possible.
        final File cacheDir = StorageUtils.getOwnCacheDirectory(DownloadPIP_horizontal.this,
                Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getPackageName());
        loaderConfig = new ImageLoaderConfiguration.Builder(DownloadPIP_horizontal.this)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        imageLoader.init(loaderConfig);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A cached full image needs no download, so AdPrefs state 1 is recorded and the
                // link is returned to the caller straight away.
                if (isCached(imageLinks.get(position))) {
                    AdPrefs.setState(context, 1);
                    Intent returnIntent = new Intent(DownloadPIP_horizontal.this, Backgroungchange_Main_horizontal.class);
                    returnIntent.putExtra("imglink", imageLinks.get(position));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    // When offline, only a toast is shown, but the preview dialog below still
                    // opens and the full image load is still attempted.
                    if (networkState == 1) {
                        progressDialog = new LoadingDialog(DownloadPIP_horizontal.this, 5);
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Downloading!").setMessage("Please Wait....!").show();
                    } else {
                        Toast.makeText(context, "Please Connect Interent", Toast.LENGTH_SHORT).show();
                    }
                    // The shared dialog's content is replaced on every tap, so views from a
                    // previous preview are not reused.
                    dialog.setContentView(R.layout.image_download_adapter_hor);
                    final RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.llll);
                    final ImageView iv = (ImageView) dialog.findViewById(R.id.downimageshow);
                    final TextView mbprocess = (TextView) dialog.findViewById(R.id.mbprocess);
                    // Each size is three quarters of the screen, and the image height is 1/2 + 1/5
                    // of the screen height. On a 1080×1920 screen the box is 810×1440 and the
                    // image is 810×1344.
                    rl.getLayoutParams().width = screenWidth / 2 + screenWidth / 4;
                    rl.getLayoutParams().height = screenHeight / 2 + screenHeight / 4;
                    iv.getLayoutParams().width = screenWidth / 2 + screenWidth / 4;
                    iv.getLayoutParams().height = screenHeight / 2 + screenHeight / 5;
                    // The thumbnail is shown as the preview, while the full image loads into a
                    // second view below.
                    imageLoader.displayImage(thumbnails.get(position), iv, displayOptions);
                    final ImageView image = (ImageView) dialog.findViewById(R.id.dummyimage);
                    final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress1);
                    // Loading the full image with displayOptions, which caches to memory and disk,
                    // is what makes isCached true for this link on later taps.
                    imageLoader.displayImage(imageLinks.get(position),
                            image, displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressBar.setProgress(0);
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                progressBar.setVisibility(View.GONE);
                                // Redraws the grid so this cell's download badge is hidden now
                                // that its image is cached.
                                adapter.notifyDataSetChanged();
                                if (networkState == 1) {
                                    // The blocking dialog was only opened when online.
                                    // dismissLoadingDialog also ignores null.
                                    dismissLoadingDialog(progressDialog);
                                }
                                final LoadingDialog success = new LoadingDialog(DownloadPIP_horizontal.this, 2);
                                LoadingDialog successDialog = success.setTitle("Downloaded!").setMessage("Download successful....!");
                                // The positive button closes both the preview and this dialog,
                                // then advances the ad counter.
                                successDialog.positiveListener = new LoadingDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(LoadingDialog customDialog) {
                                        dismissDialog(dialog);
                                        success.dismiss();
                                        // Show an interstitial once the counter reaches the limit, then restart counting
                                        if(adCounter==maxAdsPerCycle){
                                            showInterstitialAd(context, AdConfig.admobInterstitialId);
                                            adCounter=0;
                                        }else {
                                            adCounter=adCounter+1;
                                        }
                                    }
                                };
                                successDialog.show();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                progressBar.setVisibility(View.GONE);
                                dismissLoadingDialog(progressDialog);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                String msg = formatFileSize(context, current) + "/" + formatFileSize(context, total);
                                // Percent is current times 100 divided by total. For example, 512
                                // of 2048 bytes gives 25.0, shown as "25%".
                                float prog = (float) current * 100.0f / (float) total;
                                mbprocess.setText(Math.round(prog) + "%");
                                progressBar.setProgress(Math.round(prog));
                            }
                        });
                    // The dialog is shown only after both listeners are attached. It can be
                    // cancelled, which closes it while the download continues in the loader.
                    dialog.show();
                    dialog.setCancelable(true);
                }
            }
        });
    }

    /**
     * Stored as the cell view's tag, so a recycled cell reuses its lookups instead of calling
     * findViewById again.
     */
    static final class ViewHolder {
        ImageView thumbnail;
        ImageView badgeIcon;
        ProgressBar progressBar;
    }

    public final class GridAdapter extends BaseAdapter {
        /**
         * Captures the list that thumbnails refers to when the adapter is built. Reassigning
         * thumbnails later does not change this adapter, but setupGrid builds a new one each time.
         */
        private List<String> items = thumbnails;
        private LayoutInflater inflater;

        /**
         * Stub images cover the loading, empty-URI and failed states. RGB_565 stores 2 bytes per
         * pixel instead of ARGB_8888's 4, which halves bitmap memory.
         */
        GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.stub_image);
            builder.showImageForEmptyUri(R.drawable.stub_image);
            builder.showImageOnFail(R.drawable.stub_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        /**
         * The id is the position, which the tap handler uses directly to index both lists.
         */
        public long getItemId(int arg0) {
            return arg0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new view is inflated only when there is none to recycle. Otherwise the holder
            // saved in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grid_imageother_hor, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
                holder.badgeIcon = (ImageView) convertView.findViewById(R.id.minidownicon);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the thumbnail for this position with a per-cell progress bar that is hidden on
            // completion or failure.
            ImageLoader.getInstance().displayImage(items.get(position), holder.thumbnail, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.progressBar.setProgress(0);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            float prog = (float) current * 100.0f / (float) total;
                            holder.progressBar.setProgress(Math.round(prog));
                        }
                    });
            // The badge marks cells whose full image still needs downloading. This relies on
            // imageLinks having an entry at every position that thumbnails has.
            if (isCached(imageLinks.get(position))) {
                holder.badgeIcon.setVisibility(View.GONE);
            } else {
                holder.badgeIcon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Writes the count first, then each entry. Entries left over from a longer earlier list remain
     * stored but are ignored, because loadThumbnails reads only up to the stored count.
     */
    public final void saveThumbnails(List<String> mList) {
        @SuppressWarnings("static-access")
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putInt("Status_size", mList.size());
        for (int i = 0; i < mList.size(); i++) {
            mEditor.remove("Status_" + i);
            mEditor.putString("Status_" + i, mList.get(i));
        }
        // commit writes synchronously. When reached from fetchItems, it runs on the task's
        // background thread rather than the main thread.
        mEditor.commit();
    }

    /**
     * The underscore after "Status_1" keeps these keys apart from the "Status_" ones: "Status_1" + 0
     * would be "Status_10", the eleventh thumbnail's key.
     */
    public final void saveImageLinks(List<String> mList) {
        @SuppressWarnings("static-access")
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putInt("Status_size1", mList.size());
        for (int i = 0; i < mList.size(); i++) {
            mEditor.remove("Status_1_" + i);
            mEditor.putString("Status_1_" + i, mList.get(i));
        }
        mEditor.commit();
    }

    /**
     * onPreExecute shows a blocking dialog, doInBackground parses and saves the links, and
     * onPostExecute builds the grid. As an inner class it writes the activity's fields directly.
     */
    final class DataLoadTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        private DownloadPIP_horizontal host = null;
        /**
         * Set only when parsing throws IOException. It is written in the background and read in
         * onPostExecute, which AsyncTask runs afterwards on the main thread.
         */
        private Exception error = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns the shared progressDialog field, which is the one onPostExecute dismisses.
            progressDialog = new LoadingDialog(DownloadPIP_horizontal.this, 5).setTitle("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Loading").setMessage("Please Wait....!").show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            return fetchItems(args);
        }

        @SuppressWarnings("static-access")
        private ArrayList<HashMap<String, String>> fetchItems(String... addresses) {
            // With no argument the parser receives an empty address.
            String adr = addresses.length > 0 ? addresses[0] : "";
            ArrayList<HashMap<String, String>> mArrayList = null;
            HtmlParser he = new HtmlParser(adr);
            try {
                // If parse throws, the null result and the recorded error go back to
                // onPostExecute. Nothing is saved, so earlier saved lists stay intact.
                mArrayList = he.parse();
                pageCount = he.getPageCount();
            } catch (IOException e) {
                error = e;
                return mArrayList;
            }
            // The lists must be saved before the result is returned, because saveLinks also
            // assigns thumbnails and imageLinks, which setupGrid reads in onPostExecute.
            saveLinks(mArrayList);
            saveImageLinks();
            return mArrayList;
        }

        public void saveLinks(ArrayList<HashMap<String, String>> entries) {
            imageLinks = new ArrayList<String>();
            thumbLinks = new ArrayList<String>();
            for (int i = 0; i <= entries.size() - 1; i++) {
                // Each parsed entry is expected to hold both the image and the thumbnail key. The
                // two links are added together, so both lists keep equal length and matching
                // indices.
                final String iLink = entries.get(i).get(HtmlParser.IMAGE_LINK_KEY).toString();
                final String tLink = entries.get(i).get(HtmlParser.THUMB_LINK_KEY).toString();
                imageLinks.add(iLink);
                thumbLinks.add(tLink);
            }
            // thumbnails and thumbLinks now refer to the same list object.
            thumbnails = thumbLinks;
            DownloadPIP_horizontal.this.saveThumbnails(thumbLinks);
        }

        public void saveImageLinks() {
            // Stores the full-image links under the "Status_1_" keys.
            DownloadPIP_horizontal.this.saveImageLinks(imageLinks);
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> items) {
            super.onPostExecute(items);
            // The loading dialog is dismissed whether or not loading succeeded; a failed load says so.
            if (items != null) {
                setupGrid();
            } else if (error != null) {
                Toast.makeText(context, "No Network Please On Internet", Toast.LENGTH_SHORT).show();
            }
            dismissLoadingDialog(progressDialog);
        }

    }



    /**
     * Requests an AdMob interstitial. When it loads, an "Ads Loading" dialog appears unless the
     * activity is finishing, and 700 ms later the ad is shown and the dialog closed. Any exception
     * from building or showing the ad is swallowed.
     */
    public final void showInterstitialAd(final Context context, String adMobAdPlacementId) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(context);
            interstitial.setAdUnitId(adMobAdPlacementId);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    final ProgressDialog progressDialog = new ProgressDialog(DownloadPIP_horizontal.this);
                    progressDialog.setMessage("Ads Loading");
                    if (!DownloadPIP_horizontal.this.isFinishing()) {
                        progressDialog.show();
                    }
                    // The delay lets the "Ads Loading" dialog appear before the full-screen ad
                    // covers it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                interstitial.show();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 700);
                }

                // AdMob failed: fall back to a Facebook interstitial
                public void onAdFailedToLoad(int i) {
                    // A Facebook interstitial is tried instead, with the same dialog and 700 ms
                    // delay once it loads.
                    try {
                        // The placement id is trimmed, so stray spaces in the configured value do
                        // not reach the Facebook SDK.
                        InterstitialAd interstitialAd = new InterstitialAd(context, AdConfig.facebookInterstitialId.toString().trim());
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }


                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("error", String.valueOf(adError));
                                // A Facebook error restarts from AdMob, so failures keep
                                // alternating between the two networks until one of them loads.
                                showInterstitialAd(context, AdConfig.admobInterstitialId);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                final ProgressDialog progressDialog = new ProgressDialog(DownloadPIP_horizontal.this);
                                progressDialog.setMessage("Ads Loading");
                                if (!DownloadPIP_horizontal.this.isFinishing()) {
                                    progressDialog.show();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            interstitialAd.show();
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 700);

                            }
                        });
                        // The listener is attached before loading begins, so the load callbacks
                        // reach it.
                        interstitialAd.loadAd();
                    } catch (Exception e) {

                    }
                }

                // Nothing happens when the ad closes. The counter was already reset when the ad
                // was requested.
                public void onAdClosed() {
                }
            });

        } catch (Exception e) {
        }

    }

}
