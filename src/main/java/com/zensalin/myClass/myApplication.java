package com.zensalin.myClass;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.downloader.PRDownloader;
import com.xuexiang.xutil.XUtil;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * The application: starts the libraries the screens and the service use, and offers the
 * application context and the log to code that has no activity.
 */
public class myApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static field so getContextObject works without an activity. It stays null
        // until onCreate has run.
        context = getApplicationContext();
        x.Ext.init(this);
        LitePal.initialize(this);
        XUtil.init(this);
        PRDownloader.initialize(this);
    }

    public static Context getContextObject() {
        return context;
    }

    public static void showLog(String msg) {
        // String.valueOf turns a null message into "null", so Log.d always gets a string.
        Log.d("MORIN", String.valueOf(msg));
    }
}
