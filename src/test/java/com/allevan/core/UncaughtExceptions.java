package com.allevan.core;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM the default handler for uncaught exceptions that a device has, before any app
 * starts: Crashlytics hands what it records on to that handler. Here it prints them; work an
 * earlier test's app left running ends in it too.
 */
public class UncaughtExceptions extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
    }
}
