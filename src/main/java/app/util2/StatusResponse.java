/*
 * Gson maps the JSON field named status onto this boolean.
 */
package app.util2;

public class StatusResponse {

    @com.google.gson.annotations.SerializedName("status")
    private boolean status;


    public void setStatus(boolean status) {
        this.status = status;
    }

}
