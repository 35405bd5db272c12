/*
 * Serializable record filled through its setters, whose fields Gson writes under the JSON keys
 * location, module and mediaNames.
 */
package app.content2;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaLocation implements Serializable {

    @Expose
    @SerializedName(value = "location")
    private String location;
    @Expose
    @SerializedName(value = "module")
    private String module;
    @Expose
    @SerializedName(value = "mediaNames")
    private List<String> mediaNames = null;


    public void setLocation(String location) {
        this.location = location;
    }

    public void setMediaNames(List<String> mediaNames) {
        this.mediaNames = mediaNames;
    }

    public void setModule(String module) {
        this.module = module;
    }


}
