/*
 * Converts Date to and from epoch milliseconds, passing null through unchanged.
 */
package com.galtatix.wabi.wad.db.converter;

import java.util.Date;

public class DateConverter {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
