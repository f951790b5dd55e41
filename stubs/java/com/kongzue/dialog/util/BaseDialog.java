// Stand-in for kongzue DialogV3's BaseDialog: the android.app.Dialog that every V3 dialog shows.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;

public abstract class BaseDialog {

    protected final Dialog dialog;

    protected BaseDialog(Context context) {
        // A plain platform Dialog here, with none of DialogV3's styles or animations.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void doDismiss() {
        dialog.dismiss();
    }

    protected static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
