/*
 * Stand-in for the Giphy SDK's Media model, which no registry serves.
 * A GIF record as a test puts it into GiphyCatalog: id, title, kind, search tags and images.
 */
package com.giphy.sdk.core.models;

import com.giphy.sdk.core.models.enums.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Media {
    private final String id;
    private final String title;
    private final MediaType type;
    private final List<String> tags;
    private final Images images;

    public Media(String id, String title, MediaType type, Images images, String... tags) {
        this.id = id;
        this.title = title == null ? "" : title;
        this.type = type == null ? MediaType.gif : type;
        this.images = images;
        this.tags = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(tags)));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public MediaType getType() {
        return type;
    }

    public Images getImages() {
        return images;
    }

    /** True when every word of the query occurs in the title or in a tag, ignoring case. */
    public boolean matches(String query) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder(title.toLowerCase(Locale.ROOT));
        for (String tag : tags) {
            text.append(' ').append(tag.toLowerCase(Locale.ROOT));
        }
        for (String word : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (text.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }
}
