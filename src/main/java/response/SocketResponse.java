package response;

import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope of a chat socket reply (an ack or a pushed event): the payload in data, the error
 * strings, a message and a code, and the page of a paged list.
 */
public class SocketResponse<T> {

    @SerializedName("data")
    private T data;

    @SerializedName("errors")
    private ArrayList<String> errors;

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private int code;

    @SerializedName("page")
    private Pagination pagination;

    public T getData() {
        return data;
    }

    public ArrayList<String> getError() {
        return errors;
    }

    /**
     * True when errors is null or has no entries.
     */
    public boolean isErrorsEmpty() {
        return errors == null || errors.isEmpty();
    }

    public boolean isSuccess() {
        return isErrorsEmpty();
    }

    /**
     * False only when the server answered 401 (the socket's token was not accepted).
     */
    public boolean isAuthenticated() {
        return code != 401;
    }

    /**
     * The message, else the first error, else "".
     */
    public String getMessage() {
        if (message != null) {
            return message;
        }
        return isErrorsEmpty() ? "" : errors.get(0);
    }

    public Pagination getPagination() {
        return pagination;
    }
}
