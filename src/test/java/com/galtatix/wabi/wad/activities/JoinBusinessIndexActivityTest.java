/*
 * These tests of the business join form run against a local WabiApiServer and PlacesServer,
 * started once per class, whose base URLs are passed as system properties. A shadow of
 * GoogleApiAvailability lets a test force a connection result, and each test starts with the Play
 * services package installed. The helpers act as a user would. fill sets each field and types the
 * phone one character at a time, and pickPlace runs the place picker and feeds its result back.
 * waitFor polls with real sleeps while idling the main looper, because requests finish off the
 * main thread.
 */
package com.galtatix.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.network.wabi.model.pojo.Address;
import com.galtatix.wabi.wad.network.wabi.model.pojo.BusinessCategoryEnum;
import com.galtatix.wabi.wad.testing.ShadowGoogleApiAvailability;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.PlacesServer;
import standin.WabiApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class JoinBusinessIndexActivityTest {

    static WabiApiServer wabi;
    static PlacesServer places;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Both servers are started with port 0, and their actual addresses are read back through
        // baseUrl.
        wabi = WabiApiServer.start(0);
        places = PlacesServer.start(0, "places-key-dev");
        System.setProperty("wad.wabi.baseUrl", wabi.baseUrl());
        System.setProperty("wad.places.baseUrl", places.baseUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        wabi.close();
        places.close();
    }

    @Before
    public void setUp() {
        // The package is reinstalled before every test because one test deletes it.
        installPlayServices();
    }

    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @After
    public void idle() {
        ShadowLooper.idleMainLooper(); // runs ButterKnife's re-enable of clicks before the next test
    }

    /** J5: from the business tab, a valid form with a picked place reaches the Wabi stand-in; the form closes, the tab goes. */
    @Test
    public void validFormReachesWabiAndClosesThenTabIsDropped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three pages exist before the join, and the business tab is the third, at index 2.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.container)).getAdapter().getCount());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.apply_action).performClick();
        // The form is built from the intent the main activity recorded, so it receives the same
        // extras.
        JoinBusinessIndexActivity form = Robolectric.buildActivity(JoinBusinessIndexActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        fill(form, BusinessCategoryEnum.FOOD, "Baker Street Books", "+16502530000", "owner@bakerbooks.com");
        pickPlace(form, "Sherlock Holmes Museum", null);
        form.findViewById(R.id.send_btn).performClick();
        // Finishing marks a successful send; waitFor fails the test after 20 seconds.
        waitFor(form::isFinishing);

        // Only the newest accepted request is compared, as a whole parsed JSON tree. Field order
        // does not matter, but every field and value must match, coordinates included.
        JsonObject sent = wabi.acceptedRequests().get(wabi.acceptedRequests().size() - 1);
        assertEquals(new JsonParser().parse("{source:'WAD',name:'Baker Street Books',email:'owner@bakerbooks.com',"
                + "category:'food',wab_phone:'+16502530000',address:{street_num:'221B',iso_country:'GB',city:'London',"
                + "street:'Baker Street',region:'England',postal_code:'NW1 6XE',lat:51.5237629,lng:-0.1584743}}"), sent);
        // A fresh main activity after a successful join has two tabs and two pages, because the
        // business tab is gone.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((TabLayout) next.findViewById(R.id.tabs)).getTabCount());
        assertEquals(2, ((ViewPager) next.findViewById(R.id.container)).getAdapter().getCount());
    }

    /** Send checks every field at once and shows each error; only a valid form is sent; the phone is formatted as typed. */
    @Test
    public void sendShowsEachFieldErrorAndSendsNothing() {
        JoinBusinessIndexActivity form = Robolectric.buildActivity(JoinBusinessIndexActivity.class).setup().get();
        // The adapter's entry at the enum ordinal holds the category label, while fill selects
        // ordinal plus one on the spinner. The spinner's positions are therefore offset by one
        // from its adapter's.
        assertEquals(form.getString(R.string.business_vertical_food_grocery),
                form.category_spinner.getAdapter().getItem(BusinessCategoryEnum.FOOD.ordinal()).toString());
        // The server's count of user agents serves as a request counter; it is compared again at
        // the end to show nothing was sent.
        int requests = wabi.userAgents().size();

        form.findViewById(R.id.send_btn).performClick();
        // One press reports all five errors together instead of stopping at the first.
        assertEquals(form.getString(R.string.please_select_one), form.category_spinner.getError().toString());
        assertEquals(form.getString(R.string.name_cannot_blank), form.business_name.getError());
        assertEquals(form.getString(R.string.num_cannot_blank), form.business_number.getError());
        assertEquals(form.getString(R.string.addr_cannot_blank), form.business_address_layout.getError());
        assertEquals(form.getString(R.string.email_cannot_blank), form.business_email.getError());

        fill(form, BusinessCategoryEnum.OTHER, "Shop", "+1650253", "owner@shop");
        assertEquals("+1 650-253", form.business_number.getText().toString());
        form.business_address.setText("Somewhere");
        // The address text and lastAddress are set directly, bypassing the picker. The Address is
        // built from the first three values only, and the form answers it with the
        // must-contain-country error.
        form.lastAddress = new Address("Town", "Main St", "1", null, null, null, null, null);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.send_btn).performClick();
        assertNull(form.category_spinner.getError());
        assertNull(form.business_name.getError());
        assertEquals(form.getString(R.string.invalid_num), form.business_number.getError());
        assertEquals(form.getString(R.string.address_must_contain_country), form.business_address_layout.getError());
        assertEquals(form.getString(R.string.invalid_email), form.business_email.getError());
        assertEquals(requests, wabi.userAgents().size());
        assertFalse(form.isFinishing());
    }

    /** A refused request shows the server's message and keeps the form; an unknown place shows the error dialog. */
    @Test
    public void serverRefusalAndPlacesNotFoundShowErrorDialog() {
        JoinBusinessIndexActivity form = null;
        for (int send = 0; send < 2; send++) { // the second request for the same phone is refused
            form = Robolectric.buildActivity(JoinBusinessIndexActivity.class).setup().get();
            pickPlace(form, "1600 Amphitheatre Pkwy", null);
            fill(form, BusinessCategoryEnum.PROFESSIONAL, "Twice Ltd", "+16502530001", "office@twice.com");
            form.findViewById(R.id.send_btn).performClick();
            // The progress dialog closing marks the end of the request, whether it was accepted or
            // refused.
            waitFor(() -> !progressShowing());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the server's own refusal text, which names the repeated phone.
        assertEquals("A join request for +16502530001 was already received", shadowOf(dialog).getMessage().toString());
        assertFalse(form.isFinishing());
        dialog.dismiss();

        // Replacing the returned place id with an unknown one makes the lookup fail, which brings
        // up the generic error dialog.
        pickPlace(form, "1600 Amphitheatre Pkwy", "ChIJ-not-a-known-place");
        assertEquals(form.getString(R.string.error_unknown),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The picked address survives the activity being destroyed and rebuilt from its parcelled state. */
    @Test
    public void lastAddressIsRestoredAfterRecreation() {
        ActivityController<JoinBusinessIndexActivity> controller =
                Robolectric.buildActivity(JoinBusinessIndexActivity.class).setup();
        pickPlace(controller.get(), "Hotel Adlon Kempinski", null);
        Bundle saved = new Bundle();
        // State is saved through the controller, written to a Parcel and read back, so only what
        // survives real parcelling gets restored.
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // The parcel must be rewound before the bytes just written can be read.
        parcel.setDataPosition(0);
        Bundle restoredState = Bundle.CREATOR.createFromParcel(parcel);

        JoinBusinessIndexActivity restored = Robolectric.buildActivity(JoinBusinessIndexActivity.class)
                .setup(restoredState).get();
        assertEquals("DE", restored.lastAddress.getIsoCountry());
        assertEquals("Unter den Linden", restored.lastAddress.getStreet());
    }

    /** Without Play services the form explains and closes, for a resolvable and an unresolvable code. */
    @Test
    public void withoutPlayServicesTheFormExplainsAndCloses() {
        // Removing the package produces the resolvable case, which gets an install dialog;
        // dismissing that dialog finishes the form.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        JoinBusinessIndexActivity missing = Robolectric.buildActivity(JoinBusinessIndexActivity.class).setup().get();
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        install.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(missing.isFinishing());

        // The shadow forces SERVICE_MISSING_PERMISSION, and the form shows a plain explanation
        // whose positive button finishes it.
        ShadowGoogleApiAvailability.setResult(ConnectionResult.SERVICE_MISSING_PERMISSION);
        JoinBusinessIndexActivity broken = Robolectric.buildActivity(JoinBusinessIndexActivity.class).setup().get();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(broken.getString(R.string.play_services_must_be_installed), shadowOf(explain).getMessage().toString());
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(broken.isFinishing());
    }

    static void fill(JoinBusinessIndexActivity form, BusinessCategoryEnum category, String name, String phone, String email) {
        form.category_spinner.setSelection(category.ordinal() + 1);
        form.business_name.setText(name);
        // The field is cleared, then the phone is appended one character at a time to the
        // editable, so a formatting watcher reacts to each key as it would to typing.
        form.business_number.setText("");
        for (char c : phone.toCharArray()) {
            form.business_number.getText().append(c);
        }
        form.business_email.setText(email);
        ShadowLooper.idleMainLooper(); // MaterialSpinner posts its selection
    }

    /** Taps the address field, picks the named place in the picker (optionally under another id), waits for the lookup. */
    static void pickPlace(JoinBusinessIndexActivity form, String name, String otherId) {
        form.findViewById(R.id.business_address).performClick();
        // Clicking the address field must have started an activity for a result; the intent
        // recorded for it builds the picker.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pick.intent).setup().get();
        // The picker's list is the first child of its content view, and every row whose text
        // contains name= followed by the wanted name is clicked.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().contains("name=" + name)) {
                list.performItemClick(null, i, i);
            }
        }
        Intent data = shadowOf(picker).getResultIntent();
        // When otherId is given, it replaces the place id in the returned data, so the following
        // lookup asks about a different place.
        if (otherId != null) data.putExtra("place_id", otherId);
        // The picker's result code and data are delivered to the form as if the picker had just
        // finished.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), data);
        ShadowLooper.idleMainLooper();
        waitFor(() -> !progressShowing());
    }

    static boolean progressShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only the most recent dialog counts, and only while it is a showing ProgressDialog; any
        // later dialog, such as an error alert, makes this false.
        return latest instanceof android.app.ProgressDialog && latest.isShowing();
    }

    static void waitFor(BooleanSupplier condition) {
        // The 20-second deadline is on the wall clock because the awaited work runs on real
        // threads. The condition is checked before each idle and 20 ms sleep.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure that carries the cause.
                throw new AssertionError(e);
            }
        }
    }
}
