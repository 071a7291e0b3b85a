/*
 * Shows the device call log as a paged list, but only when the call-log, contacts and phone-state
 * permissions are all granted. Without them, an empty-state prompt offers an Enable button that
 * asks for the permissions through Dexter. Row actions come back through the adapter listener, are
 * cast to CallLogEntry, are logged to analytics, and then dial, text, add or edit a contact, or
 * open WhatsApp through the host activity. A PHONE_STATE receiver only sets callStateChanged, and
 * onResume rebuilds the list when that flag is set. WhatsApp availability is observed from each
 * resume until the next pause, and it keeps the adapter's product flags current.
 */
package com.galtatix.wabi.wad.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.OpenWaInterface;
import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.fragments.base.BaseFragment;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.galtatix.wabi.wad.model.IHistoryEntry;
import com.galtatix.wabi.wad.modules.history.calllogs.db.DataSourceCreator;
import com.galtatix.wabi.wad.modules.history.calllogs.model.CallLogEntry;
import com.galtatix.wabi.wad.modules.history.calllogs.ui.CallHistoryEntryAdapter;
import com.galtatix.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;
import com.galtatix.wabi.wad.modules.history.common.ui.SimpleHeaderDecoration;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailabilityInfo;
import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;
import com.galtatix.wabi.wad.util.IntentUtils;
import com.galtatix.wabi.wad.util.PermissionsUtil;
import com.galtatix.wabi.wad.util.PhoneUtils;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

@FragmentWithArgs
public class CallHistoryFragment extends BaseFragment
        implements BaseHistoryEntryAdapter.OnMenuItemClickListener, MultiplePermissionsListener {

    /**
     * All three are assigned by CallHistoryFragment_MembersInjector, so they stay package-private
     * for it to reach.
     */
    HistoryEntryDao historyEntryDao;
    WAAvailability waAvailability;
    PhoneNumberUtil phoneNumberUtil;

    /**
     * The four views are bound by CallHistoryFragment_ViewBinding.
     */
    @BindView(R.id.empty_state_text)
    TextView empty_state_text;

    @BindView(R.id.empty_state_container)
    ViewGroup empty_state_container;

    @BindView(R.id.rv_items)
    RecyclerView rv_items;

    @BindView(R.id.empty_state_action)
    TextView empty_state_action;

    /**
     * Captured in onAttach, where a host that does not implement it is rejected; openWhatsApp
     * hands the actual launch to it.
     */
    private OpenWaInterface openWaInterface;

    /**
     * Kept so observeAvailability can dispose a previous stream before it starts another.
     */
    private Disposable availabilitySubscription;

    // When set, the call log is reloaded on the next resume
    boolean callStateChanged = false;

    /**
     * The adapter built in showCallLog only holds CallLogEntry items, so each callback casts
     * before it delegates.
     */
    @Override
    public void onUpdateContactClicked(IHistoryEntry entry) {
        updateContact((CallLogEntry) entry);
    }

    @Override
    public void onOpenWhatsAppClicked(IHistoryEntry entry, WAProduct product) {
        openWhatsApp((CallLogEntry) entry, product);
    }

    @Override
    public void onAddContactClicked(IHistoryEntry entry) {
        addContact((CallLogEntry) entry);
    }

    @Override
    public void onMessageClicked(IHistoryEntry entry) {
        message((CallLogEntry) entry);
    }

    @Override
    public void onCallClicked(IHistoryEntry entry) {
        call((CallLogEntry) entry);
    }

    @Override
    public void onDeleteClick(IHistoryEntry entry) {
        // Never called: CallHistoryEntryAdapter.canDelete() is false, so no delete item is offered.
    }

    /**
     * The cast selects the CallLogEntry overload instead of recursing, and that overload does
     * nothing, so tapping a row has no effect.
     */
    public void onItemClicked(IHistoryEntry entry) {
        onItemClicked((CallLogEntry) entry);
    }

    @Override
    protected void inject(ApplicationComponent component) {
        component.inject(this);
    }

    public void onItemClicked(CallLogEntry entry) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This fails at attach time rather than on the first WhatsApp tap.
        if(context instanceof OpenWaInterface) {
            this.openWaInterface = (OpenWaInterface) context;
        } else {
            throw new RuntimeException("Not OpenWaInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without permissions the list is not built here; onResume shows the Enable prompt
        // instead.
        setupRecyclerView();
        if (hasAllPermissions()) {
            showCallLog();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from onCreate to onDestroy, so calls made while the fragment is
        // paused still mark the log as stale.
        registerPhoneStateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPhoneStateReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions are re-checked on every resume because they can change in system settings
        // while the fragment is away.
        if (!hasAllPermissions()) {
            showEnablePrompt();
        } else {
            // The list is rebuilt only after a phone-state broadcast or a pause without
            // permissions, and then the flag is cleared.
            if (callStateChanged) {
                showCallLog();
                callStateChanged = false;
            }
            // This must run on every resume, because bindUntilEvent(PAUSE) ends the stream at each
            // pause.
            observeAvailability();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If permissions are granted in settings before the user returns, this flag makes onResume
        // build the list.
        if (!hasAllPermissions()) {
            callStateChanged = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is tracked, not the change to hidden.
        if (isVisibleToUser) {
            trackEvent("call_history_shown");
        }
    }

    private void registerPhoneStateReceiver() {
        getContext().registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    private void unregisterPhoneStateReceiver() {
        getContext().unregisterReceiver(phoneStateReceiver);
    }

    /**
     * A missing permission of any one of the three counts as not ready.
     */
    private boolean hasAllPermissions() {
        Context context = getContext();
        return (PermissionsUtil.hasCallLogPermission(context)
                && PermissionsUtil.hasContactsPermission(context)
                && PermissionsUtil.hasPhoneStatePermission(context));
    }

    private void setupRecyclerView() {
        rv_items.setHasFixedSize(true);
        rv_items.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Each call builds a new data source and adapter. DataSourceCreator reads from the content
     * resolver, and the PagedList loads it in pages of 20 rows. Product flags are seeded from the
     * current availability snapshot, so WhatsApp buttons are right before the availability stream
     * emits.
     */
    private void showCallLog() {
        DataSource.Factory<Integer, CallLogEntry> factory = new DataSourceCreator().create(getContext(),
                getContext().getContentResolver());

        LiveData<PagedList<CallLogEntry>> data = new LivePagedListBuilder<>(factory, 20).build();
        CallHistoryEntryAdapter adapter = new CallHistoryEntryAdapter(getContext(), CallHistoryFragment.this);
        adapter.setShowContactImage(true);
        WAAvailabilityInfo info = waAvailability.getCurrentInfo();
        adapter.setProductFlags(info.isWhatsAppAvailable(), info.isWhatsAppBusinessAvailable());
        // Each insertion batch decides the empty state by its own count; for example, a first page
        // of 20 rows hides the empty container, and a batch of zero shows it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyState(itemCount == 0);
                Timber.d("onItemRangeChanged " + itemCount);
            }
        });
        // With the fragment as lifecycle owner, LiveData stops delivering lists once the fragment
        // is destroyed.
        data.observe(this, list -> {
            adapter.submitList(list);
        });
        rv_items.setAdapter(adapter);

        // A repeated showCallLog replaces the header decoration, so headers follow the new adapter.
        if (rv_items.getItemDecorationCount() > 0) {
            rv_items.removeItemDecorationAt(0);
        }
        SimpleHeaderDecoration itemDecoration = new SimpleHeaderDecoration(adapter);
        rv_items.addItemDecoration(itemDecoration);
        // The list is shown unconditionally; the observer above switches to the empty state if
        // needed.
        rv_items.setVisibility(View.VISIBLE);
        empty_state_container.setVisibility(View.GONE);
    }

    private void updateEmptyState(boolean empty) {
        empty_state_container.setVisibility(empty ? View.VISIBLE : View.GONE);
        rv_items.setVisibility(empty ? View.GONE : View.VISIBLE);
        // An empty log offers no action, unlike the permission prompt, which shows Enable.
        empty_state_action.setVisibility(View.GONE);
        empty_state_text.setText(R.string.call_log_empty);
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A permanently denied permission can no longer be requested, so a dialog points to app
        // settings; the Enable prompt is shown in either case.
        if (!report.areAllPermissionsGranted()) {
            if (report.isAnyPermissionPermanentlyDenied()) {
                showPermissionDeniedDialog();
            }
            showEnablePrompt();
        } else {
            // With permissions granted, the list and the availability stream start at once instead
            // of waiting for a resume.
            showCallLog();
            observeAvailability();
            registerPhoneStateReceiver();
        }
    }

    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_denied_message)
                .setNegativeButton(R.string.dialog_action_cancel, null)
                .setPositiveButton(R.string.go_to_app_settings, (dialog, which) -> {
                    IntentUtils.openAppSettings(getContext());
                })
                .show();
    }

    private void showEnablePrompt() {
        empty_state_container.setVisibility(View.VISIBLE);
        rv_items.setVisibility(View.GONE);
        empty_state_action.setVisibility(View.VISIBLE);
        empty_state_action.setText(R.string.enable);
        empty_state_text.setText(R.string.call_log_need_permission);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // The request continues without showing any rationale.
        permissionToken.continuePermissionRequest();
    }

    private void observeAvailability() {
        // Disposing a live earlier subscription keeps repeated resumes from stacking observers.
        if (availabilitySubscription != null && !availabilitySubscription.isDisposed()) {
            availabilitySubscription.dispose();
        }
        availabilitySubscription = waAvailability.observe()
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .subscribe(availability -> {
                    // The adapter is absent until showCallLog has run, for example while
                    // permissions are still missing, so the flags are applied only when it exists.
                    CallHistoryEntryAdapter adapter = (CallHistoryEntryAdapter) rv_items.getAdapter();
                    if (adapter != null) {
                        adapter.setProductFlags(availability.isWhatsAppAvailable(), availability.isWhatsAppBusinessAvailable());
                    }
                });
    }

    public void openWhatsApp(CallLogEntry contact, WAProduct product) {
        String numberString = contact.getNumber();
        // A number with a leading "+" carries its own country code, so no region is passed;
        // otherwise the device's country ISO supplies it.
        String countryIso = numberString.startsWith("+") ? null : PhoneUtils.getCountryIso(getContext());
        String formatted = numberString;

        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(numberString, countryIso);
            // For example, "+14155550123" parsed with a null region formats as "+1 415-555-0123";
            // if parsing fails, the raw number is passed on unchanged.
            formatted = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        // Whether the host managed to open WhatsApp is logged with the product and the
        // "call_history" source.
        boolean opened = openWaInterface.openWa(product, formatted);
        analytics().logWhatsAppOpen(product, opened, "call_history");
    }

    public void call(CallLogEntry contact) {
        analytics().logSourceEvent("action_call", "call_history");
        String numberString = contact.getNumber();
        IntentUtils.dial(getContext(), numberString);
    }

    public void message(CallLogEntry contact) {
        analytics().logSourceEvent("action_message", "call_history");
        String numberString = contact.getNumber();
        IntentUtils.sendSms(getContext(), numberString);
    }

    public void addContact(CallLogEntry contact) {
        analytics().logSourceEvent("action_add_contact", "call_history");
        String numberString = contact.getNumber();
        // Only the number is pre-filled; the other contact fields are passed as null.
        IntentUtils.addContact(getContext(), null, numberString, null);
    }

    public void updateContact(CallLogEntry contact) {
        analytics().logSourceEvent("action_update_contact", "call_history");
        String numberString = contact.getNumber();
        IntentUtils.editContact(getContext(), null, numberString);
    }


    /**
     * The receiver only marks the log as stale, and the reload waits for the next onResume; the
     * extras are read only for the debug log.
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Timber.d("State: "+ phoneState +", Outgoing number : "+outgoingNumber);
            callStateChanged = true;
        }
    };

    @OnClick(R.id.empty_state_action)
    public void onEnableClicked() {
        // All three permissions are requested together, and Dexter reports the result to
        // onPermissionsChecked or onPermissionRationaleShouldBeShown on this fragment.
        Dexter.withActivity(getActivity())
            .withPermissions(Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE)
                .withListener(this)
                .check();
    }
}
