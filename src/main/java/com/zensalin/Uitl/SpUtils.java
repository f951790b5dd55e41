/*
 * Static helpers read and write String, Boolean, int and long values in one private
 * SharedPreferences file named "app". Every call reopens that file through the given Context, so a
 * value written by one method can be read by any other under the same key. Getters without a
 * default return "", false or -1 when the key is absent. Writers use commit(), which writes to
 * disk before it returns.
 */
package com.zensalin.Uitl;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * All methods share this file name, so changing it leaves values saved under the old name
     * unreachable.
     */
    private static final String spFileName="app";

    public static String getString(Context context, String key){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return sp.getString(key,"");
    }
    public static String getString(Context context, String key, String defValue){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        return sp.getString(key,defValue);
    }
    public static void putString(Context context, String key, String value){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(key,value);
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // discarded here.
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String key){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        return sp.getBoolean(key,false);
    }
    /**
     * defValue is unboxed to a primitive boolean, so passing null throws NullPointerException.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        return sp.getBoolean(key,defValue);
    }
    public static void putBoolean(Context context, String key, Boolean value){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // value is unboxed here as well, so a null Boolean throws instead of storing anything.
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static int getInt(Context context, String key){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        // Because -1 is the absence default, a stored -1 cannot be told apart from a missing key.
        return sp.getInt(key,-1);
    }
    public static int getInt(Context context, String key,int defValue){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        return sp.getInt(key,defValue);
    }
    public static void putInt(Context context, String key, int value){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static long getLong(Context context, String key){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        return sp.getLong(key,-1);
    }
    public static long getLong(Context context, String key, long defValue){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        return sp.getLong(key,defValue);
    }
    public static void putLong(Context context, String key, long value){
        SharedPreferences sp=context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putLong(key,value);
        editor.commit();
    }
}
