/*
 * An immutable value built by the call log data source for each row read. The number, date, action
 * and duration are exposed through IHistoryEntry, and the row id is kept only for equality and
 * hashing.
 */
package com.galtatix.wabi.wad.modules.history.calllogs.model;

import com.annimon.stream.Objects;
import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.model.IHistoryEntry;

import java.util.Date;

/**
 * One row of the device call log; equality compares all fields.
 */
public class CallLogEntry implements IHistoryEntry {

    /**
     * The id has no getter, but it takes part in equals, so two rows with the same number, time,
     * type and duration still differ.
     */
    private final long id;
    private final String number;
    private final Date date;
    private final Action action;
    private final long duration;

    public CallLogEntry(long id, String number, Date date, Action action, long duration) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.action = action;
        this.duration = duration;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }

        if (o == null || getClass() != o.getClass()) { return false; }

        CallLogEntry that = (CallLogEntry) o;
        return id == that.id &&
                duration == that.duration &&
                Objects.equals(number, that.number) &&
                Objects.equals(date, that.date) &&
                action == that.action;
    }

    @Override
    public int hashCode() {
        // hashCode uses the same five fields as equals, so equal entries always get equal hashes.
        return Objects.hash(id, number, date, action, duration);
    }
}
