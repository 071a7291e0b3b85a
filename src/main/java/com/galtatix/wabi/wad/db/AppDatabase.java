/*
 * Defines the Room database stored in a file named wad-db and exposes its history-entry DAO. Each
 * create() call builds a new instance.
 */
package com.galtatix.wabi.wad.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;

public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase create(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, "wad-db").build();
    }

    public abstract HistoryEntryDao getHistoryEntryDao();

}
