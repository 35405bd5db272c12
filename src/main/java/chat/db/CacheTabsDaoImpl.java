/*
 * Room implementation of CacheTabsDao over the CacheTabsModel table. The constructor builds an
 * insertion adapter and one reusable statement per update or delete. Each write acquires its
 * statement, binds its single argument (SQL NULL for a null string), runs it inside a transaction,
 * and then releases the statement in finally. getCacheTabs runs SELECT * and maps only the first
 * row, returning null when the table is empty. None of the update statements has a WHERE clause,
 * so each one rewrites its column in every row of the table.
 */
package chat.db;

import android.database.Cursor;

import com.cybenex.app.model.CacheTabsModel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CacheTabsDaoImpl implements CacheTabsDao {
  /**
   * Database on which every statement is prepared, and whose beginTransaction/endTransaction pair
   * wraps each write.
   */
  public final RoomDatabase __db;

  /**
   * The adapter that insertTab uses to bind a model and run its INSERT OR REPLACE.
   */
  public final EntityInsertionAdapter __insertionAdapterOfCacheTabsModel;

  /**
   * A SharedSQLiteStatement compiles its query once; acquire() returns that cached statement, or a
   * new one if it is already in use, and release() must follow to return it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTodayWishData;

  public final SharedSQLiteStatement __preparedStmtOfUpdateHomeFeatureFeeds;

  public final SharedSQLiteStatement __preparedStmtOfUpdateHomeUnifiedFeeds;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSociaFeedList;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSociaFeedChannelList;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePrivateChannelData;

  public final SharedSQLiteStatement __preparedStmtOfUpdateEmptyChannelData;

  public final SharedSQLiteStatement __preparedStmtOfUpdateRecognitionFeedList;

  public final SharedSQLiteStatement __preparedStmtOfUpdateNotificationList;

  /**
   * Statement with no WHERE clause, so running it empties the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllTabs;

  /**
   * Only stores the database and builds the statement holders; no SQL is executed until a DAO
   * method calls acquire() or insert().
   */
  public CacheTabsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // replace-on-conflict adapter; built but not kept
    new EntityInsertionAdapter<CacheTabsModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CacheTabsModel`(`id`,`roomId`,`todayWishData`,`homeFeatureFeeds`,`homeUnifiedFeeds`,`sociaFeedChannelList`,`socialFeedEmptyChannelData`,`socialFeedPrivateChannelData`,`sociaFeedList`,`recognitionFeedList`,`notificationList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheTabsModel value) {
        stmt.bindLong(1, value.getSelectedTab());
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        if (value.getTodayWishData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTodayWishData());
        }
        if (value.getHomeFeatureFeeds() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHomeFeatureFeeds());
        }
        if (value.getHomeUnifiedFeeds() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHomeUnifiedFeeds());
        }
        if (value.getSocialFeedChannelList() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSocialFeedChannelList());
        }
        if (value.getSocialFeedEmptyChannelData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSocialFeedEmptyChannelData());
        }
        if (value.getSocialFeedPrivateChannelData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSocialFeedPrivateChannelData());
        }
        if (value.getSocialFeedList() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSocialFeedList());
        }
        if (value.getRecognitionFeedList() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRecognitionFeedList());
        }
        if (value.getNotificationList() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotificationList());
        }
      }
    };
    // Kept adapter used by insertTab; INSERT OR REPLACE overwrites a row whose id already exists.
    this.__insertionAdapterOfCacheTabsModel = new EntityInsertionAdapter<CacheTabsModel>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes below: 1 id, 2 roomId, 3 todayWishData, 4
        // homeFeatureFeeds, 5 homeUnifiedFeeds, 6 sociaFeedChannelList, 7
        // socialFeedEmptyChannelData, 8 socialFeedPrivateChannelData, 9 sociaFeedList, 10
        // recognitionFeedList, 11 notificationList. Reordering either this list or the binds
        // desynchronises them.
        return "INSERT OR REPLACE INTO `CacheTabsModel`(`id`,`roomId`,`todayWishData`,`homeFeatureFeeds`,`homeUnifiedFeeds`,`sociaFeedChannelList`,`socialFeedEmptyChannelData`,`socialFeedPrivateChannelData`,`sociaFeedList`,`recognitionFeedList`,`notificationList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheTabsModel value) {
        // A selected tab of 0 becomes NULL via nullif, so the database assigns the id; a non-zero
        // value that is already present has its row replaced.
        stmt.bindLong(1, value.getSelectedTab());
        // Every text field binds SQL NULL for a null Java string, because SQLite's bindString
        // rejects a null value.
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        if (value.getTodayWishData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTodayWishData());
        }
        if (value.getHomeFeatureFeeds() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHomeFeatureFeeds());
        }
        if (value.getHomeUnifiedFeeds() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHomeUnifiedFeeds());
        }
        if (value.getSocialFeedChannelList() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSocialFeedChannelList());
        }
        if (value.getSocialFeedEmptyChannelData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSocialFeedEmptyChannelData());
        }
        if (value.getSocialFeedPrivateChannelData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSocialFeedPrivateChannelData());
        }
        if (value.getSocialFeedList() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSocialFeedList());
        }
        if (value.getRecognitionFeedList() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRecognitionFeedList());
        }
        if (value.getNotificationList() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotificationList());
        }
      }
    };
    // With no WHERE clause, every row gets the same todayWishData value; if the table is empty,
    // nothing changes.
    this.__preparedStmtOfUpdateTodayWishData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET todayWishData = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHomeFeatureFeeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET homeFeatureFeeds = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHomeUnifiedFeeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET homeUnifiedFeeds = ?";
        return _query;
      }
    };
    // The column is spelled sociaFeedList in the table, and the query must keep that exact
    // spelling.
    this.__preparedStmtOfUpdateSociaFeedList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET sociaFeedList = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSociaFeedChannelList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET sociaFeedChannelList = ?";
        return _query;
      }
    };
    // The method named updatePrivateChannelData writes the socialFeedPrivateChannelData column.
    this.__preparedStmtOfUpdatePrivateChannelData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET socialFeedPrivateChannelData = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEmptyChannelData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET socialFeedEmptyChannelData = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecognitionFeedList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET recognitionFeedList = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotificationList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CacheTabsModel SET notificationList = ?";
        return _query;
      }
    };
    // Backs deleteAllTabs; it removes every row regardless of id.
    this.__preparedStmtOfDeleteAllTabs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CacheTabsModel";
        return _query;
      }
    };
  }

  /**
   * Reads every row but maps only the first one, and without ORDER BY it is up to the database
   * which row comes first. An empty table yields null rather than an empty model.
   */
  @Override
  public CacheTabsModel getCacheTabs() {
    final String _sql = "SELECT * FROM CacheTabsModel";
    // Takes a pooled query object with zero bind arguments; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the read
      // fails if any of these 11 names (including the spellings sociaFeedChannelList and
      // sociaFeedList) is missing from the table.
      final int _cursorIndexOfSelectedTab = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfTodayWishData = _cursor.getColumnIndexOrThrow("todayWishData");
      final int _cursorIndexOfHomeFeatureFeeds = _cursor.getColumnIndexOrThrow("homeFeatureFeeds");
      final int _cursorIndexOfHomeUnifiedFeeds = _cursor.getColumnIndexOrThrow("homeUnifiedFeeds");
      final int _cursorIndexOfSocialFeedChannelList = _cursor.getColumnIndexOrThrow("sociaFeedChannelList");
      final int _cursorIndexOfSocialFeedEmptyChannelData = _cursor.getColumnIndexOrThrow("socialFeedEmptyChannelData");
      final int _cursorIndexOfSocialFeedPrivateChannelData = _cursor.getColumnIndexOrThrow("socialFeedPrivateChannelData");
      final int _cursorIndexOfSocialFeedList = _cursor.getColumnIndexOrThrow("sociaFeedList");
      final int _cursorIndexOfRecognitionFeedList = _cursor.getColumnIndexOrThrow("recognitionFeedList");
      final int _cursorIndexOfNotificationList = _cursor.getColumnIndexOrThrow("notificationList");
      final CacheTabsModel _result;
      if(_cursor.moveToFirst()) {
        _result = new CacheTabsModel();
        // The id column is read back into selectedTab, the reverse of the insert binding, so the
        // value round-trips through id. getInt narrows the stored integer to int.
        _result.setSelectedTab(_cursor.getInt(_cursorIndexOfSelectedTab));
        final String _tmpRoomId;
        // getString returns null for SQL NULL, so a column that was never set comes back as a null
        // field on the model.
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        _result.setRoomId(_tmpRoomId);
        final String _tmpTodayWishData;
        _tmpTodayWishData = _cursor.getString(_cursorIndexOfTodayWishData);
        _result.setTodayWishData(_tmpTodayWishData);
        final String _tmpHomeFeatureFeeds;
        _tmpHomeFeatureFeeds = _cursor.getString(_cursorIndexOfHomeFeatureFeeds);
        _result.setHomeFeatureFeeds(_tmpHomeFeatureFeeds);
        final String _tmpHomeUnifiedFeeds;
        _tmpHomeUnifiedFeeds = _cursor.getString(_cursorIndexOfHomeUnifiedFeeds);
        _result.setHomeUnifiedFeeds(_tmpHomeUnifiedFeeds);
        final String _tmpSocialFeedChannelList;
        _tmpSocialFeedChannelList = _cursor.getString(_cursorIndexOfSocialFeedChannelList);
        _result.setSocialFeedChannelList(_tmpSocialFeedChannelList);
        final String _tmpSocialFeedEmptyChannelData;
        _tmpSocialFeedEmptyChannelData = _cursor.getString(_cursorIndexOfSocialFeedEmptyChannelData);
        _result.setSocialFeedEmptyChannelData(_tmpSocialFeedEmptyChannelData);
        final String _tmpSocialFeedPrivateChannelData;
        _tmpSocialFeedPrivateChannelData = _cursor.getString(_cursorIndexOfSocialFeedPrivateChannelData);
        _result.setSocialFeedPrivateChannelData(_tmpSocialFeedPrivateChannelData);
        final String _tmpSocialFeedList;
        _tmpSocialFeedList = _cursor.getString(_cursorIndexOfSocialFeedList);
        _result.setSocialFeedList(_tmpSocialFeedList);
        final String _tmpRecognitionFeedList;
        _tmpRecognitionFeedList = _cursor.getString(_cursorIndexOfRecognitionFeedList);
        _result.setRecognitionFeedList(_tmpRecognitionFeedList);
        final String _tmpNotificationList;
        _tmpNotificationList = _cursor.getString(_cursorIndexOfNotificationList);
        _result.setNotificationList(_tmpNotificationList);
      } else {
        // Empty table: the caller receives null and must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query object are released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every update below follows the same steps. It acquires the statement, begins a transaction,
   * binds index 1, runs executeUpdateDelete and marks the transaction successful. In finally it
   * ends the transaction, which commits only if marked, and then releases the statement.
   */
  @Override
  public void updateTodayWishData(String todayWishData) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTodayWishData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(todayWishData == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, todayWishData);
      }
      // The count of affected rows is discarded, so updating an empty table changes nothing and
      // reports no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTodayWishData.release(_stmt);
    }
  }

  /**
   * Same steps as updateTodayWishData, writing homeFeatureFeeds into every row.
   */
  @Override
  public void updateHomeFeatureFeeds(String homeFeatureFeeds) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHomeFeatureFeeds.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(homeFeatureFeeds == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, homeFeatureFeeds);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHomeFeatureFeeds.release(_stmt);
    }
  }

  /**
   * Writes homeUnifiedFeeds into every row.
   */
  @Override
  public void updateHomeUnifiedFeeds(String homeUnifiedFeeds) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHomeUnifiedFeeds.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(homeUnifiedFeeds == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, homeUnifiedFeeds);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHomeUnifiedFeeds.release(_stmt);
    }
  }

  /**
   * Writes the sociaFeedList column into every row.
   */
  @Override
  public void updateSociaFeedList(String sociaFeedList) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSociaFeedList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(sociaFeedList == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sociaFeedList);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSociaFeedList.release(_stmt);
    }
  }

  /**
   * Writes the sociaFeedChannelList column into every row.
   */
  @Override
  public void updateSociaFeedChannelList(String sociaFeedChannelList) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSociaFeedChannelList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(sociaFeedChannelList == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sociaFeedChannelList);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSociaFeedChannelList.release(_stmt);
    }
  }

  /**
   * Writes the socialFeedPrivateChannelData column into every row.
   */
  @Override
  public void updatePrivateChannelData(String socialFeedPrivateChannelData) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrivateChannelData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(socialFeedPrivateChannelData == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, socialFeedPrivateChannelData);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrivateChannelData.release(_stmt);
    }
  }

  /**
   * Writes the socialFeedEmptyChannelData column into every row.
   */
  @Override
  public void updateEmptyChannelData(String socialFeedEmptyChannelData) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEmptyChannelData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(socialFeedEmptyChannelData == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, socialFeedEmptyChannelData);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEmptyChannelData.release(_stmt);
    }
  }

  /**
   * Writes recognitionFeedList into every row.
   */
  @Override
  public void updateRecognitionFeedList(String recognitionFeedList) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecognitionFeedList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(recognitionFeedList == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, recognitionFeedList);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecognitionFeedList.release(_stmt);
    }
  }

  /**
   * Writes notificationList into every row.
   */
  @Override
  public void updateNotificationList(String notificationList) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if(notificationList == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, notificationList);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotificationList.release(_stmt);
    }
  }

  /**
   * Empties the table inside a transaction; afterwards getCacheTabs returns null until insertTab
   * adds a row.
   */
  @Override
  public void deleteAllTabs() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTabs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTabs.release(_stmt);
    }
  }

  /**
   * The insert replaces on id conflict. A selectedTab of 0 becomes NULL through nullif, so the
   * database picks the id; any other value overwrites the row that already has that id. Because
   * the updates have no WHERE clause, every row inserted here also receives later column updates.
   */
  @Override
  public void insertTab(CacheTabsModel cacheTabsModel) {
    __db.beginTransaction();
    try {
      // A failure throws out of the adapter before setTransactionSuccessful(), so endTransaction() ends the transaction without
      // committing.
      __insertionAdapterOfCacheTabsModel.insert(cacheTabsModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
