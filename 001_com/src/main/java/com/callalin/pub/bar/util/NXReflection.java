/*
 * Reflection helpers that resolve classes by name and call their public methods, constructors and
 * fields. Each helper catches every exception and returns null instead, so callers cannot tell a
 * missing class apart from a call that returned null. `invokeStaticMethod` and
 * `invokeInstanceMethod` both delegate to `invokeMethod`. The two-argument `readField` reads a
 * static field by passing a null instance.
 */
package com.callalin.pub.bar.util;

import java.lang.reflect.Method;

public class NXReflection {

    public static Object invokeMethod(String className, String methodName, Object instance, Class<?>[] parameterTypes, Object... parameters) {
        Object result = null;
        try {
            // `getMethod` finds only public methods, including inherited ones, and the parameter
            // types must match the declared ones exactly.
            Method method = Class.forName(className).getMethod(methodName, parameterTypes);
            // With a null instance this invokes a static method; exceptions thrown by the target
            // are caught below as well.
            result = method.invoke(instance, parameters);
        } catch (Exception ignore) {
        }
        return result;
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... parameters) {
        return invokeMethod(className, methodName, null, parameterTypes, parameters);
    }

    public static Object invokeInstanceMethod(Object instance, String className, String methodName, Class<?>[] parameterTypes, Object... parameters) {
        // Returning early keeps a missing target from reaching `invokeMethod`, where a null
        // instance would mean a static call.
        if (instance == null) {
            return null;
        }
        return invokeMethod(className, methodName, instance, parameterTypes, parameters);
    }

    public static Object createInstance(String className, Class<?>[] parameterTypes, Object... parameters) {
        Object result = null;
        try {
            // `getConstructor` sees only public constructors whose parameter types match exactly.
            result = Class.forName(className).getConstructor(parameterTypes).newInstance(parameters);
        } catch (Exception ignore) {
        }
        return result;
    }

    public static Object createDefaultInstance(String className) {
        Object result = null;
        try {
            // Needs an accessible no-argument constructor.
            result = Class.forName(className).newInstance();
        } catch (Exception ignore) {
        }
        return result;
    }

    public static Object readField(String className, String fieldName, Object instance) {
        Object result = null;
        try {
            // `getField` reads only public fields; pass a null instance for a static field.
            result = Class.forName(className).getField(fieldName).get(instance);
        } catch (Exception ignore) {
        }
        return result;
    }

    public static  Object readField(String className, String fieldName) {
        return readField(className, fieldName, null);
    }
}
