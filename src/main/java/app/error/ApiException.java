/*
 * Checked exception that carries an integer code alongside the wrapped cause; the code is readable
 * through the public field or getCode().
 */
package app.error;

public class ApiException extends Exception {

    public final int code;


    public ApiException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
