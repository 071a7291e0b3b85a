/*
 * Holds one persisted history record (an id, a phone number, a date and an action) and exposes it
 * through the IHistoryEntry interface. Entries are built with the three-field constructor, given
 * an id later through setId, and may be duplicated with the copy constructor. Equality compares
 * all four fields, while the hash uses only the id.
 */
package com.galtatix.wabi.wad.db.entity;

import com.annimon.stream.Objects;
import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.model.IHistoryEntry;

import java.util.Date;

public class HistoryEntryEntity implements IHistoryEntry {

    /**
     * Stays 0 until setId is called, since only the copy constructor assigns it otherwise.
     */
    private long id;
    private String phoneNumber;
    private Date date;
    private Action action;

    public HistoryEntryEntity() {
        // Empty
    }

    /**
     * Constructor used to create new entries.
     *
     * @param phoneNumber the phone number text.
     * @param date the date.
     * @param action the action taken for the phone number.
     */
    public HistoryEntryEntity(String phoneNumber, Date date, Action action) {
        this.phoneNumber = phoneNumber;
        this.date = date;
        this.action = action;
    }

    /**
     * Copies all four fields, including the id. The Date reference is shared rather than cloned,
     * so mutating it through one entry changes the other.
     */
    public HistoryEntryEntity(HistoryEntryEntity entityCopy) {
        id = entityCopy.getId();
        phoneNumber = entityCopy.getPhoneNumber();
        date = entityCopy.getDate();
        action = entityCopy.getAction();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns the same field as getPhoneNumber.
     */
    @Override
    public String getNumber() {
        return phoneNumber;
    }

    /**
     * Dialer entries have no duration, so this is always 0.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) { return true; }

        if (o == null || getClass() != o.getClass()) { return false; }

        HistoryEntryEntity that = (HistoryEntryEntity) o;

        return id == that.id &&
                Objects.equals(phoneNumber, that.phoneNumber) &&
                Objects.equals(date, that.date) &&
                action == that.action;
    }

    /**
     * Hashing only the id agrees with equals, because two equal entries must have the same id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{id});
    }

    @Override
    public String toString() {
        return  "HistoryEntryEntity{" +
                "id=" + id +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", date=" + date +
                ", action=" + action +
                '}';
    }
}
