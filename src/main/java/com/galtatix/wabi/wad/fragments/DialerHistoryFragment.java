/*
 * Shows the stored dialer history as a paged list and turns taps on an entry's menu into calls,
 * messages, contact edits, deletion with undo, or opening the number in a WhatsApp product.
 * History rows come from the injected DAO. A paged LiveData feed fills the adapter and switches
 * the empty state and the clear-all menu item on or off. Writes run through RxJava Completables
 * bound to the fragment lifecycle. The host context must implement OpenWaInterface, and the
 * adapter's contact-image and product flags are refreshed on visibility and on resume.
 */
package com.galtatix.wabi.wad.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.activities.OpenWaInterface;
import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.db.entity.HistoryEntryEntity;
import com.galtatix.wabi.wad.fragments.base.BaseFragment;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.galtatix.wabi.wad.model.IHistoryEntry;
import com.galtatix.wabi.wad.modules.history.app.ui.DialerHistoryEntryAdapter;
import com.galtatix.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;
import com.galtatix.wabi.wad.modules.history.common.ui.SimpleHeaderDecoration;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;
import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;
import com.galtatix.wabi.wad.util.CollectionUtils;
import com.galtatix.wabi.wad.util.IntentUtils;
import com.galtatix.wabi.wad.util.PermissionsUtil;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

@FragmentWithArgs
public class DialerHistoryFragment extends BaseFragment implements BaseHistoryEntryAdapter.OnMenuItemClickListener {

	/**
	 * Filled in by DialerHistoryFragment_MembersInjector; every read and write of history rows in
	 * this class goes through it.
	 */
	HistoryEntryDao historyEntryDao;
	/**
	 * Source of the WhatsApp and WhatsApp Business availability stream that is observed while the
	 * fragment is resumed.
	 */
	WAAvailability waAvailability;

	@BindView(R.id.rv_items)
	RecyclerView rv_items;
	@BindView(R.id.empty_state_container)
	LinearLayout empty_state_container;

	private MenuItem clearAllItem;
	private OpenWaInterface openWaInterface;

	/**
	 * True while the contact-image flag may still need re-checking: it starts true, is reset on
	 * every pause, and is cleared only once setUserVisibleHint sees the contacts permission.
	 */
	private boolean awaitingPermission = true;

	@Override
	protected void inject(ApplicationComponent applicationComponent) {
		applicationComponent.inject(this);
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Fails fast on attach, so openInWhatsApp can later call openWaInterface without a null
		// check.
		if (context instanceof OpenWaInterface) {
			openWaInterface = (OpenWaInterface) context;
		} else {
			throw new RuntimeException("Not OpenWaInterface");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_dialer_history, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without this, onCreateOptionsMenu never runs, clearAllItem stays null and
		// setClearAllVisible has no effect.
		setHasOptionsMenu(true);
		setupRecyclerView();
		setupHistoryList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The subscription is disposed on PAUSE, so each resume starts one fresh subscription
		// instead of stacking them.
		observeAvailability();
	}

	private void setupRecyclerView() {
		rv_items.setHasFixedSize(true);
		rv_items.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_dialer_history, menu);
		// Kept so clear-all can follow the list.
		clearAllItem = menu.findItem(R.id.action_clear_all);
		// The menu is made again each time the tab is shown or the list changes; the new item
		// starts from the list (the host hides it while the dialpad is open).
		setClearAllVisible(rv_items.getAdapter().getItemCount() > 0);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_clear_all:
				clearAllEntries();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void clearAllEntries() {
		analytics().logSourceEvent("action_delete_all", "dialer_history");
		// The current entries are read first, and deleteAll runs inside the callback that receives
		// them, so the same captured list can be passed back to insertAll if the user taps undo on
		// the snackbar.
		historyEntryDao.getEntries()
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.subscribe(list -> 
						Completable.fromAction(() -> 
								historyEntryDao.deleteAll())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(() -> 
										Snackbar.make(rv_items, R.string.items_deleted, Snackbar.LENGTH_LONG)
												.setAction(R.string.undo, view -> 
														Completable.fromAction(() -> 
																historyEntryDao.insertAll(list))
																.compose(bindUntilEvent(FragmentEvent.DESTROY))
																.subscribeOn(Schedulers.io())
																.subscribe())
												.show()));
	}

	private void setupHistoryList() {
		// Page size 30: the LivePagedListBuilder loads entries from the DAO's data source factory
		// in chunks of 30, and each new PagedList is delivered to the observer below.
		DataSource.Factory factory = historyEntryDao.getPagedEntries();
		LiveData liveList = new LivePagedListBuilder<>(factory, 30).build();
		DialerHistoryEntryAdapter adapter = new DialerHistoryEntryAdapter(getContext(), this);
		// The contact image is enabled here only if the permission is already held; a later grant
		// is picked up in setUserVisibleHint.
		if (PermissionsUtil.hasContactsPermission(getContext())) {
			adapter.setShowContactImage(true);
		}
		// The observer is bound to this view's lifecycle; on each emission an empty list shows
		// the empty-state container, a non-empty one the list, and the menu is made anew.
		liveList.observe(getViewLifecycleOwner(), (Observer<PagedList>) list -> {
			adapter.submitList(list);
			final boolean listEmpty = CollectionUtils.isEmpty(list);
			updateEmptyState(listEmpty);
			getActivity().invalidateOptionsMenu();
		});
		rv_items.setAdapter(adapter);
		// Adds the header decoration only once, so repeated calls do not stack duplicate headers
		// on the same RecyclerView.
		if (rv_items.getItemDecorationCount() == 0) {
			SimpleHeaderDecoration headerDecoration = new SimpleHeaderDecoration(adapter);
			rv_items.addItemDecoration(headerDecoration);
		}
	}

	private void setClearAllVisible(boolean visible) {
		if (clearAllItem != null) clearAllItem.setVisible(visible);
	}

	private void updateEmptyState(boolean empty) {
		// Exactly one of the empty-state container and the list is visible at any time.
		empty_state_container.setVisibility(empty ? View.VISIBLE : View.GONE);
		rv_items.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			trackEvent("dialer_history_shown");
		}
		// This hint can arrive before the view exists, so rv_items and its adapter are both
		// null-checked. While the permission is missing, the image stays off and the check repeats
		// every time the fragment is shown. Once the permission is granted, checking stops until
		// the next pause.
		if (awaitingPermission && isVisibleToUser) {
			if (rv_items != null) {
				DialerHistoryEntryAdapter adapter = (DialerHistoryEntryAdapter) rv_items.getAdapter();
				if (adapter != null) {
					final boolean hasPerm = PermissionsUtil.hasContactsPermission(getContext());
					adapter.setShowContactImage(hasPerm);
					if (hasPerm) {
						awaitingPermission = false;
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forces the permission check to run again the next time the fragment becomes visible.
		awaitingPermission = true;
	}

	private void observeAvailability() {
		// The adapter is cast without a null check, so this relies on setupHistoryList having run
		// in onViewCreated before onResume.
		waAvailability.observe()
				.compose(bindUntilEvent(FragmentEvent.PAUSE))
				.subscribe(info -> {
					((DialerHistoryEntryAdapter) rv_items.getAdapter()).setProductFlags(info.isWhatsAppAvailable(), info.isWhatsAppBusinessAvailable());
				});
	}

	/**
	 * OnMenuItemClickListener callback methods
	 */
	@Override
	public void onUpdateContactClicked(final IHistoryEntry item) {
		// Each callback casts IHistoryEntry to HistoryEntryEntity, so the adapter must pass
		// entities of that type or a ClassCastException is thrown.
		updateContact((HistoryEntryEntity) item);
	}

	@Override
	public void onOpenWhatsAppClicked(final IHistoryEntry entity, final WAProduct product) {
		openInWhatsApp((HistoryEntryEntity) entity, product);
	}

	@Override
	public void onAddContactClicked(final IHistoryEntry item) {
		addContact((HistoryEntryEntity) item);
	}

	@Override
	public void onMessageClicked(final IHistoryEntry item) {
		messageEntry((HistoryEntryEntity) item);
	}

	@Override
	public void onCallClicked(final IHistoryEntry item) {
		callEntry((HistoryEntryEntity) item);
	}

	@Override
	public void onDeleteClick(final IHistoryEntry item) {
		deleteEntry((HistoryEntryEntity) item);
	}
	/**
	 * End OnMenuItemClickListener
	 */

	public void deleteEntry(final HistoryEntryEntity entity) {
		analytics().logSourceEvent("action_delete", "dialer_history");
		// The delete and the snackbar start together without waiting for each other; undo
		// reinserts the same entity object captured by the lambda.
		Completable.fromAction(() -> historyEntryDao.delete(entity))
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.subscribe();
		Snackbar.make(rv_items, R.string.item_deleted, Snackbar.LENGTH_LONG)
				.setAction(R.string.undo, view -> Completable.fromAction(() -> historyEntryDao.insert(entity))
						.compose(bindUntilEvent(FragmentEvent.DESTROY))
						.subscribeOn(Schedulers.io())
						.subscribe())
				.show();
	}

	public void openInWhatsApp(HistoryEntryEntity entity, final WAProduct product) {
		// openWa reports whether the app was launched. Only then is a new entity, built from this
		// one, given the current date and passed to update. setDate is called on the new instance,
		// never on the adapter's entity.
		final boolean waOpened = openWaInterface.openWa(product, entity.getPhoneNumber());
		analytics().logWhatsAppOpen(product, waOpened, "dialer_history");
		if (waOpened) {
			final HistoryEntryEntity entryToUpdate = new HistoryEntryEntity(entity);
			entryToUpdate.setDate(new Date());
			Completable.fromAction(() -> historyEntryDao.update(entryToUpdate))
					.compose(bindUntilEvent(FragmentEvent.DESTROY))
					.subscribeOn(Schedulers.io())
					.subscribe();
		}
	}

	public void callEntry(final HistoryEntryEntity entity) {
		analytics().logSourceEvent("action_call", "dialer_history");
		final String phoneNumber = entity.getPhoneNumber();
		// Only logs the action and delegates to IntentUtils; unlike openInWhatsApp, the entry's
		// date is not updated.
		IntentUtils.dial(getContext(), phoneNumber);
	}

	public void messageEntry(final HistoryEntryEntity entity) {
		analytics().logSourceEvent("action_message", "dialer_history");
		final String phoneNumber = entity.getPhoneNumber();
		IntentUtils.sendSms(getContext(), phoneNumber);
	}

	public void addContact(final HistoryEntryEntity item) {
		analytics().logSourceEvent("action_add_contact", "dialer_history");
		final String phoneNumber = item.getPhoneNumber();
		// Only the phone number is supplied; the name and bitmap arguments are null.
		IntentUtils.addContact(getContext(), null, phoneNumber, null);
	}

	public void updateContact(final HistoryEntryEntity item) {
		analytics().logSourceEvent("action_update_contact", "dialer_history");
		final String phoneNumber = item.getPhoneNumber();
		// Only the phone number is supplied; the second argument is null.
		IntentUtils.editContact(getContext(), null, phoneNumber);
	}
}
