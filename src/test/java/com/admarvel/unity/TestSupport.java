package com.admarvel.unity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

/** What the tests share: a Unity-style proxy listener and a read of the SDK object a plugin class holds. */
final class TestSupport {

    private TestSupport() {
    }

    /** A listener like Unity's proxy: each call is recorded as "name" or "name(argument)". */
    static <T> T listener(Class<T> type, List<String> calls) {
        // The handler returns null, so recorded interfaces may have only void or object-returning
        // methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    // Records only the first argument, so a plugin callback with more arguments
                    // would show just its first.
                    calls.add(args == null ? method.getName() : method.getName() + "(" + args[0] + ")");
                    return null;
                }));
    }

    /** The SDK object (view or interstitial) that a plugin class keeps in a private field. */
    @SuppressWarnings("unchecked")
    static <T> T sdkObject(Object plugin, String field) throws Exception {
        // getDeclaredField looks only in the class itself, not in its superclasses.
        Field declared = plugin.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        return (T) declared.get(plugin);
    }
}
