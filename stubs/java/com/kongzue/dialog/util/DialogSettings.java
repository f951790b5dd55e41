// Stand-in for kongzue DialogV3's DialogSettings: the theme a TipDialog can be switched to.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum THEME {
        DARK
    }
}
