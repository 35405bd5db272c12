package chat.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageDao over the MessageHistory table, in the shape of Room's generated code. Each history
 * row also holds the columns of its optional attachment, sender and link preview (all null when
 * the part is absent), and its mention lists as JSON text. The chat-list rows of the Message table
 * are read and written through the database's MessageRepository. Room's RxJava support is not part
 * of the build, so reads return plain rows; ChatRepository wraps them.
 */
public final class MessageDaoImpl implements MessageDao {
    public final AppDatabase __db;

    /**
     * INSERT OR ABORT: a row that repeats a unique id or localMessageId throws, and the caller
     * falls back to updateHistory.
     */
    public final EntityInsertionAdapter<MessageHistory> __insertionAdapterOfMessageHistory;

    public final EntityInsertionAdapter<MessageHistory> __replaceAdapterOfMessageHistory;

    public final Gson gson = new Gson();

    public MessageDaoImpl(AppDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessageHistory = new EntityInsertionAdapter<MessageHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `MessageHistory` (" + COLUMNS + ") VALUES (" + VALUES + ")";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageHistory value) {
                bindHistory(stmt, value);
            }
        };
        this.__replaceAdapterOfMessageHistory = new EntityInsertionAdapter<MessageHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MessageHistory` (" + COLUMNS + ") VALUES (" + VALUES + ")";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageHistory value) {
                bindHistory(stmt, value);
            }
        };
    }

    public static final String COLUMNS = "`_id`,`id`,`status`,`isDeleted`,`type`,`roomType`,`roomName`,`message`,`sentDate`,`localMessageId`,`notification`,`roomId`,`canSend`,`roomImage`,`threadId`,`collapseGroupId`,`message_title`,`rawMessage`,`rawCaption`,`mentionUsers`,`viewType`,`uiTime`,`position`,`UIUserName`,`UIUserNameVisibility`,`UIMessageImage`,`UICaption`,`UICaptionVisibility`,`UIPlayIcon`,`UIPlayIconVisibility`,`UIMessageStatusIcon`,`UIInternalShareIcon`,`UIFilePath`,`progressVisibility`,`progress`,`isAudioPlaying`,`isVideo`,`isGIF`,`isUploading`,`isUploadComplete`,`isErrorOccured`,`uploadedPercentage`,`extension`,`attachment_title`,`thumbnail`,`attachmentUrl`,`caption`,`attachment_rawCaption`,`attachmentType`,`giphy_id`,`aspectRatio`,`attachment_mentioned_user`,`user_id`,`firstName`,`lastName`,`email`,`phone`,`title`,`bio`,`gender`,`employeeId`,`birthDate`,`zipCode`,`isOwner`,`user_status`,`isSelected`,`isDisable`,`pointsEarned`,`pointsBalance`,`pointsRedeemed`,`preferredName`,`imageUrl`,`url`,`uniqueId`,`anniversaryYear`,`flagged`,`tangoLink`,`currencyValue`,`isAdmin`,`recognizedDate`,`milestoneDate`,`url_preview_title`,`url_preview_description`,`url_preview_image`,`url_preview_url`,`domain`";

    public static final String VALUES = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";

    /**
     * Binds the 86 columns in COLUMNS order, starting at position 1.
     */
    public void bindHistory(SupportSQLiteStatement stmt, MessageHistory value) {
        if (value.getRecordId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getRecordId());
        }
        bindString(stmt, 2, value.getMessageId());
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.isDeleted() ? 1 : 0);
        bindString(stmt, 5, value.getType());
        bindString(stmt, 6, value.getRoomType());
        bindString(stmt, 7, value.getRoomName());
        bindString(stmt, 8, value.getMessage());
        bindString(stmt, 9, value.getSentDate());
        bindString(stmt, 10, value.getLocalMessageId());
        stmt.bindLong(11, value.isNotification() ? 1 : 0);
        bindString(stmt, 12, value.getRoomId());
        stmt.bindLong(13, value.canSend() ? 1 : 0);
        bindString(stmt, 14, value.getRoomImage());
        bindString(stmt, 15, value.getThreadId());
        stmt.bindLong(16, value.getCollapseGroupId());
        bindString(stmt, 17, value.getTitle());
        bindString(stmt, 18, value.getRawMessage());
        bindString(stmt, 19, value.getRawCaption());
        bindString(stmt, 20, mentionsToJson(value.getMentionedUsers()));
        stmt.bindLong(21, value.getViewType());
        bindString(stmt, 22, value.getDateText());
        if (value.sequenceNumber == null) {
            stmt.bindNull(23);
        } else {
            stmt.bindLong(23, value.sequenceNumber.intValue());
        }
        bindString(stmt, 24, value.getSenderName());
        stmt.bindLong(25, value.getGroupVisibility());
        bindString(stmt, 26, value.getImageUrl());
        bindString(stmt, 27, value.getAttachmentPath());
        stmt.bindLong(28, value.getAttachmentVisibility());
        stmt.bindLong(29, value.getIconResource());
        stmt.bindLong(30, value.getPlayVisibility());
        stmt.bindLong(31, value.getStatusIcon());
        stmt.bindLong(32, value.getFeedIcon());
        bindString(stmt, 33, value.getLinkText());
        stmt.bindLong(34, value.getCaptionVisibility());
        stmt.bindLong(35, value.getAttachmentType());
        stmt.bindLong(36, value.isPinned() ? 1 : 0);
        Attachment a = value.getAttachment();
        if (a == null) {
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
            stmt.bindNull(45);
            stmt.bindNull(46);
            stmt.bindNull(47);
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
        } else {
            stmt.bindLong(37, a.isVideo() ? 1 : 0);
            stmt.bindLong(38, a.isGif() ? 1 : 0);
            stmt.bindLong(39, a.isUploading() ? 1 : 0);
            stmt.bindLong(40, a.isUploaded() ? 1 : 0);
            stmt.bindLong(41, a.isUploadFailed() ? 1 : 0);
            stmt.bindLong(42, a.getUploadProgress());
            bindString(stmt, 43, a.getExtension());
            bindString(stmt, 44, a.getFileName());
            bindString(stmt, 45, a.getThumbnail());
            bindString(stmt, 46, a.getUrl());
            bindString(stmt, 47, a.getCaption());
            bindString(stmt, 48, a.getRawCaption());
            stmt.bindLong(49, a.getType());
            bindString(stmt, 50, a.getId());
            stmt.bindDouble(51, a.getAspectRatio());
            bindString(stmt, 52, mentionsToJson(a.getMentionedUsers()));
        }
        UserData u = value.getFrom();
        if (u == null) {
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
            stmt.bindNull(62);
            stmt.bindNull(63);
            stmt.bindNull(64);
            stmt.bindNull(65);
            stmt.bindNull(66);
            stmt.bindNull(67);
            stmt.bindNull(68);
            stmt.bindNull(69);
            stmt.bindNull(70);
            stmt.bindNull(71);
            stmt.bindNull(72);
            stmt.bindNull(73);
            stmt.bindNull(74);
            stmt.bindNull(75);
            stmt.bindNull(76);
            stmt.bindNull(77);
            stmt.bindNull(78);
            stmt.bindNull(79);
            stmt.bindNull(80);
            stmt.bindNull(81);
        } else {
            if (u.getId() == null) {
                stmt.bindNull(53);
            } else {
                stmt.bindLong(53, u.getId().intValue());
            }
            bindString(stmt, 54, u.getFirstName());
            bindString(stmt, 55, u.getLastName());
            bindString(stmt, 56, u.getEmail());
            bindString(stmt, 57, u.getPhone());
            bindString(stmt, 58, u.getTitle());
            bindString(stmt, 59, u.getBio());
            bindString(stmt, 60, u.getGender());
            bindString(stmt, 61, u.getEmployeeId());
            bindString(stmt, 62, u.getBirthDate());
            bindString(stmt, 63, u.getZipCode());
            stmt.bindLong(64, u.isOwner() ? 1 : 0);
            if (u.getStatus() == null) {
                stmt.bindNull(65);
            } else {
                stmt.bindLong(65, u.getStatus().intValue());
            }
            stmt.bindLong(66, u.isSelected() ? 1 : 0);
            stmt.bindLong(67, u.isDisabled() ? 1 : 0);
            stmt.bindLong(68, u.getPointsEarned());
            stmt.bindLong(69, u.getPointsBalance());
            stmt.bindLong(70, u.getPointsRedeemed());
            bindString(stmt, 71, u.getPreferredName());
            bindString(stmt, 72, u.getImageUrl());
            bindString(stmt, 73, u.getUrl());
            bindString(stmt, 74, u.getUniqueId());
            stmt.bindLong(75, u.getAnniversaryYear());
            stmt.bindLong(76, u.isFlagged() ? 1 : 0);
            bindString(stmt, 77, u.getTangoLink());
            bindString(stmt, 78, u.getCurrencyValue());
            stmt.bindLong(79, u.isAdmin() ? 1 : 0);
            bindString(stmt, 80, u.getRecognizedDate());
            bindString(stmt, 81, u.getMilestoneDate());
        }
        UrlPreview p = value.getUrlPreview();
        if (p == null) {
            stmt.bindNull(82);
            stmt.bindNull(83);
            stmt.bindNull(84);
            stmt.bindNull(85);
            stmt.bindNull(86);
        } else {
            bindString(stmt, 82, p.getTitle());
            bindString(stmt, 83, p.getDescription());
            bindString(stmt, 84, p.getImage());
            bindString(stmt, 85, p.getUrl());
            bindString(stmt, 86, p.getDomain());
        }
    }

    public MessageHistory readHistory(Cursor _cursor) {
        final MessageHistory h = new MessageHistory();
        h.setRecordId(_cursor.isNull(_cursor.getColumnIndexOrThrow("_id")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("_id")));
        h.setMessageId(_cursor.getString(_cursor.getColumnIndexOrThrow("id")));
        h.setStatus(_cursor.getInt(_cursor.getColumnIndexOrThrow("status")));
        h.setDeleted(_cursor.getInt(_cursor.getColumnIndexOrThrow("isDeleted")) != 0);
        h.setType(_cursor.getString(_cursor.getColumnIndexOrThrow("type")));
        h.setRoomType(_cursor.getString(_cursor.getColumnIndexOrThrow("roomType")));
        h.setRoomName(_cursor.getString(_cursor.getColumnIndexOrThrow("roomName")));
        h.setMessage(_cursor.getString(_cursor.getColumnIndexOrThrow("message")));
        h.setSentDate(_cursor.getString(_cursor.getColumnIndexOrThrow("sentDate")));
        h.setLocalMessageId(_cursor.getString(_cursor.getColumnIndexOrThrow("localMessageId")));
        h.setNotification(_cursor.getInt(_cursor.getColumnIndexOrThrow("notification")) != 0);
        h.setRoomId(_cursor.getString(_cursor.getColumnIndexOrThrow("roomId")));
        h.setCanSend(_cursor.getInt(_cursor.getColumnIndexOrThrow("canSend")) != 0);
        h.setRoomImage(_cursor.getString(_cursor.getColumnIndexOrThrow("roomImage")));
        h.setThreadId(_cursor.getString(_cursor.getColumnIndexOrThrow("threadId")));
        h.setCollapseGroupId(_cursor.getInt(_cursor.getColumnIndexOrThrow("collapseGroupId")));
        h.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("message_title")));
        h.setRawMessage(_cursor.getString(_cursor.getColumnIndexOrThrow("rawMessage")));
        h.setRawCaption(_cursor.getString(_cursor.getColumnIndexOrThrow("rawCaption")));
        h.setMentionedUsers(mentionsFromJson(_cursor.getString(_cursor.getColumnIndexOrThrow("mentionUsers"))));
        h.setViewType(_cursor.getInt(_cursor.getColumnIndexOrThrow("viewType")));
        h.setDateText(_cursor.getString(_cursor.getColumnIndexOrThrow("uiTime")));
        h.sequenceNumber = _cursor.isNull(_cursor.getColumnIndexOrThrow("position")) ? null : Integer.valueOf(_cursor.getInt(_cursor.getColumnIndexOrThrow("position")));
        h.setSenderName(_cursor.getString(_cursor.getColumnIndexOrThrow("UIUserName")));
        h.setGroupVisibility(_cursor.getInt(_cursor.getColumnIndexOrThrow("UIUserNameVisibility")));
        h.setImageUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("UIMessageImage")));
        h.setAttachmentPath(_cursor.getString(_cursor.getColumnIndexOrThrow("UICaption")));
        h.setAttachmentVisibility(_cursor.getInt(_cursor.getColumnIndexOrThrow("UICaptionVisibility")));
        h.setIconResource(_cursor.getInt(_cursor.getColumnIndexOrThrow("UIPlayIcon")));
        h.setPlayVisibility(_cursor.getInt(_cursor.getColumnIndexOrThrow("UIPlayIconVisibility")));
        h.setStatusIcon(_cursor.getInt(_cursor.getColumnIndexOrThrow("UIMessageStatusIcon")));
        h.setFeedIcon(_cursor.getInt(_cursor.getColumnIndexOrThrow("UIInternalShareIcon")));
        h.setLinkText(_cursor.getString(_cursor.getColumnIndexOrThrow("UIFilePath")));
        h.setCaptionVisibility(_cursor.getInt(_cursor.getColumnIndexOrThrow("progressVisibility")));
        h.setAttachmentType(_cursor.getInt(_cursor.getColumnIndexOrThrow("progress")));
        h.setPinned(_cursor.getInt(_cursor.getColumnIndexOrThrow("isAudioPlaying")) != 0);
        // A row whose Attachment columns are all null has no Attachment.
        if (!(_cursor.isNull(_cursor.getColumnIndexOrThrow("isVideo")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isGIF")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isUploading")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isUploadComplete")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isErrorOccured")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("uploadedPercentage")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("extension")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("attachment_title")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("thumbnail")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("attachmentUrl")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("caption")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("attachment_rawCaption")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("attachmentType")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("giphy_id")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("aspectRatio")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("attachment_mentioned_user")))) {
            final Attachment a = new Attachment();
            a.setVideo(_cursor.getInt(_cursor.getColumnIndexOrThrow("isVideo")) != 0);
            a.pinned = _cursor.getInt(_cursor.getColumnIndexOrThrow("isGIF")) != 0;
            a.setUploading(_cursor.getInt(_cursor.getColumnIndexOrThrow("isUploading")) != 0);
            a.setUploaded(_cursor.getInt(_cursor.getColumnIndexOrThrow("isUploadComplete")) != 0);
            a.setUploadFailed(_cursor.getInt(_cursor.getColumnIndexOrThrow("isErrorOccured")) != 0);
            a.setUploadProgress(_cursor.getInt(_cursor.getColumnIndexOrThrow("uploadedPercentage")));
            a.setExtension(_cursor.getString(_cursor.getColumnIndexOrThrow("extension")));
            a.setFileName(_cursor.getString(_cursor.getColumnIndexOrThrow("attachment_title")));
            a.setThumbnail(_cursor.getString(_cursor.getColumnIndexOrThrow("thumbnail")));
            a.setUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("attachmentUrl")));
            a.setCaption(_cursor.getString(_cursor.getColumnIndexOrThrow("caption")));
            a.setRawCaption(_cursor.getString(_cursor.getColumnIndexOrThrow("attachment_rawCaption")));
            a.setType(_cursor.getInt(_cursor.getColumnIndexOrThrow("attachmentType")));
            a.setId(_cursor.getString(_cursor.getColumnIndexOrThrow("giphy_id")));
            a.setAspectRatio(_cursor.getDouble(_cursor.getColumnIndexOrThrow("aspectRatio")));
            a.setMentionedUsers(mentionsFromJson(_cursor.getString(_cursor.getColumnIndexOrThrow("attachment_mentioned_user"))));
            h.setAttachment(a);
        }
        // A row whose UserData columns are all null has no UserData.
        if (!(_cursor.isNull(_cursor.getColumnIndexOrThrow("user_id")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("firstName")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("lastName")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("email")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("phone")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("title")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("bio")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("gender")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("employeeId")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("birthDate")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("zipCode")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isOwner")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("user_status")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isSelected")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isDisable")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("pointsEarned")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("pointsBalance")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("pointsRedeemed")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("preferredName")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("imageUrl")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("url")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("uniqueId")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("anniversaryYear")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("flagged")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("tangoLink")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("currencyValue")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("isAdmin")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("recognizedDate")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("milestoneDate")))) {
            final UserData u = new UserData();
            u.setId(_cursor.isNull(_cursor.getColumnIndexOrThrow("user_id")) ? null : Integer.valueOf(_cursor.getInt(_cursor.getColumnIndexOrThrow("user_id"))));
            u.setFirstName(_cursor.getString(_cursor.getColumnIndexOrThrow("firstName")));
            u.setLastName(_cursor.getString(_cursor.getColumnIndexOrThrow("lastName")));
            u.setEmail(_cursor.getString(_cursor.getColumnIndexOrThrow("email")));
            u.setPhone(_cursor.getString(_cursor.getColumnIndexOrThrow("phone")));
            u.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
            u.setBio(_cursor.getString(_cursor.getColumnIndexOrThrow("bio")));
            u.setGender(_cursor.getString(_cursor.getColumnIndexOrThrow("gender")));
            u.setEmployeeId(_cursor.getString(_cursor.getColumnIndexOrThrow("employeeId")));
            u.setBirthDate(_cursor.getString(_cursor.getColumnIndexOrThrow("birthDate")));
            u.setZipCode(_cursor.getString(_cursor.getColumnIndexOrThrow("zipCode")));
            u.setOwner(_cursor.getInt(_cursor.getColumnIndexOrThrow("isOwner")) != 0);
            u.setStatus(_cursor.isNull(_cursor.getColumnIndexOrThrow("user_status")) ? null : Integer.valueOf(_cursor.getInt(_cursor.getColumnIndexOrThrow("user_status"))));
            u.setSelected(_cursor.getInt(_cursor.getColumnIndexOrThrow("isSelected")) != 0);
            u.setDisabled(_cursor.getInt(_cursor.getColumnIndexOrThrow("isDisable")) != 0);
            u.setPointsEarned(_cursor.getInt(_cursor.getColumnIndexOrThrow("pointsEarned")));
            u.setPointsBalance(_cursor.getInt(_cursor.getColumnIndexOrThrow("pointsBalance")));
            u.setPointsRedeemed(_cursor.getInt(_cursor.getColumnIndexOrThrow("pointsRedeemed")));
            u.setPreferredName(_cursor.getString(_cursor.getColumnIndexOrThrow("preferredName")));
            u.setImageUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("imageUrl")));
            u.setUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("url")));
            u.setUniqueId(_cursor.getString(_cursor.getColumnIndexOrThrow("uniqueId")));
            u.setAnniversaryYear(_cursor.getInt(_cursor.getColumnIndexOrThrow("anniversaryYear")));
            u.setFlagged(_cursor.getInt(_cursor.getColumnIndexOrThrow("flagged")) != 0);
            u.setTangoLink(_cursor.getString(_cursor.getColumnIndexOrThrow("tangoLink")));
            u.setCurrencyValue(_cursor.getString(_cursor.getColumnIndexOrThrow("currencyValue")));
            u.setAdmin(_cursor.getInt(_cursor.getColumnIndexOrThrow("isAdmin")) != 0);
            u.setRecognizedDate(_cursor.getString(_cursor.getColumnIndexOrThrow("recognizedDate")));
            u.setMilestoneDate(_cursor.getString(_cursor.getColumnIndexOrThrow("milestoneDate")));
            h.setFrom(u);
        }
        // A row whose UrlPreview columns are all null has no UrlPreview.
        if (!(_cursor.isNull(_cursor.getColumnIndexOrThrow("url_preview_title")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("url_preview_description")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("url_preview_image")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("url_preview_url")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("domain")))) {
            final UrlPreview p = new UrlPreview();
            p.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("url_preview_title")));
            p.setDescription(_cursor.getString(_cursor.getColumnIndexOrThrow("url_preview_description")));
            p.setImage(_cursor.getString(_cursor.getColumnIndexOrThrow("url_preview_image")));
            p.setUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("url_preview_url")));
            p.setDomain(_cursor.getString(_cursor.getColumnIndexOrThrow("domain")));
            h.setUrlPreview(p);
        }
        return h;
    }

    public static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    public String mentionsToJson(ArrayList<MentionedUser> users) {
        return users == null ? null : gson.toJson(users);
    }

    public ArrayList<MentionedUser> mentionsFromJson(String json) {
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<ArrayList<MentionedUser>>() {
        }.getType());
    }

    /**
     * Runs one write statement in its own transaction. Arguments are bound in order: null binds
     * NULL, Boolean binds 1 or 0, other numbers bind as long.
     */
    public void executeUpdate(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        bindArgs(_stmt, args);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public static void bindArgs(androidx.sqlite.db.SupportSQLiteProgram _stmt, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                _stmt.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                _stmt.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
            } else if (arg instanceof Number) {
                _stmt.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                _stmt.bindString(i + 1, arg.toString());
            }
        }
    }

    /**
     * "?,?,?" with one placeholder per item; an empty or null array gives "NULL", which matches
     * nothing in an IN list.
     */
    public static String placeholders(Object[] items) {
        if (items == null || items.length == 0) {
            return "NULL";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    public static Object[] join(Object[] first, Object[] rest) {
        Object[] all = new Object[first.length + (rest == null ? 0 : rest.length)];
        System.arraycopy(first, 0, all, 0, first.length);
        if (rest != null) {
            System.arraycopy(rest, 0, all, first.length, rest.length);
        }
        return all;
    }

    public List<MessageHistory> queryHistory(String sql, Object... args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<MessageHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readHistory(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * First column of the first row as text, or null when there is no row.
     */
    public String queryString(String sql, Object... args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        final Cursor _cursor = __db.query(_statement);
        try {
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Message observeMessage(String roomId) {
        return __db.messageRepository().getMessage(roomId);
    }

    /**
     * The Message table keeps one row per room, holding the room's latest message.
     */
    @Override
    public Message observeLatestMessage(String roomId) {
        return __db.messageRepository().getMessage(roomId);
    }

    /**
     * The room's messages sent before the given date, newest first. Dates are ISO text, so text
     * order is time order.
     */
    @Override
    public List<MessageHistory> observeHistory(String roomId, String date) {
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate < ? ORDER BY sentDate DESC", roomId, date);
    }

    /**
     * The room's messages sent after the given date, newest first.
     */
    @Override
    public List<MessageHistory> observeHistoryRange(String roomId, String date) {
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate > ? ORDER BY sentDate DESC", roomId, date);
    }

    @Override
    public List<MessageHistory> observeFilteredHistory(String roomId, String date, String[] excludedIds) {
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate < ? AND id NOT IN (" + placeholders(excludedIds) + ") ORDER BY sentDate DESC",
                join(new Object[]{roomId, date}, excludedIds));
    }

    @Override
    public List<MessageHistory> observeHistoryByIds(String roomId, String date, String[] messageIds) {
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate > ? AND id IN (" + placeholders(messageIds) + ") ORDER BY sentDate DESC",
                join(new Object[]{roomId, date}, messageIds));
    }

    /**
     * Sets the notification flag of the room's chat-list row.
     */
    @Override
    public void setRead(String roomId, boolean flag) {
        executeUpdate("UPDATE Message SET notification = ? WHERE roomId = ?", flag, roomId);
    }

    /**
     * sentDate of the room's newest stored message, or null when the room has none.
     */
    @Override
    public String observeLatestMessageDate(String roomId) {
        return queryString("SELECT sentDate FROM MessageHistory WHERE roomId = ? ORDER BY sentDate DESC LIMIT 1", roomId);
    }

    @Override
    public void clearAll() {
        executeUpdate("DELETE FROM MessageHistory");
    }

    /**
     * Writes the status to every listed message id.
     */
    @Override
    public void deleteMessages(int status, String[] messageIds) {
        executeUpdate("UPDATE MessageHistory SET status = ? WHERE id IN (" + placeholders(messageIds) + ")",
                join(new Object[]{status}, messageIds));
    }

    /**
     * The room's name from its chat-list row.
     */
    @Override
    public String observeMessageText(String roomId) {
        return queryString("SELECT roomName FROM Message WHERE roomId = ?", roomId);
    }

    /**
     * Number of chat-list rows of the room: 0 while the room is not listed yet.
     */
    @Override
    public int countMessages(String roomId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Message WHERE roomId = ?", 1);
        bindArgs(_statement, roomId);
        final Cursor _cursor = __db.query(_statement);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes history rows by their local record id (_id).
     */
    @Override
    public void deleteByIds(Long[] recordIds) {
        executeUpdate("DELETE FROM MessageHistory WHERE _id IN (" + placeholders(recordIds) + ")", (Object[]) recordIds);
    }

    /**
     * sentDate of the room's oldest stored message, or null when the room has none.
     */
    @Override
    public String observeChannelId(String roomId) {
        return queryString("SELECT sentDate FROM MessageHistory WHERE roomId = ? ORDER BY sentDate ASC LIMIT 1", roomId);
    }

    /**
     * The room's messages newest first; the source is invalidated by every write to the table.
     */
    @Override
    public DataSource.Factory<Integer, MessageHistory> historyPagingSource(String roomId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MessageHistory WHERE roomId = ? ORDER BY sentDate DESC", 1);
        bindArgs(_statement, roomId);
        return new DataSource.Factory<Integer, MessageHistory>() {
            @Override
            public LimitOffsetDataSource<MessageHistory> create() {
                return new LimitOffsetDataSource<MessageHistory>(__db, _statement, false, "MessageHistory") {
                    @Override
                    public List<MessageHistory> convertRows(Cursor _cursor) {
                        final List<MessageHistory> _res = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            _res.add(readHistory(_cursor));
                        }
                        return _res;
                    }
                };
            }
        };
    }

    @Override
    public void updateStatus(int status, String messageId) {
        executeUpdate("UPDATE MessageHistory SET status = ? WHERE id = ?", status, messageId);
    }

    @Override
    public void markDeleted(String roomId) {
        executeUpdate("UPDATE MessageHistory SET isDeleted = 1 WHERE roomId = ?", roomId);
    }

    @Override
    public void saveMessage(Message message) {
        __db.messageRepository().addMessage(message);
    }

    @Override
    public void saveHistory(MessageHistory messageHistory) {
        __db.beginTransaction();
        try {
            __replaceAdapterOfMessageHistory.insert(messageHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertHistory(MessageHistory messageHistory) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfMessageHistory.insert(messageHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Replaces a message's type, text, deleted flag and status, found by its server id.
     */
    @Override
    public void insertMessageRow(String type, String message, String messageId, boolean isDeleted, int status) {
        executeUpdate("UPDATE MessageHistory SET type = ?, message = ?, isDeleted = ?, status = ? WHERE id = ?",
                type, message, isDeleted, status, messageId);
    }

    /**
     * Writes the room's latest text and date, and the sender's names and id, into its chat-list
     * row.
     */
    @Override
    public void insertMessage(String roomId, String message, String sentDate, String firstName, String lastName, int userId) {
        executeUpdate("UPDATE Message SET message = ?, sentDate = ?, firstName = ?, lastName = ?, user_id = ? WHERE roomId = ?",
                message, sentDate, firstName, lastName, userId, roomId);
    }

    /**
     * Confirms a message sent from this device: the row found by its localMessageId takes the
     * status, the server id and the server's sentDate.
     */
    @Override
    public void insertSystemMessage(int status, String messageId, String sentDate, String localMessageId) {
        executeUpdate("UPDATE MessageHistory SET status = ?, id = ?, sentDate = ? WHERE localMessageId = ?",
                status, messageId, sentDate, localMessageId);
    }

    /**
     * Rewrites the stored row that has the same server id or the same localMessageId. Its local
     * record id is kept unless the given history carries one.
     */
    @Override
    public void updateHistory(MessageHistory messageHistory) {
        final String _sql = "UPDATE MessageHistory SET `_id` = COALESCE(?, `_id`), `id` = ?, `status` = ?, `isDeleted` = ?, `type` = ?, `roomType` = ?, `roomName` = ?, `message` = ?, `sentDate` = ?, `localMessageId` = ?, `notification` = ?, `roomId` = ?, `canSend` = ?, `roomImage` = ?, `threadId` = ?, `collapseGroupId` = ?, `message_title` = ?, `rawMessage` = ?, `rawCaption` = ?, `mentionUsers` = ?, `viewType` = ?, `uiTime` = ?, `position` = ?, `UIUserName` = ?, `UIUserNameVisibility` = ?, `UIMessageImage` = ?, `UICaption` = ?, `UICaptionVisibility` = ?, `UIPlayIcon` = ?, `UIPlayIconVisibility` = ?, `UIMessageStatusIcon` = ?, `UIInternalShareIcon` = ?, `UIFilePath` = ?, `progressVisibility` = ?, `progress` = ?, `isAudioPlaying` = ?, `isVideo` = ?, `isGIF` = ?, `isUploading` = ?, `isUploadComplete` = ?, `isErrorOccured` = ?, `uploadedPercentage` = ?, `extension` = ?, `attachment_title` = ?, `thumbnail` = ?, `attachmentUrl` = ?, `caption` = ?, `attachment_rawCaption` = ?, `attachmentType` = ?, `giphy_id` = ?, `aspectRatio` = ?, `attachment_mentioned_user` = ?, `user_id` = ?, `firstName` = ?, `lastName` = ?, `email` = ?, `phone` = ?, `title` = ?, `bio` = ?, `gender` = ?, `employeeId` = ?, `birthDate` = ?, `zipCode` = ?, `isOwner` = ?, `user_status` = ?, `isSelected` = ?, `isDisable` = ?, `pointsEarned` = ?, `pointsBalance` = ?, `pointsRedeemed` = ?, `preferredName` = ?, `imageUrl` = ?, `url` = ?, `uniqueId` = ?, `anniversaryYear` = ?, `flagged` = ?, `tangoLink` = ?, `currencyValue` = ?, `isAdmin` = ?, `recognizedDate` = ?, `milestoneDate` = ?, `url_preview_title` = ?, `url_preview_description` = ?, `url_preview_image` = ?, `url_preview_url` = ?, `domain` = ? WHERE `id` = ? OR `localMessageId` = ?";
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        bindHistory(_stmt, messageHistory);
        bindString(_stmt, 87, messageHistory.getMessageId());
        bindString(_stmt, 88, messageHistory.getLocalMessageId());
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Clears the unread count of the room's chat-list row.
     */
    @Override
    public void deleteMessage(String roomId) {
        executeUpdate("UPDATE Message SET unreadCount = 0 WHERE roomId = ?", roomId);
    }
}
