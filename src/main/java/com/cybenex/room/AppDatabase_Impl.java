package com.cybenex.room;

import i1.a_2;
import i1.e_2;
import i1.i_2;

import n1.c_2;

import chat.db.CacheTabsDao;
import chat.db.CacheTabsDaoImpl;
import chat.db.MessageDao;
import chat.db.MessageDao2;
import chat.db.MessageDaoImpl;
import chat.db.MessageRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile because its getter reads it outside the lock.
   */
  public volatile MessageRepository _chatDao;

  public volatile MessageDao _feedDao;

  public volatile CacheTabsDao _cacheDao;

  @Override
  public e_2 d() {
    // These table names must match the three tables created and dropped in the open callback
    // below.
    return new e_2(this, "MessageHistory","Message","CacheTabsModel");
  }

  @Override
  public c_2 e(a_2 configuration) {
    // The hash string written into room_master_table by the table-creation body further down is
    // the same as the first string passed after this anonymous class. If the schema statements
    // change, both copies must change together.
    final i_2 _openCallback = new i_2(configuration, new i_2.a_2(81) {
      @Override
      public void a(n1.b_2 _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageHistory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `status` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `type` TEXT, `roomType` TEXT, `roomName` TEXT, `message` TEXT, `sentDate` TEXT, `localMessageId` TEXT, `notification` INTEGER NOT NULL, `roomId` TEXT, `canSend` INTEGER NOT NULL, `roomImage` TEXT, `threadId` TEXT, `collapseGroupId` INTEGER NOT NULL, `message_title` TEXT, `rawMessage` TEXT, `rawCaption` TEXT, `mentionUsers` TEXT, `viewType` INTEGER NOT NULL, `uiTime` TEXT, `position` INTEGER, `UIUserName` TEXT, `UIUserNameVisibility` INTEGER NOT NULL, `UIMessageImage` TEXT, `UICaption` TEXT, `UICaptionVisibility` INTEGER NOT NULL, `UIPlayIcon` INTEGER NOT NULL, `UIPlayIconVisibility` INTEGER NOT NULL, `UIMessageStatusIcon` INTEGER NOT NULL, `UIInternalShareIcon` INTEGER NOT NULL, `UIFilePath` TEXT, `progressVisibility` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isAudioPlaying` INTEGER NOT NULL, `isVideo` INTEGER, `isGIF` INTEGER, `isUploading` INTEGER, `isUploadComplete` INTEGER, `isErrorOccured` INTEGER, `uploadedPercentage` INTEGER, `extension` TEXT, `attachment_title` TEXT, `thumbnail` TEXT, `attachmentUrl` TEXT, `caption` TEXT, `attachment_rawCaption` TEXT, `attachmentType` INTEGER, `giphy_id` TEXT, `aspectRatio` REAL, `attachment_mentioned_user` TEXT, `user_id` INTEGER, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `phone` TEXT, `title` TEXT, `bio` TEXT, `gender` TEXT, `employeeId` TEXT, `birthDate` TEXT, `zipCode` TEXT, `isOwner` INTEGER, `user_status` INTEGER, `isSelected` INTEGER, `isDisable` INTEGER, `pointsEarned` INTEGER, `pointsBalance` INTEGER, `pointsRedeemed` INTEGER, `preferredName` TEXT, `imageUrl` TEXT, `url` TEXT, `uniqueId` TEXT, `anniversaryYear` INTEGER, `flagged` INTEGER, `tangoLink` TEXT, `currencyValue` TEXT, `isAdmin` INTEGER, `recognizedDate` TEXT, `milestoneDate` TEXT, `url_preview_title` TEXT, `url_preview_description` TEXT, `url_preview_image` TEXT, `url_preview_url` TEXT, `domain` TEXT)");
        // These index statements have no IF NOT EXISTS, unlike the CREATE TABLE lines. Running
        // this body against a database that already has them fails.
        _db.execSQL("CREATE UNIQUE INDEX `index_MessageHistory_id` ON `MessageHistory` (`id`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_MessageHistory_localMessageId` ON `MessageHistory` (`localMessageId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` TEXT, `roomName` TEXT, `unreadCount` INTEGER NOT NULL, `messageId` TEXT, `messageType` TEXT, `roomType` TEXT, `message` TEXT, `sentDate` TEXT, `image` TEXT, `isDeleted` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `message_firstName` TEXT, `message_lastName` TEXT, `otherUserId` INTEGER NOT NULL, `message_isSelected` INTEGER NOT NULL, `canSend` INTEGER NOT NULL, `user_id` INTEGER, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `phone` TEXT, `title` TEXT, `bio` TEXT, `gender` TEXT, `employeeId` TEXT, `birthDate` TEXT, `zipCode` TEXT, `isOwner` INTEGER, `user_status` INTEGER, `isSelected` INTEGER, `isDisable` INTEGER, `pointsEarned` INTEGER, `pointsBalance` INTEGER, `pointsRedeemed` INTEGER, `preferredName` TEXT, `imageUrl` TEXT, `url` TEXT, `uniqueId` TEXT, `anniversaryYear` INTEGER, `flagged` INTEGER, `tangoLink` TEXT, `currencyValue` TEXT, `isAdmin` INTEGER, `recognizedDate` TEXT, `milestoneDate` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_Message_roomId` ON `Message` (`roomId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheTabsModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` TEXT, `todayWishData` TEXT, `homeFeatureFeeds` TEXT, `homeUnifiedFeeds` TEXT, `sociaFeedChannelList` TEXT, `socialFeedEmptyChannelData` TEXT, `socialFeedPrivateChannelData` TEXT, `sociaFeedList` TEXT, `recognitionFeedList` TEXT, `notificationList` TEXT)");
        // The double space in CREATE  INDEX is harmless to SQLite. It reflects the empty UNIQUE
        // keyword slot, matching the non-unique flag in the check further down.
        _db.execSQL("CREATE  INDEX `index_CacheTabsModel_roomId` ON `CacheTabsModel` (`roomId`)");
        // This bookkeeping table is created alongside the entity tables so the identity hash can
        // be read back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 always holds the schema identity hash. INSERT OR REPLACE keeps it a single row
        // however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b1c2b2b05a24b4b1799e0df1886ac8a3\")");
      }

      @Override
      public void b(n1.b_2 _db) {
        // Only the three entity tables are dropped. room_master_table is left in place and is
        // overwritten by the INSERT OR REPLACE on recreation.
        _db.execSQL("DROP TABLE IF EXISTS `MessageHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheTabsModel`");
      }

      @Override
      public void c(n1.b_2 _db) {
        // g may be null when no callbacks were registered. Each registered callback receives the
        // same database handle, in list order.
        if (AppDatabase_Impl.this.g != null) {
          // The size is read once before looping, so callbacks added to g during the loop are not
          // visited in this pass.
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(n1.b_2 _db) {
        // The handle is stored before m runs and before callbacks fire. Both of these may
        // therefore read it through the field.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.m(_db);
        // Same null guard and list order as the loop above, but calling b on each entry instead of
        // a.
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      public void e(n1.b_2 _db) {
        // The expected shape of MessageHistory, compared field by field against what the open
        // database actually holds. Every entry must agree with the CREATE TABLE statement above in
        // name, declared type, NOT NULL and primary-key position. Otherwise a freshly created
        // table fails this check on its next open.
        final HashMap<String, l1.b_2.a_2> _columnsMessageHistory = new HashMap<String, l1.b_2.a_2>(86);
        // _id is the only key column, marked position 1, and is nullable here because its CREATE
        // TABLE clause omits NOT NULL. Message and CacheTabsModel both declare NOT NULL on their
        // id.
        _columnsMessageHistory.put("_id", new l1.b_2.a_2("_id", "INTEGER", false, 1));
        _columnsMessageHistory.put("id", new l1.b_2.a_2("id", "TEXT", false, 0));
        _columnsMessageHistory.put("status", new l1.b_2.a_2("status", "INTEGER", true, 0));
        _columnsMessageHistory.put("isDeleted", new l1.b_2.a_2("isDeleted", "INTEGER", true, 0));
        _columnsMessageHistory.put("type", new l1.b_2.a_2("type", "TEXT", false, 0));
        _columnsMessageHistory.put("roomType", new l1.b_2.a_2("roomType", "TEXT", false, 0));
        _columnsMessageHistory.put("roomName", new l1.b_2.a_2("roomName", "TEXT", false, 0));
        _columnsMessageHistory.put("message", new l1.b_2.a_2("message", "TEXT", false, 0));
        _columnsMessageHistory.put("sentDate", new l1.b_2.a_2("sentDate", "TEXT", false, 0));
        _columnsMessageHistory.put("localMessageId", new l1.b_2.a_2("localMessageId", "TEXT", false, 0));
        _columnsMessageHistory.put("notification", new l1.b_2.a_2("notification", "INTEGER", true, 0));
        _columnsMessageHistory.put("roomId", new l1.b_2.a_2("roomId", "TEXT", false, 0));
        _columnsMessageHistory.put("canSend", new l1.b_2.a_2("canSend", "INTEGER", true, 0));
        _columnsMessageHistory.put("roomImage", new l1.b_2.a_2("roomImage", "TEXT", false, 0));
        _columnsMessageHistory.put("threadId", new l1.b_2.a_2("threadId", "TEXT", false, 0));
        _columnsMessageHistory.put("collapseGroupId", new l1.b_2.a_2("collapseGroupId", "INTEGER", true, 0));
        _columnsMessageHistory.put("message_title", new l1.b_2.a_2("message_title", "TEXT", false, 0));
        _columnsMessageHistory.put("rawMessage", new l1.b_2.a_2("rawMessage", "TEXT", false, 0));
        _columnsMessageHistory.put("rawCaption", new l1.b_2.a_2("rawCaption", "TEXT", false, 0));
        _columnsMessageHistory.put("mentionUsers", new l1.b_2.a_2("mentionUsers", "TEXT", false, 0));
        _columnsMessageHistory.put("viewType", new l1.b_2.a_2("viewType", "INTEGER", true, 0));
        _columnsMessageHistory.put("uiTime", new l1.b_2.a_2("uiTime", "TEXT", false, 0));
        _columnsMessageHistory.put("position", new l1.b_2.a_2("position", "INTEGER", false, 0));
        _columnsMessageHistory.put("UIUserName", new l1.b_2.a_2("UIUserName", "TEXT", false, 0));
        _columnsMessageHistory.put("UIUserNameVisibility", new l1.b_2.a_2("UIUserNameVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIMessageImage", new l1.b_2.a_2("UIMessageImage", "TEXT", false, 0));
        _columnsMessageHistory.put("UICaption", new l1.b_2.a_2("UICaption", "TEXT", false, 0));
        _columnsMessageHistory.put("UICaptionVisibility", new l1.b_2.a_2("UICaptionVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIPlayIcon", new l1.b_2.a_2("UIPlayIcon", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIPlayIconVisibility", new l1.b_2.a_2("UIPlayIconVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIMessageStatusIcon", new l1.b_2.a_2("UIMessageStatusIcon", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIInternalShareIcon", new l1.b_2.a_2("UIInternalShareIcon", "INTEGER", true, 0));
        _columnsMessageHistory.put("UIFilePath", new l1.b_2.a_2("UIFilePath", "TEXT", false, 0));
        _columnsMessageHistory.put("progressVisibility", new l1.b_2.a_2("progressVisibility", "INTEGER", true, 0));
        _columnsMessageHistory.put("progress", new l1.b_2.a_2("progress", "INTEGER", true, 0));
        _columnsMessageHistory.put("isAudioPlaying", new l1.b_2.a_2("isAudioPlaying", "INTEGER", true, 0));
        _columnsMessageHistory.put("isVideo", new l1.b_2.a_2("isVideo", "INTEGER", false, 0));
        _columnsMessageHistory.put("isGIF", new l1.b_2.a_2("isGIF", "INTEGER", false, 0));
        _columnsMessageHistory.put("isUploading", new l1.b_2.a_2("isUploading", "INTEGER", false, 0));
        _columnsMessageHistory.put("isUploadComplete", new l1.b_2.a_2("isUploadComplete", "INTEGER", false, 0));
        _columnsMessageHistory.put("isErrorOccured", new l1.b_2.a_2("isErrorOccured", "INTEGER", false, 0));
        _columnsMessageHistory.put("uploadedPercentage", new l1.b_2.a_2("uploadedPercentage", "INTEGER", false, 0));
        _columnsMessageHistory.put("extension", new l1.b_2.a_2("extension", "TEXT", false, 0));
        _columnsMessageHistory.put("attachment_title", new l1.b_2.a_2("attachment_title", "TEXT", false, 0));
        _columnsMessageHistory.put("thumbnail", new l1.b_2.a_2("thumbnail", "TEXT", false, 0));
        _columnsMessageHistory.put("attachmentUrl", new l1.b_2.a_2("attachmentUrl", "TEXT", false, 0));
        _columnsMessageHistory.put("caption", new l1.b_2.a_2("caption", "TEXT", false, 0));
        _columnsMessageHistory.put("attachment_rawCaption", new l1.b_2.a_2("attachment_rawCaption", "TEXT", false, 0));
        _columnsMessageHistory.put("attachmentType", new l1.b_2.a_2("attachmentType", "INTEGER", false, 0));
        _columnsMessageHistory.put("giphy_id", new l1.b_2.a_2("giphy_id", "TEXT", false, 0));
        _columnsMessageHistory.put("aspectRatio", new l1.b_2.a_2("aspectRatio", "REAL", false, 0));
        _columnsMessageHistory.put("attachment_mentioned_user", new l1.b_2.a_2("attachment_mentioned_user", "TEXT", false, 0));
        _columnsMessageHistory.put("user_id", new l1.b_2.a_2("user_id", "INTEGER", false, 0));
        _columnsMessageHistory.put("firstName", new l1.b_2.a_2("firstName", "TEXT", false, 0));
        _columnsMessageHistory.put("lastName", new l1.b_2.a_2("lastName", "TEXT", false, 0));
        _columnsMessageHistory.put("email", new l1.b_2.a_2("email", "TEXT", false, 0));
        _columnsMessageHistory.put("phone", new l1.b_2.a_2("phone", "TEXT", false, 0));
        _columnsMessageHistory.put("title", new l1.b_2.a_2("title", "TEXT", false, 0));
        _columnsMessageHistory.put("bio", new l1.b_2.a_2("bio", "TEXT", false, 0));
        _columnsMessageHistory.put("gender", new l1.b_2.a_2("gender", "TEXT", false, 0));
        _columnsMessageHistory.put("employeeId", new l1.b_2.a_2("employeeId", "TEXT", false, 0));
        _columnsMessageHistory.put("birthDate", new l1.b_2.a_2("birthDate", "TEXT", false, 0));
        _columnsMessageHistory.put("zipCode", new l1.b_2.a_2("zipCode", "TEXT", false, 0));
        _columnsMessageHistory.put("isOwner", new l1.b_2.a_2("isOwner", "INTEGER", false, 0));
        _columnsMessageHistory.put("user_status", new l1.b_2.a_2("user_status", "INTEGER", false, 0));
        _columnsMessageHistory.put("isSelected", new l1.b_2.a_2("isSelected", "INTEGER", false, 0));
        _columnsMessageHistory.put("isDisable", new l1.b_2.a_2("isDisable", "INTEGER", false, 0));
        _columnsMessageHistory.put("pointsEarned", new l1.b_2.a_2("pointsEarned", "INTEGER", false, 0));
        _columnsMessageHistory.put("pointsBalance", new l1.b_2.a_2("pointsBalance", "INTEGER", false, 0));
        _columnsMessageHistory.put("pointsRedeemed", new l1.b_2.a_2("pointsRedeemed", "INTEGER", false, 0));
        _columnsMessageHistory.put("preferredName", new l1.b_2.a_2("preferredName", "TEXT", false, 0));
        _columnsMessageHistory.put("imageUrl", new l1.b_2.a_2("imageUrl", "TEXT", false, 0));
        _columnsMessageHistory.put("url", new l1.b_2.a_2("url", "TEXT", false, 0));
        _columnsMessageHistory.put("uniqueId", new l1.b_2.a_2("uniqueId", "TEXT", false, 0));
        _columnsMessageHistory.put("anniversaryYear", new l1.b_2.a_2("anniversaryYear", "INTEGER", false, 0));
        _columnsMessageHistory.put("flagged", new l1.b_2.a_2("flagged", "INTEGER", false, 0));
        _columnsMessageHistory.put("tangoLink", new l1.b_2.a_2("tangoLink", "TEXT", false, 0));
        _columnsMessageHistory.put("currencyValue", new l1.b_2.a_2("currencyValue", "TEXT", false, 0));
        _columnsMessageHistory.put("isAdmin", new l1.b_2.a_2("isAdmin", "INTEGER", false, 0));
        _columnsMessageHistory.put("recognizedDate", new l1.b_2.a_2("recognizedDate", "TEXT", false, 0));
        _columnsMessageHistory.put("milestoneDate", new l1.b_2.a_2("milestoneDate", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_title", new l1.b_2.a_2("url_preview_title", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_description", new l1.b_2.a_2("url_preview_description", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_image", new l1.b_2.a_2("url_preview_image", "TEXT", false, 0));
        _columnsMessageHistory.put("url_preview_url", new l1.b_2.a_2("url_preview_url", "TEXT", false, 0));
        _columnsMessageHistory.put("domain", new l1.b_2.a_2("domain", "TEXT", false, 0));
        final HashSet<l1.b_2.b_3> _foreignKeysMessageHistory = new HashSet<l1.b_2.b_3>(0);
        final HashSet<l1.b_2.d_2> _indicesMessageHistory = new HashSet<l1.b_2.d_2>(2);
        // Both indices are unique, so two rows can never share a non-null id or a non-null
        // localMessageId. SQLite allows any number of NULLs in a unique index, so many rows may
        // leave either column NULL.
        _indicesMessageHistory.add(new l1.b_2.d_2("index_MessageHistory_id", true, Arrays.asList("id")));
        _indicesMessageHistory.add(new l1.b_2.d_2("index_MessageHistory_localMessageId", true, Arrays.asList("localMessageId")));
        final l1.b_2 _infoMessageHistory = new l1.b_2("MessageHistory", _columnsMessageHistory, _foreignKeysMessageHistory, _indicesMessageHistory);
        // This reads the table's live structure from the opened database for comparison. A missing
        // table yields a description that cannot equal the expected one, so the check fails.
        final l1.b_2 _existingMessageHistory = l1.b_2.a(_db, "MessageHistory");
        // Any difference in columns, foreign keys or indices aborts the open with both
        // descriptions printed. Nothing is repaired or dropped at this point.
        if (! _infoMessageHistory.equals(_existingMessageHistory)) {
          throw new IllegalStateException("Migration didn't properly handle MessageHistory(com.cybenex.chat.new_models.MessageHistory).\n"
                  + " Expected:\n" + _infoMessageHistory + "\n"
                  + " Found:\n" + _existingMessageHistory);
        }
        // Expected shape of Message. It must mirror the CREATE TABLE statement for Message
        // exactly, including the NOT NULL flags on unreadCount, isDeleted, notification,
        // otherUserId, message_isSelected and canSend.
        final HashMap<String, l1.b_2.a_2> _columnsMessage = new HashMap<String, l1.b_2.a_2>(46);
        _columnsMessage.put("id", new l1.b_2.a_2("id", "INTEGER", true, 1));
        _columnsMessage.put("roomId", new l1.b_2.a_2("roomId", "TEXT", false, 0));
        _columnsMessage.put("roomName", new l1.b_2.a_2("roomName", "TEXT", false, 0));
        _columnsMessage.put("unreadCount", new l1.b_2.a_2("unreadCount", "INTEGER", true, 0));
        _columnsMessage.put("messageId", new l1.b_2.a_2("messageId", "TEXT", false, 0));
        _columnsMessage.put("messageType", new l1.b_2.a_2("messageType", "TEXT", false, 0));
        _columnsMessage.put("roomType", new l1.b_2.a_2("roomType", "TEXT", false, 0));
        _columnsMessage.put("message", new l1.b_2.a_2("message", "TEXT", false, 0));
        _columnsMessage.put("sentDate", new l1.b_2.a_2("sentDate", "TEXT", false, 0));
        _columnsMessage.put("image", new l1.b_2.a_2("image", "TEXT", false, 0));
        _columnsMessage.put("isDeleted", new l1.b_2.a_2("isDeleted", "INTEGER", true, 0));
        _columnsMessage.put("notification", new l1.b_2.a_2("notification", "INTEGER", true, 0));
        _columnsMessage.put("message_firstName", new l1.b_2.a_2("message_firstName", "TEXT", false, 0));
        _columnsMessage.put("message_lastName", new l1.b_2.a_2("message_lastName", "TEXT", false, 0));
        _columnsMessage.put("otherUserId", new l1.b_2.a_2("otherUserId", "INTEGER", true, 0));
        _columnsMessage.put("message_isSelected", new l1.b_2.a_2("message_isSelected", "INTEGER", true, 0));
        _columnsMessage.put("canSend", new l1.b_2.a_2("canSend", "INTEGER", true, 0));
        _columnsMessage.put("user_id", new l1.b_2.a_2("user_id", "INTEGER", false, 0));
        _columnsMessage.put("firstName", new l1.b_2.a_2("firstName", "TEXT", false, 0));
        _columnsMessage.put("lastName", new l1.b_2.a_2("lastName", "TEXT", false, 0));
        _columnsMessage.put("email", new l1.b_2.a_2("email", "TEXT", false, 0));
        _columnsMessage.put("phone", new l1.b_2.a_2("phone", "TEXT", false, 0));
        _columnsMessage.put("title", new l1.b_2.a_2("title", "TEXT", false, 0));
        _columnsMessage.put("bio", new l1.b_2.a_2("bio", "TEXT", false, 0));
        _columnsMessage.put("gender", new l1.b_2.a_2("gender", "TEXT", false, 0));
        _columnsMessage.put("employeeId", new l1.b_2.a_2("employeeId", "TEXT", false, 0));
        _columnsMessage.put("birthDate", new l1.b_2.a_2("birthDate", "TEXT", false, 0));
        _columnsMessage.put("zipCode", new l1.b_2.a_2("zipCode", "TEXT", false, 0));
        _columnsMessage.put("isOwner", new l1.b_2.a_2("isOwner", "INTEGER", false, 0));
        _columnsMessage.put("user_status", new l1.b_2.a_2("user_status", "INTEGER", false, 0));
        _columnsMessage.put("isSelected", new l1.b_2.a_2("isSelected", "INTEGER", false, 0));
        _columnsMessage.put("isDisable", new l1.b_2.a_2("isDisable", "INTEGER", false, 0));
        _columnsMessage.put("pointsEarned", new l1.b_2.a_2("pointsEarned", "INTEGER", false, 0));
        _columnsMessage.put("pointsBalance", new l1.b_2.a_2("pointsBalance", "INTEGER", false, 0));
        _columnsMessage.put("pointsRedeemed", new l1.b_2.a_2("pointsRedeemed", "INTEGER", false, 0));
        _columnsMessage.put("preferredName", new l1.b_2.a_2("preferredName", "TEXT", false, 0));
        _columnsMessage.put("imageUrl", new l1.b_2.a_2("imageUrl", "TEXT", false, 0));
        _columnsMessage.put("url", new l1.b_2.a_2("url", "TEXT", false, 0));
        _columnsMessage.put("uniqueId", new l1.b_2.a_2("uniqueId", "TEXT", false, 0));
        _columnsMessage.put("anniversaryYear", new l1.b_2.a_2("anniversaryYear", "INTEGER", false, 0));
        _columnsMessage.put("flagged", new l1.b_2.a_2("flagged", "INTEGER", false, 0));
        _columnsMessage.put("tangoLink", new l1.b_2.a_2("tangoLink", "TEXT", false, 0));
        _columnsMessage.put("currencyValue", new l1.b_2.a_2("currencyValue", "TEXT", false, 0));
        _columnsMessage.put("isAdmin", new l1.b_2.a_2("isAdmin", "INTEGER", false, 0));
        _columnsMessage.put("recognizedDate", new l1.b_2.a_2("recognizedDate", "TEXT", false, 0));
        _columnsMessage.put("milestoneDate", new l1.b_2.a_2("milestoneDate", "TEXT", false, 0));
        final HashSet<l1.b_2.b_3> _foreignKeysMessage = new HashSet<l1.b_2.b_3>(0);
        final HashSet<l1.b_2.d_2> _indicesMessage = new HashSet<l1.b_2.d_2>(1);
        // This index is unique, so at most one Message row exists per non-null roomId. An insert
        // with a repeated roomId violates the constraint unless the statement resolves the
        // conflict.
        _indicesMessage.add(new l1.b_2.d_2("index_Message_roomId", true, Arrays.asList("roomId")));
        final l1.b_2 _infoMessage = new l1.b_2("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final l1.b_2 _existingMessage = l1.b_2.a(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(com.cybenex.chat.new_models.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Expected shape of CacheTabsModel. Apart from id, every column is nullable TEXT, matching
        // its CREATE TABLE statement.
        final HashMap<String, l1.b_2.a_2> _columnsCacheTabsModel = new HashMap<String, l1.b_2.a_2>(11);
        _columnsCacheTabsModel.put("id", new l1.b_2.a_2("id", "INTEGER", true, 1));
        _columnsCacheTabsModel.put("roomId", new l1.b_2.a_2("roomId", "TEXT", false, 0));
        _columnsCacheTabsModel.put("todayWishData", new l1.b_2.a_2("todayWishData", "TEXT", false, 0));
        _columnsCacheTabsModel.put("homeFeatureFeeds", new l1.b_2.a_2("homeFeatureFeeds", "TEXT", false, 0));
        _columnsCacheTabsModel.put("homeUnifiedFeeds", new l1.b_2.a_2("homeUnifiedFeeds", "TEXT", false, 0));
        _columnsCacheTabsModel.put("sociaFeedChannelList", new l1.b_2.a_2("sociaFeedChannelList", "TEXT", false, 0));
        _columnsCacheTabsModel.put("socialFeedEmptyChannelData", new l1.b_2.a_2("socialFeedEmptyChannelData", "TEXT", false, 0));
        _columnsCacheTabsModel.put("socialFeedPrivateChannelData", new l1.b_2.a_2("socialFeedPrivateChannelData", "TEXT", false, 0));
        _columnsCacheTabsModel.put("sociaFeedList", new l1.b_2.a_2("sociaFeedList", "TEXT", false, 0));
        _columnsCacheTabsModel.put("recognitionFeedList", new l1.b_2.a_2("recognitionFeedList", "TEXT", false, 0));
        _columnsCacheTabsModel.put("notificationList", new l1.b_2.a_2("notificationList", "TEXT", false, 0));
        final HashSet<l1.b_2.b_3> _foreignKeysCacheTabsModel = new HashSet<l1.b_2.b_3>(0);
        final HashSet<l1.b_2.d_2> _indicesCacheTabsModel = new HashSet<l1.b_2.d_2>(1);
        // Unlike the other indices, this one is not unique, so CacheTabsModel can hold several
        // rows with the same roomId.
        _indicesCacheTabsModel.add(new l1.b_2.d_2("index_CacheTabsModel_roomId", false, Arrays.asList("roomId")));
        final l1.b_2 _infoCacheTabsModel = new l1.b_2("CacheTabsModel", _columnsCacheTabsModel, _foreignKeysCacheTabsModel, _indicesCacheTabsModel);
        final l1.b_2 _existingCacheTabsModel = l1.b_2.a(_db, "CacheTabsModel");
        if (! _infoCacheTabsModel.equals(_existingCacheTabsModel)) {
          throw new IllegalStateException("Migration didn't properly handle CacheTabsModel(com.cybenex.app.model.CacheTabsModel).\n"
                  + " Expected:\n" + _infoCacheTabsModel + "\n"
                  + " Found:\n" + _existingCacheTabsModel);
        }
      }
    }, "b1c2b2b05a24b4b1799e0df1886ac8a3", "22ae2b8461793857c8577d1f115ba8f4");
    // The name and callback from configuration are combined with the open callback here. The
    // helper factory in configuration.a then builds the object that is returned.
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(configuration.b)
            .c(configuration.c)
            .b(_openCallback)
            .a();
    final c_2 _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Double-checked lazy creation. The volatile field lets the unsynchronized first read see a
   * fully built instance. The second null test inside the lock stops two threads from each
   * constructing one, so every caller gets the same CacheTabsDaoImpl.
   */
  @Override
  public CacheTabsDao getCacheDao() {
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
   * Same double-checked pattern as getCacheDao, locking on this database instance. Concurrent
   * first calls therefore share one MessageDaoImpl.
   */
  @Override
  public MessageDao getFeedDao() {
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
   * Same double-checked pattern. The single MessageDao2 is exposed as a MessageRepository.
   */
  @Override
  public MessageRepository getChatDao() {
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
