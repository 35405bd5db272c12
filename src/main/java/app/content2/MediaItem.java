package app.content2;

import java.io.Serializable;

import mc.a_2;
import mc.c_2;

/**
 * Serializable value object whose fields are bound by name through the mc annotations; each
 * annotation value matches the field it sits on.
 */
public class MediaItem implements Serializable {

    @a_2
    @c_2(value = "imageUrl")
    private String imageUrl;
    @a_2
    @c_2(value = "fileName")
    private String fileName;
    @a_2
    @c_2(value = "key")
    private String key;
    @a_2
    @c_2(value = "type")
    private Integer type;
    @a_2
    @c_2(value = "signedUrl")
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
     * Declared after the getters but bound the same way as the other fields; getMediaId returns
     * it.
     */
    @a_2
    @c_2(value = "mediaId")
    private Integer mediaId;



}
