/*
 * Looks up a class by name, either returning it (null when absent) or only reporting whether it
 * can be found.
 */
package app.util2;

public class ClassUtils {
    public static Class <?> loadClass(String name) {
        Class <?> loadedClass = null;
        try {
            loadedClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return loadedClass;
    }
    /**
     * Only ClassNotFoundException is caught, so linkage or initializer errors from Class.forName
     * still propagate.
     */
    public static boolean isClassAvailable(String name){
        boolean available = false;
        try{
            Class.forName(name);
            available = true;
        }catch(ClassNotFoundException e){
            return available;
        }
        return available;
    }
}
