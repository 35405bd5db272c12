/*
 * Data-access contract for the CacheTabsModel cache: a read of the stored row, one setter per
 * cached text column, a delete of all rows and an insert keyed by id. The implementation below
 * accepts null for any of the String arguments.
 */
package chat.db;

import com.cybenex.app.model.CacheTabsModel;

public interface CacheTabsDao {

    CacheTabsModel getCacheTabs();

    void updateTodayWishData(String todayWishData);

    void updateHomeFeatureFeeds(String homeFeatureFeeds);

    void updateHomeUnifiedFeeds(String homeUnifiedFeeds);

    void updateSociaFeedList(String sociaFeedList);

    void updateSociaFeedChannelList(String sociaFeedChannelList);

    void updatePrivateChannelData(String socialFeedPrivateChannelData);

    void updateEmptyChannelData(String socialFeedEmptyChannelData);

    void updateRecognitionFeedList(String recognitionFeedList);

    void updateNotificationList(String notificationList);

    void deleteAllTabs();

    /**
     * Replaces the row that has the same id.
     */
    void insertTab(CacheTabsModel cacheTabsModel);

}
