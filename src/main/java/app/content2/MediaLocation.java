package app.content2;

import java.io.Serializable;
import java.util.List;

import mc.a_2;
import mc.c_2;

/**
 * Serializable description of where named media belong; the fields are bound by name through the
 * mc annotations.
 */
public class MediaLocation implements Serializable {

    @a_2
    @c_2(value = "location")
    private String location;
    @a_2
    @c_2(value = "module")
    private String module;
    @a_2
    @c_2(value = "mediaNames")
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
