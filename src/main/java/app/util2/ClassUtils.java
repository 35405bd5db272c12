package app.util2;

public class ClassUtils {
    /**
     * Returns null when the class cannot be found, after printing the stack trace.
     */
    public static Class <?> loadClass(String name) {
        Class <?> unsafeObject = null;
        try {
            unsafeObject = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return unsafeObject;
    }
    /**
     * Only ClassNotFoundException is caught; other errors while loading the class still propagate.
     */
    public static boolean isClassAvailable(String name){
        boolean myClass = false;
        try{
            Class.forName(name);
            myClass = true;
        }catch(ClassNotFoundException e){
            return myClass;
        }
        return myClass;
    }
}
