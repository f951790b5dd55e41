// Stand-in for kongzue DialogV3's TipDialog: a success/error/warning tip that closes itself, or a wait tip closed by dismiss().
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.DialogSettings;

public class TipDialog extends WaitDialog {

    public enum TYPE {
        SUCCESS, ERROR, WARNING
    }

    private TipDialog(AppCompatActivity activity, String message, View mark) {
        super(activity, message, mark);
    }

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        // The mark is drawn as a coloured character rather than the library's icon images.
        TextView mark = new TextView(activity);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mark.setGravity(Gravity.CENTER);
        mark.setText(type == TYPE.SUCCESS ? "✓" : type == TYPE.ERROR ? "✕" : "!");
        mark.setTextColor(type == TYPE.SUCCESS ? Color.rgb(46, 160, 67) : type == TYPE.ERROR ? Color.rgb(211, 47, 47) : Color.rgb(245, 124, 0));
        TipDialog tip = open(new TipDialog(activity, message, mark));
        new Handler(Looper.getMainLooper()).postDelayed(tip.dialog::dismiss, 1500);
        return tip;
    }

    public static TipDialog showWait(AppCompatActivity activity, String message) {
        return open(new TipDialog(activity, message, new ProgressBar(activity)));
    }

    public TipDialog setTheme(DialogSettings.THEME theme) {
        if (theme == DialogSettings.THEME.DARK) {
            box.setBackgroundColor(Color.argb(230, 33, 33, 33));
            text.setTextColor(Color.WHITE);
        }
        return this;
    }
}
