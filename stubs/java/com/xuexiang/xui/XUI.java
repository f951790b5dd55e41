// Stand-in for XUI's XUI: the library's start-up; the stand-in widgets need no global setup, so init does nothing.
package com.xuexiang.xui;

import android.app.Application;

public final class XUI {

    private XUI() {
    }

    public static void init(Application application) {
    }
}
