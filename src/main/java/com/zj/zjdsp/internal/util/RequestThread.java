/*
 * Creates the named, non-daemon, normal-priority thread that runs a request. Any uncaught
 * exception is logged with the thread name as tag instead of reaching the default handler.
 */
package com.zj.zjdsp.internal.util;

public class RequestThread extends Thread {
    public RequestThread(Runnable runnable) {
        // Takes the security manager's thread group when one is installed, otherwise the creating
        // thread's group; a stack size of 0 requests no explicit size.
        super(System.getSecurityManager() != null ? System.getSecurityManager().getThreadGroup() : Thread.currentThread().getThreadGroup(), runnable, "ZjDsp-request-thread", 0);
        if (isDaemon()) {
            setDaemon(false);
        }
        if (getPriority() != Thread.NORM_PRIORITY) {
            setPriority(Thread.NORM_PRIORITY);
        }
        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The thread name passed here is "ZjDsp-request-thread" unless it was renamed, so
                // crashes are logged as "[ZjDsp-request-thread]:onUncaughtException".
                Logger.logErrorWithThrowable(t.getName(), "onUncaughtException", e);
            }
        });
    }
}
