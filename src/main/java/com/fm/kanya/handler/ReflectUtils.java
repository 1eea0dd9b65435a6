/*
 * Looks up classes and calls declared methods by reflection, opening access to non-public ones.
 */
package com.fm.kanya.handler;

import java.lang.reflect.Method;

/**
 * Calls hidden methods by name: on a Class target a static method, else an instance method.
 */
public class ReflectUtils {

    public static Class<?> forName(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public static Object invoke(Object target, String name, Object[] args) throws Exception {
        // The parameter types are the arguments' runtime classes. Every argument must therefore be
        // non-null, and a method declared with primitive or supertype parameters is not found by
        // this overload.
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        return invoke(target, name, args, types);
    }

    public static Object invoke(Object target, String name, Object[] args, Class<?>[] types) throws Exception {
        boolean isStatic = target instanceof Class;
        Class<?> cls = isStatic ? (Class<?>) target : target.getClass();
        // getDeclaredMethod searches only this class, not its superclasses.
        Method method = cls.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(isStatic ? null : target, args);
    }
}
