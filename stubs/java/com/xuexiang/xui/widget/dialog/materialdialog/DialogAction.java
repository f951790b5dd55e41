// Stand-in for XUI's MaterialDialog DialogAction: which of the dialog's buttons was pressed.
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
