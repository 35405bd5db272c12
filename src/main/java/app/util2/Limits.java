/*
 * Holds a shared default limit of 100 that any code can reassign.
 */
package app.util2;

public class Limits {

    public static int DEFAULT_LIMIT = 100;

}
