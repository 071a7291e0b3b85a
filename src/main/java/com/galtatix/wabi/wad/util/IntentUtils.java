package com.galtatix.wabi.wad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.galtatix.wabi.wad.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Starts the app's outgoing intents: store pages, feedback mail, dialer, SMS, contacts and the
 * app's system settings.
 */
public final class IntentUtils {

    private static final String MARKET_DETAILS_URL = "market://details?id=";
    private static final String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    private IntentUtils() {
    }

    /**
     * Starts the intent and returns false instead of throwing when no app can handle it. A
     * context that is not an Activity gets a new task.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No activity for %s", intent);
            return false;
        }
    }

    /**
     * Opens this app's store page in the store app, or in the browser when there is no store app.
     */
    public static void openAppStore(Context context) {
        openPlayStorePage(context, context.getPackageName(), null);
    }

    /**
     * Opens the store page of packageName. referrer is appended to the page's query: either a
     * ready "&amp;referrer=..." part or just the referrer value.
     */
    public static void openPlayStorePage(Context context, String packageName, String referrer) {
        String query = packageName;
        if (StringUtils.isNotEmpty(referrer)) {
            query += referrer.startsWith("&") ? referrer : "&referrer=" + referrer;
        }
        if (!safeStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URL + query)))) {
            safeStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_DETAILS_URL + query)));
        }
    }

    /**
     * Opens an e-mail to the feedback address; a null subject uses the default feedback subject.
     */
    public static void sendFeedback(Context context, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.feedback_email), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject != null ? subject : context.getString(R.string.feedback_subject));
        safeStartActivity(context, intent);
    }

    /**
     * Opens the dialer with the number filled in; nothing is called without the user.
     */
    public static void dial(Context context, String number) {
        safeStartActivity(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public static void sendSms(Context context, String number) {
        safeStartActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /**
     * Opens the new-contact screen with the given fields filled in; null fields are left empty.
     */
    public static void addContact(Context context, String name, String number, Bitmap photo) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        if (photo != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            ContentValues photoRow = new ContentValues();
            photoRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            photoRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray());
            ArrayList<ContentValues> data = new ArrayList<>();
            data.add(photoRow);
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        safeStartActivity(context, intent);
    }

    /**
     * Lets the user pick an existing contact (or create one) to add the number to; a non-null
     * name is filled in as well.
     */
    public static void editContact(Context context, String name, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        safeStartActivity(context, intent);
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void openAppSettings(Context context) {
        safeStartActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
