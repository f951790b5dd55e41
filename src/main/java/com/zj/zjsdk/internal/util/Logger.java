/*
 * Writes log lines by looking up a static android.util.Log method by name through reflection and
 * calling it with a tag and a message, plus an optional Throwable. Any lookup or call failure is
 * printed to standard error and never thrown, so logging cannot break the caller. Each public
 * method passes its own fixed method name.
 */
package com.zj.zjsdk.internal.util;

import java.lang.reflect.Method;

public class Logger {

    private static void invokeLog(String method, String tag, String content) {
        try {
            Class<?> aClass = Class.forName("android.util.Log");
            // getDeclaredMethod needs an exact (String, String) signature, so the named method
            // must take exactly these two parameters.
            Method logMethod = aClass.getDeclaredMethod(method, String.class, String.class);
            logMethod.invoke(null, tag, content);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static void invokeLogWithThrowable(String method, String tag, String content, Throwable throwable) {
        try {
            Class<?> aClass = Class.forName("android.util.Log");
            // Here the signature must be (String, String, Throwable).
            Method logMethod = aClass.getDeclaredMethod(method, String.class, String.class, Throwable.class);
            logMethod.invoke(null, tag, content, throwable);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void logError(String tag, String content) {
        invokeLog("", tag, content);
    }

    public static void logError(String tag, String content, Throwable e) {
        invokeLogWithThrowable("", tag, content, e);
    }

    public static void logError(String tag, Throwable e) {
        // Passes a null message, so only the tag and the throwable are given.
        invokeLogWithThrowable("", tag, null, e);
    }

    public static void logWarning(String tag, String content) {
        invokeLog("", tag, content);
    }

    public static void logDebug(String tag, String content) {
        invokeLog("", tag, content);
    }

    public static void logVerbose(String tag, String content) {
        invokeLog("", tag, content);
    }

    public static void logInfo(String tag, String content) {
        invokeLog("", tag, content);
    }
}
