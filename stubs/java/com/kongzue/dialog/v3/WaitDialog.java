// Stand-in for kongzue DialogV3's WaitDialog: a spinner with a message; the static dismiss() closes the wait or tip dialog on screen.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {

    // Only one wait or tip dialog shows at a time: a new one replaces it.
    private static WaitDialog shown;

    final LinearLayout box;
    final TextView text;

    WaitDialog(AppCompatActivity activity, String message, View mark) {
        super(activity);
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(activity, 20);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        box.addView(mark);
        text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);
        dialog.setContentView(box);
    }

    static <T extends WaitDialog> T open(T waitDialog) {
        dismiss();
        shown = waitDialog;
        waitDialog.dialog.show();
        return waitDialog;
    }

    public static WaitDialog show(AppCompatActivity activity, String message) {
        return open(new WaitDialog(activity, message, new ProgressBar(activity)));
    }

    public WaitDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public static void dismiss() {
        WaitDialog last = shown;
        shown = null;
        if (last != null) last.dialog.dismiss();
    }
}
