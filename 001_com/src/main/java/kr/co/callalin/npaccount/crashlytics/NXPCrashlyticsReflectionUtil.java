/*
 * Reflection helpers that load classes by name and call public methods by name. The Crashlytics
 * wrapper uses them to probe for Firebase without a hard class dependency.
 */
package kr.co.callalin.npaccount.crashlytics;

import java.lang.reflect.InvocationTargetException;

public class NXPCrashlyticsReflectionUtil {
    /**
     * A missing class gives null rather than an exception.
     */
    public static Class forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Looks the method up on the instance's runtime class. getMethod finds only public methods,
     * inherited ones included, and a null instance throws.
     */
    public static Object invokeInstanceMethod(Object instance, String methodName, Class[] paramTypes, Object... params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(instance.getClass(), methodName, instance, paramTypes, params);
    }

    private static Object invokeMethod(Class<?> classs, String methodName, Object receiver, Class[] paramTypes, Object... params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return classs.getMethod(methodName, paramTypes).invoke(receiver, params);
    }

    /**
     * Passes a null receiver, which suits static methods. Unlike forName, a missing class throws
     * ClassNotFoundException here.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class[] paramTypes, Object... params) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(Class.forName(className), methodName, null, paramTypes, params);
    }
}
