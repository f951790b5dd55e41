// Stand-in for kongzue DialogV3's FullScreenDialog: a screen-filling dialog with a title over the given layout.
package com.kongzue.dialog.v3;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class FullScreenDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(FullScreenDialog dialog, View rootView);
    }

    private final TextView title;

    private FullScreenDialog(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        super(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = dp(activity, 16);
        title.setPadding(pad, pad, pad, pad);
        box.addView(title);
        View rootView = LayoutInflater.from(activity).inflate(layoutResId, box, false);
        box.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(box);
        // Fills the window as soon as it shows; DialogV3's FullScreenDialog slides up from the
        // bottom and can be dragged down to close.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (onBindView != null) onBindView.onBind(this, rootView);
    }

    public static FullScreenDialog show(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        FullScreenDialog fullScreenDialog = new FullScreenDialog(activity, layoutResId, onBindView);
        fullScreenDialog.dialog.show();
        return fullScreenDialog;
    }

    public FullScreenDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }
}
