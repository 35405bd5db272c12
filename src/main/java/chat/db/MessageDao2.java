/*
 * Stores chat Message rows, each with an optional embedded sender UserData, in one Message table
 * of a Room database, and reads them back. The constructor builds one insert statement and three
 * shared update or delete statements over the same database. Each write method acquires its
 * statement, binds arguments, runs it inside a transaction and releases it. The read methods map
 * the 46 columns back to a Message by column name: getMessage returns a single row,
 * getMessagePagingSource hands pages to the Paging library, and observeMessages re-queries the
 * whole table each time Room reports a change to Message. The insert's column list, the bind
 * positions and the cursor lookups in all three readers must name the same columns, or rows will
 * not round-trip.
 */
package chat.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements MessageRepository with direct Room calls, so each SQL string and each bind position
 * here has to match the Message table by hand. Each one-shot method acquires its own statement or
 * query and gives it back before returning. The two observable reads are different: they keep
 * their query object for as long as the returned source or live data is in use.
 */
public final class MessageDao2 implements MessageRepository {
    /**
     * Database that compiles every statement and runs every query and transaction in this class.
     * The paging data source also reaches it through getDatabase.
     */
    public final RoomDatabase database;
    /**
     * Compiled INSERT OR REPLACE for one Message row. addMessage and insertMessages both write
     * through it, so its bind method is the single place where a Message is turned into column
     * values.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Shared statement that empties the whole Message table. Only clear acquires it.
     */
    public final SharedSQLiteStatement deleteAllAdapter;
    /**
     * Shared statement that deletes every row of one room. clearChannel binds the room id to its
     * single placeholder.
     */
    public final SharedSQLiteStatement deleteByRoomAdapter;
    /**
     * Shared statement that rewrites only the message text column of rows matched by messageId.
     * Placeholder 1 takes the new text and placeholder 2 takes the id, and updateMessageText binds
     * them in that order.
     */
    public final SharedSQLiteStatement updateMessageAdapter;

    /**
     * Only builds the statement objects and runs no SQL. A SharedSQLiteStatement compiles its
     * query when it is first acquired, so a mistake in one of the SQL strings below only shows up
     * when the method that uses it is called.
     */
    public MessageDao2(RoomDatabase __db) {
        this.database = __db;
        // Anonymous adapter: createQuery supplies the SQL text, and bind fills its 46 placeholders
        // from one Message, in column order.
        this.insertAdapter = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                // Placeholder n receives column n of this list, so user_id is 18 and milestoneDate
                // is 46, and the bind calls below use those same numbers. nullif on the first
                // placeholder turns an id of 0 into NULL, which lets SQLite pick the key when id
                // is an integer primary key. With OR REPLACE, a new row that clashes with an
                // existing row on a unique key replaces that row instead of making the insert
                // fail.
                return "INSERT OR REPLACE INTO `Message`(`id`,`roomId`,`roomName`,`unreadCount`,`messageId`,`messageType`,`roomType`,`message`,`sentDate`,`image`,`isDeleted`,`notification`,`message_firstName`,`message_lastName`,`otherUserId`,`message_isSelected`,`canSend`,`user_id`,`firstName`,`lastName`,`email`,`phone`,`title`,`bio`,`gender`,`employeeId`,`birthDate`,`zipCode`,`isOwner`,`user_status`,`isSelected`,`isDisable`,`pointsEarned`,`pointsBalance`,`pointsRedeemed`,`preferredName`,`imageUrl`,`url`,`uniqueId`,`anniversaryYear`,`flagged`,`tangoLink`,`currencyValue`,`isAdmin`,`recognizedDate`,`milestoneDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Message value) {
                // The primitive id is bound as it is. A value of 0 reaches the table as NULL
                // because of the nullif in the query.
                statement.bindLong(1, value.getId());
                if (value.getRoomId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getRoomId());
                }
                if (value.getRoomName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getRoomName());
                }
                // The unread count is a primitive, so a message without unread items stores 0,
                // never NULL.
                statement.bindLong(4, value.getUnreadCount());
                if (value.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMessageId());
                }
                if (value.getMessageType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMessageType());
                }
                if (value.getRoomType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getRoomType());
                }
                if (value.getMessage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getMessage());
                }
                // sentDate is stored as text, so the DESC ordering in the list queries compares
                // strings character by character, not by time. For example, "9" sorts after "10".
                // Newest-first therefore holds only if every stored value uses a format that sorts
                // correctly as text.
                if (value.getSentDate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getSentDate());
                }
                if (value.getImage() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getImage());
                }
                // Booleans are stored as 1 or 0. The readers turn any nonzero value back into
                // true, so 1 reads as true and 0 reads as false.
                statement.bindLong(11, (long) (value.isDeleted() ? 1 : 0));
                statement.bindLong(12, (long) (value.isNotification() ? 1 : 0));
                // The message's own first and last name go to message_firstName and
                // message_lastName. The unprefixed firstName and lastName columns, at 19 and 20,
                // belong to the sender.
                if (value.getFirstName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getLastName());
                }
                statement.bindLong(15, value.getOtherUserId());
                // The message's own selection flag goes to message_isSelected at 16. The sender's
                // flag of the same name goes to isSelected at 31.
                statement.bindLong(16, (long) (value.isSelected() ? 1 : 0));
                statement.bindLong(17, (long) (value.getCanSend() ? 1 : 0));
                // The sender is flattened into this same row, not stored in a separate table, so
                // its 29 fields fill placeholders 18 through 46.
                UserData userModel = value.getSender();
                // Without a user, every embedded user column is stored as null
                if (userModel == null) {
                    // Nothing else is bound once this branch returns, so these calls must cover
                    // every index from 18 to 46. When the statement is reused for the next item in
                    // a list, any index skipped here would keep the value bound for an earlier
                    // row.
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                    statement.bindNull(22);
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                    statement.bindNull(26);
                    statement.bindNull(27);
                    statement.bindNull(28);
                    statement.bindNull(29);
                    statement.bindNull(30);
                    statement.bindNull(31);
                    statement.bindNull(32);
                    statement.bindNull(33);
                    statement.bindNull(34);
                    statement.bindNull(35);
                    statement.bindNull(36);
                    statement.bindNull(37);
                    statement.bindNull(38);
                    statement.bindNull(39);
                    statement.bindNull(40);
                    statement.bindNull(41);
                    statement.bindNull(42);
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                    statement.bindNull(46);
                    // Returning here keeps the sender getters below from being called on a null
                    // sender.
                    return;
                }
                // The sender id is a nullable Integer: null becomes SQL NULL, otherwise its int
                // value is stored.
                if (userModel.getId() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, userModel.getId().intValue());
                }
                if (userModel.getFirstName() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, userModel.getFirstName());
                }
                if (userModel.getLastName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, userModel.getLastName());
                }
                if (userModel.getEmail() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, userModel.getEmail());
                }
                if (userModel.getPhone() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, userModel.getPhone());
                }
                if (userModel.getTitle() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, userModel.getTitle());
                }
                if (userModel.getBio() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, userModel.getBio());
                }
                if (userModel.getGender() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, userModel.getGender());
                }
                if (userModel.getEmployeeId() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, userModel.getEmployeeId());
                }
                if (userModel.getBirthDate() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, userModel.getBirthDate());
                }
                if (userModel.getZipCode() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, userModel.getZipCode());
                }
                // From here on, the sender's flags and point counters are primitives and always
                // get a number. A stored sender therefore never has all of its columns NULL, and
                // the readers rely on that to tell a present sender from a missing one. For
                // example, a sender whose Strings and Integers are all null still writes 0 into
                // isOwner, so reading the row back gives a UserData, not null.
                statement.bindLong(29, (long) (userModel.isOwner() ? 1 : 0));
                // status is the second nullable Integer. It is stored under user_status and keeps
                // NULL when it has no value.
                if (userModel.getStatus() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, userModel.getStatus().intValue());
                }
                statement.bindLong(31, (long) (userModel.isSelected() ? 1 : 0));
                statement.bindLong(32, (long) (userModel.isDisabled() ? 1 : 0));
                // The three point counters are bound with no null case, so a sender with no points
                // stores 0 in each.
                statement.bindLong(33, userModel.getPointsEarned());
                statement.bindLong(34, userModel.getPointsBalance());
                statement.bindLong(35, userModel.getPointsRedeemed());
                if (userModel.getPreferredName() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, userModel.getPreferredName());
                }
                if (userModel.getImageUrl() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, userModel.getImageUrl());
                }
                if (userModel.getUrl() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, userModel.getUrl());
                }
                if (userModel.getUniqueId() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, userModel.getUniqueId());
                }
                statement.bindLong(40, userModel.getAnniversaryYear());
                statement.bindLong(41, (long) (userModel.isFlagged() ? 1 : 0));
                if (userModel.getTangoLink() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, userModel.getTangoLink());
                }
                if (userModel.getCurrencyValue() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, userModel.getCurrencyValue());
                }
                statement.bindLong(44, (long) (userModel.isAdmin() ? 1 : 0));
                if (userModel.getRecognizedDate() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, userModel.getRecognizedDate());
                }
                // milestoneDate is the last placeholder, 46. A new sender field needs a column and
                // a placeholder in the query, a bind call here, an extra null bind in the
                // no-sender branch, and a read in each of the three mappers.
                if (userModel.getMilestoneDate() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, userModel.getMilestoneDate());
                }
            }
        };
        // Deletes every Message row with no condition. Only clear uses it.
        this.deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from Message";
            }
        };
        // Deletes by roomId. With a NULL argument, the comparison roomId = NULL is never true in
        // SQL, so nothing is deleted.
        this.deleteByRoomAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from Message where roomId= ?";
            }
        };
        // Only the text column changes; every other column of the matched rows keeps its value. If
        // several rows share one messageId, all of them get the new text.
        this.updateMessageAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE Message SET message = ?  WHERE messageId = ?";
            }
        };
    }

    /**
     * Static accessor for the database field. The paging factory's create method reaches the
     * database through it.
     */
    public static RoomDatabase getDatabase(MessageDao2 dao) {
        return dao.database;
    }

    @Override
    public Message getMessage(String roomId) {
        // acquire takes a pooled query object sized for one argument. The finally block at the end
        // gives it back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Message where roomId = ?", 1);
        // A null roomId is bound as NULL. roomId = NULL matches no row, so getMessage(null)
        // returns null.
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        Cursor _cursor = database.query(_statement);
        try {
            // Columns are looked up by name, so the mapping does not depend on the column order
            // that SELECT * returns. getColumnIndexOrThrow throws IllegalArgumentException if a
            // name is missing from the result.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
            int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("roomName");
            int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
            int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
            int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
            int _cursorIndexOfRoomType = _cursor.getColumnIndexOrThrow("roomType");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
            int _cursorIndexOfNotification = _cursor.getColumnIndexOrThrow("notification");
            // message_firstName and firstName are different columns. Variables without a suffix
            // read the message's own fields, and those ending in 2 read the sender's fields of the
            // same name.
            int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("message_firstName");
            int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("message_lastName");
            int _cursorIndexOfOtherUserId = _cursor.getColumnIndexOrThrow("otherUserId");
            int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("message_isSelected");
            int _cursorIndexOfCanSend = _cursor.getColumnIndexOrThrow("canSend");
            // Every index from here down belongs to the embedded sender, and the all-null test
            // below checks exactly these 29.
            int _cursorIndexOfUserModelId = _cursor.getColumnIndexOrThrow("user_id");
            int _cursorIndexOfFirstName2 = _cursor.getColumnIndexOrThrow("firstName");
            int _cursorIndexOfLastName2 = _cursor.getColumnIndexOrThrow("lastName");
            int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
            int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfBio = _cursor.getColumnIndexOrThrow("bio");
            int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            int _cursorIndexOfEmployeeID = _cursor.getColumnIndexOrThrow("employeeId");
            int _cursorIndexOfBirthDate = _cursor.getColumnIndexOrThrow("birthDate");
            int _cursorIndexOfZipCode = _cursor.getColumnIndexOrThrow("zipCode");
            int _cursorIndexOfIsOwner = _cursor.getColumnIndexOrThrow("isOwner");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("user_status");
            int _cursorIndexOfIsSelected2 = _cursor.getColumnIndexOrThrow("isSelected");
            int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
            int _cursorIndexOfPointsEarned = _cursor.getColumnIndexOrThrow("pointsEarned");
            int _cursorIndexOfPointsBalance = _cursor.getColumnIndexOrThrow("pointsBalance");
            int _cursorIndexOfPointsRedeemed = _cursor.getColumnIndexOrThrow("pointsRedeemed");
            int _cursorIndexOfPreferredName = _cursor.getColumnIndexOrThrow("preferredName");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
            int _cursorIndexOfAnniversaryYear = _cursor.getColumnIndexOrThrow("anniversaryYear");
            int _cursorIndexOfFlagged = _cursor.getColumnIndexOrThrow("flagged");
            int _cursorIndexOfTangoLink = _cursor.getColumnIndexOrThrow("tangoLink");
            int _cursorIndexOfCurrencyValue = _cursor.getColumnIndexOrThrow("currencyValue");
            int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
            int _cursorIndexOfRecognizedDate = _cursor.getColumnIndexOrThrow("recognizedDate");
            int _cursorIndexOfMilestoneDate = _cursor.getColumnIndexOrThrow("milestoneDate");
            // Stays null when no row matched, and that null is what the method returns.
            Message _result = null;
            // Only the first row is read; any further rows for the same room are ignored.
            if (_cursor.moveToFirst()) {
                UserData _tmpUserData;
                // A row whose embedded user columns are all null has no user
                if (_cursor.isNull(_cursorIndexOfUserModelId) && _cursor.isNull(_cursorIndexOfFirstName2) && _cursor.isNull(_cursorIndexOfLastName2) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBio) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfEmployeeID) && _cursor.isNull(_cursorIndexOfBirthDate) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfIsOwner) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfIsSelected2) && _cursor.isNull(_cursorIndexOfIsDisable) && _cursor.isNull(_cursorIndexOfPointsEarned) && _cursor.isNull(_cursorIndexOfPointsBalance) && _cursor.isNull(_cursorIndexOfPointsRedeemed) && _cursor.isNull(_cursorIndexOfPreferredName) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUniqueId) && _cursor.isNull(_cursorIndexOfAnniversaryYear) && _cursor.isNull(_cursorIndexOfFlagged) && _cursor.isNull(_cursorIndexOfTangoLink) && _cursor.isNull(_cursorIndexOfCurrencyValue) && _cursor.isNull(_cursorIndexOfIsAdmin) && _cursor.isNull(_cursorIndexOfRecognizedDate) && _cursor.isNull(_cursorIndexOfMilestoneDate)) {
                    // The insert always writes numbers into the sender's primitive columns when a
                    // sender exists. This branch is therefore reached only for rows that this
                    // adapter stored without a sender.
                    _tmpUserData = null;
                } else {
                    // If even one sender column is set, a UserData is built. For example, a row
                    // with only email filled gives a UserData whose other String fields are null
                    // and whose flags read as false.
                    _tmpUserData = new UserData();
                    Integer _tmpId;
                    // id and status are read through isNull so that a stored NULL comes back as
                    // null, not as a number.
                    if (_cursor.isNull(_cursorIndexOfUserModelId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getInt(_cursorIndexOfUserModelId);
                    }
                    _tmpUserData.setId(_tmpId);
                    _tmpUserData.setFirstName(_cursor.getString(_cursorIndexOfFirstName2));
                    _tmpUserData.setLastName(_cursor.getString(_cursorIndexOfLastName2));
                    _tmpUserData.setEmail(_cursor.getString(_cursorIndexOfEmail));
                    _tmpUserData.setPhone(_cursor.getString(_cursorIndexOfPhone));
                    _tmpUserData.setTitle(_cursor.getString(_cursorIndexOfTitle));
                    _tmpUserData.setBio(_cursor.getString(_cursorIndexOfBio));
                    _tmpUserData.setGender(_cursor.getString(_cursorIndexOfGender));
                    _tmpUserData.setEmployeeId(_cursor.getString(_cursorIndexOfEmployeeID));
                    _tmpUserData.setBirthDate(_cursor.getString(_cursorIndexOfBirthDate));
                    _tmpUserData.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
                    // Flags become booleans with != 0. A stored 1 gives true and a stored 0 gives
                    // false.
                    _tmpUserData.setOwner(_cursor.getInt(_cursorIndexOfIsOwner) != 0);
                    Integer _tmpStatus;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    }
                    _tmpUserData.setStatus(_tmpStatus);
                    _tmpUserData.setSelected(_cursor.getInt(_cursorIndexOfIsSelected2) != 0);
                    _tmpUserData.setDisabled(_cursor.getInt(_cursorIndexOfIsDisable) != 0);
                    _tmpUserData.setPointsEarned(_cursor.getInt(_cursorIndexOfPointsEarned));
                    _tmpUserData.setPointsBalance(_cursor.getInt(_cursorIndexOfPointsBalance));
                    _tmpUserData.setPointsRedeemed(_cursor.getInt(_cursorIndexOfPointsRedeemed));
                    _tmpUserData.setPreferredName(_cursor.getString(_cursorIndexOfPreferredName));
                    _tmpUserData.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                    _tmpUserData.setUrl(_cursor.getString(_cursorIndexOfUrl));
                    _tmpUserData.setUniqueId(_cursor.getString(_cursorIndexOfUniqueId));
                    _tmpUserData.setAnniversaryYear(_cursor.getInt(_cursorIndexOfAnniversaryYear));
                    _tmpUserData.setFlagged(_cursor.getInt(_cursorIndexOfFlagged) != 0);
                    _tmpUserData.setTangoLink(_cursor.getString(_cursorIndexOfTangoLink));
                    _tmpUserData.setCurrencyValue(_cursor.getString(_cursorIndexOfCurrencyValue));
                    _tmpUserData.setAdmin(_cursor.getInt(_cursorIndexOfIsAdmin) != 0);
                    _tmpUserData.setRecognizedDate(_cursor.getString(_cursorIndexOfRecognizedDate));
                    _tmpUserData.setMilestoneDate(_cursor.getString(_cursorIndexOfMilestoneDate));
                }
                // Once a row exists, the Message itself is always created; only its sender can be
                // null.
                _result = new Message();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
                _result.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
                _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
                _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
                _result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                _result.setRoomType(_cursor.getString(_cursorIndexOfRoomType));
                _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _result.setSentDate(_cursor.getString(_cursorIndexOfSentDate));
                _result.setImage(_cursor.getString(_cursorIndexOfImage));
                _result.setDeleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.setNotification(_cursor.getInt(_cursorIndexOfNotification) != 0);
                // These two read the message_ prefixed columns, not the sender's firstName and
                // lastName.
                _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
                _result.setOtherUserId(_cursor.getInt(_cursorIndexOfOtherUserId));
                _result.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
                _result.setCanSend(_cursor.getInt(_cursorIndexOfCanSend) != 0);
                // The sender was built before the Message, so the object is complete after this
                // single setter.
                _result.setSender(_tmpUserData);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, Message> getMessagePagingSource() {
        // A single query object with no arguments is captured here and shared by every data source
        // that this factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Message ORDER BY sentDate DESC", 0);
        return new DataSource.Factory<Integer, Message>() {
            @Override
            public LimitOffsetDataSource<Message> create() {
                // false means page loads do not run inside a transaction. Passing the table name
                // "Message" registers an invalidation observer, so any write to Message
                // invalidates this source and the Paging library asks the factory for a new one.
                return new LimitOffsetDataSource<Message>(getDatabase(MessageDao2.this), _statement, false, "Message") {
                    @Override
                    public List<Message> convertRows(Cursor _cursor) {
                        // Indexes are looked up once per page, not once per row, and by name, the
                        // same way as in getMessage.
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
                        final int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("roomName");
                        final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
                        final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
                        final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
                        final int _cursorIndexOfRoomType = _cursor.getColumnIndexOrThrow("roomType");
                        final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
                        final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
                        final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
                        final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
                        final int _cursorIndexOfNotification = _cursor.getColumnIndexOrThrow("notification");
                        final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("message_firstName");
                        final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("message_lastName");
                        final int _cursorIndexOfOtherUserId = _cursor.getColumnIndexOrThrow("otherUserId");
                        final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("message_isSelected");
                        final int _cursorIndexOfCanSend = _cursor.getColumnIndexOrThrow("canSend");
                        final int _cursorIndexOfUserModelId = _cursor.getColumnIndexOrThrow("user_id");
                        final int _cursorIndexOfFirstName2 = _cursor.getColumnIndexOrThrow("firstName");
                        final int _cursorIndexOfLastName2 = _cursor.getColumnIndexOrThrow("lastName");
                        final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                        final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
                        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfBio = _cursor.getColumnIndexOrThrow("bio");
                        final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
                        final int _cursorIndexOfEmployeeID = _cursor.getColumnIndexOrThrow("employeeId");
                        final int _cursorIndexOfBirthDate = _cursor.getColumnIndexOrThrow("birthDate");
                        final int _cursorIndexOfZipCode = _cursor.getColumnIndexOrThrow("zipCode");
                        final int _cursorIndexOfIsOwner = _cursor.getColumnIndexOrThrow("isOwner");
                        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("user_status");
                        final int _cursorIndexOfIsSelected2 = _cursor.getColumnIndexOrThrow("isSelected");
                        final int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
                        final int _cursorIndexOfPointsEarned = _cursor.getColumnIndexOrThrow("pointsEarned");
                        final int _cursorIndexOfPointsBalance = _cursor.getColumnIndexOrThrow("pointsBalance");
                        final int _cursorIndexOfPointsRedeemed = _cursor.getColumnIndexOrThrow("pointsRedeemed");
                        final int _cursorIndexOfPreferredName = _cursor.getColumnIndexOrThrow("preferredName");
                        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                        final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
                        final int _cursorIndexOfAnniversaryYear = _cursor.getColumnIndexOrThrow("anniversaryYear");
                        final int _cursorIndexOfFlagged = _cursor.getColumnIndexOrThrow("flagged");
                        final int _cursorIndexOfTangoLink = _cursor.getColumnIndexOrThrow("tangoLink");
                        final int _cursorIndexOfCurrencyValue = _cursor.getColumnIndexOrThrow("currencyValue");
                        final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
                        final int _cursorIndexOfRecognizedDate = _cursor.getColumnIndexOrThrow("recognizedDate");
                        final int _cursorIndexOfMilestoneDate = _cursor.getColumnIndexOrThrow("milestoneDate");
                        // The list is sized to the page's row count, so it does not need to grow
                        // while filling.
                        final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                        // The first moveToNext lands on the first row. An empty page skips the
                        // loop and returns an empty list.
                        while (_cursor.moveToNext()) {
                            final Message _item;
                            final UserData _tmpUserData;
                            if (_cursor.isNull(_cursorIndexOfUserModelId) && _cursor.isNull(_cursorIndexOfFirstName2) && _cursor.isNull(_cursorIndexOfLastName2) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBio) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfEmployeeID) && _cursor.isNull(_cursorIndexOfBirthDate) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfIsOwner) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfIsSelected2) && _cursor.isNull(_cursorIndexOfIsDisable) && _cursor.isNull(_cursorIndexOfPointsEarned) && _cursor.isNull(_cursorIndexOfPointsBalance) && _cursor.isNull(_cursorIndexOfPointsRedeemed) && _cursor.isNull(_cursorIndexOfPreferredName) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUniqueId) && _cursor.isNull(_cursorIndexOfAnniversaryYear) && _cursor.isNull(_cursorIndexOfFlagged) && _cursor.isNull(_cursorIndexOfTangoLink) && _cursor.isNull(_cursorIndexOfCurrencyValue) && _cursor.isNull(_cursorIndexOfIsAdmin) && _cursor.isNull(_cursorIndexOfRecognizedDate) && _cursor.isNull(_cursorIndexOfMilestoneDate)) {
                                // Uses the same all-null rule as getMessage. Only rows written
                                // without a sender get a null sender here.
                                _tmpUserData = null;
                            } else {
                                // Built as soon as any sender column is non-null, with unset
                                // Strings left null.
                                _tmpUserData = new UserData();
                                final Integer _tmpId;
                                // A NULL user_id stays a null Integer, so a sender can exist
                                // without an id.
                                if (_cursor.isNull(_cursorIndexOfUserModelId)) {
                                    _tmpId = null;
                                } else {
                                    _tmpId = _cursor.getInt(_cursorIndexOfUserModelId);
                                }
                                _tmpUserData.setId(_tmpId);
                                _tmpUserData.setFirstName(_cursor.getString(_cursorIndexOfFirstName2));
                                _tmpUserData.setLastName(_cursor.getString(_cursorIndexOfLastName2));
                                _tmpUserData.setEmail(_cursor.getString(_cursorIndexOfEmail));
                                _tmpUserData.setPhone(_cursor.getString(_cursorIndexOfPhone));
                                _tmpUserData.setTitle(_cursor.getString(_cursorIndexOfTitle));
                                _tmpUserData.setBio(_cursor.getString(_cursorIndexOfBio));
                                _tmpUserData.setGender(_cursor.getString(_cursorIndexOfGender));
                                _tmpUserData.setEmployeeId(_cursor.getString(_cursorIndexOfEmployeeID));
                                _tmpUserData.setBirthDate(_cursor.getString(_cursorIndexOfBirthDate));
                                _tmpUserData.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
                                // Stored flags come back as booleans, nonzero meaning true.
                                _tmpUserData.setOwner(_cursor.getInt(_cursorIndexOfIsOwner) != 0);
                                final Integer _tmpStatus;
                                // user_status is read through isNull, just like user_id, so NULL
                                // stays null.
                                if (_cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null;
                                } else {
                                    _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                                }
                                _tmpUserData.setStatus(_tmpStatus);
                                _tmpUserData.setSelected(_cursor.getInt(_cursorIndexOfIsSelected2) != 0);
                                _tmpUserData.setDisabled(_cursor.getInt(_cursorIndexOfIsDisable) != 0);
                                _tmpUserData.setPointsEarned(_cursor.getInt(_cursorIndexOfPointsEarned));
                                _tmpUserData.setPointsBalance(_cursor.getInt(_cursorIndexOfPointsBalance));
                                _tmpUserData.setPointsRedeemed(_cursor.getInt(_cursorIndexOfPointsRedeemed));
                                _tmpUserData.setPreferredName(_cursor.getString(_cursorIndexOfPreferredName));
                                _tmpUserData.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                                _tmpUserData.setUrl(_cursor.getString(_cursorIndexOfUrl));
                                _tmpUserData.setUniqueId(_cursor.getString(_cursorIndexOfUniqueId));
                                _tmpUserData.setAnniversaryYear(_cursor.getInt(_cursorIndexOfAnniversaryYear));
                                _tmpUserData.setFlagged(_cursor.getInt(_cursorIndexOfFlagged) != 0);
                                _tmpUserData.setTangoLink(_cursor.getString(_cursorIndexOfTangoLink));
                                _tmpUserData.setCurrencyValue(_cursor.getString(_cursorIndexOfCurrencyValue));
                                _tmpUserData.setAdmin(_cursor.getInt(_cursorIndexOfIsAdmin) != 0);
                                _tmpUserData.setRecognizedDate(_cursor.getString(_cursorIndexOfRecognizedDate));
                                _tmpUserData.setMilestoneDate(_cursor.getString(_cursorIndexOfMilestoneDate));
                            }
                            // Each row makes a new Message, so no item in the page shares state
                            // with another.
                            _item = new Message();
                            _item.setId(_cursor.getInt(_cursorIndexOfId));
                            _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
                            _item.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
                            _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
                            _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
                            _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                            _item.setRoomType(_cursor.getString(_cursorIndexOfRoomType));
                            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                            _item.setSentDate(_cursor.getString(_cursorIndexOfSentDate));
                            _item.setImage(_cursor.getString(_cursorIndexOfImage));
                            _item.setDeleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                            _item.setNotification(_cursor.getInt(_cursorIndexOfNotification) != 0);
                            // The message's own name fields come from the message_ prefixed
                            // columns.
                            _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                            _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
                            _item.setOtherUserId(_cursor.getInt(_cursorIndexOfOtherUserId));
                            _item.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
                            _item.setCanSend(_cursor.getInt(_cursorIndexOfCanSend) != 0);
                            // May set a null sender, and callers of the paged list see that null
                            // as it is.
                            _item.setSender(_tmpUserData);
                            _result.add(_item);
                        }
                        // Items are returned in cursor order, which for this query means
                        // newest-first by the text sentDate.
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public int getMessageCount() {
        final String _sql = "select COUNT(id) from Message";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            // COUNT without GROUP BY returns exactly one row, even for an empty table, where the
            // value is 0. The else branch only covers a cursor that unexpectedly has no row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Message>> observeMessages() {
        final String _sql = "SELECT * FROM Message ORDER BY sentDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Results are computed on the given executor and then delivered through the wrapped
        // LiveData.
        return new ComputableLiveData<List<Message>>(database.getQueryExecutor()) {
            // Created on the first compute and kept in this field. The field is the strong
            // reference that keeps the observer alive, because the tracker only holds it weakly.
            public InvalidationTracker.Observer observer;

            @Override
            protected List<Message> compute() {
                // Recompute whenever the Message table changes
                if (observer == null) {
                    // Any change to the Message table calls invalidate() on this live data. The whole list
                    // is re-queried; there is no partial update.
                    observer = new InvalidationTracker.Observer("Message") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    // With a weak registration, the tracker can drop the observer once this object
                    // and its field are no longer reachable, so abandoned live data stops being
                    // invalidated.
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // Unlike in getMessage, the query object is not released after each run; every
                // recompute reuses it.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Indexes are looked up again on every recompute, since each run opens a new
                    // cursor.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
                    final int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("roomName");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
                    final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
                    final int _cursorIndexOfRoomType = _cursor.getColumnIndexOrThrow("roomType");
                    final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
                    final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
                    final int _cursorIndexOfNotification = _cursor.getColumnIndexOrThrow("notification");
                    final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("message_firstName");
                    final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("message_lastName");
                    final int _cursorIndexOfOtherUserId = _cursor.getColumnIndexOrThrow("otherUserId");
                    final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("message_isSelected");
                    final int _cursorIndexOfCanSend = _cursor.getColumnIndexOrThrow("canSend");
                    final int _cursorIndexOfUserModelId = _cursor.getColumnIndexOrThrow("user_id");
                    final int _cursorIndexOfFirstName2 = _cursor.getColumnIndexOrThrow("firstName");
                    final int _cursorIndexOfLastName2 = _cursor.getColumnIndexOrThrow("lastName");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfBio = _cursor.getColumnIndexOrThrow("bio");
                    final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
                    final int _cursorIndexOfEmployeeID = _cursor.getColumnIndexOrThrow("employeeId");
                    final int _cursorIndexOfBirthDate = _cursor.getColumnIndexOrThrow("birthDate");
                    final int _cursorIndexOfZipCode = _cursor.getColumnIndexOrThrow("zipCode");
                    final int _cursorIndexOfIsOwner = _cursor.getColumnIndexOrThrow("isOwner");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("user_status");
                    final int _cursorIndexOfIsSelected2 = _cursor.getColumnIndexOrThrow("isSelected");
                    final int _cursorIndexOfIsDisable = _cursor.getColumnIndexOrThrow("isDisable");
                    final int _cursorIndexOfPointsEarned = _cursor.getColumnIndexOrThrow("pointsEarned");
                    final int _cursorIndexOfPointsBalance = _cursor.getColumnIndexOrThrow("pointsBalance");
                    final int _cursorIndexOfPointsRedeemed = _cursor.getColumnIndexOrThrow("pointsRedeemed");
                    final int _cursorIndexOfPreferredName = _cursor.getColumnIndexOrThrow("preferredName");
                    final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
                    final int _cursorIndexOfAnniversaryYear = _cursor.getColumnIndexOrThrow("anniversaryYear");
                    final int _cursorIndexOfFlagged = _cursor.getColumnIndexOrThrow("flagged");
                    final int _cursorIndexOfTangoLink = _cursor.getColumnIndexOrThrow("tangoLink");
                    final int _cursorIndexOfCurrencyValue = _cursor.getColumnIndexOrThrow("currencyValue");
                    final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
                    final int _cursorIndexOfRecognizedDate = _cursor.getColumnIndexOrThrow("recognizedDate");
                    final int _cursorIndexOfMilestoneDate = _cursor.getColumnIndexOrThrow("milestoneDate");
                    // Sized to the full row count, because this query loads the whole table with
                    // no paging.
                    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                    // An empty table skips the loop and delivers an empty list, not null.
                    while (_cursor.moveToNext()) {
                        final Message _item;
                        final UserData _tmpUserData;
                        if (_cursor.isNull(_cursorIndexOfUserModelId) && _cursor.isNull(_cursorIndexOfFirstName2) && _cursor.isNull(_cursorIndexOfLastName2) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBio) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfEmployeeID) && _cursor.isNull(_cursorIndexOfBirthDate) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfIsOwner) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfIsSelected2) && _cursor.isNull(_cursorIndexOfIsDisable) && _cursor.isNull(_cursorIndexOfPointsEarned) && _cursor.isNull(_cursorIndexOfPointsBalance) && _cursor.isNull(_cursorIndexOfPointsRedeemed) && _cursor.isNull(_cursorIndexOfPreferredName) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUniqueId) && _cursor.isNull(_cursorIndexOfAnniversaryYear) && _cursor.isNull(_cursorIndexOfFlagged) && _cursor.isNull(_cursorIndexOfTangoLink) && _cursor.isNull(_cursorIndexOfCurrencyValue) && _cursor.isNull(_cursorIndexOfIsAdmin) && _cursor.isNull(_cursorIndexOfRecognizedDate) && _cursor.isNull(_cursorIndexOfMilestoneDate)) {
                            // A row written without a sender maps to a null sender, following the
                            // same rule as the other two readers.
                            _tmpUserData = null;
                        } else {
                            // Any non-null sender column makes a UserData here, with missing
                            // Strings left null.
                            _tmpUserData = new UserData();
                            final Integer _tmpId;
                            // Both nullable Integers, user_id and user_status, keep NULL as null.
                            if (_cursor.isNull(_cursorIndexOfUserModelId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getInt(_cursorIndexOfUserModelId);
                            }
                            _tmpUserData.setId(_tmpId);
                            _tmpUserData.setFirstName(_cursor.getString(_cursorIndexOfFirstName2));
                            _tmpUserData.setLastName(_cursor.getString(_cursorIndexOfLastName2));
                            _tmpUserData.setEmail(_cursor.getString(_cursorIndexOfEmail));
                            _tmpUserData.setPhone(_cursor.getString(_cursorIndexOfPhone));
                            _tmpUserData.setTitle(_cursor.getString(_cursorIndexOfTitle));
                            _tmpUserData.setBio(_cursor.getString(_cursorIndexOfBio));
                            _tmpUserData.setGender(_cursor.getString(_cursorIndexOfGender));
                            _tmpUserData.setEmployeeId(_cursor.getString(_cursorIndexOfEmployeeID));
                            _tmpUserData.setBirthDate(_cursor.getString(_cursorIndexOfBirthDate));
                            _tmpUserData.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
                            _tmpUserData.setOwner(_cursor.getInt(_cursorIndexOfIsOwner) != 0);
                            final Integer _tmpStatus;
                            if (_cursor.isNull(_cursorIndexOfStatus)) {
                                _tmpStatus = null;
                            } else {
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            }
                            _tmpUserData.setStatus(_tmpStatus);
                            _tmpUserData.setSelected(_cursor.getInt(_cursorIndexOfIsSelected2) != 0);
                            _tmpUserData.setDisabled(_cursor.getInt(_cursorIndexOfIsDisable) != 0);
                            _tmpUserData.setPointsEarned(_cursor.getInt(_cursorIndexOfPointsEarned));
                            _tmpUserData.setPointsBalance(_cursor.getInt(_cursorIndexOfPointsBalance));
                            _tmpUserData.setPointsRedeemed(_cursor.getInt(_cursorIndexOfPointsRedeemed));
                            _tmpUserData.setPreferredName(_cursor.getString(_cursorIndexOfPreferredName));
                            _tmpUserData.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                            _tmpUserData.setUrl(_cursor.getString(_cursorIndexOfUrl));
                            _tmpUserData.setUniqueId(_cursor.getString(_cursorIndexOfUniqueId));
                            _tmpUserData.setAnniversaryYear(_cursor.getInt(_cursorIndexOfAnniversaryYear));
                            _tmpUserData.setFlagged(_cursor.getInt(_cursorIndexOfFlagged) != 0);
                            _tmpUserData.setTangoLink(_cursor.getString(_cursorIndexOfTangoLink));
                            _tmpUserData.setCurrencyValue(_cursor.getString(_cursorIndexOfCurrencyValue));
                            _tmpUserData.setAdmin(_cursor.getInt(_cursorIndexOfIsAdmin) != 0);
                            _tmpUserData.setRecognizedDate(_cursor.getString(_cursorIndexOfRecognizedDate));
                            _tmpUserData.setMilestoneDate(_cursor.getString(_cursorIndexOfMilestoneDate));
                        }
                        // A new Message per row, so each delivered list holds new objects, not
                        // updated ones.
                        _item = new Message();
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
                        _item.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
                        _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
                        _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                        _item.setRoomType(_cursor.getString(_cursorIndexOfRoomType));
                        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                        _item.setSentDate(_cursor.getString(_cursorIndexOfSentDate));
                        _item.setImage(_cursor.getString(_cursorIndexOfImage));
                        _item.setDeleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                        _item.setNotification(_cursor.getInt(_cursorIndexOfNotification) != 0);
                        _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
                        _item.setOtherUserId(_cursor.getInt(_cursorIndexOfOtherUserId));
                        _item.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
                        _item.setCanSend(_cursor.getInt(_cursorIndexOfCanSend) != 0);
                        // Attaches the sender, or null, built just above from the same row.
                        _item.setSender(_tmpUserData);
                        _result.add(_item);
                    }
                    // Each recompute produces a new list that replaces the previous value for
                    // every observer.
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query object stays acquired for the next
                    // recompute.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public void clearChannel(String id) {
        // The shared statement is acquired before the transaction and released in the finally
        // block after it ends, so it is given back even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteByRoomAdapter.acquire();
        database.beginTransaction();
        try {
            // A null id binds NULL, and roomId = NULL matches nothing, so clearChannel(null)
            // deletes no rows.
            if (id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, id);
            }
            // Runs the DELETE; the returned row count is ignored.
            _stmt.executeUpdateDelete();
            // If this call is skipped, because the delete threw, endTransaction rolls the delete
            // back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByRoomAdapter.release(_stmt);
        }
    }

    @Override
    public void clear() {
        final SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            // Deleting from an empty table is not an error; it just removes nothing.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public void addMessage(Message message) {
        database.beginTransaction();
        try {
            // The adapter acquires its statement, binds this message through bind, executes it and
            // releases it.
            insertAdapter.insert(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateMessageText(String message, String messageId) {
        final SupportSQLiteStatement _stmt = updateMessageAdapter.acquire();
        database.beginTransaction();
        try {
            // The text goes to placeholder 1, in SET message, and the id to placeholder 2, in
            // WHERE. Swapping the arguments would look for a row whose messageId equals the new
            // text.
            if (message == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, message);
            }
            // A null messageId binds NULL, and messageId = NULL matches nothing, so no row
            // changes.
            if (messageId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, messageId);
            }
            // Runs the UPDATE; zero matching rows is not treated as an error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released only after the transaction ends, so the statement is not handed to another
            // caller while this one still uses it.
            updateMessageAdapter.release(_stmt);
        }
    }

    @Override
    public void insertMessages(List<Message> messages) {
        database.beginTransaction();
        try {
            // The adapter reuses one compiled statement for the whole list, binding and executing
            // each item in turn.
            insertAdapter.insert(messages);
            database.setTransactionSuccessful();
        } finally {
            // Ends the transaction on both paths: it commits after success and rolls back if
            // insert threw.
            database.endTransaction();
        }
    }
}
