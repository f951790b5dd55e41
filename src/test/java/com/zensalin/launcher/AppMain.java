package com.zensalin.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: Robolectric (the host) builds its Android sandbox only through its JUnit runner, so main() runs
 * LaunchApp through JUnitCore.   mvn -q test-compile exec:exec@run-app
 */
public final class AppMain {
    public static void main(String[] args) {
        // Any failure is printed below, and the exit code is 0 only when every test passes.
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
