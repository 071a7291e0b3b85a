/*
 * Runs the main screen: a pager of two or three history pages under tabs, and a dialpad fragment
 * that takes their place when opened. A number entered on the dialpad goes to openWa, which
 * validates it and checks that the chosen WhatsApp product is available before opening a chat.
 * Each successful open is written to the history store on an IO thread. Visibility is swapped as a
 * pair: showDialpad hides the fab, tabs and pager, and hideDialpad restores them around a slide
 * animation. Availability is marked dirty on pause and republished on resume, where a fresh
 * subscription pushes it into the dialpad.
 */
package com.galtatix.wabi.wad.activities;

import android.animation.LayoutTransition;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.transition.Fade;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.dialer.dialpadview.DialpadFragment;
import com.annimon.stream.Optional;
import com.galtatix.wabi.countrycodes.model.CountryCode;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.base.BaseActivity;
import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.db.entity.HistoryEntryEntity;
import com.galtatix.wabi.wad.dialogs.ShareDialogFragment;
import com.galtatix.wabi.wad.dialogs.StartupDialogsHelper;
import com.galtatix.wabi.wad.fragments.BusinessFragmentBuilder;
import com.galtatix.wabi.wad.fragments.CallHistoryFragmentBuilder;
import com.galtatix.wabi.wad.fragments.DialerHistoryFragmentBuilder;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.modules.app_tracker.AppTracker;
import com.galtatix.wabi.wad.modules.countrycodepicker.CountryCodeDialog;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;
import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;
import com.galtatix.wabi.wad.modules.whatsapp.WAUtils;
import com.galtatix.wabi.wad.prefs.OWPrefs;
import com.galtatix.wabi.wad.util.IntentUtils;
import com.galtatix.wabi.wad.util.PhoneUtils;
import com.galtatix.wabi.wad.util.StringUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import jonathanfinerty.once.Once;

/**
 * Serves as the dialpad's listener and host, as the OpenWaInterface opener and as the country
 * picker's callback, so every dialpad event routes back into this activity.
 */
public class MainActivity extends BaseActivity
        implements DialpadFragment.DialpadListener, DialpadFragment.HostInterface, OpenWaInterface, CountryCodeDialog.OnCountryCodeSelectedListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.main_content) ViewGroup main_content;
    @BindView(R.id.container) ViewPager container;
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.fab) FloatingActionButton fab;

    /**
     * Found again by the tag "TAG_DIALPAD_FRAGMENT" after recreation, so every add must use that
     * same tag.
     */
    private DialpadFragment dialpadFragment;

    /**
     * These fields are package-visible so MainActivity_MembersInjector can assign them; onCreate
     * reads appTracker and startupDialogsHelper, so they must be set before it runs.
     */
    OWPrefs owPrefs;
    HistoryEntryDao historyEntryDao;
    WAAvailability waAvailability;
    AppTracker appTracker;
    StartupDialogsHelper startupDialogsHelper;
    /**
     * True until the "SENT_BUSINESS_JOIN_REQUEST" flag is marked done; read at startup to decide
     * whether the third tab and page stay.
     */
    private boolean businessJoinPending;

    /**
     * Built in setupDrawer; onBackPressed still checks it for null before asking whether it is
     * open.
     */
    private Drawer navigationDrawer;

    @Override
    protected void injectComponent(final ApplicationComponent applicationComponent) {
        // Fills the package-visible dependency fields declared above.
        applicationComponent.inject(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must come before setSupportActionBar and every other use of the bound fields, which stay
        // null until binding.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        appTracker.trackAppLaunch();
        trackFirstOpen();

        // The business tab and page are dropped once a join request has been sent
        businessJoinPending = !Once.beenDone("SENT_BUSINESS_JOIN_REQUEST");
        // The adapter's getCount reads businessJoinPending, so the flag is assigned before the
        // adapter is created.
        final MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        container.setAdapter(mainPagerAdapter);

        // These two listeners keep the selected tab and the current page in step in both
        // directions.
        container.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(container));

        // Only change animations run on the app bar, lasting 250 ms and starting at once, so
        // hiding or showing the tabs resizes the bar without fading children in or out.
        final LayoutTransition layoutTransition = appbar.getLayoutTransition();
        layoutTransition.setDuration(250);
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        setupDrawer();

        // On first creation the dialpad is added hidden, so it exists before first use. After
        // recreation the fragment manager restores it; it is fetched by tag, and if it was open
        // the fab, tabs and pager are hidden again to match.
        if (savedInstanceState == null) {
            addDialpadFragment();
        } else {
            dialpadFragment = (DialpadFragment) getSupportFragmentManager().findFragmentByTag("TAG_DIALPAD_FRAGMENT");
            if (dialpadFragment.isDialpadShown()) {
                fab.setVisibility(View.GONE);
                tabs.setVisibility(View.GONE);
                container.setVisibility(View.GONE);

            }
        }

        startupDialogsHelper.showStartupDialogs(getSupportFragmentManager());

        // Drops the third tab so the tab strip matches the two pages the adapter reports in this
        // case.
        if (!businessJoinPending) {
            tabs.removeTabAt(2);
        }

    }

    /**
     * Builds an accent-coloured header and a drawer tied to the toolbar, then appends
     * non-selectable items. Each click listener returns true to mark the click as consumed.
     */
    private void setupDrawer() {
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(new ColorDrawable(resolveColor(R.color.colorAccent)))
                .withSelectionListEnabledForSingleProfile(false)
                .withTextColorRes(R.color.white)
                .build();

        navigationDrawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .withActionBarDrawerToggleAnimated(true)
                .build();

        final PrimaryDrawerItem shareItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(2131296382L)
                .withName(R.string.share)
                .withTextColorRes(R.color.md_light_blue_700)
                .withIcon(GoogleMaterial.Icon.gmd_share).withIconColorRes(R.color.md_light_blue_700)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showShareDialog();
                    return true;
                });
        final PrimaryDrawerItem rateItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(2131296381L)
                .withName(R.string.rate_app)
                .withTextColorRes(R.color.red_light)
                .withIcon(FontAwesome.Icon.faw_thumbs_up).withIconColorRes(R.color.red_light)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    rateApp();
                    return true;
                });
        final PrimaryDrawerItem feedbackItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(2131296379L)
                .withName(R.string.send_feedback)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(GoogleMaterial.Icon.gmd_feedback).withIconColorRes(R.color.grey_dark)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    sendFeedback();
                    return true;
                });
        // Tinted to the same grey as this item's text.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_stat_wabi_notif);
        DrawableCompat.setTint(drawable, resolveColor(R.color.grey_dark));

        final PrimaryDrawerItem waItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(2131296380L)
                .withName(R.string.action_get_wabi_app)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(drawable)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    openGetWabiActivity();
                    return true;
                });

        // The order of these calls is the order shown in the drawer: get-app entry, divider,
        // share, rate, feedback.
        navigationDrawer.addItem(waItem);
        navigationDrawer.addItem(new DividerDrawerItem());
        navigationDrawer.addItem(shareItem);
        navigationDrawer.addItem(rateItem);
        navigationDrawer.addItem(feedbackItem);

    }

    private void sendFeedback() {
        trackEvent("send_feedback");
        IntentUtils.sendFeedback(asContext(), null);
    }

    private void rateApp() {
        trackEvent("rate_app");
        IntentUtils.openAppStore(asContext());
    }

    private void showShareDialog() {
        ShareDialogFragment.newInstance().displayDialog(getSupportFragmentManager());
    }

    /**
     * Once keeps the flag across launches, so "app_first_open" is logged only on the first launch;
     * the flag is marked after the event is sent.
     */
    private void trackFirstOpen() {
        if (!Once.beenDone("ANALYTICS_FIRST_OPEN")) {
            trackEvent("app_first_open");
            Once.markDone("ANALYTICS_FIRST_OPEN");
        }
    }

    /**
     * The subscription is composed to end at ActivityEvent.PAUSE, and onResume subscribes anew.
     * Emissions that arrive while no dialpad exists are dropped by the null check.
     */
    private void observeWaAvailability() {
        waAvailability.observe()
                .compose(untilEvent(ActivityEvent.PAUSE))
                .subscribe(info -> {
                    if (dialpadFragment != null) {
                        dialpadFragment.setWaAvailability(info.isWhatsAppAvailable(), info.isWhatsAppBusinessAvailable());
                    }
                });
    }

    @OnClick(R.id.fab)
    void onFabClicked() {
        showDialpad();
    }

    /**
     * Henson builds the explicit intent for GetWabiActivity.
     */
    private void openGetWabiActivity() {
        startActivity(Henson.with(this).gotoGetWabiActivity().build());
    }


    @Override
    public void onDialpadShown() {
        trackEvent("dialpad_shown");
        // Records the shown state that isDialpadVisible and hideDialpad both test.
        dialpadFragment.setDialpadShown(true);
    }

    /**
     * Back closes the open dialpad first, then an open drawer, and only otherwise takes the
     * default path.
     */
    @Override
    public void onBackPressed() {
        if (isDialpadVisible()) {
            hideDialpad();
        } else  if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * All four conditions are needed. Right after addDialpadFragment, for example, the fragment is
     * added but hidden, so this returns false.
     */
    private boolean isDialpadVisible() {
        return dialpadFragment != null
                && dialpadFragment.isAdded()
                && !dialpadFragment.isHidden()
                && dialpadFragment.isDialpadShown();
    }

    /**
     * Does nothing if the dialpad is already visible. Otherwise it hides the fab, tabs and pager,
     * adds the fragment the first time or shows it again later, and hides the toolbar menu items.
     */
    private void showDialpad() {

        if (isDialpadVisible()) {
            return;
        }

        fab.hide();
        tabs.setVisibility(View.GONE);
        container.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (dialpadFragment == null) {
            dialpadFragment = createDialpadFragment();
            // Uses the same container and tag as addDialpadFragment, so the lookup in onCreate
            // finds it after recreation.
            transaction.add(R.id.dialpad_container, dialpadFragment, "TAG_DIALPAD_FRAGMENT");
        } else {
            transaction.show(dialpadFragment);
        }

        transaction.commit();
        setToolbarMenuVisible(false);
    }

    /**
     * Adds the fragment already hidden, so later showDialpad calls only need transaction.show. It
     * is skipped when a fragment is already held.
     */
    private void addDialpadFragment() {
        if (dialpadFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            dialpadFragment = createDialpadFragment();
            transaction.add(R.id.dialpad_container, dialpadFragment, "TAG_DIALPAD_FRAGMENT");
            transaction.hide(dialpadFragment);
            transaction.commit();
        }
    }

    /**
     * Prefers the country code last saved through saveLastCountryCode, and falls back to the
     * device locale's ISO code when none is stored.
     */
    private DialpadFragment createDialpadFragment() {
        final Optional<String> lastCountryCode = owPrefs.getDialerLastCountryCode().get();
        return DialpadFragment.newInstance(
                lastCountryCode.isPresent()
                        ? lastCountryCode.get()
                        : PhoneUtils.getLocaleCountryIso(asContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackEvent("main_shown");
        // Pairs with markDirty in onPause, so state that went stale while the activity was away is
        // published again before the new subscription starts.
        waAvailability.publishIfDirty();
        observeWaAvailability();
    }

    @Override
    protected void onPause() {
        super.onPause();
        waAvailability.markDirty();
    }

    /**
     * Returns early unless the dialpad is visible, using the same test as isDialpadVisible. The
     * fab and tabs come back at once, the pager fades in as the slide starts, and the fragment is
     * hidden by a transaction only when the slide ends.
     */
    private void hideDialpad() {

        if (dialpadFragment == null || !dialpadFragment.isAdded()
                || dialpadFragment.isHidden()
                || !dialpadFragment.isDialpadShown()) {
            return;
        }
        fab.show();
        tabs.setVisibility(View.VISIBLE);
        // Resets the tab strip to the primary colour as it reappears.
        tabs.setBackgroundColor(resolveColor(R.color.colorPrimary));

        dialpadFragment.setAnimate(true);
        dialpadFragment.slideDown(true, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // The delayed transition starts before the visibility change, so the pager's
                // return is animated as a 250 ms fade.
                TransitionManager.beginDelayedTransition(main_content, new Fade().setDuration(250));
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // No transaction is committed once the activity is finishing.
                if (!isFinishing()) {
                    getSupportFragmentManager().beginTransaction().hide(dialpadFragment).commit();
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        // The menu is made anew, so each item shows as the screen's state gives it.
        invalidateOptionsMenu();
    }


    /**
     * A menu made anew while the dialpad is open (the tabs are gone exactly then) stays hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (tabs.getVisibility() != View.VISIBLE) {
            setToolbarMenuVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hides every toolbar menu item while the dialpad is open; an empty menu is a no-op.
     */
    private void setToolbarMenuVisible(boolean visible) {
        final Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
    }

    @Override
    public boolean onBackFromDialpad() {
        hideDialpad();
        return true;
    }

    @Override
    public void saveLastCountryCode(final String countryCode) {
        // A null code is stored as an empty Optional, which makes createDialpadFragment fall back
        // to the locale.
        owPrefs.getDialerLastCountryCode().set(Optional.ofNullable(countryCode));
    }

    @Override
    public void showCountryCodePicker(final String lastCountryCode) {
        // Opens the picker with the device locale's ISO code; the user's choice comes back through
        // onCountryCodeSelected.
        new CountryCodeDialog(asContext(), PhoneUtils.getLocaleCountryIso(this), this).show();
    }

    @Override
    public void sendViaWhatsapp(final String number) {
        launchWa(WAProduct.WHATSAPP, number);
    }

    @Override
    public void sendViaWhatsappBusiness(final String number) {
        launchWa(WAProduct.WHATSAPP_BUSINESS, number);
    }

    /**
     * Checks run in order: an empty number first, then availability of the requested product. Each
     * failure shows one snackbar and returns false; otherwise the result of
     * WAUtils.openWhatsAppChat is returned. For example, an empty number while WhatsApp is missing
     * shows only the empty-number message.
     */
    @Override
    public boolean openWa(final WAProduct product, final String phoneNumber) {
        if (!isNumberValid(phoneNumber)) return false;

        if (product == WAProduct.WHATSAPP && !waAvailability.getCurrentInfo().isWhatsAppAvailable()) {
            Snackbar.make(main_content, R.string.error_wa_unavailable, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (product == WAProduct.WHATSAPP_BUSINESS && !waAvailability.getCurrentInfo().isWhatsAppBusinessAvailable()) {
            Snackbar.make(main_content, R.string.error_wab_unavailable, Snackbar.LENGTH_SHORT).show();
            return false;
        }


        return WAUtils.openWhatsAppChat(asContext(), product, phoneNumber, null);
    }

    /**
     * Logs every attempt with its outcome under the source "dialer", and records history only when
     * the chat opened.
     */
    public void launchWa(final WAProduct product, final String number) {
        boolean opened = openWa(product, number);
        analytics().logWhatsAppOpen(product, opened, "dialer");
        if (opened) {
            recordHistory(number, product);
        }
    }

    /**
     * Maps the product to its outgoing action and inserts the entry with the current time on the
     * IO scheduler, composed to end with ActivityEvent.DESTROY.
     */
    private void recordHistory(final String number, final WAProduct product) {
        Action action;
        switch (product) {
            case WHATSAPP:
                action = Action.WA_OUT;
                break;
            case WHATSAPP_BUSINESS:
                action = Action.WAB_OUT;
                break;

            default:
                action = null;
                break;
        }

        Completable.fromAction(() -> historyEntryDao.insert(new HistoryEntryEntity(number, new Date(), action)))
                .compose(untilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    /**
     * Shows the empty-number snackbar and returns false when StringUtils.isEmpty reports the
     * number empty.
     */
    private boolean isNumberValid(final String number) {
        if (StringUtils.isEmpty(number)) {
            Snackbar.make(main_content, R.string.error_number_empty, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onCountryCodeSelected(final CountryCode countryCode) {
        // Passes the chosen country's ISO code to the dialpad.
        dialpadFragment.setCountryIso(countryCode.getCountryIso());
    }

    /**
     * An inner class, so getCount can read businessJoinPending. The pager asks only for positions
     * 0 up to getCount() minus one, so position 2, the business page, is reached only while the
     * join is pending.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {

            switch (position) {
                case 0: return new DialerHistoryFragmentBuilder().build();
                case 1: return new CallHistoryFragmentBuilder().build();
                case 2: return new BusinessFragmentBuilder().build();
            }
            return null;
        }

        @Override public int getCount() {
            return businessJoinPending ? 3 : 2;
        }

    }

}
