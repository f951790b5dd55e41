// Stand-in for kongzue DialogV3's InputDialog: a MessageDialog with a text field whose text goes to the button listeners.
package com.kongzue.dialog.v3;

import android.text.InputFilter;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;

public class InputDialog extends MessageDialog {

    private final EditText input;

    InputDialog(AppCompatActivity activity, CharSequence title, CharSequence message,
                CharSequence ok, CharSequence cancel) {
        super(activity, title, message, ok, cancel, null);
        input = new EditText(activity);
        input.setSingleLine(true);
        box.addView(input, box.indexOfChild(custom));
    }

    public static InputDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                   CharSequence okButton, CharSequence cancelButton) {
        return open(new InputDialog(activity, title, message, okButton, cancelButton));
    }

    public InputDialog setHintText(CharSequence hintText) {
        input.setHint(hintText);
        return this;
    }

    public InputDialog setInputText(String inputText) {
        input.setText(inputText);
        input.setSelection(input.length());
        return this;
    }

    public InputDialog setInputInfo(InputInfo inputInfo) {
        input.setFilters(inputInfo.getMAX_LENGTH() > 0
                ? new InputFilter[]{new InputFilter.LengthFilter(inputInfo.getMAX_LENGTH())} : new InputFilter[0]);
        if (inputInfo.getInputType() != 0) input.setInputType(inputInfo.getInputType());
        input.setSelectAllOnFocus(inputInfo.isSelectAllText());
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        super.setOnOkButtonClickListener(listener == null ? null : (d, v) -> listener.onClick(d, v, text()));
        return this;
    }

    public InputDialog setOnCancelButtonClickListener(OnInputDialogButtonClickListener listener) {
        super.setOnCancelButtonClickListener(listener == null ? null : (d, v) -> listener.onClick(d, v, text()));
        return this;
    }

    public InputDialog setOnOtherButtonClickListener(OnInputDialogButtonClickListener listener) {
        super.setOnOtherButtonClickListener(listener == null ? null : (d, v) -> listener.onClick(d, v, text()));
        return this;
    }

    private String text() {
        return input.getText().toString();
    }

    public InputDialog setOkButton(String text) {
        setText(okButton, text);
        return this;
    }

    public InputDialog setCancelButton(String text) {
        setText(cancelButton, text);
        return this;
    }

    public InputDialog setOtherButton(String text) {
        setText(otherButton, text);
        return this;
    }

    @Override
    public InputDialog setTitleTextInfo(TextInfo textInfo) {
        super.setTitleTextInfo(textInfo);
        return this;
    }

    @Override
    public InputDialog setMessageTextInfo(TextInfo textInfo) {
        super.setMessageTextInfo(textInfo);
        return this;
    }

    @Override
    public InputDialog setCustomView(int layoutResId, OnBindView onBindView) {
        super.setCustomView(layoutResId, onBindView);
        return this;
    }

    @Override
    public InputDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }
}
