/*
 * Keeps the app's settings in one private SharedPreferences file named "setup", with a static
 * getter and setter per key, and each getter gives a fixed default when its key is unset. Every
 * accessor reopens the file through share, which returns null for a null context. The accessors
 * that chain straight onto share therefore need a non-null context. getDownPath and the accessors
 * from getLoginInfo onward check for null first. Some setters write with commit, which blocks and
 * reports success, and the rest use apply, which returns at once and writes to disk later.
 */
package com.zensalin.value;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensalin.Uitl.FileUtils;

/**
 * SharedPreferences的静态方法（SP）
 */

public class Setup_SP {

    /**
     * Returns null instead of the preferences when the context is null, so a caller that calls
     * getString or edit on the result directly throws a NullPointerException.
     */
    private static SharedPreferences share(Context context) {
        if (context == null) {
            return null;
        }
        // MODE_PRIVATE keeps the file readable only by this app, and every accessor uses this same
        // file name, so all keys live together.
        return context.getSharedPreferences("setup", Context.MODE_PRIVATE);
    }
    /**
     * 激活码
     */
    public static String getActivat(Context context) {
        // Gives null when no code has been stored yet.
        return share(context)
                .getString("Activat", null);
    }

    public static boolean setActivat(String Activat, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("Activat", Activat);
        // commit writes to storage before returning and yields true only if the write succeeded.
        return editor.commit();
    }

    public static String getNewsReaded(Context context) {
        return share(context)
                .getString("NewsReaded", null);
    }

    public static void setNewsReaded(String NewsReaded, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("NewsReaded", NewsReaded);
        // The commit result is dropped, so a failed write goes unnoticed by the caller.
        editor.commit();
    }

    /**
     * 播放器播放状态
     */
    public static String getState_Loop(Context context) {
        return share(context)
                .getString("loop", null);
    }

    public static boolean setState_Loop(String state, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("loop", state);
        return editor.commit();
    }

    /**
     * 状态 歌词下载
     */
    public static boolean getState_downLrc(Context context) {
        // Defaults to true, so lyric download stays on until it is set to false.
        return share(context)
                .getBoolean("downLrc", true);
    }

    public static boolean setState_downLrc(boolean state, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("downLrc", state);
        return editor.commit();
    }

    /**
     * 状态 图片下载
     */
    public static boolean getState_downPic(Context context) {
        // Defaults to true, like the lyric download flag.
        return share(context)
                .getBoolean("downPic", true);
    }

    public static boolean setState_downPic(boolean state, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("downPic", state);
        return editor.commit();
    }

    /**
     * App 是否暂停
     */
    public static boolean getOnPause(Context context) {
        return share(context)
                .getBoolean("OnPause", false);
    }

    public static void setOnPause(boolean OnPause, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        // apply updates the in-memory value at once and persists in the background, so the setter
        // cannot report failure.
        editor.putBoolean("OnPause", OnPause)
                .apply();
    }

    /**
     * 显示桌面歌词
     */
    public static boolean getShowDeskLrc(Context context) {
        return share(context)
                .getBoolean("ShowDeskLrc", false);
    }

    public static void setShowDeskLrc(boolean ShowDeskLrc, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("ShowDeskLrc", ShowDeskLrc)
                .apply();
    }

    /**
     * 显示状态栏歌词
     */
    public static boolean getShowStatusLrc(Context context) {
        return share(context)
                .getBoolean("ShowStatusLrc", false);
    }

    public static void setShowStatusLrc(boolean ShowStatusLrc, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("ShowStatusLrc", ShowStatusLrc).apply();
    }

    /**
     * 锁定桌面歌词
     */
    public static boolean getLockDeskLrc(Context context) {
        return share(context)
                .getBoolean("LockDeskLrc", false);
    }

    public static void setLockDeskLrc(boolean LockDeskLrc, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("LockDeskLrc", LockDeskLrc).apply();
    }

    /**
     * 桌面歌词设置
     */
    public static String getDeskLrcSet(Context context) {
        // Default is four comma-separated fields; the parsing of this string happens in code
        // outside this class.
        return share(context)
                .getString("DeskLrcSet", "0,0,22,0");
    }

    public static void setDeskLrcSet(String DeskLrcSet, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("DeskLrcSet", DeskLrcSet).apply();
    }

    /**
     * 状态栏歌词设置
     */
    public static String getStatusLrcSet(Context context) {
        // Default holds two comma-separated fields.
        return share(context)
                .getString("StatusLrcSet", "0,0");
    }

    public static void setStatusLrcSet(String StatusLrcSet, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("StatusLrcSet", StatusLrcSet).apply();
    }

    /**
     * 定时退出时间
     */
    public static int getSleepTime(Context context) {
        // An unset value reads as 30.
        return share(context)
                .getInt("SleepTime", 30);
    }

    public static void setSleepTime(int SleepTime, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putInt("SleepTime", SleepTime).apply();
    }

    /**
     * 播放品质
     */
    public static String getPlayPuality(Context context) {
        // The quality is kept as a string, so callers compare or parse it themselves; the default
        // is "128".
        return share(context)
                .getString("PlayPuality", "128");
    }

    public static void setPlayPuality(String Puality, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("PlayPuality", Puality).apply();
    }

    /**
     * 下载地址
     */
    public static String getDownPath(Context context) {
        // With no context, returns the default path without touching preferences.
        if(context==null){
            return FileUtils.getMorinPath() + "Down/";
        }
        String str = share(context).getString("DownPath",
                FileUtils.getMorinPath() + "Down/");
        // A stored empty string also maps to the default, so setDownPath("") returns the path to
        // the default.
        if(str==null||str.equals("")){
            str=FileUtils.getMorinPath() + "Down/";
        }
        return str;
    }

    public static void setDownPath(String DownPath, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("DownPath", DownPath).apply();
    }

    /**
     * 登录信息
     */
    public static String getLoginInfo(Context context) {
        // share is called twice here, once to check for null and once to read; it returns ""
        // rather than null when nothing can be read.
        if(context==null||share(context)==null){
            return "";
        }
        return share(context)
                .getString("LoginInfo", "");
    }

    public static void setLoginInfo(String LoginInfo, Context context) {
        // With a null context the write is skipped silently, and the value is not saved.
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("LoginInfo", LoginInfo).apply();
    }


    /**
     * 是否VIP
     */
    public static boolean getVIP(Context context) {
        // Returns false both when no context is given and when the flag is unset.
        if(context==null||share(context)==null){
            return false;
        }
        return share(context)
                .getBoolean("VIP", false);
    }

    public static void setVIP(boolean VIP, Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("VIP", VIP).apply();
    }

    /**
     * 是否同步收藏
     */
    public static boolean getSyncFavorite(Context context) {
        if(context==null||share(context)==null){
            return false;
        }
        return share(context)
                .getBoolean("SyncFavorite", false);
    }

    public static void setSyncFavorite(boolean SyncFavorite, Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("SyncFavorite", SyncFavorite).apply();
    }

    /**
     * 匹配收藏代号
     */
    public static int getMatchedFavorite(Context context) {
        // Returns 0 both when no context is given and when nothing is stored.
        if(context==null||share(context)==null){
            return 0;
        }
        return share(context)
                .getInt("MatchedFavorite", 0);
    }

    public static void setMatchedFavorite(int MatchedFavorite, Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putInt("MatchedFavorite", MatchedFavorite).apply();
    }

    /**
     * 默认搜索渠道
     */
    public static int getSearchChannel(Context context) {
        // Returns 0 both when no context is given and when nothing is stored.
        if(context==null||share(context)==null){
            return 0;
        }
        return share(context)
                .getInt("SearchChannel", 0);
    }

    public static void setSearchChannel(int SearchChannel, Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putInt("SearchChannel", SearchChannel).apply();
    }
}
