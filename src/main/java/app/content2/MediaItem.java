/*
 * Serializable media record that Gson fills from JSON keys named like its fields, with read access
 * to the file name, key, media id and signed URL.
 */
package app.content2;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaItem implements Serializable {

    @Expose
    @SerializedName(value = "imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName(value = "fileName")
    private String fileName;
    @Expose
    @SerializedName(value = "key")
    private String key;
    @Expose
    @SerializedName(value = "type")
    private Integer type;
    @Expose
    @SerializedName(value = "signedUrl")
    private String signedUrl;


    public String getFileName() {
        return fileName;
    }

    public String getKey() {
        return key;
    }

    public Integer getMediaId() {
        return mediaId;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    /**
     * Declared after the getters but still mapped from the JSON key mediaId; getMediaId returns
     * null when the key is absent.
     */
    @Expose
    @SerializedName(value = "mediaId")
    private Integer mediaId;



}
