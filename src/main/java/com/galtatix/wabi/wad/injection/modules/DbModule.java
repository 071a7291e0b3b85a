package com.galtatix.wabi.wad.injection.modules;

import android.content.Context;

import com.galtatix.wabi.wad.db.AppDatabase;
import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;

/**
 * The database instance comes from AppDatabase.create, and the DAO is read from whichever
 * database is passed in.
 */
public class DbModule {

    AppDatabase provideAppDatabase(Context context) {
        return AppDatabase.create(context);
    }

    HistoryEntryDao provideHistoryEntryDao(AppDatabase appDatabase) {
        return appDatabase.getHistoryEntryDao();
    }

}
