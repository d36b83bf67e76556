/*
 * Reflection helper that wraps either a class found by name through Utils.getNMSClass, or an
 * existing object together with its class. Lookup failures print a stack trace and return null
 * instead of throwing.
 */
package ru.cynono.fun.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NMS {
    private Class<?> currentClass;
    private Object parent;
    public NMS(String className) {
        currentClass = Utils.getNMSClass(className);
    }

    public NMS(Object nms) {
        this.parent = nms;
        currentClass = nms.getClass();
    }

    public Constructor<?> getConstructor(Class<?>... args) {
        try {
            return currentClass.getConstructor(args);
        } catch (NoSuchMethodException | SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the named public no-argument method and returns its result. With the name constructor,
     * parent is null, so only static methods succeed.
     */
    public Object getMethod(String name) {
        try {
            Method m = currentClass.getMethod(name);
            return m.invoke(parent);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
