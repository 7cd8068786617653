/*
 * A Timber tree that turns each log call into a Sentry breadcrumb tagged with the caller's file
 * and line. Errors that carry a throwable are also reported as Sentry exception events. The log
 * priority is mapped to a Sentry level, and throwables below ERROR appear only as text on the
 * breadcrumb.
 */
package alvotor.apps.android.driver.utils;

import android.util.Log;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.io.IOException;

import timber.log.Timber;

public class SentryTree extends Timber.Tree {

    /**
     * VERBOSE and DEBUG both map to DEBUG, as does any priority outside the Log constants.
     */
    private SentryLevel toSentryLevel(int priority) {
        switch (priority) {
            case Log.DEBUG:
            case Log.VERBOSE:
                return SentryLevel.DEBUG;
            case Log.INFO:
                return SentryLevel.INFO;
            case Log.WARN:
                return SentryLevel.WARNING;
            case Log.ERROR:
                return SentryLevel.ERROR;
            case Log.ASSERT:
                return SentryLevel.FATAL;
        }
        return SentryLevel.DEBUG;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Get the top caller
        StackTraceElement caller = new Throwable().getStackTrace()[4];
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setLevel(toSentryLevel(priority));
        breadcrumb.setMessage(message);
        if(caller.getFileName() != null) {
            breadcrumb.setData("filename", caller.getFileName());
        }
        if(caller.getLineNumber() > 0 ) {
            breadcrumb.setData("line", caller.getLineNumber());
        }
        // Below error level the exception is only recorded on the breadcrumb
        if(priority < Log.ERROR && t != null) {
            breadcrumb.setType("exception");
            breadcrumb.setData("exception",
                    String.format("%s: %s", t.getClass().getCanonicalName(), t.getLocalizedMessage()));
        }
        Sentry.addBreadcrumb(breadcrumb);

        // Capture exception
        if(t != null && !(t instanceof IOException) && priority >= Log.ERROR) {
            Sentry.captureException(t);
        }
    }
}
