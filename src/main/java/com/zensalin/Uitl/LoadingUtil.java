/*
 * Keeps the current progress dialog in a static field. Showing a dialog first closes any earlier
 * one, and closing dismisses it and clears the field.
 */
package com.zensalin.Uitl;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One loading overlay for the whole app. Closing when none is showing does nothing.
 */
public class LoadingUtil {
    private static Dialog loadingDialog;

    public static void Loading_show(Context context) {
        Loading_close();
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(new ProgressBar(context));
        // Back can dismiss the dialog, but the field keeps it until Loading_close runs.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public static void Loading_close() {
        if (loadingDialog == null)
            return;
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
    }
}
