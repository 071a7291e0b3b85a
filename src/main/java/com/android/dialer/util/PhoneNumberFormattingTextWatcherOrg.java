package com.android.dialer.util;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.Locale;

/**
 * Formats a phone number as it is typed, like the framework's PhoneNumberFormattingTextWatcher,
 * but with the given libphonenumber instance. Formatting stops once the user types or deletes a
 * character that is not part of the number, and starts again when the text is cleared.
 */
public class PhoneNumberFormattingTextWatcherOrg implements TextWatcher {

    /**
     * Set while this watcher replaces the text itself, so its own change is not formatted again.
     */
    private boolean selfChange = false;
    private boolean stopFormatting;
    private final AsYouTypeFormatter formatter;

    /**
     * @param countryCode ISO country used for numbers typed without "+"; null means the default
     *                    locale's country.
     */
    public PhoneNumberFormattingTextWatcherOrg(String countryCode, PhoneNumberUtil phoneNumberUtil) {
        if (countryCode == null) {
            countryCode = Locale.getDefault().getCountry();
        }
        formatter = phoneNumberUtil.getAsYouTypeFormatter(countryCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (selfChange || stopFormatting) {
            return;
        }
        // The user deleted a separator by hand: leave the text as they want it
        if (count > 0 && hasSeparator(s, start, count)) {
            stopFormatting();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (selfChange || stopFormatting) {
            return;
        }
        // The user typed a separator or a non-dialable character
        if (count > 0 && hasSeparator(s, start, count)) {
            stopFormatting();
        }
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (stopFormatting) {
            // Formatting restarts once the field is empty again.
            stopFormatting = !(s.length() == 0);
            return;
        }
        if (selfChange) {
            return;
        }
        int cursor = Selection.getSelectionEnd(s);
        // Text set without a cursor is formatted as if the cursor were at its end
        String formatted = reformat(s, cursor < 0 ? s.length() : cursor);
        if (formatted != null) {
            int rememberedPos = formatter.getRememberedPosition();
            selfChange = true;
            s.replace(0, s.length(), formatted, 0, formatted.length());
            // Another watcher may have changed the text again; the cursor is only moved when the
            // text is still ours.
            if (formatted.equals(s.toString())) {
                Selection.setSelection(s, Math.min(rememberedPos, s.length()));
            }
            selfChange = false;
        }
    }

    /**
     * Feeds every dialable character to the formatter, remembering the one left of the cursor,
     * and returns the last formatted result (null when there is none).
     */
    private String reformat(CharSequence s, int cursor) {
        int curIndex = cursor - 1;
        String formatted = null;
        formatter.clear();
        char lastNonSeparator = 0;
        boolean hasCursor = false;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                if (lastNonSeparator != 0) {
                    formatted = getFormattedNumber(lastNonSeparator, hasCursor);
                    hasCursor = false;
                }
                lastNonSeparator = c;
            }
            if (i == curIndex) {
                hasCursor = true;
            }
        }
        if (lastNonSeparator != 0) {
            formatted = getFormattedNumber(lastNonSeparator, hasCursor);
        }
        return formatted;
    }

    private String getFormattedNumber(char lastNonSeparator, boolean hasCursor) {
        return hasCursor ? formatter.inputDigitAndRememberPosition(lastNonSeparator)
                : formatter.inputDigit(lastNonSeparator);
    }

    private void stopFormatting() {
        stopFormatting = true;
        formatter.clear();
    }

    private boolean hasSeparator(final CharSequence s, final int start, final int count) {
        for (int i = start; i < start + count; i++) {
            char c = s.charAt(i);
            if (!PhoneNumberUtils.isNonSeparator(c)) {
                return true;
            }
        }
        return false;
    }
}
