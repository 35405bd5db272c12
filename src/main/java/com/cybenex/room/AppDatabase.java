/*
 * Lazily creates one shared Room database, encrypted through SQLCipher's SupportFactory, and
 * exposes the DAO and repository objects that Room generates for it. Every caller goes through
 * getInstance, which builds the database on first use and returns that same object afterwards.
 */
package com.cybenex.room;

import android.content.Context;

import chat.db.CacheTabsDao;
import chat.db.MessageDao;
import chat.db.MessageRepository;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public abstract class AppDatabase extends RoomDatabase {

    public abstract MessageRepository messageRepository();
    public abstract CacheTabsDao cacheTabsDao();
    public abstract MessageDao messageDao();

    public static AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {

            byte[] passphrase = SQLiteDatabase.getBytes("YOUR_DB_PASSPHRASE".toCharArray());
            SupportFactory factory = new SupportFactory(passphrase);

            // The application context keeps the singleton from holding an Activity. Main-thread
            // queries are allowed, and a schema version with no migration drops and recreates the
            // tables, losing stored rows.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "HUBENGAGE_DB")
                    .allowMainThreadQueries()
                    .openHelperFactory(factory)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

}
