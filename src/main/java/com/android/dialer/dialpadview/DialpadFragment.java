/*
 * Keeps the typed dial string and the selected region, shows the string formatted as it is typed
 * with libphonenumber's AsYouTypeFormatter, and on send turns it into international form for the
 * host activity. The country, the digits and the shown flag survive recreation through the
 * saved-instance bundle; on first creation the region comes from the arguments. The host drives
 * showing and hiding: onHiddenChanged slides the pad in, slideDown slides it out, and both keep
 * dialpadShown current. The view updaters do nothing until onViewCreated has found the views, so
 * setters called earlier only store state, and onViewCreated then applies it.
 */
package com.android.dialer.dialpadview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.galtatix.wabi.wad.R;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

/**
 * Dialpad shown over the main pager. The number is typed for the selected country (its dial code
 * is shown on the country button and the digits are formatted as typed) and sent in international
 * form to WhatsApp or WhatsApp Business through the host activity.
 */
public class DialpadFragment extends Fragment {

    /**
     * Read only when there is no saved state, so a restored country takes precedence over the
     * argument.
     */
    private static final String ARG_COUNTRY_ISO = "ARG_COUNTRY_ISO";
    private static final String STATE_COUNTRY_ISO = "STATE_COUNTRY_ISO";
    private static final String STATE_DIGITS = "STATE_DIGITS";
    private static final String STATE_DIALPAD_SHOWN = "STATE_DIALPAD_SHOWN";
    /**
     * Milliseconds, as Animation.setDuration takes them; the slide-in and the slide-out share it.
     */
    private static final long ANIMATION_DURATION = 250;

    /**
     * Parallel to KEY_CHARS: the key KEY_IDS[i] types KEY_CHARS[i], so both arrays must keep the
     * same order and the same length of 12.
     */
    private static final int[] KEY_IDS = {
            R.id.dialpad_key_0, R.id.dialpad_key_1, R.id.dialpad_key_2, R.id.dialpad_key_3,
            R.id.dialpad_key_4, R.id.dialpad_key_5, R.id.dialpad_key_6, R.id.dialpad_key_7,
            R.id.dialpad_key_8, R.id.dialpad_key_9, R.id.dialpad_key_star, R.id.dialpad_key_pound};
    private static final char[] KEY_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#'};

    /**
     * Tells the host when the dialpad has come into view.
     */
    public interface DialpadListener {
        /**
         * Fired from onResume while not hidden and on every unhide in onHiddenChanged, so a
         * listener can hear it more than once for one display.
         */
        void onDialpadShown();
    }

    /**
     * What the dialpad asks of its host activity.
     */
    public interface HostInterface {
        /**
         * The returned value is ignored by this fragment.
         */
        boolean onBackFromDialpad();

        /**
         * Called by send only after a non-empty number was sent for a product marked available.
         */
        void saveLastCountryCode(String lastCountryCode);

        /**
         * Receives the current ISO code, upper case or empty.
         */
        void showCountryCodePicker(String lastCountryCode);

        /**
         * Receives the international form, or "" when nothing was typed.
         */
        void sendViaWhatsapp(String number);

        void sendViaWhatsappBusiness(String number);
    }

    /**
     * Created in onCreate; setCountryIso and every formatting method use it, so none of them may
     * run before onCreate.
     */
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Bound to countryIso and replaced whenever the country changes; updateNumber clears it and
     * refeeds all digits, so no input is left over from an earlier redraw.
     */
    private AsYouTypeFormatter formatter;
    /**
     * Upper case, or "" when no country was given.
     */
    private String countryIso;
    /**
     * Raw keys in typed order, only 0-9, * and #; the formatted text is always rebuilt from here
     * rather than stored.
     */
    private final StringBuilder digits = new StringBuilder();

    /**
     * Set false on hide and when a slideDown finishes; restored from the bundle on recreation.
     */
    private boolean dialpadShown;
    /**
     * Read only when the fragment is unhidden; slideDown takes its own flag instead.
     */
    private boolean animate;
    /**
     * These two flags set the send buttons' enabled state and decide whether send saves the
     * country.
     */
    private boolean whatsAppAvailable;
    private boolean businessAvailable;

    /**
     * Null until onViewCreated, which is why every updater checks for null.
     */
    private Button countryButton;
    private TextView numberView;
    private View sendWaButton;
    private View sendWabButton;

    /**
     * onCreate normalises the ISO code, so any letter case or null may be passed.
     */
    public static DialpadFragment newInstance(String countryIso) {
        DialpadFragment fragment = new DialpadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COUNTRY_ISO, countryIso);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the formatter is created below.
        phoneNumberUtil = PhoneNumberUtil.createInstance(getContext());
        if (savedInstanceState != null) {
            countryIso = savedInstanceState.getString(STATE_COUNTRY_ISO);
            // The "" default matters: appending a null String would add the four letters "null" to
            // the digits.
            digits.append(savedInstanceState.getString(STATE_DIGITS, ""));
            dialpadShown = savedInstanceState.getBoolean(STATE_DIALPAD_SHOWN);
        } else if (getArguments() != null) {
            countryIso = getArguments().getString(ARG_COUNTRY_ISO);
        }
        // Locale.US keeps upper-casing independent of the device language; e.g. "gb" becomes "GB",
        // and null becomes "", for which getDialCode returns 0.
        countryIso = countryIso == null ? "" : countryIso.toUpperCase(Locale.US);
        formatter = phoneNumberUtil.getAsYouTypeFormatter(countryIso);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_dialpad, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countryButton = view.findViewById(R.id.dialpad_country_btn);
        numberView = view.findViewById(R.id.dialpad_number);
        sendWaButton = view.findViewById(R.id.dialpad_send_wa);
        sendWabButton = view.findViewById(R.id.dialpad_send_wab);

        // Each lambda captures its own final copy of the key, so button i always types
        // KEY_CHARS[i].
        for (int i = 0; i < KEY_IDS.length; i++) {
            final char key = KEY_CHARS[i];
            view.findViewById(KEY_IDS[i]).setOnClickListener(v -> onKeyPressed(key));
        }
        view.findViewById(R.id.dialpad_delete).setOnClickListener(v -> onDeletePressed());
        // With no host (the activity lacks the interface, or the fragment is detached) the tap
        // does nothing.
        view.findViewById(R.id.dialpad_back).setOnClickListener(v -> {
            HostInterface host = getHostInterface();
            if (host != null) {
                host.onBackFromDialpad();
            }
        });
        countryButton.setOnClickListener(v -> {
            HostInterface host = getHostInterface();
            if (host != null) {
                host.showCountryCodePicker(countryIso);
            }
        });
        sendWaButton.setOnClickListener(v -> send(false));
        sendWabButton.setOnClickListener(v -> send(true));

        // Applies state that may have been set before the view existed: the restored or preset
        // country, the restored digits and the availability from setWaAvailability.
        updateCountryButton();
        updateNumber();
        applyWaAvailability();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a pad that starts visible; a hidden pad is reported only later, by
        // onHiddenChanged(false).
        if (!isHidden()) {
            notifyDialpadShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        View view = getView();
        if (view != null) {
            // Drops the slid-out animation kept from the last slideDown: a hidden view that still
            // holds an animation is drawn by its parent.
            view.clearAnimation();
        }
        // Hiding only drops the flag; the listener hears nothing.
        if (hidden) {
            dialpadShown = false;
            return;
        }
        if (animate && view != null) {
            // Starts one full view height below its resting place (Y from 1 to 0 relative to
            // itself) and slows down as it arrives.
            Animation slideIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            slideIn.setDuration(ANIMATION_DURATION);
            slideIn.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(slideIn);
        }
        // The listener is told when the slide starts, not when it ends.
        notifyDialpadShown();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_COUNTRY_ISO, countryIso);
        outState.putString(STATE_DIGITS, digits.toString());
        outState.putBoolean(STATE_DIALPAD_SHOWN, dialpadShown);
    }

    /**
     * An activity without DialpadListener is simply not told.
     */
    private void notifyDialpadShown() {
        if (getActivity() instanceof DialpadListener) {
            ((DialpadListener) getActivity()).onDialpadShown();
        }
    }

    @Nullable
    private HostInterface getHostInterface() {
        // Null before attach and after detach, because getActivity is null then.
        return getActivity() instanceof HostInterface ? (HostInterface) getActivity() : null;
    }

    public boolean isDialpadShown() {
        return dialpadShown;
    }

    public void setDialpadShown(boolean dialpadShown) {
        // Only stores the flag; nothing is shown or hidden.
        this.dialpadShown = dialpadShown;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Kept until the view exists when called earlier.
     */
    public void setWaAvailability(boolean whatsApp, boolean business) {
        // Stored before applying so that onViewCreated can still apply them when the view does not
        // exist yet.
        whatsAppAvailable = whatsApp;
        businessAvailable = business;
        applyWaAvailability();
    }

    private void applyWaAvailability() {
        // Both buttons are found together in onViewCreated, so checking one is enough.
        if (sendWaButton != null) {
            sendWaButton.setEnabled(whatsAppAvailable);
            sendWabButton.setEnabled(businessAvailable);
        }
    }

    /**
     * Slides the dialpad out of view; the listener hears the animation's start and end. Without
     * animation (or without a view) the listener is told at once.
     */
    public void slideDown(boolean animate, final Animation.AnimationListener listener) {
        View view = getView();
        // The flag drops at once, and the listener gets null animations, so its callbacks must
        // accept null.
        if (!animate || view == null) {
            dialpadShown = false;
            if (listener != null) {
                listener.onAnimationStart(null);
                listener.onAnimationEnd(null);
            }
            return;
        }
        // The reverse of the slide-in: from rest down to one view height below, speeding up as it
        // goes.
        Animation slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideOut.setDuration(ANIMATION_DURATION);
        slideOut.setInterpolator(new AccelerateInterpolator());
        // Stays out of view until the host hides the fragment.
        slideOut.setFillAfter(true);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag drops only when the slide finishes, so isDialpadShown stays true while
                // it runs.
                dialpadShown = false;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        view.startAnimation(slideOut);
    }

    /**
     * Selects the country whose dial code prefixes the typed number; the typed digits are kept
     * and reformatted for it.
     */
    public void setCountryIso(String countryIso) {
        // Same normalisation as onCreate; phoneNumberUtil must already exist.
        this.countryIso = countryIso == null ? "" : countryIso.toUpperCase(Locale.US);
        formatter = phoneNumberUtil.getAsYouTypeFormatter(this.countryIso);
        updateCountryButton();
        // The digits stay untouched and are only redrawn under the new country's formatting rules.
        updateNumber();
    }

    /**
     * Hands the number to the host. The country is kept for the next dialpad only when the send
     * can go out (a number typed, the product installed); an empty or refused send keeps nothing.
     */
    private void send(boolean business) {
        HostInterface host = getHostInterface();
        if (host == null) {
            return;
        }
        // The host gets the number whatever the availability flags say; they only affect saving
        // below.
        String number = getInternationalNumber();
        if (business) {
            host.sendViaWhatsappBusiness(number);
        } else {
            host.sendViaWhatsapp(number);
        }
        // E.g. no digits give "", so nothing is saved; digits sent for a product marked
        // unavailable save nothing either.
        if (!number.isEmpty() && (business ? businessAvailable : whatsAppAvailable)) {
            host.saveLastCountryCode(countryIso);
        }
    }

    private void onKeyPressed(char key) {
        // There is no length limit on the digits.
        digits.append(key);
        updateNumber();
    }

    private void onDeletePressed() {
        // Delete on an empty number is a no-op and causes no redraw.
        if (digits.length() > 0) {
            digits.deleteCharAt(digits.length() - 1);
            updateNumber();
        }
    }

    private int getDialCode() {
        // libphonenumber returns 0 for "" or an unknown region.
        return phoneNumberUtil.getCountryCodeForRegion(countryIso);
    }

    private void updateCountryButton() {
        if (countryButton != null) {
            int dialCode = getDialCode();
            // E.g. "GB" shows "+44"; a region with no dial code shows its ISO code, and "" shows
            // empty text.
            countryButton.setText(dialCode > 0 ? "+" + dialCode : countryIso);
        }
    }

    private void updateNumber() {
        if (numberView == null) {
            return;
        }
        // The formatter holds earlier input, so it is cleared before all digits are fed again;
        // each inputDigit returns the whole text so far, so the last one is the full display, and
        // no digits leave "".
        formatter.clear();
        String formatted = "";
        for (int i = 0; i < digits.length(); i++) {
            formatted = formatter.inputDigit(digits.charAt(i));
        }
        numberView.setText(formatted);
    }

    /**
     * The typed number in international form, e.g. "+44 20 7946 0958" (national prefixes such as
     * a leading 0 are dropped); "" when nothing was typed, so the host reports an empty number.
     */
    private String getInternationalNumber() {
        if (digits.length() == 0) {
            return "";
        }
        try {
            // countryIso is the default region, so a national number gains that country's code; a
            // number the library cannot parse falls to the catch.
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse(digits.toString(), countryIso);
            return phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            int dialCode = getDialCode();
            // The fallback joins the dial code to the raw digits without spaces, e.g. code 44 and
            // digits "12*" give "+4412*"; without a dial code the digits go out as typed.
            return dialCode > 0 ? "+" + dialCode + digits : digits.toString();
        }
    }
}
