/*
 * Writes log lines through android.util.Log, found by reflection, so a failed lookup only prints a
 * stack trace. Every level uses the simple name "ZjDspSdk" as the Log tag and puts the caller's
 * tag into the message as "[tag]:message". Debug messages pass through a chunking step for long
 * text.
 */
package com.zj.zjdsp.internal.util;

import com.zj.zjdsp.ZjDspSdk;

public class Logger {
    public static void logDebug(String tag, String message) {
        logDebugChunked(tag, message);
    }

    private static String getTag() {
        return ZjDspSdk.class.getSimpleName();
    }

    // Calls android.util.Log reflectively with the given level method name.
    private static void invokeLog(String level, String tag, String message) {
        try {
            Class.forName("android.util.Log").getDeclaredMethod(level, String.class, String.class).invoke(null, tag, message);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Same reflective call, but with the three-argument overload that also records the throwable's
     * stack trace.
     */
    private static void invokeLogWithThrowable(String level, String tag, String message, Throwable throwable) {
        try {
            Class.forName("android.util.Log").getDeclaredMethod(level, String.class, String.class, Throwable.class).invoke(null, tag, message, throwable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        invokeLogWithThrowable("e", getTag(), formatMessage(tag, message), throwable);
    }

    public static void logError(String tag, String message) {
        invokeLog("e", getTag(), formatMessage(tag, message));
    }

    public static void logWarningWithThrowable(String tag, String message, Throwable throwable) {
        invokeLogWithThrowable("w", getTag(), formatMessage(tag, message), throwable);
    }

    /**
     * Tag "ClickAction" and message "x" give "[ClickAction]:x".
     */
    private static String formatMessage(String tag, String message) {
        return "[" + tag + "]:" + message;
    }

    public static void logInfo(String tag, String message) {
        invokeLog("i", getTag(), formatMessage(tag, message));
    }

    /**
     * Over 4000 characters, it logs and then recurses on the text after the first 4000 characters;
     * recursion stops once the remainder is 4000 characters or fewer.
     */
    private static void logDebugChunked(String tag, String message) {
        if (message.length() > 4000) {
            invokeLog("d", getTag(), formatMessage(tag, message));
            logDebugChunked(tag, message.substring(4000));
            return;
        }
        invokeLog("d", getTag(), formatMessage(tag, message));
    }

    /**
     * Like the other levels, the first argument is used as the tag.
     */
    public static void logVerbose(String tag, String message) {
        // The tag argument ends up inside the message; the actual Log tag is always getTag().
        invokeLog("v", getTag(), formatMessage(tag, message));
    }

    public static void logWarning(String tag, String message) {
        invokeLog("w", getTag(), formatMessage(tag, message));
    }
}
