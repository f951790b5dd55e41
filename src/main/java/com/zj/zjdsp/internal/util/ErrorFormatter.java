/*
 * Turns a throwable into a one-line log string: its simple class name, plus ": " and the localized
 * message when there is one, e.g. "IOException: timeout".
 */
package com.zj.zjdsp.internal.util;

public class ErrorFormatter {
    public static String formatThrowable(Throwable throwable) {
        String className = throwable.getClass().getSimpleName();
        String message = throwable.getLocalizedMessage();
        if (message == null) {
            return className;
        }
        return className + ": " + message;
    }
}
