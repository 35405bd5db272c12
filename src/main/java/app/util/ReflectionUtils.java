/*
 * Loads classes by name and, when a given class is present, calls one of its static methods that
 * takes a Context, so there is no compile-time dependency on that class. Lookup and invocation
 * failures are printed, not thrown.
 */
package app.util;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * Returns null when the class is not found.
     */
    public static Class<?> forName(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    public static boolean classExists(String className) {
        boolean classExists = true;
        try {
            //Trying to load the class by its name
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            //If class was not recognized
            classExists = false;
        }
        return classExists;
    }

    public static void invokePerformingAction(Context appContext) {
        if(classExists("com.hubengage.network.utils.Utilities")) {
            Class<?> c = forName("com.hubengage.network.utils.Utilities");
            Method method = null;
            try {
                // getDeclaredMethod finds the method even when it is private, and setAccessible
                // lets it be called. Passing null as the receiver to invoke requires the method to
                // be static.
                method = c.getDeclaredMethod("setPerformingAction", Context.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(null, appContext);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
