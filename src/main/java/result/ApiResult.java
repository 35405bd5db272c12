package result;

import java.util.HashMap;

/**
 * Outcome of a request as a success flag, a message and named values.
 */
public class ApiResult {
    private boolean success;
    private String message;
    private final HashMap<String, Object> values = new HashMap<>();

    public ApiResult() {
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
