// Stand-in for kongzue DialogV3's OnMenuItemClickListener: the text and index of the BottomMenu item tapped.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
