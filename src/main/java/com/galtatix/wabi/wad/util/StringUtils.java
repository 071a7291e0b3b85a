/*
 * Emptiness and blankness tests on any CharSequence that accept null. The negated forms invert the
 * positive ones, so null is empty and blank everywhere.
 */
package com.galtatix.wabi.wad.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) return true;
        // The loop stops at the first non-whitespace character, so text made of spaces then a
        // letter is not blank. A zero-length text skips the loop and counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }
}
