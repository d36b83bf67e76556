package me.selvebex.fireitems.helpers;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.bukkit.Bukkit;

/**
 * Reaches the server's own classes by name: "{obc}" stands for the CraftBukkit package and "{nms}" for the game's,
 * both of the running server's version.
 */
public class Reflection {

    public interface MethodInvoker {
        Object invoke(Object target, Object... args);
    }

    public static Class<?> getClass(String name) {
        String version = Bukkit.getServer().getClass().getPackage().getName().replace("org.bukkit.craftbukkit.", "");
        try {
            return Class.forName(name.replace("{obc}", "org.bukkit.craftbukkit." + version).replace("{nms}", "net.minecraft.server." + version));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot find " + name, e);
        }
    }

    public static MethodInvoker getMethod(String className, String name, Class<?>... params) {
        return getTypedMethod(getClass(className), name, null, params);
    }

    /**
     * The first method of the class or its superclasses with that name (any when null), return type (any when null)
     * and parameters.
     */
    public static MethodInvoker getTypedMethod(Class<?> cls, String name, Class<?> returnType, Class<?>... params) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if ((name == null || method.getName().equals(name)) && (returnType == null || method.getReturnType() == returnType)
                        && Arrays.equals(method.getParameterTypes(), params)) {
                    method.setAccessible(true);
                    return (target, args) -> {
                        try {
                            return method.invoke(target, args);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException("Cannot invoke " + method, e);
                        }
                    };
                }
            }
        }
        throw new IllegalStateException("Cannot find method " + name + " of " + cls + " returning " + returnType);
    }
}
