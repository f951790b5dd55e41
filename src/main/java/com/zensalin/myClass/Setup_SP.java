/*
 * Wraps a private SharedPreferences file named "setup" in static get/set pairs, one key per
 * setting, with the default supplied at read time. Each call looks the file up again through
 * share(context) rather than caching it. Setters that use commit write synchronously and some
 * return the outcome, while those using apply queue the write and return nothing. Methods from
 * getDownPath on check context for null first and fall back to a default or skip the write.
 */
package com.zensalin.myClass;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensalin.Uitl.FileUtils;

public class Setup_SP {


    // SharedPreferences对象
    private static SharedPreferences share(Context context) {
        return context == null?null:context.getSharedPreferences("setup",
                Context.MODE_PRIVATE);
    }

    /**
     * Yields null when the key was never written, so an unset value can be told apart from any
     * stored string.
     */
    public static String getActivat(Context context) {
        return share(context).getString("Activat",null);
    }

    /**
     * commit blocks until the write completes and returns true only if the new value reached
     * persistent storage.
     */
    public static boolean setActivat(String isTrue,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("Activat", isTrue);
        return editor.commit();
    }

    public static String getNewsReaded(Context context) {
        return share(context).getString("NewsReaded",null);
    }

    /**
     * Writes synchronously with commit, but the success result is discarded.
     */
    public static void setNewsReaded(String isTrue,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("NewsReaded", isTrue);
        editor.commit();
    }

    /**
     * The loop state is stored as a string with a null default, not as a boolean.
     */
    public static String getState_Loop(Context context) {
        return share(context).getString("loop",null);
    }

    public static boolean setState_Loop(String isLoop,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("loop", isLoop);
        return editor.commit();
    }

    /**
     * Defaults to true, so lyric download counts as enabled until it is explicitly set to false;
     * downPic below behaves the same way.
     */
    public static boolean getState_downLrc(Context context) {
        return share(context).getBoolean("downLrc",true);
    }

    public static boolean setState_downLrc(boolean state,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("downLrc", state);
        return editor.commit();
    }

    public static boolean getState_downPic(Context context) {
        return share(context).getBoolean("downPic",true);
    }

    public static boolean setState_downPic(boolean state,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("downPic", state);
        return editor.commit();
    }

    public static boolean getOnPause(Context context) {
        return share(context).getBoolean("OnPause",false);

    }

    /**
     * apply updates the in-memory value at once, so later reads in this process see it even before
     * the disk write finishes.
     */
    public static void setOnPause(boolean isShow,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("OnPause", isShow);
        editor.apply();
    }

    public static boolean getShowDeskLrc(Context context) {
        return share(context).getBoolean("ShowDeskLrc",false);

    }

    public static void setShowDeskLrc(boolean isShow,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("ShowDeskLrc", isShow);
        editor.apply();
    }

    public static boolean getLockDeskLrc(Context context) {
        return share(context).getBoolean("LockDeskLrc",false);

    }

    public static void setLockDeskLrc(boolean isLock,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("LockDeskLrc", isLock);
        editor.apply();
    }

    /**
     * The default is four comma-separated numbers; nothing here parses or checks the format, so
     * every writer must keep the same layout.
     */
    public static String getDeskLrcSet(Context context) {
        return share(context).getString("DeskLrcSet","0,0,22,0");
    }

    public static void setDeskLrcSet(String DeskLrcSet,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("DeskLrcSet", DeskLrcSet);
        editor.apply();
    }

    /**
     * Defaults to 30 when unset; no unit is fixed here.
     */
    public static int getSleepTime(Context context) {
        return share(context).getInt("SleepTime",30);
    }

    public static void setSleepTime(int sleepTime,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putInt("SleepTime", sleepTime);
        editor.apply();
    }


    /**
     * Quality is kept as a string, defaulting to "128".
     */
    public static String getPlayPuality(Context context) {
        return share(context).getString("PlayPuality","128");
    }

    public static void setPlayPuality(String PlayPuality,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("PlayPuality", PlayPuality);
        editor.apply();
    }

    /**
     * Falls back to the base path plus "Down/" in three cases: null context, missing key, or a
     * stored empty string. For example, after setDownPath("") the next read returns the base path
     * plus "Down/", not "".
     */
    public static String getDownPath(Context context) {
        if(context==null){
            return FileUtils.getMorinPath()+"Down/";
        }
        String downPath=share(context).getString("DownPath",FileUtils.getMorinPath()+"Down/");
        if(downPath==null || downPath.equals("")){
            downPath = FileUtils.getMorinPath()+"Down/";
        }
        return downPath;
    }

    /**
     * No validation; an empty string stored here is replaced by the default on the next read.
     */
    public static void setDownPath(String DownPath,Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("DownPath", DownPath);
        editor.apply();
    }

    /**
     * Returns "" both for a null context and for a missing key, so callers cannot tell "never
     * logged in" from a stored empty string.
     */
    public static String getLoginInfo(Context context) {
        if(context==null || share(context)==null){
            return "";
        }
        return share(context).getString("LoginInfo","");
    }

    /**
     * With a null context the call silently does nothing.
     */
    public static void setLoginInfo(String loginInfo,Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString("LoginInfo", loginInfo);
        editor.apply();
    }

    /**
     * Defaults to false when the context is null or the key is unset.
     */
    public static boolean getVIP(Context context) {
        if(context==null || share(context)==null){
            return false;
        }
        return share(context).getBoolean("VIP",false);
    }

    public static void setVIP(boolean isVip,Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("VIP", isVip);
        editor.apply();
    }

    public static boolean getSyncFavorite(Context context) {
        if(context==null || share(context)==null){
            return false;
        }
        return share(context).getBoolean("SyncFavorite",false);
    }

    public static void setSyncFavorite(boolean isSync,Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("SyncFavorite", isSync);
        editor.apply();
    }

    /**
     * Returns 0 for a null context or a missing key.
     */
    public static int getMatchedFavorite(Context context) {
        if(context==null || share(context)==null){
            return 0;
        }
        return share(context).getInt("MatchedFavorite",0);
    }

    public static void setMatchedFavorite(int isMatch,Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putInt("MatchedFavorite", isMatch);
        editor.apply();
    }

    /**
     * Returns 0 for a null context or a missing key; the meaning of the channel numbers is left to
     * the callers.
     */
    public static int getSearchChannel(Context context) {
        if(context==null || share(context)==null){
            return 0;
        }
        return share(context).getInt("SearchChannel",0);
    }

    public static void setSearchChannel(int channel, Context context) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = share(context).edit();
        editor.putInt("SearchChannel", channel);
        editor.apply();
    }
}
