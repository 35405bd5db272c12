/*
 * Supplies the concrete SQLite database behind AppDatabase, which has three tables:
 * MessageHistory, Message and CacheTabsModel. createOpenHelper wraps a RoomOpenHelper whose
 * delegate does three jobs: it writes the schema when the file is new, checks the live schema
 * against an expected description after a migration, and hands each opened handle to the
 * invalidation tracker and any registered callbacks. clearAllTables empties all three tables in
 * one transaction and then compacts the file. Three getters each build their data-access object on
 * first call and share it afterwards, using volatile fields and a lock on this instance.
 */
package com.cybenex.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import chat.db.CacheTabsDao;
import chat.db.CacheTabsDaoImpl;
import chat.db.MessageDao;
import chat.db.MessageDao2;
import chat.db.MessageDaoImpl;
import chat.db.MessageRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Four places name the same three tables: the table list given to the invalidation tracker, the
 * SQL in createAllTables, dropAllTables and clearAllTables, and the expected TableInfo in
 * validateMigration. A table added or renamed in one of them has to change in each.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached result of messageRepository, null until its first call. It is volatile, so a thread
   * that reads it without the lock sees a fully built object once another thread has stored it.
   */
  public volatile MessageRepository _chatDao;

  /**
   * Cached result of messageDao, filled lazily under the same rules as _chatDao.
   */
  public volatile MessageDao _feedDao;

  /**
   * Cached result of cacheTabsDao, filled lazily under the same rules as _chatDao.
   */
  public volatile CacheTabsDao _cacheDao;

  /**
   * Lists the tables whose changes are watched, so observers of queries over MessageHistory,
   * Message or CacheTabsModel are told when writes through this database touch them. A table left
   * out of this list could not be observed.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "MessageHistory","Message","CacheTabsModel");
  }

  /**
   * Builds the low-level open helper for this database. The RoomOpenHelper made here holds the
   * schema delegate below, a schema version and two hash strings. When the file is opened, it uses
   * these to decide whether to create the schema, to run migrations followed by validateMigration,
   * or to open the file as it is.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 81 is the schema version handed to the delegate. A database file at a different version goes
    // through the migration path before onOpen runs. The two strings after the delegate are the
    // identity hash and the legacy hash that RoomOpenHelper compares against the stored one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(81) {
      // Runs when the database file has no schema yet. The tables use IF NOT EXISTS, so those
      // statements do nothing for a table that is already present. The room_master_table row is
      // written last, holding the identity hash that later opens compare against.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key _id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so inserting a row
        // with a null _id makes SQLite assign a new id that is never reused. Columns declared
        // INTEGER NOT NULL must always receive a value, and every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageHistory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `status` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `type` TEXT, `roomType` TEXT, `roomName` TEXT, `message` TEXT, `sentDate` TEXT, `localMessageId` TEXT, `notification` INTEGER NOT NULL, `roomId` TEXT, `canSend` INTEGER NOT NULL, `roomImage` TEXT, `threadId` TEXT, `collapseGroupId` INTEGER NOT NULL, `message_title` TEXT, `rawMessage` TEXT, `rawCaption` TEXT, `mentionUsers` TEXT, `viewType` INTEGER NOT NULL, `uiTime` TEXT, `position` INTEGER, `UIUserName` TEXT, `UIUserNameVisibility` INTEGER NOT NULL, `UIMessageImage` TEXT, `UICaption` TEXT, `UICaptionVisibility` INTEGER NOT NULL, `UIPlayIcon` INTEGER NOT NULL, `UIPlayIconVisibility` INTEGER NOT NULL, `UIMessageStatusIcon` INTEGER NOT NULL, `UIInternalShareIcon` INTEGER NOT NULL, `UIFilePath` TEXT, `progressVisibility` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isAudioPlaying` INTEGER NOT NULL, `isVideo` INTEGER, `isGIF` INTEGER, `isUploading` INTEGER, `isUploadComplete` INTEGER, `isErrorOccured` INTEGER, `uploadedPercentage` INTEGER, `extension` TEXT, `attachment_title` TEXT, `thumbnail` TEXT, `attachmentUrl` TEXT, `caption` TEXT, `attachment_rawCaption` TEXT, `attachmentType` INTEGER, `giphy_id` TEXT, `aspectRatio` REAL, `attachment_mentioned_user` TEXT, `user_id` INTEGER, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `phone` TEXT, `title` TEXT, `bio` TEXT, `gender` TEXT, `employeeId` TEXT, `birthDate` TEXT, `zipCode` TEXT, `isOwner` INTEGER, `user_status` INTEGER, `isSelected` INTEGER, `isDisable` INTEGER, `pointsEarned` INTEGER, `pointsBalance` INTEGER, `pointsRedeemed` INTEGER, `preferredName` TEXT, `imageUrl` TEXT, `url` TEXT, `uniqueId` TEXT, `anniversaryYear` INTEGER, `flagged` INTEGER, `tangoLink` TEXT, `currencyValue` TEXT, `isAdmin` INTEGER, `recognizedDate` TEXT, `milestoneDate` TEXT, `url_preview_title` TEXT, `url_preview_description` TEXT, `url_preview_image` TEXT, `url_preview_url` TEXT, `domain` TEXT)");
        // Unique on id: no two rows may share the same non-null id. SQLite still allows many rows
        // whose id is null, because nulls never compare equal in a unique index.
        _db.execSQL("CREATE UNIQUE INDEX `index_MessageHistory_id` ON `MessageHistory` (`id`)");
        // Same uniqueness rule for localMessageId. An insert that repeats an existing value fails
        // unless the statement uses a conflict strategy such as REPLACE.
        _db.execSQL("CREATE UNIQUE INDEX `index_MessageHistory_localMessageId` ON `MessageHistory` (`localMessageId`)");
        // Message has its own key id, declared NOT NULL, next to many nullable user columns whose
        // names match those in MessageHistory.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` TEXT, `roomName` TEXT, `unreadCount` INTEGER NOT NULL, `messageId` TEXT, `messageType` TEXT, `roomType` TEXT, `message` TEXT, `sentDate` TEXT, `image` TEXT, `isDeleted` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `message_firstName` TEXT, `message_lastName` TEXT, `otherUserId` INTEGER NOT NULL, `message_isSelected` INTEGER NOT NULL, `canSend` INTEGER NOT NULL, `user_id` INTEGER, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `phone` TEXT, `title` TEXT, `bio` TEXT, `gender` TEXT, `employeeId` TEXT, `birthDate` TEXT, `zipCode` TEXT, `isOwner` INTEGER, `user_status` INTEGER, `isSelected` INTEGER, `isDisable` INTEGER, `pointsEarned` INTEGER, `pointsBalance` INTEGER, `pointsRedeemed` INTEGER, `preferredName` TEXT, `imageUrl` TEXT, `url` TEXT, `uniqueId` TEXT, `anniversaryYear` INTEGER, `flagged` INTEGER, `tangoLink` TEXT, `currencyValue` TEXT, `isAdmin` INTEGER, `recognizedDate` TEXT, `milestoneDate` TEXT)");
        // Unique on roomId, so this table holds at most one row per non-null roomId.
        _db.execSQL("CREATE UNIQUE INDEX `index_Message_roomId` ON `Message` (`roomId`)");
        // CacheTabsModel stores each cached list as one TEXT value per column, under an
        // auto-incrementing id, with roomId as the lookup column indexed below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheTabsModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` TEXT, `todayWishData` TEXT, `homeFeatureFeeds` TEXT, `homeUnifiedFeeds` TEXT, `sociaFeedChannelList` TEXT, `socialFeedEmptyChannelData` TEXT, `socialFeedPrivateChannelData` TEXT, `sociaFeedList` TEXT, `recognitionFeedList` TEXT, `notificationList` TEXT)");
        // Unlike the roomId index on Message, this one is not unique, so several CacheTabsModel
        // rows may share a roomId. validateMigration expects the same non-unique flag.
        _db.execSQL("CREATE  INDEX `index_CacheTabsModel_roomId` ON `CacheTabsModel` (`roomId`)");
        // room_master_table holds the schema's identity hash. It is created here next to the app's
        // tables but is not among the tables dropped or cleared below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this fixed id and overwrites any earlier
        // hash. The string must equal the identity hash passed to RoomOpenHelper at the end of
        // this constructor call, or a later open fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b1c2b2b05a24b4b1799e0df1886ac8a3\")");
      }

      // Removes the three app tables, and their indices with them, so the schema can be rebuilt
      // from scratch; the library follows this with createAllTables. room_master_table stays in
      // place and is overwritten when createAllTables reinserts the hash.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MessageHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheTabsModel`");
      }

      // Called after createAllTables when the file was newly created, so registered callbacks see
      // the full schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered. Each registered callback receives the
        // same database handle, in list order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          // The size is read once before looping, so callbacks added to mCallbacks during the loop are not
          // visited in this pass.
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open of the file, after any create or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker runs and before callbacks fire. Both of these may
        // therefore read it through the field.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // Same null guard and list order as the loop above, but calling onOpen on each entry instead of
        // onCreate.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations to check that the file's schema matches what this code expects.
      // For each table it builds the expected columns, foreign keys and indices, reads the actual
      // ones with TableInfo.read and compares the two. The first mismatch throws
      // IllegalStateException with both descriptions in its message, and the database does not
      // open.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity 86 equals the number of columns put below. Each TableInfo.Column takes a
        // name, an SQL type, whether NOT NULL is required, and the column's position in the
        // primary key, where 0 means it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsMessageHistory = new HashMap<String, TableInfo.Column>(86);
        // _id is the only primary-key column (position 1). Matching its CREATE statement, it is
        // not marked NOT NULL.
        _columnsMessageHistory.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsMessageHistory.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        // status is INTEGER NOT NULL in createAllTables, so notNull is true here. A migration that
        // added status without NOT NULL would fail the comparison below.
        _columnsMessageHistory.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMessageHistory.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0));
        _columnsMessageHistory.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsMessageHistory.put("roomType", new TableInfo.Column("roomType", "TEXT", false, 0));
        _columnsMessageHistory.put("roomName", new TableInfo.Column("roomName", "TEXT", false, 0));
        _columnsMessageHistory.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMessageHistory.put("sentDate", new TableInfo.Column("sentDate", "TEXT", false, 0));
        _columnsMessageHistory.put("localMessageId", new TableInfo.Column("localMessageId", "TEXT", false, 0));
        _columnsMessageHistory.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0));
        _columnsMessageHistory.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0));
        _columnsMessageHistory.put("canSend", new TableInfo.Column("canSend", "INTEGER", true, 0));
        _columnsMessageHistory.put("roomImage", new TableInfo.Column("roomImage", "TEXT", false, 0));
        _columnsMessageHistory.put("threadId", new TableInfo.Column("threadId", "TEXT", false, 0));
        _columnsMessageHistory.put("collapseGroupId", new TableInfo.Column("collapseGroupId", "INTEGER", true, 0));
        _columnsMessageHistory.put("message_title", new TableInfo.Column("message_title", "TEXT", false, 0));
        _columnsMessageHistory.put("rawMessage", new TableInfo.Column("rawMessage", "TEXT", false, 0));
        _columnsMessageHistory.put("rawCaption", new TableInfo.Column("rawCaption", "TEXT", false, 0));
        _columnsMessageHistory.put("mentionUsers", new TableInfo.Column("mentionUsers", "TEXT", false, 0));
        _columnsMessageHistory.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0));
        _columnsMessageHistory.put("uiTime", new TableInfo.Column("uiTime", "TEXT", false, 0));
        _columnsMessageHistory.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        _columnsMessageHistory.put("UIUserName", new TableInfo.Column("UIUserName", "TEXT", false, 0));
        _columnsMessageHistory.put("UIUserNameVisibility", new TableInfo.Column("UIUserNameVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIMessageImage", new TableInfo.Column("UIMessageImage", "TEXT", false, 0));
        _columnsMessageHistory.put("UICaption", new TableInfo.Column("UICaption", "TEXT", false, 0));
        _columnsMessageHistory.put("UICaptionVisibility", new TableInfo.Column("UICaptionVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIPlayIcon", new TableInfo.Column("UIPlayIcon", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIPlayIconVisibility", new TableInfo.Column("UIPlayIconVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIMessageStatusIcon", new TableInfo.Column("UIMessageStatusIcon", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIInternalShareIcon", new TableInfo.Column("UIInternalShareIcon", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIFilePath", new TableInfo.Column("UIFilePath", "TEXT", false, 0));
        _columnsMessageHistory.put("progressVisibility", new TableInfo.Column("progressVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsMessageHistory.put("isAudioPlaying", new TableInfo.Column("isAudioPlaying", "INTEGER", true, 0));
        _columnsMessageHistory.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", false, 0));
        _columnsMessageHistory.put("isGIF", new TableInfo.Column("isGIF", "INTEGER", false, 0));
        _columnsMessageHistory.put("isUploading", new TableInfo.Column("isUploading", "INTEGER", false, 0));
        _columnsMessageHistory.put("isUploadComplete", new TableInfo.Column("isUploadComplete", "INTEGER", false, 0));
        _columnsMessageHistory.put("isErrorOccured", new TableInfo.Column("isErrorOccured", "INTEGER", false, 0));
        _columnsMessageHistory.put("uploadedPercentage", new TableInfo.Column("uploadedPercentage", "INTEGER", false, 0));
        _columnsMessageHistory.put("extension", new TableInfo.Column("extension", "TEXT", false, 0));
        _columnsMessageHistory.put("attachment_title", new TableInfo.Column("attachment_title", "TEXT", false, 0));
        _columnsMessageHistory.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsMessageHistory.put("attachmentUrl", new TableInfo.Column("attachmentUrl", "TEXT", false, 0));
        _columnsMessageHistory.put("caption", new TableInfo.Column("caption", "TEXT", false, 0));
        _columnsMessageHistory.put("attachment_rawCaption", new TableInfo.Column("attachment_rawCaption", "TEXT", false, 0));
        _columnsMessageHistory.put("attachmentType", new TableInfo.Column("attachmentType", "INTEGER", false, 0));
        _columnsMessageHistory.put("giphy_id", new TableInfo.Column("giphy_id", "TEXT", false, 0));
        _columnsMessageHistory.put("aspectRatio", new TableInfo.Column("aspectRatio", "REAL", false, 0));
        _columnsMessageHistory.put("attachment_mentioned_user", new TableInfo.Column("attachment_mentioned_user", "TEXT", false, 0));
        _columnsMessageHistory.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0));
        _columnsMessageHistory.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsMessageHistory.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsMessageHistory.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsMessageHistory.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsMessageHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMessageHistory.put("bio", new TableInfo.Column("bio", "TEXT", false, 0));
        _columnsMessageHistory.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsMessageHistory.put("employeeId", new TableInfo.Column("employeeId", "TEXT", false, 0));
        _columnsMessageHistory.put("birthDate", new TableInfo.Column("birthDate", "TEXT", false, 0));
        _columnsMessageHistory.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0));
        _columnsMessageHistory.put("isOwner", new TableInfo.Column("isOwner", "INTEGER", false, 0));
        _columnsMessageHistory.put("user_status", new TableInfo.Column("user_status", "INTEGER", false, 0));
        _columnsMessageHistory.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0));
        _columnsMessageHistory.put("isDisable", new TableInfo.Column("isDisable", "INTEGER", false, 0));
        _columnsMessageHistory.put("pointsEarned", new TableInfo.Column("pointsEarned", "INTEGER", false, 0));
        _columnsMessageHistory.put("pointsBalance", new TableInfo.Column("pointsBalance", "INTEGER", false, 0));
        _columnsMessageHistory.put("pointsRedeemed", new TableInfo.Column("pointsRedeemed", "INTEGER", false, 0));
        _columnsMessageHistory.put("preferredName", new TableInfo.Column("preferredName", "TEXT", false, 0));
        _columnsMessageHistory.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsMessageHistory.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsMessageHistory.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0));
        _columnsMessageHistory.put("anniversaryYear", new TableInfo.Column("anniversaryYear", "INTEGER", false, 0));
        _columnsMessageHistory.put("flagged", new TableInfo.Column("flagged", "INTEGER", false, 0));
        _columnsMessageHistory.put("tangoLink", new TableInfo.Column("tangoLink", "TEXT", false, 0));
        _columnsMessageHistory.put("currencyValue", new TableInfo.Column("currencyValue", "TEXT", false, 0));
        _columnsMessageHistory.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", false, 0));
        _columnsMessageHistory.put("recognizedDate", new TableInfo.Column("recognizedDate", "TEXT", false, 0));
        _columnsMessageHistory.put("milestoneDate", new TableInfo.Column("milestoneDate", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_title", new TableInfo.Column("url_preview_title", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_description", new TableInfo.Column("url_preview_description", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_image", new TableInfo.Column("url_preview_image", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_url", new TableInfo.Column("url_preview_url", "TEXT", false, 0));
        _columnsMessageHistory.put("domain", new TableInfo.Column("domain", "TEXT", false, 0));
        // No foreign keys are expected, so an existing table that has any foreign key fails the
        // comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageHistory = new HashSet<TableInfo.ForeignKey>(0);
        // Both unique indices from createAllTables must be present, with the same names,
        // uniqueness and column lists.
        final HashSet<TableInfo.Index> _indicesMessageHistory = new HashSet<TableInfo.Index>(2);
        _indicesMessageHistory.add(new TableInfo.Index("index_MessageHistory_id", true, Arrays.asList("id")));
        _indicesMessageHistory.add(new TableInfo.Index("index_MessageHistory_localMessageId", true, Arrays.asList("localMessageId")));
        // The expected description joins the table name with the column map, foreign-key set and
        // index set built above.
        final TableInfo _infoMessageHistory = new TableInfo("MessageHistory", _columnsMessageHistory, _foreignKeysMessageHistory, _indicesMessageHistory);
        // Reads the columns, foreign keys and indices that the open file actually has for this
        // table.
        final TableInfo _existingMessageHistory = TableInfo.read(_db, "MessageHistory");
        // The comparison covers columns, foreign keys and indices together. For example, an index
        // created without UNIQUE makes the two descriptions differ, and the exception below is
        // thrown.
        if (! _infoMessageHistory.equals(_existingMessageHistory)) {
          throw new IllegalStateException("Migration didn't properly handle MessageHistory(com.cybenex.chat.new_models.MessageHistory).\n"
                  + " Expected:\n" + _infoMessageHistory + "\n"
                  + " Found:\n" + _existingMessageHistory);
        }
        // The capacity 46 equals the number of Message columns. The same check as above is
        // repeated for this table.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(46);
        // Here the key id is both NOT NULL and primary-key position 1, matching INTEGER PRIMARY
        // KEY AUTOINCREMENT NOT NULL.
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessage.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0));
        _columnsMessage.put("roomName", new TableInfo.Column("roomName", "TEXT", false, 0));
        _columnsMessage.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsMessage.put("messageId", new TableInfo.Column("messageId", "TEXT", false, 0));
        _columnsMessage.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0));
        _columnsMessage.put("roomType", new TableInfo.Column("roomType", "TEXT", false, 0));
        _columnsMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMessage.put("sentDate", new TableInfo.Column("sentDate", "TEXT", false, 0));
        _columnsMessage.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsMessage.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0));
        _columnsMessage.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0));
        _columnsMessage.put("message_firstName", new TableInfo.Column("message_firstName", "TEXT", false, 0));
        _columnsMessage.put("message_lastName", new TableInfo.Column("message_lastName", "TEXT", false, 0));
        _columnsMessage.put("otherUserId", new TableInfo.Column("otherUserId", "INTEGER", true, 0));
        _columnsMessage.put("message_isSelected", new TableInfo.Column("message_isSelected", "INTEGER", true, 0));
        _columnsMessage.put("canSend", new TableInfo.Column("canSend", "INTEGER", true, 0));
        _columnsMessage.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0));
        _columnsMessage.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsMessage.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsMessage.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsMessage.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMessage.put("bio", new TableInfo.Column("bio", "TEXT", false, 0));
        _columnsMessage.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsMessage.put("employeeId", new TableInfo.Column("employeeId", "TEXT", false, 0));
        _columnsMessage.put("birthDate", new TableInfo.Column("birthDate", "TEXT", false, 0));
        _columnsMessage.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0));
        _columnsMessage.put("isOwner", new TableInfo.Column("isOwner", "INTEGER", false, 0));
        _columnsMessage.put("user_status", new TableInfo.Column("user_status", "INTEGER", false, 0));
        _columnsMessage.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0));
        _columnsMessage.put("isDisable", new TableInfo.Column("isDisable", "INTEGER", false, 0));
        _columnsMessage.put("pointsEarned", new TableInfo.Column("pointsEarned", "INTEGER", false, 0));
        _columnsMessage.put("pointsBalance", new TableInfo.Column("pointsBalance", "INTEGER", false, 0));
        _columnsMessage.put("pointsRedeemed", new TableInfo.Column("pointsRedeemed", "INTEGER", false, 0));
        _columnsMessage.put("preferredName", new TableInfo.Column("preferredName", "TEXT", false, 0));
        _columnsMessage.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsMessage.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0));
        _columnsMessage.put("anniversaryYear", new TableInfo.Column("anniversaryYear", "INTEGER", false, 0));
        _columnsMessage.put("flagged", new TableInfo.Column("flagged", "INTEGER", false, 0));
        _columnsMessage.put("tangoLink", new TableInfo.Column("tangoLink", "TEXT", false, 0));
        _columnsMessage.put("currencyValue", new TableInfo.Column("currencyValue", "TEXT", false, 0));
        _columnsMessage.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", false, 0));
        _columnsMessage.put("recognizedDate", new TableInfo.Column("recognizedDate", "TEXT", false, 0));
        _columnsMessage.put("milestoneDate", new TableInfo.Column("milestoneDate", "TEXT", false, 0));
        // Message is also expected to have no foreign keys.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(1);
        // roomId must be indexed as unique, as in createAllTables.
        _indicesMessage.add(new TableInfo.Index("index_Message_roomId", true, Arrays.asList("roomId")));
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(com.cybenex.chat.new_models.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // The capacity 11 equals the number of CacheTabsModel columns; this is the last table
        // checked.
        final HashMap<String, TableInfo.Column> _columnsCacheTabsModel = new HashMap<String, TableInfo.Column>(11);
        _columnsCacheTabsModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCacheTabsModel.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0));
        _columnsCacheTabsModel.put("todayWishData", new TableInfo.Column("todayWishData", "TEXT", false, 0));
        _columnsCacheTabsModel.put("homeFeatureFeeds", new TableInfo.Column("homeFeatureFeeds", "TEXT", false, 0));
        _columnsCacheTabsModel.put("homeUnifiedFeeds", new TableInfo.Column("homeUnifiedFeeds", "TEXT", false, 0));
        _columnsCacheTabsModel.put("sociaFeedChannelList", new TableInfo.Column("sociaFeedChannelList", "TEXT", false, 0));
        _columnsCacheTabsModel.put("socialFeedEmptyChannelData", new TableInfo.Column("socialFeedEmptyChannelData", "TEXT", false, 0));
        _columnsCacheTabsModel.put("socialFeedPrivateChannelData", new TableInfo.Column("socialFeedPrivateChannelData", "TEXT", false, 0));
        _columnsCacheTabsModel.put("sociaFeedList", new TableInfo.Column("sociaFeedList", "TEXT", false, 0));
        _columnsCacheTabsModel.put("recognitionFeedList", new TableInfo.Column("recognitionFeedList", "TEXT", false, 0));
        _columnsCacheTabsModel.put("notificationList", new TableInfo.Column("notificationList", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheTabsModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheTabsModel = new HashSet<TableInfo.Index>(1);
        // false mirrors the plain CREATE INDEX in createAllTables. If a migration made this index
        // unique, the comparison would fail.
        _indicesCacheTabsModel.add(new TableInfo.Index("index_CacheTabsModel_roomId", false, Arrays.asList("roomId")));
        final TableInfo _infoCacheTabsModel = new TableInfo("CacheTabsModel", _columnsCacheTabsModel, _foreignKeysCacheTabsModel, _indicesCacheTabsModel);
        final TableInfo _existingCacheTabsModel = TableInfo.read(_db, "CacheTabsModel");
        // Passing this last check makes validateMigration return normally, and the open continues.
        if (! _infoCacheTabsModel.equals(_existingCacheTabsModel)) {
          throw new IllegalStateException("Migration didn't properly handle CacheTabsModel(com.cybenex.app.model.CacheTabsModel).\n"
                  + " Expected:\n" + _infoCacheTabsModel + "\n"
                  + " Found:\n" + _existingCacheTabsModel);
        }
      }
    }, "b1c2b2b05a24b4b1799e0df1886ac8a3", "22ae2b8461793857c8577d1f115ba8f4");
    // The name and callback from configuration are combined with the open callback here. The
    // helper factory in configuration.sqliteOpenHelperFactory then builds the object that is returned.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The returned helper carries _openCallback. The delegate methods above therefore run when a
    // database is first obtained from this helper, not at this point.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row from the three tables but keeps the schema, then shrinks the file.
   */
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless this database allows main-thread queries, because
    // the deletes and VACUUM below do blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction. Either every table is emptied, or, if a delete
      // throws, the transaction is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MessageHistory`");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `CacheTabsModel`");
      // Reached only when all three deletes succeed. Without this mark, endTransaction rolls the
      // deletes back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction is in finally so that a failed delete still ends the transaction. The
      // exception then propagates after the checkpoint and VACUUM steps.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages back into the main file. The returned
      // cursor is closed at once, because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, that transaction is still open here, so VACUUM is skipped and the file is not
      // shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns one shared CacheTabsDaoImpl for this database. The first read of the volatile field
   * skips the lock once the object exists. The second check inside the lock stops two threads that
   * both saw null from each building an instance.
   */
  @Override
  public CacheTabsDao cacheTabsDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheTabsDaoImpl(this);
        }
        return _cacheDao;
      }
    }
  }

  /**
   * Same double-checked pattern as cacheTabsDao, locking on this database instance. Concurrent
   * first calls therefore share one MessageDaoImpl.
   */
  @Override
  public MessageDao messageDao() {
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        if(_feedDao == null) {
          _feedDao = new MessageDaoImpl(this);
        }
        return _feedDao;
      }
    }
  }

  /**
   * Same lazy, locked pattern as the other getters, but the object stored in _chatDao is a
   * MessageDao2, returned as a MessageRepository.
   */
  @Override
  public MessageRepository messageRepository() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new MessageDao2(this);
        }
        return _chatDao;
      }
    }
  }
}
