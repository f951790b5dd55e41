// Stand-in for kongzue DialogV3's TextInfo: font size (sp) and gravity for a dialog's title or message.
package com.kongzue.dialog.util;

public class TextInfo {

    private int fontSize = -1;
    private int gravity = -1;

    public int getFontSize() {
        return fontSize;
    }

    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public TextInfo setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
