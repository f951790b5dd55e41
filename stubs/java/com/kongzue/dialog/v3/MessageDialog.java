// Stand-in for kongzue DialogV3's MessageDialog: title, message, optional custom view and up to three buttons on the given activity.
package com.kongzue.dialog.v3;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;

public class MessageDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(MessageDialog dialog, View v);
    }

    final AppCompatActivity activity;
    final LinearLayout box;
    final TextView title;
    final TextView message;
    final FrameLayout custom;
    final Button okButton;
    final Button cancelButton;
    final Button otherButton;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;
    private OnDialogButtonClickListener otherListener;

    /**
     * Builds a plain layout of its own, so the style and theme in DialogSettings, which the
     * library's dialogs follow, have no effect here.
     */
    MessageDialog(AppCompatActivity activity, CharSequence title, CharSequence message,
                  CharSequence ok, CharSequence cancel, CharSequence other) {
        super(activity);
        this.activity = activity;
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(activity, 20);
        box.setPadding(pad, pad, pad, pad / 2);
        this.title = addText(title, 18);
        this.title.setTypeface(Typeface.DEFAULT_BOLD);
        this.message = addText(message, 15);
        custom = new FrameLayout(activity);
        custom.setVisibility(View.GONE);
        box.addView(custom);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.END);
        box.addView(row);
        otherButton = addButton(row, other);
        cancelButton = addButton(row, cancel);
        okButton = addButton(row, ok);
        dialog.setContentView(box);
    }

    private TextView addText(CharSequence text, int sp) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, 0, 0, dp(activity, 10));
        setText(view, text);
        box.addView(view);
        return view;
    }

    static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private Button addButton(LinearLayout row, CharSequence text) {
        Button button = new Button(activity);
        setText(button, text);
        button.setOnClickListener(v -> {
            OnDialogButtonClickListener listener = v == okButton ? okListener
                    : v == cancelButton ? cancelListener : otherListener;
            if (listener == null || !listener.onClick(this, v)) {
                dialog.dismiss();
            }
        });
        row.addView(button);
        return button;
    }

    static <T extends MessageDialog> T open(T messageDialog) {
        messageDialog.dialog.show();
        return messageDialog;
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message) {
        return show(activity, title, message, "确定");
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okButton) {
        return show(activity, title, message, okButton, null);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okButton, CharSequence cancelButton) {
        return show(activity, title, message, okButton, cancelButton, null);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okButton, CharSequence cancelButton, CharSequence otherButton) {
        return open(new MessageDialog(activity, title, message, okButton, cancelButton, otherButton));
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public MessageDialog setOnOtherButtonClickListener(OnDialogButtonClickListener listener) {
        otherListener = listener;
        return this;
    }

    public MessageDialog setTitleTextInfo(TextInfo textInfo) {
        apply(title, textInfo);
        return this;
    }

    public MessageDialog setMessageTextInfo(TextInfo textInfo) {
        apply(message, textInfo);
        return this;
    }

    private static void apply(TextView view, TextInfo textInfo) {
        if (textInfo.getFontSize() > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textInfo.getFontSize());
        if (textInfo.getGravity() != -1) view.setGravity(textInfo.getGravity());
    }

    public MessageDialog setCustomView(int layoutResId, OnBindView onBindView) {
        View view = LayoutInflater.from(activity).inflate(layoutResId, custom, false);
        custom.removeAllViews();
        custom.addView(view);
        custom.setVisibility(View.VISIBLE);
        if (onBindView != null) onBindView.onBind(this, view);
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
