/*
 * Two no-argument callbacks, one for a feed being loaded and one for it being cleared.
 */
package feed;

public interface FeedViewListener {
    void onFeedLoaded();
    void onFeedCleared();
}
