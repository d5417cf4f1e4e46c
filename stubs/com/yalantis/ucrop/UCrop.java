// Stand-in for the uCrop library (com.yalantis.ucrop), which no package registry here serves.
// It starts the stand-in crop screen, UCropActivity, and reads what that screen returns.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a crop request: UCrop.of(source, destination).withOptions(options).start(activity).
 */
public class UCrop {
    /** The request code start() uses. */
    public static final int REQUEST_CROP = 69;
    /** The result code of a crop that failed; getError reads its error. */
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "source";
    static final String EXTRA_OUTPUT_URI = "destination";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_TOOLBAR_COLOR = "toolbar colour";
    static final String EXTRA_STATUS_BAR_COLOR = "status bar colour";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** A crop of the picture at source, written as JPEG to destination. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.extras);
        return this;
    }

    /** Opens the crop screen; its answer comes to the activity's onActivityResult for REQUEST_CROP. */
    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    /** The cropped picture's Uri in a RESULT_OK answer. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** What went wrong, in a RESULT_ERROR answer. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** The crop screen's colours, handed on to it in the request. */
    public static class Options {
        final Bundle extras = new Bundle();

        public void setToolbarColor(int color) {
            extras.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            extras.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }
    }
}
