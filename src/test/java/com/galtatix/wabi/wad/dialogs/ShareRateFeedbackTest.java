/*
 * Robolectric tests that use the shared AppRobot helpers to click the launcher activity's drawer
 * items for share, rate and feedback. They inspect each intent the activity queues and the
 * analytics event logged with it. Each share button in the dialog builds a differently shaped
 * intent. A later step turns on activity checking with only a chooser and a browser registered, to
 * drive the fallback taken when a target app is missing.
 */
package com.galtatix.wabi.wad.dialogs;

import static com.galtatix.wabi.wad.AppRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8 share and J9 rate / feedback, from the drawer of the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class ShareRateFeedbackTest {

    /**
     * Store web link carried by the share texts; share intents compare their text extra with it or
     * check that the text ends with it.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.galtatix.wabi.wad";

    /** J8: the drawer's share item opens the share dialog; WhatsApp shares the text with the link. */
    @Test
    public void shareItemSharesOnWhatsApp() {
        MainActivity activity = launch();
        clickDrawerItem(activity, SHARE);
        DialogFragment dialog = shownDialog(activity);
        assertTrue(dialog instanceof ShareDialogFragment);

        clickInDialog(dialog, R.id.share_whatsapp_btn);
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The text is the share_text string formatted with the link.
        assertEquals(activity.getString(R.string.share_text, LINK), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("share{channel=WhatsApp}", lastEvent());
    }

    /** The other channels' own intents, and the fallbacks when the target app is missing. */
    @Test
    public void channelsAndFallbacks() {
        MainActivity activity = launch();
        clickDrawerItem(activity, SHARE);
        DialogFragment dialog = shownDialog(activity);

        clickInDialog(dialog, R.id.share_email_btn);
        Intent email = nextStarted(activity);
        // Email uses SENDTO with a mailto URI rather than SEND, so only mail handlers match it.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertEquals("share{channel=Email}", lastEvent());

        clickInDialog(dialog, R.id.share_facebook_btn);
        Intent facebook = nextStarted(activity);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // This channel sends the bare link with no surrounding text.
        assertEquals(LINK, facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("share{channel=Facebook}", lastEvent());

        clickInDialog(dialog, R.id.share_general);
        Intent general = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, general.getAction());
        // The chooser wraps the actual SEND intent as its EXTRA_INTENT.
        Intent send = general.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertEquals("share{channel=General}", lastEvent());

        // A device with a browser and the chooser only: no Twitter, no store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checking on, starting an activity fails unless something resolves the intent, so
        // only the chooser and a browser view of the link are registered.
        resolvable(new Intent(Intent.ACTION_CHOOSER));
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        clickInDialog(dialog, R.id.share_twitter_btn);
        // With its target app unresolvable, this button falls back to a chooser; the event still
        // names the requested channel.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
        assertEquals("share{channel=Twitter}", lastEvent());

        // Back closes the share dialog so the drawer item can be clicked; with no store app
        // resolvable, rate then opens the web link instead of the market URI.
        dialog.getDialog().onBackPressed();
        clickDrawerItem(activity, RATE);
        assertEquals(Uri.parse(LINK), nextStarted(activity).getData());
    }

    /** J9: rate opens the store page, feedback an e-mail to the feedback address; back closes the drawer. */
    @Test
    public void rateAndFeedbackThenBackClosesDrawer() {
        MainActivity activity = launch();
        clickDrawerItem(activity, RATE);
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.galtatix.wabi.wad"), store.getData());
        // Rating from the drawer logs rate_app with no attributes, unlike the prompt's
        // source=love_us_dialog.
        assertEquals("rate_app{}", lastEvent());

        clickDrawerItem(activity, FEEDBACK);
        Intent feedback = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // Putting the scheme in front of the scheme-specific part rebuilds the full mailto string
        // for comparison.
        assertEquals("mailto:feedback@wabi-app.com", "mailto:" + feedback.getData().getSchemeSpecificPart());
        assertEquals("WAD feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("send_feedback{}", lastEvent());

        // The drawer is still open after the item clicks, so the next back press goes to it.
        assertTrue(drawerLayout(activity).isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        runAnimations(activity);
        assertFalse(drawerLayout(activity).isDrawerOpen(GravityCompat.START));
        // Back is used up by closing the drawer, so the activity does not finish.
        assertFalse(activity.isFinishing());
    }

    /**
     * Registers a handler in the android package for the given intent, so the package manager
     * resolves it once activity checking is on.
     */
    private static void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "android";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
