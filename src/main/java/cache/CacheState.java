package cache;

/**
 * Marks that the feed or channel list on screen was read from the local cache (CacheTabsModel)
 * rather than from the server.
 */
public class CacheState {

    public static boolean loadingFromCache;
}
