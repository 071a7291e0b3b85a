/*
 * Stands in for the call log provider in tests. register() installs it under CallLog.AUTHORITY,
 * addCall inserts one row, and query passes projection, selection and sort order straight to an
 * in-memory SQLite table, so the app's own query decides filtering and order. Delete and update
 * change nothing and return 0.
 */
package com.galtatix.wabi.wad.fragments;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/**
 * The device's call log for tests and runs: CallLog.Calls rows in an in-memory table, registered
 * under CallLog.AUTHORITY; an insert notifies observers as the device's provider does.
 */
public class CallLogProvider extends ContentProvider {
    /**
     * Made in onCreate. It lives only as long as this provider instance, so each register() starts
     * empty.
     */
    private SQLiteDatabase db;

    public static CallLogProvider register() {
        return Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    }

    public void addCall(String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        // Every added call gets the same 60-second duration.
        values.put(CallLog.Calls.DURATION, 60);
        insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names match the CallLog.Calls constants, so the app's projections and sort
        // order resolve against this table.
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, type INTEGER, duration INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored: every query reads the whole calls table, narrowed only by the
        // selection.
        return db.query("calls", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        // The notification goes out after each insert, so observers of the call log see added
        // rows.
        return Uri.withAppendedPath(CallLog.Calls.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return CallLog.Calls.CONTENT_TYPE;
    }
}
