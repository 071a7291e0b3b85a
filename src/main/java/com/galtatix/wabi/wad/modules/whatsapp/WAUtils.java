package com.galtatix.wabi.wad.modules.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galtatix.wabi.wad.util.IntentUtils;
import com.galtatix.wabi.wad.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;

/**
 * Opens a WhatsApp chat through one of these links:
 *
 * https://api.whatsapp.com/send?phone=<number>
 * <number> keeps only the digits of the given phone number.
 *
 * https://api.whatsapp.com/send?phone=<number>&text=<template>
 * <template> is the URL-encoded pre-filled message.
 */
public class WAUtils {

	/**
	 * Returns false instead of throwing when the chat cannot be opened for any reason, including a
	 * null phone.
	 */
	public static boolean openWhatsAppChat(Context context, WAProduct waProduct, String targetPhone, String message) {
		try {
			// Keeps only digits, e.g. "+1 (555) 123" becomes "1555123".
			targetPhone = targetPhone.replaceAll("\\D", "");

			Intent sendIntent = new Intent(Intent.ACTION_MAIN);
			sendIntent.setAction(Intent.ACTION_VIEW);

			// Restricts the intent to the chosen app so the link does not open in a browser.
			sendIntent.setPackage(waProduct.getPackageName());

			try {
				// percent-encode the message if there is one
				if(StringUtils.isNotEmpty(message)) {
					// If encoding fails the message is sent unencoded.
					message = URLEncoder.encode(message, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String url = "https://api.whatsapp.com/send?phone=" + targetPhone;
			url = StringUtils.isNotEmpty(message) ? url + "&text=" + message : url;
			sendIntent.setData(Uri.parse(url));

			return IntentUtils.safeStartActivity(context, sendIntent);
		} catch (Exception e) {
			Timber.e(e, "Couldnt open WA!");
			return false;
		}
	}

}
