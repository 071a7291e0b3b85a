/*
 * Read-only view of one history record: number, time, event kind and duration.
 */
package com.galtatix.wabi.wad.model;

import java.util.Date;

public interface IHistoryEntry {
    String getNumber();

    Date getDate();

    Action getAction();

    long getDuration();
}
