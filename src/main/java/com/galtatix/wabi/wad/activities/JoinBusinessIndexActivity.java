/*
 * Collects a business's name, category, phone number, email and address, then submits them as a
 * join request through WabiService. The address is picked in the Google Places autocomplete screen
 * and then looked up through googlePlaces. The resulting Address is kept in lastAddress, which
 * survives recreation, and validation requires it to have a country. Play services are checked on
 * every resume, and the activity finishes when they are missing. Injected services arrive through
 * injectComponent and views through ButterKnife in onCreate. The send button runs validation
 * before submitting.
 */
package com.galtatix.wabi.wad.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.dialer.util.PhoneNumberFormattingTextWatcherOrg;
import com.annimon.stream.Stream;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.base.BaseActivity;
import com.galtatix.wabi.wad.activities.util.ErrorHandlers;
import com.galtatix.wabi.wad.dialogs.DialogFactory;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.galtatix.wabi.wad.modules.location.GooglePlaces;
import com.galtatix.wabi.wad.modules.location.PlacesUtil;
import com.galtatix.wabi.wad.modules.location.api.data.Result;
import com.galtatix.wabi.wad.network.wabi.model.pojo.Address;
import com.galtatix.wabi.wad.network.wabi.model.pojo.BusinessCategoryEnum;
import com.galtatix.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.galtatix.wabi.wad.network.wabi.service.WabiService;
import com.galtatix.wabi.wad.util.CollectionUtils;
import com.galtatix.wabi.wad.util.StringUtils;
import com.galtatix.wabi.wad.util.parceler.ParcelerIcePickBundler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import fr.ganfra.materialspinner.MaterialSpinner;

import icepick.State;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import javax.inject.Inject;

import jonathanfinerty.once.Once;

import timber.log.Timber;

public class JoinBusinessIndexActivity extends BaseActivity {

    /**
     * onActivityResult matches this code to recognize the autocomplete screen's result.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 100;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 101;

    /**
     * This is the structured form of the picked address. Only setAddressFromResult sets it, and
     * the Icepick helper saves and restores it through ParcelerIcePickBundler. validateForm
     * requires it to carry an ISO country.
     */
    @State(ParcelerIcePickBundler.class)
    Address lastAddress;

    @Inject
    WabiService wabiService;
    @Inject
    GooglePlaces googlePlaces;
    @Inject
    PhoneNumberUtil phoneNumberUtil;

    @BindView(R.id.category_spinner)
    MaterialSpinner category_spinner;
    @BindView(R.id.business_name)
    TextInputEditText business_name;
    @BindView(R.id.business_number)
    TextInputEditText business_number;
    @BindView(R.id.business_email)
    TextInputEditText business_email;
    @BindView(R.id.business_address)
    TextInputEditText business_address;
    @BindView(R.id.business_address_layout)
    TextInputLayout business_address_layout;


    @Override
    protected void injectComponent(ApplicationComponent applicationComponent) {
        applicationComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up the bound views in
        // it. setupViews needs those views.
        setContentView(R.layout.activity_join_business_index);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on each resume rather than once, so it runs again when the user returns
        // after dealing with Play services.
        checkPlayServices();
    }

    private void checkPlayServices() {
        // No dialog is shown for an activity that is already closing.
        if (isFinishing()) return;
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            final boolean resolveable = googleApiAvailability.isUserResolvableError(resultCode);
            // The event records "true" or "false" for whether the user can fix the problem.
            trackEvent("gserv_not_avail", CollectionUtils.mapOf("resolveable", String.valueOf(resolveable)));
            // Both branches end the activity once the dialog goes away, so the form never stays
            // usable without Play services.
            if (resolveable) {
                final Dialog dialog = googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                // A dismissal for any reason finishes the activity.
                dialog.setOnDismissListener((dialogInterface)-> {
                    finish();
                });
                dialog.show();
            } else {
                // Both OK and cancel finish the activity, so no way out of this dialog leaves it
                // open.
                new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.play_services_must_be_installed)
                    .setPositiveButton(R.string.dialog_action_ok, (dialogInterface, i) -> {
                        finish();
                    })
                    .setOnCancelListener((dialog) -> {
                        finish();
                    })
                    .show();

            }
        }
    }

    private void setupViews() {
        // Every category enum value is wrapped, so the spinner shows localized names through
        // BusinessCategoryItem.toString.
        Object[] items = Stream.of(BusinessCategoryEnum.values())
            .map(BusinessCategoryItem::new)
            .toArray();
        ArrayAdapter<Object> categories =
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        categories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(categories);

        // Formats the phone field as the user types, using the injected phoneNumberUtil.
        business_number.addTextChangedListener(new PhoneNumberFormattingTextWatcherOrg(null, phoneNumberUtil));
    }

    @OnClick(R.id.get_wab_num)
    void onGetWabClicked(){
        // Opens GetWabiActivity through Henson's IntentBuilder. This activity is not finished, so
        // it stays in the back stack.
        startActivity(Henson.with(asContext())
            .gotoGetWabiActivity()
            .build());
    }

    @OnClick(R.id.send_btn)
    void onSendClicked() {
        // Nothing is sent unless every field passes; validateForm has already marked the failing
        // fields.
        if(!validateForm()) return;
        submitRequest();
    }

    @OnClick(R.id.business_address)
    void onBusinessAddressClicked() {
        try
        {
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS).build();
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .setFilter(typeFilter)
                            .build(this);
            // The result arrives in onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            // This must follow startActivityForResult so the fast fade animations replace the
            // transition into the picker.
            overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        } catch (GooglePlayServicesRepairableException |
            GooglePlayServicesNotAvailableException e) {
            // If the picker Intent cannot be built, the exception goes to Timber.e and a generic
            // error dialog is shown instead.
            Timber.e(e);
            DialogFactory.createErrorDialogFromResource(this, R.string.error_unknown, null).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the autocomplete request is handled. Any other request code falls through, and so
        // does a result that is neither OK nor RESULT_ERROR, such as a cancelled pick.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A picked place starts a lookup; an error result shows the generic error dialog.
                Place place = PlaceAutocomplete.getPlace(this, data);
                handlePlaceSelected(place);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Timber.e("Couldn't get google place autocomplete! status received: %s", status.getStatusMessage());
                DialogFactory.createErrorDialogFromResource(this, R.string.error_unknown, null).show();
            }
        }
    }

    private void handlePlaceSelected(Place place) {
        // The value of place.getId() is passed to googlePlaces.getPlace. The chain receives
        // untilDestroy(), a handler that shows progress when subscribed and one that hides it, a
        // success handler that stores the address, and a NetworkCallErrorDialog for failures.
        googlePlaces.getPlace(place.getId())
            .compose(untilDestroy())
            .doOnSubscribe(disposable -> showProgress())
            .doFinally(() -> hideProgress())
            .subscribe( it -> setAddressFromResult(place, it)
            , new ErrorHandlers.NetworkCallErrorDialog(this));
    }

    private void setAddressFromResult(Place place, Result result) {
        // lastAddress comes from the looked-up Result, while the visible text comes from the
        // picked Place, so these two are always set together.
        lastAddress = PlacesUtil.toAddress(result);
        business_address.setText(place.getAddress());
    }

    private boolean hasCountry(Address address) {
        // This is false when no address has been looked up yet or when its ISO country is blank.
        return address != null && StringUtils.isNotBlank(address.getIsoCountry());
    }

    private void submitRequest() {
        String name = business_name.getText().toString();
        String email = business_email.getText().toString();
        // The cast holds because the adapter contains only BusinessCategoryItem objects, and
        // validateForm has already rejected position 0.
        BusinessCategoryEnum category = ((BusinessCategoryItem) category_spinner.getSelectedItem()).getCategory();
        String phoneNumber = business_number.getText().toString();

        // Keeps only the digits and adds a leading plus, whatever the formatting watcher inserted.
        // For example, "+1 (555) 010-0100" becomes "+15550100100".
        phoneNumber = phoneNumber.replaceAll("\\D", "");
        phoneNumber = "+" + phoneNumber;
        // lastAddress is passed as it stands; validation has ensured it is non-null and has a
        // country.
        BusinessJoinRequest request = new BusinessJoinRequest("WAD", name, email, category, phoneNumber, lastAddress);

        // Progress is shown when the call starts and hidden afterwards. On success the
        // "SENT_BUSINESS_JOIN_REQUEST" key goes to Once.markDone, the user is thanked and the form
        // closes. On failure a NetworkCallErrorDialog appears with event name "req_biz_join".
        wabiService.submitBusinessJoinRequest(request)
            .doOnSubscribe(disposable -> showProgress())
            .doFinally(() -> hideProgress())
            .subscribe(()-> {
                Once.markDone("SENT_BUSINESS_JOIN_REQUEST");
                Toast.makeText(asContext(), R.string.thank_you, Toast.LENGTH_LONG).show();
                finish();
            }, new ErrorHandlers.NetworkCallErrorDialog(this)
                .setEventName("req_biz_join"));
    }

    private boolean validateForm() {
        // Every check runs even after a failure, so all invalid fields show their errors at once.
        // Fields that pass have any earlier error cleared.
        boolean valid = true;
        if (StringUtils.isBlank(business_name.getText().toString())) {
            business_name.setError(getString(R.string.name_cannot_blank));
            valid = false;
        } else {
            business_name.setError(null);
        }

        // Position 0 is rejected as no selection.
        if (category_spinner.getSelectedItemPosition() == 0) {
            category_spinner.setError(getString(R.string.please_select_one));
            valid = false;
        } else {
            category_spinner.setError(null);
        }

        if (StringUtils.isBlank(business_number.getText().toString())) {
            business_number.setError(getString(R.string.num_cannot_blank));
            valid = false;
        } else if (isValidPhone(business_number.getText().toString())) {
            business_number.setError(null);
        } else {
            business_number.setError(getString(R.string.invalid_num));
            valid = false;
        }

        // The address error goes on the surrounding layout. Non-blank text is not enough:
        // lastAddress must also carry an ISO country, and only a successful place lookup provides
        // one.
        if (StringUtils.isBlank(business_address.getText().toString())) {
            business_address_layout.setError(getString(R.string.addr_cannot_blank));
            valid = false;
        } else if (hasCountry(lastAddress)) {
            business_address_layout.setError(null);
        } else {
            business_address_layout.setError(getString(R.string.address_must_contain_country));
            valid = false;
        }

        if (StringUtils.isBlank(business_email.getText().toString())) {
            business_email.setError(getString(R.string.email_cannot_blank));
            valid = false;
        } else if (!isValidEmail(business_email.getText().toString())) {
            business_email.setError(getString(R.string.invalid_email));
            valid = false;
        } else {
            business_email.setError(null);
        }
        return valid;
    }

    private boolean isValidEmail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidPhone(String phone) {
        // For example, "1 555 0100" becomes "+1 555 0100", while text that already starts with "+"
        // is left as is.
        if (!phone.startsWith("+")) phone = "+" + phone;
        try {
            // The method returns whatever phoneNumberUtil.isValidNumber reports for parsedPhone. A
            // NumberParseException goes to Timber.e and counts as invalid.
            Phonenumber.PhoneNumber parsedPhone = phoneNumberUtil.parse(phone, phone);
            boolean number = phoneNumberUtil.isValidNumber(parsedPhone);
            return number;
        } catch (NumberParseException e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * This class is inner, not static, because toString needs the activity's getString to resolve
     * the category's name resource. The spinner adapter displays each item through toString.
     */
    private class BusinessCategoryItem {
        private final BusinessCategoryEnum category;

        public BusinessCategoryItem(BusinessCategoryEnum category) {
            this.category = category;
        }

        @Override
        public String toString() {
            return getString(category.getNameRes());
        }

        public BusinessCategoryEnum getCategory() {
            return category;
        }
    }

}
