/*
 * Writes take three paths. The two insertion adapters bind a whole MessageHistory through
 * bindHistory; updateHistory binds the same 86 values plus two match keys; executeUpdate runs
 * short SQL through bindArgs in its own transaction. Reads go through queryHistory, queryString or
 * the paging factory, and readHistory rebuilds each row by column name, leaving a part unset when
 * all its columns are NULL. placeholders and join build the IN lists for the id-array methods, and
 * the Message-table methods either delegate to messageRepository or run a direct UPDATE or SELECT
 * on that table.
 */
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

import java.util.ArrayList;
import java.util.List;

import mention.MentionedUserJson;

/**
 * MessageDao over the MessageHistory table, in the shape of Room's generated code. Each history
 * row also holds the columns of its optional attachment, sender and link preview (all null when
 * the part is absent), and its mention lists as JSON text. The chat-list rows of the Message table
 * are read and written through the database's MessageRepository. Room's RxJava support is not part
 * of the build, so reads return plain rows; ChatRepository wraps them.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * Every statement here is compiled against this database and every transaction runs on it; its
     * messageRepository serves the Message-table reads and writes.
     */
    public final AppDatabase __db;

    /**
     * INSERT OR ABORT: a row that repeats a unique id or localMessageId throws, and the caller
     * falls back to updateHistory.
     */
    public final EntityInsertionAdapter<MessageHistory> __insertionAdapterOfMessageHistory;

    /**
     * INSERT OR REPLACE: a row that repeats a unique key takes the place of the stored one instead
     * of throwing.
     */
    public final EntityInsertionAdapter<MessageHistory> __replaceAdapterOfMessageHistory;

    public MessageDaoImpl(AppDatabase __db) {
        this.__db = __db;
        // Both adapters bind through bindHistory and differ only in the conflict clause.
        this.__insertionAdapterOfMessageHistory = historyAdapter(__db, "ABORT");
        this.__replaceAdapterOfMessageHistory = historyAdapter(__db, "REPLACE");
    }

    /**
     * Inserts whole history rows; conflict is the INSERT's conflict clause (ABORT or REPLACE).
     */
    public EntityInsertionAdapter<MessageHistory> historyAdapter(AppDatabase __db, String conflict) {
        // Room calls createQuery for the SQL and bind once for each entity inserted.
        return new EntityInsertionAdapter<MessageHistory>(__db) {
            @Override
            public String createQuery() {
                // conflict is spliced into the SQL text, not bound; the constructor passes only
                // ABORT or REPLACE.
                return "INSERT OR " + conflict + " INTO `MessageHistory` (" + COLUMNS + ") VALUES (" + VALUES + ")";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageHistory value) {
                bindHistory(stmt, value);
            }
        };
    }

    /**
     * The order here fixes the bind positions: position n in bindHistory is the nth name. Adding a
     * column means adding it here, a ? in VALUES, a bind at the matching index with later indexes
     * shifted, an entry in updateHistory's SET list, and new WHERE indexes after it.
     */
    public static final String COLUMNS = "`_id`,`id`,`status`,`isDeleted`,`type`,`roomType`,`roomName`,`message`,`sentDate`,`localMessageId`,`notification`,`roomId`,`canSend`,`roomImage`,`threadId`,`collapseGroupId`,`message_title`,`rawMessage`,`rawCaption`,`mentionUsers`,`viewType`,`uiTime`,`position`,`UIUserName`,`UIUserNameVisibility`,`UIMessageImage`,`UICaption`,`UICaptionVisibility`,`UIPlayIcon`,`UIPlayIconVisibility`,`UIMessageStatusIcon`,`UIInternalShareIcon`,`UIFilePath`,`progressVisibility`,`progress`,`isAudioPlaying`,`isVideo`,`isGIF`,`isUploading`,`isUploadComplete`,`isErrorOccured`,`uploadedPercentage`,`extension`,`attachment_title`,`thumbnail`,`attachmentUrl`,`caption`,`attachment_rawCaption`,`attachmentType`,`giphy_id`,`aspectRatio`,`attachment_mentioned_user`,`user_id`,`firstName`,`lastName`,`email`,`phone`,`title`,`bio`,`gender`,`employeeId`,`birthDate`,`zipCode`,`isOwner`,`user_status`,`isSelected`,`isDisable`,`pointsEarned`,`pointsBalance`,`pointsRedeemed`,`preferredName`,`imageUrl`,`url`,`uniqueId`,`anniversaryYear`,`flagged`,`tangoLink`,`currencyValue`,`isAdmin`,`recognizedDate`,`milestoneDate`,`url_preview_title`,`url_preview_description`,`url_preview_image`,`url_preview_url`,`domain`";

    public static final String VALUES = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";

    /**
     * Binds the 86 columns in COLUMNS order, starting at position 1.
     */
    public void bindHistory(SupportSQLiteStatement stmt, MessageHistory value) {
        // Positions 1 to 4 are bound one by one; each bindStrings call then fills a run of
        // positions, so every literal index after it must skip past all of its values.
        bindLongOrNull(stmt, 1, value.getRecordId());
        bindString(stmt, 2, value.getMessageId());
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.isDeleted() ? 1 : 0);
        bindStrings(stmt, 5, value.getType(), value.getRoomType(), value.getRoomName(), value.getMessage(), value.getSentDate(), value.getLocalMessageId());
        stmt.bindLong(11, value.isNotification() ? 1 : 0);
        bindString(stmt, 12, value.getRoomId());
        stmt.bindLong(13, value.canSend() ? 1 : 0);
        bindString(stmt, 14, value.getRoomImage());
        bindString(stmt, 15, value.getThreadId());
        stmt.bindLong(16, value.getCollapseGroupId());
        // Four strings at 17 to 20; the mention list is stored as JSON text, or as NULL when the
        // list is null.
        bindStrings(stmt, 17, value.getTitle(), value.getRawMessage(), value.getRawCaption(), mentionsToJson(value.getMentionedUsers()));
        stmt.bindLong(21, value.getViewType());
        bindString(stmt, 22, value.getDateText());
        // sequenceNumber binds NULL rather than 0 when unset, and readHistory reads it back with
        // readIntegerOrNull.
        bindLongOrNull(stmt, 23, value.sequenceNumber);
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
        // Without an attachment, columns 37 to 52 are all NULL, which is how readHistory tells
        // that the row has none. With one, its flags always bind 0 or 1, so such a row is never
        // mistaken for one without.
        if (a == null) {
            bindNulls(stmt, 37, 52);
        } else {
            stmt.bindLong(37, a.isVideo() ? 1 : 0);
            stmt.bindLong(38, a.isGif() ? 1 : 0);
            stmt.bindLong(39, a.isUploading() ? 1 : 0);
            stmt.bindLong(40, a.isUploaded() ? 1 : 0);
            stmt.bindLong(41, a.isUploadFailed() ? 1 : 0);
            stmt.bindLong(42, a.getUploadProgress());
            bindStrings(stmt, 43, a.getExtension(), a.getFileName(), a.getThumbnail(), a.getUrl(), a.getCaption(), a.getRawCaption());
            stmt.bindLong(49, a.getType());
            bindString(stmt, 50, a.getId());
            // The only REAL column; readHistory reads it back with readDouble.
            stmt.bindDouble(51, a.getAspectRatio());
            bindString(stmt, 52, mentionsToJson(a.getMentionedUsers()));
        }
        UserData u = value.getFrom();
        // Without a sender, columns 53 to 81 are NULL. A sender always binds non-null flags such
        // as isOwner at 64, so readHistory rebuilds it even when its text fields are all null.
        if (u == null) {
            bindNulls(stmt, 53, 81);
        } else {
            bindLongOrNull(stmt, 53, u.getId());
            // Ten strings at 54 to 63, so isOwner lands on 64.
            bindStrings(stmt, 54, u.getFirstName(), u.getLastName(), u.getEmail(), u.getPhone(), u.getTitle(), u.getBio(), u.getGender(), u.getEmployeeId(), u.getBirthDate(), u.getZipCode());
            stmt.bindLong(64, u.isOwner() ? 1 : 0);
            bindLongOrNull(stmt, 65, u.getStatus());
            stmt.bindLong(66, u.isSelected() ? 1 : 0);
            stmt.bindLong(67, u.isDisabled() ? 1 : 0);
            stmt.bindLong(68, u.getPointsEarned());
            stmt.bindLong(69, u.getPointsBalance());
            stmt.bindLong(70, u.getPointsRedeemed());
            // Four strings at 71 to 74; anniversaryYear follows at 75.
            bindStrings(stmt, 71, u.getPreferredName(), u.getImageUrl(), u.getUrl(), u.getUniqueId());
            stmt.bindLong(75, u.getAnniversaryYear());
            stmt.bindLong(76, u.isFlagged() ? 1 : 0);
            bindString(stmt, 77, u.getTangoLink());
            bindString(stmt, 78, u.getCurrencyValue());
            stmt.bindLong(79, u.isAdmin() ? 1 : 0);
            bindString(stmt, 80, u.getRecognizedDate());
            bindString(stmt, 81, u.getMilestoneDate());
        }
        UrlPreview p = value.getUrlPreview();
        // Without a preview, columns 82 to 86 are NULL. A preview has only text fields, so one
        // whose five values are all null is stored the same way and reads back as no preview.
        if (p == null) {
            bindNulls(stmt, 82, 86);
        } else {
            bindStrings(stmt, 82, p.getTitle(), p.getDescription(), p.getImage(), p.getUrl(), p.getDomain());
        }
    }

    /**
     * Looks up each column by name, so it works for any query that selects every MessageHistory
     * column. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public MessageHistory readHistory(Cursor _cursor) {
        final MessageHistory h = new MessageHistory();
        // position may be NULL, so it is read into a nullable Integer rather than an int.
        h.sequenceNumber = readIntegerOrNull(_cursor, "position");
        h.setRecordId(readLongOrNull(_cursor, "_id"));
        h.setMessageId(readString(_cursor, "id"));
        h.setStatus(readInt(_cursor, "status"));
        // Flags are stored as 0/1 integers, and readBoolean treats any non-zero value as true.
        h.setDeleted(readBoolean(_cursor, "isDeleted"));
        h.setType(readString(_cursor, "type"));
        h.setRoomType(readString(_cursor, "roomType"));
        h.setRoomName(readString(_cursor, "roomName"));
        h.setMessage(readString(_cursor, "message"));
        h.setSentDate(readString(_cursor, "sentDate"));
        h.setLocalMessageId(readString(_cursor, "localMessageId"));
        h.setNotification(readBoolean(_cursor, "notification"));
        h.setRoomId(readString(_cursor, "roomId"));
        h.setCanSend(readBoolean(_cursor, "canSend"));
        h.setRoomImage(readString(_cursor, "roomImage"));
        h.setThreadId(readString(_cursor, "threadId"));
        h.setCollapseGroupId(readInt(_cursor, "collapseGroupId"));
        h.setTitle(readString(_cursor, "message_title"));
        h.setRawMessage(readString(_cursor, "rawMessage"));
        h.setRawCaption(readString(_cursor, "rawCaption"));
        // Mentions come back from the JSON text written by mentionsToJson.
        h.setMentionedUsers(readMentions(_cursor, "mentionUsers"));
        h.setViewType(readInt(_cursor, "viewType"));
        h.setDateText(readString(_cursor, "uiTime"));
        h.setSenderName(readString(_cursor, "UIUserName"));
        h.setGroupVisibility(readInt(_cursor, "UIUserNameVisibility"));
        h.setImageUrl(readString(_cursor, "UIMessageImage"));
        h.setAttachmentPath(readString(_cursor, "UICaption"));
        h.setAttachmentVisibility(readInt(_cursor, "UICaptionVisibility"));
        h.setIconResource(readInt(_cursor, "UIPlayIcon"));
        h.setPlayVisibility(readInt(_cursor, "UIPlayIconVisibility"));
        h.setStatusIcon(readInt(_cursor, "UIMessageStatusIcon"));
        h.setFeedIcon(readInt(_cursor, "UIInternalShareIcon"));
        h.setLinkText(readString(_cursor, "UIFilePath"));
        h.setCaptionVisibility(readInt(_cursor, "progressVisibility"));
        h.setAttachmentType(readInt(_cursor, "progress"));
        h.setPinned(readBoolean(_cursor, "isAudioPlaying"));
        // A row whose Attachment columns are all null has no Attachment.
        if (!allNull(_cursor, "isVideo", "isGIF", "isUploading", "isUploadComplete", "isErrorOccured", "uploadedPercentage", "extension", "attachment_title", "thumbnail", "attachmentUrl", "caption", "attachment_rawCaption", "attachmentType", "giphy_id", "aspectRatio", "attachment_mentioned_user")) {
            final Attachment a = new Attachment();
            a.setVideo(readBoolean(_cursor, "isVideo"));
            a.setUploading(readBoolean(_cursor, "isUploading"));
            a.setUploaded(readBoolean(_cursor, "isUploadComplete"));
            a.setUploadFailed(readBoolean(_cursor, "isErrorOccured"));
            a.setUploadProgress(readInt(_cursor, "uploadedPercentage"));
            a.setExtension(readString(_cursor, "extension"));
            a.setFileName(readString(_cursor, "attachment_title"));
            a.setThumbnail(readString(_cursor, "thumbnail"));
            a.setUrl(readString(_cursor, "attachmentUrl"));
            a.setCaption(readString(_cursor, "caption"));
            a.setRawCaption(readString(_cursor, "attachment_rawCaption"));
            a.setType(readInt(_cursor, "attachmentType"));
            a.setId(readString(_cursor, "giphy_id"));
            a.setAspectRatio(readDouble(_cursor, "aspectRatio"));
            a.setMentionedUsers(readMentions(_cursor, "attachment_mentioned_user"));
            a.pinned = readBoolean(_cursor, "isGIF");
            h.setAttachment(a);
        }
        // A row whose UserData columns are all null has no UserData.
        if (!allNull(_cursor, "user_id", "firstName", "lastName", "email", "phone", "title", "bio", "gender", "employeeId", "birthDate", "zipCode", "isOwner", "user_status", "isSelected", "isDisable", "pointsEarned", "pointsBalance", "pointsRedeemed", "preferredName", "imageUrl", "url", "uniqueId", "anniversaryYear", "flagged", "tangoLink", "currencyValue", "isAdmin", "recognizedDate", "milestoneDate")) {
            final UserData u = new UserData();
            // user_id may be NULL, mirroring bindLongOrNull on the write side.
            u.setId(readIntegerOrNull(_cursor, "user_id"));
            u.setFirstName(readString(_cursor, "firstName"));
            u.setLastName(readString(_cursor, "lastName"));
            u.setEmail(readString(_cursor, "email"));
            u.setPhone(readString(_cursor, "phone"));
            u.setTitle(readString(_cursor, "title"));
            u.setBio(readString(_cursor, "bio"));
            u.setGender(readString(_cursor, "gender"));
            u.setEmployeeId(readString(_cursor, "employeeId"));
            u.setBirthDate(readString(_cursor, "birthDate"));
            u.setZipCode(readString(_cursor, "zipCode"));
            u.setOwner(readBoolean(_cursor, "isOwner"));
            // user_status may also be NULL and stays null rather than becoming 0.
            u.setStatus(readIntegerOrNull(_cursor, "user_status"));
            u.setSelected(readBoolean(_cursor, "isSelected"));
            u.setDisabled(readBoolean(_cursor, "isDisable"));
            u.setPointsEarned(readInt(_cursor, "pointsEarned"));
            u.setPointsBalance(readInt(_cursor, "pointsBalance"));
            u.setPointsRedeemed(readInt(_cursor, "pointsRedeemed"));
            u.setPreferredName(readString(_cursor, "preferredName"));
            u.setImageUrl(readString(_cursor, "imageUrl"));
            u.setUrl(readString(_cursor, "url"));
            u.setUniqueId(readString(_cursor, "uniqueId"));
            u.setAnniversaryYear(readInt(_cursor, "anniversaryYear"));
            u.setFlagged(readBoolean(_cursor, "flagged"));
            u.setTangoLink(readString(_cursor, "tangoLink"));
            u.setCurrencyValue(readString(_cursor, "currencyValue"));
            u.setAdmin(readBoolean(_cursor, "isAdmin"));
            u.setRecognizedDate(readString(_cursor, "recognizedDate"));
            u.setMilestoneDate(readString(_cursor, "milestoneDate"));
            h.setFrom(u);
        }
        // A row whose UrlPreview columns are all null has no UrlPreview.
        if (!allNull(_cursor, "url_preview_title", "url_preview_description", "url_preview_image", "url_preview_url", "domain")) {
            final UrlPreview p = new UrlPreview();
            p.setTitle(readString(_cursor, "url_preview_title"));
            p.setDescription(readString(_cursor, "url_preview_description"));
            p.setImage(readString(_cursor, "url_preview_image"));
            p.setUrl(readString(_cursor, "url_preview_url"));
            p.setDomain(readString(_cursor, "domain"));
            h.setUrlPreview(p);
        }
        // Parts whose columns were all NULL stay unset on the returned history.
        return h;
    }

    public static String readString(Cursor _cursor, String column) {
        // Each helper looks up the column index by name on every call, so reading one row does one
        // lookup per column.
        return _cursor.getString(_cursor.getColumnIndexOrThrow(column));
    }

    public static int readInt(Cursor _cursor, String column) {
        return _cursor.getInt(_cursor.getColumnIndexOrThrow(column));
    }

    public static boolean readBoolean(Cursor _cursor, String column) {
        return readInt(_cursor, column) != 0;
    }

    public static double readDouble(Cursor _cursor, String column) {
        return _cursor.getDouble(_cursor.getColumnIndexOrThrow(column));
    }

    public static Long readLongOrNull(Cursor _cursor, String column) {
        // isNull is checked first, so a NULL column yields null rather than a number.
        return _cursor.isNull(_cursor.getColumnIndexOrThrow(column)) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow(column));
    }

    public static Integer readIntegerOrNull(Cursor _cursor, String column) {
        return _cursor.isNull(_cursor.getColumnIndexOrThrow(column)) ? null : Integer.valueOf(readInt(_cursor, column));
    }

    /**
     * True when every given column of the row is null: the row holds none of that part.
     */
    public static boolean allNull(Cursor _cursor, String... columns) {
        // Stops at the first non-null column, so a part with even one value set counts as present.
        for (String column : columns) {
            if (!_cursor.isNull(_cursor.getColumnIndexOrThrow(column))) {
                return false;
            }
        }
        return true;
    }

    public static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        // An SQLite statement's bindString does not take null, so a null value is bound as NULL
        // explicitly.
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Binds the values to consecutive columns from first on.
     */
    public static void bindStrings(SupportSQLiteStatement stmt, int first, String... values) {
        // Value i goes to position first + i; for example, first 5 with six values fills 5 to 10.
        for (int i = 0; i < values.length; i++) {
            bindString(stmt, first + i, values[i]);
        }
    }

    /**
     * Takes any Number, so both Integer and Long ids bind as SQLite integers.
     */
    public static void bindLongOrNull(SupportSQLiteStatement stmt, int index, Number value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value.longValue());
        }
    }

    /**
     * Binds NULL to the columns first to last: the row holds none of that part.
     */
    public static void bindNulls(SupportSQLiteStatement stmt, int first, int last) {
        // Both ends are included, so 37 to 52 binds sixteen NULLs.
        for (int index = first; index <= last; index++) {
            stmt.bindNull(index);
        }
    }

    public String mentionsToJson(ArrayList<MentionedUser> users) {
        // A null list is stored as NULL, not as an empty JSON array.
        return users == null ? null : MentionedUserJson.toJson(users);
    }

    public ArrayList<MentionedUser> readMentions(Cursor _cursor, String column) {
        // The column text passed to fromJson may be NULL, which bindHistory writes for a null
        // list.
        return MentionedUserJson.fromJson(readString(_cursor, column));
    }

    /**
     * Runs one write statement in its own transaction. Arguments are bound in order: null binds
     * NULL, Boolean binds 1 or 0, other numbers bind as long.
     */
    public void executeUpdate(String sql, Object... args) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws otherwise.
        __db.assertNotSuspendingTransaction();
        // The statement is compiled anew on each call and bound before the transaction runs.
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        bindArgs(_stmt, args);
        // The changed-row count is dropped; a statement that matches no row is not an error.
        __db.runInTransaction(() -> _stmt.executeUpdateDelete());
    }

    public static void bindArgs(androidx.sqlite.db.SupportSQLiteProgram _stmt, Object... args) {
        // SQLite positions start at 1, hence i + 1.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                _stmt.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                _stmt.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
            } else if (arg instanceof Number) {
                _stmt.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                // Anything else, Strings included, binds as its toString() text.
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
        // first must not be null; a null rest adds nothing, so the result is a copy of first. With
        // {roomId, date} and three ids, the array holds five arguments in placeholder order.
        Object[] all = new Object[first.length + (rest == null ? 0 : rest.length)];
        System.arraycopy(first, 0, all, 0, first.length);
        if (rest != null) {
            System.arraycopy(rest, 0, all, first.length, rest.length);
        }
        return all;
    }

    public List<MessageHistory> queryHistory(String sql, Object... args) {
        // acquire takes a query object from Room's shared pool, sized for args.length arguments.
        // The finally block returns it with release and closes the cursor, even when readHistory
        // throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getCount sizes the list up front, and each row becomes one MessageHistory.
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
            // An integer result comes back as its text; for example, a COUNT of 3 arrives as "3",
            // which countMessages parses.
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Message observeMessage(String roomId) {
        // Reads the Message table through messageRepository, the same call observeLatestMessage
        // makes.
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
        // The comparison is strict, so a message whose sentDate equals date is left out.
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate < ? ORDER BY sentDate DESC", roomId, date);
    }

    /**
     * The room's messages sent after the given date, newest first.
     */
    @Override
    public List<MessageHistory> observeHistoryRange(String roomId, String date) {
        // The comparison is strict here too, and the result is still newest first, so the message
        // just after date comes last.
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate > ? ORDER BY sentDate DESC", roomId, date);
    }

    @Override
    public List<MessageHistory> observeFilteredHistory(String roomId, String date, String[] excludedIds) {
        // The NOT IN clause is dropped when there is nothing to exclude. NOT IN (NULL), which
        // placeholders gives for an empty list, is never true in SQL and would return no rows.
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate < ?"
                        + (excludedIds == null || excludedIds.length == 0 ? "" : " AND id NOT IN (" + placeholders(excludedIds) + ")")
                        + " ORDER BY sentDate DESC",
                join(new Object[]{roomId, date}, excludedIds));
    }

    @Override
    public List<MessageHistory> observeHistoryByIds(String roomId, String date, String[] messageIds) {
        // Unlike the filtered query, an empty or null id list keeps the IN clause, so IN (NULL)
        // returns no rows.
        return queryHistory("SELECT * FROM MessageHistory WHERE roomId = ? AND sentDate > ? AND id IN (" + placeholders(messageIds) + ") ORDER BY sentDate DESC",
                join(new Object[]{roomId, date}, messageIds));
    }

    /**
     * Sets the notification flag of the room's chat-list row.
     */
    @Override
    public void setRead(String roomId, boolean flag) {
        // flag binds as 1 or 0; a room with no chat-list row is left as it is.
        executeUpdate("UPDATE Message SET notification = ? WHERE roomId = ?", flag, roomId);
    }

    /**
     * sentDate of the room's newest stored message, or null when the room has none.
     */
    @Override
    public String observeLatestMessageDate(String roomId) {
        // DESC with LIMIT 1 picks the newest row; observeChannelId is the ascending twin.
        return queryString("SELECT sentDate FROM MessageHistory WHERE roomId = ? ORDER BY sentDate DESC LIMIT 1", roomId);
    }

    @Override
    public void clearAll() {
        // Empties only MessageHistory; the chat-list rows in Message stay.
        executeUpdate("DELETE FROM MessageHistory");
    }

    /**
     * Writes the status to every listed message id.
     */
    @Override
    public void updateStatuses(int status, String[] messageIds) {
        // With ids a and b the arguments are {status, a, b}, matching "status = ?" followed by "IN
        // (?,?)". An empty list binds only status and updates nothing.
        executeUpdate("UPDATE MessageHistory SET status = ? WHERE id IN (" + placeholders(messageIds) + ")",
                join(new Object[]{status}, messageIds));
    }

    /**
     * The room's name from its chat-list row.
     */
    @Override
    public String observeRoomName(String roomId) {
        return queryString("SELECT roomName FROM Message WHERE roomId = ?", roomId);
    }

    /**
     * Number of chat-list rows of the room: 0 while the room is not listed yet.
     */
    @Override
    public int countMessages(String roomId) {
        String count = queryString("SELECT COUNT(*) FROM Message WHERE roomId = ?", roomId);
        // COUNT(*) yields one row even for an unlisted room, as "0"; the null check covers only
        // queryString's no-row result.
        return count != null ? Integer.parseInt(count) : 0;
    }

    /**
     * Removes history rows by their local record id (_id).
     */
    @Override
    public void deleteByIds(Long[] recordIds) {
        // The cast passes the array as the varargs array itself, so each id binds to its own
        // placeholder.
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
        // The statement is acquired and bound once and shared by every data source this factory
        // creates, so each invalidation reruns the same query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MessageHistory WHERE roomId = ? ORDER BY sentDate DESC", 1);
        bindArgs(_statement, roomId);
        return new DataSource.Factory<Integer, MessageHistory>() {
            @Override
            public LimitOffsetDataSource<MessageHistory> create() {
                // false means reads are not wrapped in a transaction; LimitOffsetDataSource pages
                // by adding LIMIT and OFFSET to the query.
                return new LimitOffsetDataSource<MessageHistory>(__db, _statement, false, "MessageHistory") {
                    @Override
                    public List<MessageHistory> convertRows(Cursor _cursor) {
                        // Each page's rows go through readHistory, like the plain queries.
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
        // A null messageId binds NULL, and id = NULL is never true, so nothing changes.
        executeUpdate("UPDATE MessageHistory SET status = ? WHERE id = ?", status, messageId);
    }

    @Override
    public void markDeleted(String roomId) {
        // Flags every stored message of the room, not just the latest.
        executeUpdate("UPDATE MessageHistory SET isDeleted = 1 WHERE roomId = ?", roomId);
    }

    @Override
    public void saveMessage(Message message) {
        // A Message-table write, delegated to messageRepository.
        __db.messageRepository().addMessage(message);
    }

    @Override
    public void saveHistory(MessageHistory messageHistory) {
        // Used for rows that may already be stored; insertHistory is the ABORT variant.
        __db.runInTransaction(() -> __replaceAdapterOfMessageHistory.insert(messageHistory));
    }

    @Override
    public void insertHistory(MessageHistory messageHistory) {
        // The constraint error from ABORT passes out of runInTransaction to the caller.
        __db.runInTransaction(() -> __insertionAdapterOfMessageHistory.insert(messageHistory));
    }

    /**
     * Replaces a message's type, text (the shown raw text too), deleted flag and status, found by its
     * server id.
     */
    @Override
    public void insertMessageRow(String type, String message, String messageId, boolean isDeleted, int status) {
        // isDeleted binds as 1 or 0; a null messageId matches no row.
        executeUpdate("UPDATE MessageHistory SET type = ?, message = ?, rawMessage = ?, isDeleted = ?, status = ? WHERE id = ?",
                type, message, message, isDeleted, status, messageId);
    }

    /**
     * Writes the room's latest text and date, and the sender's names and id, into its chat-list
     * row.
     */
    @Override
    public void insertMessage(String roomId, String message, String sentDate, String firstName, String lastName, int userId) {
        // An UPDATE only, so a room without a chat-list row is not added; countMessages returns 0
        // for such a room.
        executeUpdate("UPDATE Message SET message = ?, sentDate = ?, firstName = ?, lastName = ?, user_id = ? WHERE roomId = ?",
                message, sentDate, firstName, lastName, userId, roomId);
    }

    /**
     * Confirms a message sent from this device: the row found by its localMessageId takes the
     * status, the server id and the server's sentDate.
     */
    @Override
    public void insertSystemMessage(int status, String messageId, String sentDate, String localMessageId) {
        // A null localMessageId binds NULL and matches no row.
        executeUpdate("UPDATE MessageHistory SET status = ?, id = ?, sentDate = ? WHERE localMessageId = ?",
                status, messageId, sentDate, localMessageId);
    }

    /**
     * Rewrites the stored row that has the same server id or the same localMessageId. Its local
     * record id is kept unless the given history carries one.
     */
    @Override
    public void updateHistory(MessageHistory messageHistory) {
        // Placeholders 1 to 86 follow COLUMNS, so bindHistory fills them unchanged; 87 and 88 are
        // the WHERE keys.
        final String _sql = "UPDATE MessageHistory SET `_id` = COALESCE(?, `_id`), `id` = ?, `status` = ?, `isDeleted` = ?, `type` = ?, `roomType` = ?, `roomName` = ?, `message` = ?, `sentDate` = ?, `localMessageId` = ?, `notification` = ?, `roomId` = ?, `canSend` = ?, `roomImage` = ?, `threadId` = ?, `collapseGroupId` = ?, `message_title` = ?, `rawMessage` = ?, `rawCaption` = ?, `mentionUsers` = ?, `viewType` = ?, `uiTime` = ?, `position` = ?, `UIUserName` = ?, `UIUserNameVisibility` = ?, `UIMessageImage` = ?, `UICaption` = ?, `UICaptionVisibility` = ?, `UIPlayIcon` = ?, `UIPlayIconVisibility` = ?, `UIMessageStatusIcon` = ?, `UIInternalShareIcon` = ?, `UIFilePath` = ?, `progressVisibility` = ?, `progress` = ?, `isAudioPlaying` = ?, `isVideo` = ?, `isGIF` = ?, `isUploading` = ?, `isUploadComplete` = ?, `isErrorOccured` = ?, `uploadedPercentage` = ?, `extension` = ?, `attachment_title` = ?, `thumbnail` = ?, `attachmentUrl` = ?, `caption` = ?, `attachment_rawCaption` = ?, `attachmentType` = ?, `giphy_id` = ?, `aspectRatio` = ?, `attachment_mentioned_user` = ?, `user_id` = ?, `firstName` = ?, `lastName` = ?, `email` = ?, `phone` = ?, `title` = ?, `bio` = ?, `gender` = ?, `employeeId` = ?, `birthDate` = ?, `zipCode` = ?, `isOwner` = ?, `user_status` = ?, `isSelected` = ?, `isDisable` = ?, `pointsEarned` = ?, `pointsBalance` = ?, `pointsRedeemed` = ?, `preferredName` = ?, `imageUrl` = ?, `url` = ?, `uniqueId` = ?, `anniversaryYear` = ?, `flagged` = ?, `tangoLink` = ?, `currencyValue` = ?, `isAdmin` = ?, `recognizedDate` = ?, `milestoneDate` = ?, `url_preview_title` = ?, `url_preview_description` = ?, `url_preview_image` = ?, `url_preview_url` = ?, `domain` = ? WHERE `id` = ? OR `localMessageId` = ?";
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        bindHistory(_stmt, messageHistory);
        // A null server id makes id = ? never true, so an unsent message is matched by its
        // localMessageId alone. With both null, nothing is updated. Every row matching either key
        // is rewritten.
        bindString(_stmt, 87, messageHistory.getMessageId());
        bindString(_stmt, 88, messageHistory.getLocalMessageId());
        // As in executeUpdate, the compiled statement is used once, inside its own transaction.
        __db.runInTransaction(() -> _stmt.executeUpdateDelete());
    }

    /**
     * Clears the unread count of the room's chat-list row.
     */
    @Override
    public void deleteMessage(String roomId) {
        executeUpdate("UPDATE Message SET unreadCount = 0 WHERE roomId = ?", roomId);
    }
}
