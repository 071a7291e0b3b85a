/*
 * Stores an Action as its enum name. A null Action, or a null stored value, becomes UNKNOWN, and
 * an unknown stored name makes valueOf throw.
 */
package com.galtatix.wabi.wad.db.converter;

import com.galtatix.wabi.wad.model.Action;

public class ActionConverter {

    public static String toDbValue(Action action) {

        if (action == null) {
            action = Action.UNKNOWN;
        }

        return action.name();
    }

    public static Action fromDbValue(String action) {

        if (action == null) {
            return Action.UNKNOWN;
        }

        return Action.valueOf(action);
    }
}
