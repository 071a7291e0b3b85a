/*
 * Wires each of the five share buttons in the share layout to its handler on ShareDialogFragment
 * and undoes that wiring. The constructor finds each view by id, stores it in a field and sets a
 * debouncing click listener that calls the matching target method, so rapid repeat taps do not
 * fire the handler twice. unbind clears target first and then removes every listener and view
 * reference, which releases the fragment.
 */
package com.galtatix.wabi.wad.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.wad.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and setting it to null is what marks the bindings
     * as cleared.
     */
    private ShareDialogFragment target;

    private View emailButton;

    private View twitterButton;

    private View facebookButton;

    private View whatsappButton;

    private View generalButton;

    public ShareDialogFragment_ViewBinding(ShareDialogFragment target, View source) {
        this.target = target;
        // Throws when the id is not in the layout, naming the handler method in the message. The
        // same view variable is reused for each later lookup.
        View view = Utils.findRequiredView(source, R.id.share_email_btn, "method 'onShareEmailClicked'");
        emailButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareEmailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_twitter_btn, "method 'onShareTwitterClicked'");
        twitterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareTwitterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_facebook_btn, "method 'onShareFacebookClicked'");
        facebookButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareFacebookClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_whatsapp_btn, "method 'onShareWhatsappClicked'");
        whatsappButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareWhatsappClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_general, "method 'onShareGeneralClicked'");
        generalButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareGeneralClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, since target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Listeners are removed before the fields are cleared, so the views no longer hold
        // callbacks into the fragment.
        emailButton.setOnClickListener(null);
        emailButton = null;
        twitterButton.setOnClickListener(null);
        twitterButton = null;
        facebookButton.setOnClickListener(null);
        facebookButton = null;
        whatsappButton.setOnClickListener(null);
        whatsappButton = null;
        generalButton.setOnClickListener(null);
        generalButton = null;
    }
}
