/*
 * Event kinds a history entry reports through getAction; UNKNOWN covers anything else.
 */
package com.galtatix.wabi.wad.model;

public enum Action {
    WA_OUT,
    WAB_OUT,
    CALL_OUT,
    CALL_IN,
    CALL_MISSED,
    CALL_REJECTED,
    CALL_BLOCKED,
    VOICEMAIL,
    UNKNOWN
}
