/*
 * Resolves a phone number to a contact photo URI through the contacts provider. lookupContactId
 * finds the first matching contact row, and its numeric id is appended to the contacts URI and
 * then to a photo sub-path. Every step returns null when no contact matches.
 */
package com.galtatix.wabi.wad.modules.history.calllogs.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactHelper {
	private static Uri getContactUri(long contactId) {
		return ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI,
				contactId);
	}

	public static Uri getPhotoUriForNumber(Context context, String number) {
		ContentResolver resolver = context.getContentResolver();
		String contactId = lookupContactId(resolver, number);
		if (contactId != null) {
			Uri contactUri = getContactUri(Long.parseLong(contactId));
			// Passing false always yields the thumbnail path, not the full-size display photo.
			return getPhotoUri(contactUri, false);
		} else
			return null;
	}

	public static Uri getPhotoUri(Uri contactUri, boolean displayPhoto) {
		if (displayPhoto) {
			return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
		} else {
			return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		}
	}

	public static String lookupContactId(ContentResolver resolver, String number) {
		String contactId = null;
		// Uri.encode keeps characters such as '+' or '#' in the number from breaking the filter
		// path, and only the _ID column is requested.
		Cursor c = resolver.query(
				Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(number)
				),
				new String[]{ContactsContract.PhoneLookup._ID},
				null,
				null,
				null
		);

		if (c != null) {
			// Only the first matching row is used when several contacts share the number.
			if (c.moveToNext()) {
				contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
			}
			c.close();
		}

		return contactId;
	}

}
