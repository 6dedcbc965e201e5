/*
 * Formats debug log lines: it applies printf-style arguments with a US locale, then prefixes the
 * message with the current thread id and the simple class and method name of the first stack frame
 * outside the logging pipeline classes. Its tag is a fixed debug tag and its prefix is empty.
 */
package com.yandex.metrica.logger;

import java.util.Locale;

class DebugLogger extends AbstractLogger {
    public DebugLogger(boolean debugLoggingEnabled) {
        super(debugLoggingEnabled);
    }

    @Override
    protected String getTag() {
        return "AppMetricaDebug";
    }

    @Override
    protected String getPrefix() {
        return "";
    }

    @Override
    protected String formatMessage(String message, Object[] args) {
        // Formatting is skipped when there are no args, so a message containing % signs is then
        // logged as it is.
        if (args != null && args.length != 0) {
            message = String.format(Locale.US, message, args);
        }
        StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
        String methodName = "<unknown>";
        // Starts at frame 5 and takes the first frame whose class is not in the dispatcher's skip
        // list; if no frame qualifies, the name stays <unknown>.
        for (int i = 5; i < stack.length; i++) {
            String className = stack[i].getClassName();
            if (!LogDispatcher.skippedClassNames.contains(className)) {
                // Keeps only the simple name: for example, com.example.Outer$Inner becomes
                // Outer$Inner and then Inner.
                String clazz = className.substring(className.lastIndexOf('.') + 1);
                clazz = clazz.substring(clazz.lastIndexOf('$') + 1);
                methodName = clazz + '.' + stack[i].getMethodName();
                break;
            }
        }

        // Example result: [12] Inner.run: hello.
        return String.format(Locale.US, "[%d] %s: %s",
            Thread.currentThread().getId(), methodName, message);
    }
}
