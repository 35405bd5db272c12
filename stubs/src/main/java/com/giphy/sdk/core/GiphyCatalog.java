/*
 * Stand-in store for the Giphy service's GIF records, which the Giphy SDK (not served by any
 * registry) fetches over the network. Tests and the start class put records in with add(); the
 * picker dialog, the grid view and GPHCore.gifById read them from here. It also keeps the
 * recently picked records, newest first, which the SDK's "recents" content shows.
 */
package com.giphy.sdk.core;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GiphyCatalog {
    private static final Map<String, Media> RECORDS = new LinkedHashMap<>();
    private static final List<Media> RECENTS = new ArrayList<>();

    private GiphyCatalog() {
    }

    /** Adds a record, or replaces the one with the same id. */
    public static synchronized void add(Media media) {
        RECORDS.put(media.getId(), media);
    }

    public static synchronized Media byId(String id) {
        return id == null ? null : RECORDS.get(id);
    }

    /** Records of the given type (any type when null) whose title or tags match the query. */
    public static synchronized List<Media> search(MediaType type, String query) {
        List<Media> found = new ArrayList<>();
        for (Media media : RECORDS.values()) {
            if ((type == null || media.getType() == type) && media.matches(query)) {
                found.add(media);
            }
        }
        return found;
    }

    /** Remembers a picked record as the most recent one. */
    public static synchronized void addRecent(Media media) {
        for (int i = RECENTS.size() - 1; i >= 0; i--) {
            if (RECENTS.get(i).getId().equals(media.getId())) {
                RECENTS.remove(i);
            }
        }
        RECENTS.add(0, media);
    }

    public static synchronized List<Media> recents() {
        return new ArrayList<>(RECENTS);
    }
}
