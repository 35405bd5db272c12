/*
 * Stand-in for the Giphy SDK's GPHContent, which no registry serves: a description of a feed
 * (trending of one media type, a search, or the recents) that a GiphyGridView loads. Here the
 * feed is read from GiphyCatalog, the stand-in for the Giphy service; trending lists the records
 * of the type in the order they were added.
 */
package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.GiphyCatalog;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;

import java.util.List;

public class GPHContent {
    public static final Companion Companion = new Companion();

    private final MediaType mediaType;
    private final String query;
    private final boolean recents;

    private GPHContent(MediaType mediaType, String query, boolean recents) {
        this.mediaType = mediaType;
        this.query = query;
        this.recents = recents;
    }

    /** The records of this feed as the service holds them now. */
    public List<Media> load() {
        if (recents) {
            return GiphyCatalog.recents();
        }
        return GiphyCatalog.search(mediaType, query);
    }

    public static final class Companion {
        private Companion() {
        }

        public GPHContent getTrendingGifs() {
            return new GPHContent(MediaType.gif, null, false);
        }

        public GPHContent getTrendingStickers() {
            return new GPHContent(MediaType.sticker, null, false);
        }

        public GPHContent getTrendingText() {
            return new GPHContent(MediaType.text, null, false);
        }

        public GPHContent getEmoji() {
            return new GPHContent(MediaType.emoji, null, false);
        }

        public GPHContent getRecents() {
            return new GPHContent(null, null, true);
        }

        /** Unrated asks for every rating, so the rating does not narrow the search. */
        public GPHContent searchQuery(String search, MediaType mediaType, RatingType rating) {
            return new GPHContent(mediaType, search, false);
        }
    }
}
