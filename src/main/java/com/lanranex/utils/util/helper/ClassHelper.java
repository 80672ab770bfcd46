package com.lanranex.utils.util.helper;

/**
 * Reflection helpers.
 */
public final class ClassHelper {

    private ClassHelper() {
    }

    /**
     * Whether the class is a subclass of the given super class, at any depth.
     */
    public static boolean doesExtend(Class<?> clazz, Class<?> superClass) {
        return clazz != superClass && superClass.isAssignableFrom(clazz);
    }
}
