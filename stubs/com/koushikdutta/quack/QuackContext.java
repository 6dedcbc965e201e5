/*
 * Stand-in for Quack's QuackContext (com.koushikdutta.quack), which no registry serves.
 * It hands the scripts on to Mozilla Rhino, in its interpreter, with one global scope kept
 * between evaluations; results come back as plain Java values.
 */
package com.koushikdutta.quack;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public final class QuackContext {

    private final ScriptableObject scope;

    private QuackContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static QuackContext create() {
        return new QuackContext();
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setInterpretedMode(true);
        return cx;
    }

    /** Runs the script in the global scope: Boolean, String, Double, a Java object or null. */
    public synchronized Object evaluate(String script) {
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script, "script", 1, null);
            if (result == null || result instanceof Undefined) {
                return null;
            }
            if (result instanceof NativeJavaObject) {
                return ((NativeJavaObject) result).unwrap();
            }
            if (result instanceof CharSequence) {
                return result.toString();
            }
            if (result instanceof Number) {
                return ((Number) result).doubleValue();
            }
            return result;
        } finally {
            Context.exit();
        }
    }

    public JavaScriptObject getGlobalObject() {
        return new JavaScriptObject();
    }

    public void close() {
    }

    /** The global object: a Java object set on it is reachable from the scripts by its name. */
    public final class JavaScriptObject {

        public void set(String name, Object value) {
            synchronized (QuackContext.this) {
                Context cx = enter();
                try {
                    ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
                } finally {
                    Context.exit();
                }
            }
        }
    }
}
