/*
 * Every entry point builds its text from two string resources: getStoreLink fills the package name
 * into the store link template, and getShareText wraps that link in the share message. Email uses
 * a SENDTO intent with a mailto URI. Each named app gets a plain-text SEND intent pinned to its
 * package, and the general path wraps the same SEND intent in a chooser. The boolean from
 * safeStartActivity drives the fallback: when email or a pinned package returns false,
 * shareGeneral runs.
 */
package com.galtatix.wabi.wad.util.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.util.IntentUtils;

/**
 * Shares the app's store link through one channel each. A channel whose app is missing falls back
 * to the system share chooser.
 */
public final class ShareUtils {

    /**
     * These package names are pinned onto SEND intents; when safeStartActivity reports false for
     * one, the chooser is shown instead.
     */
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private ShareUtils() {
    }

    public static void shareByEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(context));
        if (!IntentUtils.safeStartActivity(context, intent)) {
            shareGeneral(context);
        }
    }

    public static void shareOnTwitter(Context context) {
        shareWithPackage(context, TWITTER_PACKAGE, getShareText(context));
    }

    /**
     * Facebook only keeps a link from the shared text, so only the store link is sent.
     */
    public static void shareOnFacebook(Fragment fragment) {
        // A fragment with no context yields null here, and then nothing is shared, not even
        // through the chooser.
        Context context = fragment.getContext();
        if (context != null) {
            shareWithPackage(context, FACEBOOK_PACKAGE, getStoreLink(context));
        }
    }

    public static void shareOnWhatsapp(Context context) {
        shareWithPackage(context, WHATSAPP_PACKAGE, getShareText(context));
    }

    public static void shareGeneral(Context context) {
        Intent chooser = Intent.createChooser(createSendIntent(context, getShareText(context)),
                context.getString(R.string.share_chooser_title));
        // The chooser's result is ignored, so this is the last step of every fallback.
        IntentUtils.safeStartActivity(context, chooser);
    }

    private static void shareWithPackage(Context context, String packageName, String text) {
        Intent intent = createSendIntent(context, text);
        intent.setPackage(packageName);
        if (!IntentUtils.safeStartActivity(context, intent)) {
            shareGeneral(context);
        }
    }

    private static Intent createSendIntent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static String getStoreLink(Context context) {
        return context.getString(R.string.share_store_link, context.getPackageName());
    }

    private static String getShareText(Context context) {
        return context.getString(R.string.share_text, getStoreLink(context));
    }
}
