/*
 * Serves the device call log to the Android paging library as positional pages, with the latest
 * call first. The factory builds a new CallLogDataSource on each create() call. Each source
 * registers its content observer when it is built and drops it once it is invalidated. The first
 * load counts rows before reading them, while later range loads read directly. Both go through
 * loadRows, which turns cursor rows into CallLogEntry values.
 */
package com.galtatix.wabi.wad.modules.history.calllogs.db;

import android.arch.paging.DataSource;
import android.arch.paging.PositionalDataSource;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.support.annotation.NonNull;

import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.modules.history.calllogs.model.CallLogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Pages the device call log, newest first. Each data source watches the call log and invalidates
 * itself on any change, so the paged list reloads.
 */
public class DataSourceCreator {

    /**
     * Only these five columns are read. loadRows looks each one up by name and throws
     * IllegalArgumentException if the provider lacks one.
     */
    private static final String[] PROJECTION = {
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.TYPE,
            CallLog.Calls.DURATION
    };
    /**
     * Sorting by DATE descending puts the latest call at position 0, so every position shifts by
     * one when a new call is logged.
     */
    private static final String SORT_ORDER = CallLog.Calls.DATE + " DESC";

    public DataSource.Factory<Integer, CallLogEntry> create(final Context context, final ContentResolver contentResolver) {
        return new DataSource.Factory<Integer, CallLogEntry>() {
            @Override
            public DataSource<Integer, CallLogEntry> create() {
                // Each call returns a new source, because an invalidated source stays invalid and
                // cannot load again.
                return new CallLogDataSource(contentResolver);
            }
        };
    }

    private static class CallLogDataSource extends PositionalDataSource<CallLogEntry> {

        private final ContentResolver contentResolver;
        /**
         * The handler is bound to the main looper, so onChange runs on the main thread.
         */
        private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                invalidate();
            }
        };

        CallLogDataSource(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
            // Passing true also reports changes to URIs below the call log's content URI.
            contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
            // Unregistering on invalidation stops replaced sources from still receiving change
            // notifications.
            addInvalidatedCallback(() -> contentResolver.unregisterContentObserver(observer));
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<CallLogEntry> callback) {
            // The total is counted first so the paged list can report its full size.
            int totalCount = countRows();
            if (totalCount == 0) {
                // An empty or unreadable log yields an empty first page at position 0 with a total
                // of zero.
                callback.onResult(Collections.<CallLogEntry>emptyList(), 0, 0);
                return;
            }
            // The paging library's helpers turn the requested start and size into a position and a
            // size that fit within totalCount.
            int position = computeInitialLoadPosition(params, totalCount);
            int loadSize = computeInitialLoadSize(params, position, totalCount);
            List<CallLogEntry> entries = loadRows(position, loadSize);
            // If three rows were deleted after counting, a 30-row load may return only 27 rows;
            // the size check then fails and the source is invalidated instead of reporting the
            // result.
            if (entries.size() == loadSize) {
                callback.onResult(entries, position, totalCount);
            } else {
                // The call log changed between counting and loading.
                invalidate();
            }
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<CallLogEntry> callback) {
            // Range loads skip the count, so the list can be short or empty when rows were removed
            // in the meantime.
            callback.onResult(loadRows(params.startPosition, params.loadSize));
        }

        private int countRows() {
            Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls._ID}, null, null, null);
            // A null cursor is treated as an empty log.
            if (cursor == null) {
                return 0;
            }
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        }

        /**
         * Reads up to loadSize rows from startPosition; the cursor is moved to the offset rather
         * than relying on a LIMIT clause, which the provider does not promise to honour.
         */
        private List<CallLogEntry> loadRows(int startPosition, int loadSize) {
            List<CallLogEntry> entries = new ArrayList<>();
            // The whole log is queried in sorted order, and the cursor then seeks to the page's
            // start.
            Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, SORT_ORDER);
            if (cursor == null) {
                return entries;
            }
            try {
                // A start past the last row returns an empty list; for example, start 50 on a
                // 40-row log.
                if (!cursor.moveToPosition(startPosition)) {
                    return entries;
                }
                int idIndex = cursor.getColumnIndexOrThrow(CallLog.Calls._ID);
                int numberIndex = cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER);
                int dateIndex = cursor.getColumnIndexOrThrow(CallLog.Calls.DATE);
                int typeIndex = cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE);
                int durationIndex = cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION);
                // The current row is read before the cursor moves on. With 25 rows, start 20 and
                // loadSize 10, rows 20 to 24 are read and the loop ends when moveToNext fails.
                do {
                    // DATE holds milliseconds since the epoch, which Date takes as it is.
                    entries.add(new CallLogEntry(
                            cursor.getLong(idIndex),
                            cursor.getString(numberIndex),
                            new Date(cursor.getLong(dateIndex)),
                            toAction(cursor.getInt(typeIndex)),
                            cursor.getLong(durationIndex)));
                } while (entries.size() < loadSize && cursor.moveToNext());
            } finally {
                cursor.close();
            }
            return entries;
        }

        /**
         * Any call type not listed below becomes UNKNOWN.
         */
        private static Action toAction(int callType) {
            switch (callType) {
                case CallLog.Calls.OUTGOING_TYPE:
                    return Action.CALL_OUT;
                case CallLog.Calls.INCOMING_TYPE:
                    return Action.CALL_IN;
                case CallLog.Calls.MISSED_TYPE:
                    return Action.CALL_MISSED;
                case CallLog.Calls.REJECTED_TYPE:
                    return Action.CALL_REJECTED;
                case CallLog.Calls.BLOCKED_TYPE:
                    return Action.CALL_BLOCKED;
                case CallLog.Calls.VOICEMAIL_TYPE:
                    return Action.VOICEMAIL;
                default:
                    return Action.UNKNOWN;
            }
        }
    }
}
