/*
 * Builds a "SimpleClassName: method" string for a frame further up the call stack and passes it to
 * log, whose body only checks the message for null.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import java.util.NoSuchElementException;

public final class CallerLogger implements TraceLogger {
public CallerLogger() {
}

@Override
public void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        }

@Override
public void logCaller() {
        // Frame 0 is logCaller itself and frame 1 is the method that called it, so index 2 names
        // the method one level further up; a stack only two frames deep throws
        // ArrayIndexOutOfBoundsException here.
        StackTraceElement lastStacktrace = (new Exception()).getStackTrace()[2];
        StringBuilder loggerMessage = new StringBuilder();
        Intrinsics.checkNotNullExpressionValue(lastStacktrace, "lastStacktrace");
        String fullClassName = lastStacktrace.getClassName();
        Intrinsics.checkNotNullExpressionValue(fullClassName, "lastStacktrace.className");
        // Splitting on dots and keeping the last part drops the package, so "a.b.Foo" becomes
        // "Foo" and a nested "a.b.Outer$Inner" stays "Outer$Inner".
        List parts = StringHelpers.split(fullClassName, new char[]{'.'}, false, 0, 6);
        Intrinsics.checkNotNullParameter(parts, "$this$last");
        // An empty list throws instead of indexing position -1.
        if (parts.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        String className = (String) parts.get(ListHelpers.lastIndex(parts));
        loggerMessage.append(className).append(": ").append(lastStacktrace.getMethodName());
        log(loggerMessage.toString());
        }
}
