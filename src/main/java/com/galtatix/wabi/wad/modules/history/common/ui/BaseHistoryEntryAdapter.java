/*
 * Paged RecyclerView adapter for history entries that also feeds a sticky-header decoration,
 * grouping rows under the today, yesterday or older labels. Each row's ViewHolder shows the
 * number, an action icon and a relative time, and when enabled a contact photo loaded off the main
 * thread. It also builds a popup menu whose items depend on the product flags and canDelete.
 * Clicks on the popup, the row and its action button all end in the OnMenuItemClickListener given
 * to the constructor. Changing the flags or the photo setting rebinds every row.
 */
package com.galtatix.wabi.wad.modules.history.common.ui;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.annimon.stream.Optional;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.application.glide.GlideApp;
import com.galtatix.wabi.wad.model.Action;
import com.galtatix.wabi.wad.model.IHistoryEntry;
import com.galtatix.wabi.wad.modules.history.calllogs.util.ContactHelper;
import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;
import com.galtatix.wabi.wad.util.DeviceUtils;
import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.github.marlonlom.utilities.timeago.TimeAgoMessages;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class BaseHistoryEntryAdapter<T extends IHistoryEntry>
		extends PagedListAdapter<T, RecyclerView.ViewHolder>
		implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
	/**
	 * One static single-thread executor serves every adapter instance, so contact lookups run one
	 * at a time and in submission order.
	 */
	private static final Scheduler ioScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
	/**
	 * Static and shared by all instances. DiffUtil uses it when a new page list arrives to match
	 * old and new rows.
	 */
	private static DiffUtil.ItemCallback diffCallback = new HistoryEntryCallback();
	private final OnMenuItemClickListener listener;
	private final Context context;
	/**
	 * Read by ViewHolder.bind when it chooses the product for the popup menu; changed only through
	 * setProductFlags.
	 */
	private boolean whatsAppEnabled;
	private boolean businessEnabled;
	private boolean showContactImage;

	/**
	 * The sticky-header and RecyclerView callbacks below only cast and delegate to the public
	 * create and bind methods, which subclasses can override.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return createHeaderViewHolder(parent);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		bindHeader((HeaderViewHolder) viewholder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		bindEntryViewHolder((ViewHolder)viewholder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		return createEntryViewHolder(viewGroup, type);
	}

	/**
	 * diffCallback is handed to PagedListAdapter before any field is set; listener receives every
	 * menu and button action.
	 */
	public BaseHistoryEntryAdapter(Context context, OnMenuItemClickListener<T> listener) {
		super(diffCallback);
		this.listener = listener;
		this.context = context;
	}

	@Override
	public long getHeaderId(int position) {
		// getItem returns null for positions whose page is not loaded yet.
		IHistoryEntry history = getItem(position);
		// Rows share a header id when their date labels are equal, so every entry from today maps
		// to the hash of the today string. Unloaded rows get -1.
		return history == null ? -1: getDateHeaderText(context, history.getDate()).hashCode();
	}

	public BaseHistoryEntryAdapter<T>.HeaderViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.date_header, viewGroup, false);
		return new HeaderViewHolder(v);
	}
	public void bindHeader(HeaderViewHolder holder, int position) {
		IHistoryEntry history = getItem(position);
		// An unloaded row gets an empty label instead of a date group.
		if(history == null)
		{
			holder.header_text.setText("");
			return;
		}

		holder.header_text.setText(getDateHeaderText(holder.itemView.getContext(), history.getDate()));
	}

	/**
	 * Compares the entry time with local midnight of the current day and of the previous day.
	 * Example: at 10:00, an entry at 08:00 today is after today's midnight and gives today; one
	 * from 20:00 last night is before it but after yesterday's midnight and gives yesterday;
	 * anything earlier gives older. Because the comparisons are strict, a time exactly at midnight falls
	 * into the earlier group.
	 */
	private String getDateHeaderText(Context context, Date date) {
		long logTime = date.getTime();
		// Calendar.getInstance uses the default time zone and the current time, so labels shift
		// when the day changes.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);

		if (logTime > midnight.getTimeInMillis()) {
			return  context.getString(R.string.today);
		}

		// Moving back one calendar day keeps the arithmetic correct across month and year
		// boundaries.
		midnight.add(Calendar.DATE, -1);
		if (logTime > midnight.getTimeInMillis()) {
			return context.getString(R.string.yesterday);
		}

		return context.getString(R.string.older);
	}

	public void setProductFlags(boolean whatsappEnabled, boolean businessEnabled) {
		// notifyDataSetChanged runs only on an actual change, so repeated calls with the same
		// flags do not rebind the list.
		if(this.whatsAppEnabled != whatsappEnabled || this.businessEnabled != businessEnabled) {
			this.whatsAppEnabled = whatsappEnabled;
			this.businessEnabled = businessEnabled;
			notifyDataSetChanged();
		}
	}

	public void setShowContactImage(boolean enabled) {
		// Same guard: only a real change redraws all rows, which then start or skip photo loading
		// in bind.
		if (this.showContactImage != enabled)
		{
			this.showContactImage = enabled;
			notifyDataSetChanged();
		}
	}

	/**
	 * areItemsTheSame decides whether an old and a new row are the same item, and
	 * areContentsTheSame decides whether a matched row must be rebound.
	 */
	private static class HistoryEntryCallback extends DiffUtil.ItemCallback<IHistoryEntry> {

		@Override
		public boolean areItemsTheSame(IHistoryEntry oldHistory, IHistoryEntry newHistory) {
			return isSameItem(oldHistory, newHistory);
		}

		@Override
		public boolean areContentsTheSame(IHistoryEntry oldHistory, IHistoryEntry newHistory) {
			return isSameContent(oldHistory, newHistory);
		}

		public boolean isSameItem(IHistoryEntry oldHistory, IHistoryEntry newHistory) {
			return oldHistory.getDate().equals(newHistory.getDate());
		}

		public boolean isSameContent(IHistoryEntry oldHistory, IHistoryEntry newHistory) {
			return oldHistory.equals(newHistory);
		}
	}

	/**
	 * The view type is ignored, so every row uses the same layout.
	 */
	public BaseHistoryEntryAdapter<T>.ViewHolder createEntryViewHolder(ViewGroup viewGroup, int type) {
		return new ViewHolder(viewGroup);
	}
	public void bindEntryViewHolder(ViewHolder holder, int position) {
		holder.bind(getItem(position));
	}


	/**
	 * Callbacks for the actions a row offers. The adapter calls them from the WhatsApp button, the
	 * row click and the popup menu.
	 */
	public interface OnMenuItemClickListener<T extends IHistoryEntry> {
		void onOpenWhatsAppClicked(T entry, WAProduct product);
		void onDeleteClick(T entry);
		void onCallClicked(T entry);
		void onMessageClicked(T entry);
		void onAddContactClicked(T entry);
		void onUpdateContactClicked(T entry);
	}

	/**
	 * Keeps the bound entry and a popup menu for each row. The menu is rebuilt on each bind so it
	 * matches the current entry and flags.
	 */
	protected class ViewHolder extends RecyclerView.ViewHolder implements HistoryEntryMenuAdapter.OnItemClickListener {
		@BindView(R.id.contact_image)
		CircleImageView contact_image;
		@BindView(R.id.contact_phone)
		TextView contact_phone;
		@BindView(R.id.history_action)
		ImageView history_action;
		@BindView(R.id.time_ago)
		TextView time_ago;
		@BindView(R.id.action_wa)
		ImageButton action_wa;
		private ListPopupWindow popupWindow;
		private IHistoryEntry entry;
		private WAProduct product;
		private Disposable contactImageLookup;

		public ViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history, parent, false));
			ButterKnife.bind(this, itemView);
		}

		public void bind(IHistoryEntry entry) {
			Timber.d("Item: " + entry);
			// Null entries are placeholders for unloaded pages: the row keeps whatever it showed
			// before, but takes no taps until its entry is bound.
			this.entry = entry;
			if (entry == null)
				return;

			Context context = itemView.getContext();

			IconicsDrawable placeholder = new IconicsDrawable(context)
			.color(ContextCompat.getColor(context, R.color.white))
			.icon(FontAwesome.Icon.faw_user2)
											   .paddingDp(10)
											   .sizeDp(40);
			// The placeholder is set first so a recycled row never shows the previous contact's
			// photo while the lookup runs.
			contact_image.setImageDrawable(placeholder);
			contact_phone.setText(entry.getNumber());

			// A lookup still running for the row's previous entry must not set its photo here.
			if (contactImageLookup != null) {
				contactImageLookup.dispose();
			}
			if (showContactImage) {
				loadContactImage(entry, context, placeholder);
			}

			setActionIcon(history_action, entry.getAction());
			tintActionButton(action_wa, entry.getAction());

			// Relative-time messages come from the app's resource bundle, loaded again on every
			// bind.
			TimeAgoMessages.Builder timeAgoMessages = new TimeAgoMessages.Builder();
			timeAgoMessages.setInnerBundle(ResourceBundle.getBundle("com.galtatix.wabi.wad.timeago.messages"));
			time_ago.setText(TimeAgo.using(entry.getDate().getTime(), timeAgoMessages.build()));

			// With both products enabled, a WAB_OUT entry gets WHATSAPP and every other action
			// gets WHATSAPP_BUSINESS. With only WhatsApp enabled, every entry gets WHATSAPP.
			product = null;
			if (this.entry.getAction() != Action.WAB_OUT && businessEnabled) {
				product = WAProduct.WHATSAPP_BUSINESS;
			}
			else if (whatsAppEnabled){
				product = WAProduct.WHATSAPP;
			}

			// Only builds and anchors the popup; onCardClicked shows it.
			createPopupMenu(itemView);
		}

		private void loadContactImage(IHistoryEntry history, Context context, IconicsDrawable placeholder) {
			// The lookup runs on ioScheduler and Glide is driven on the main thread. The URI is
			// wrapped in Optional because an RxJava 2 Single cannot emit null, which is what the
			// lookup returns when no contact matches.
			contactImageLookup = Single.fromCallable(() -> Optional.ofNullable(ContactHelper.getPhotoUriForNumber(context, history.getNumber())))
					.subscribeOn(ioScheduler)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> {
						Uri uri = result.orElse(null);
						GlideApp.with(context)
								.loadUri(uri)
								.withPlaceholder(placeholder)
								.withFallback(placeholder)
								.into(contact_image);
					});
		}

		/**
		 * Picks the large button icon and tint: WAB_OUT gets the business icon and colour, and
		 * every other action gets the WhatsApp ones.
		 */
		private void tintActionButton(ImageButton button, Action action) {
		    Context context = button.getContext();
			switch(action) {
				case WAB_OUT:
					button.setImageResource(R.drawable.ic_wab_fill_grey_32);
					ImageViewCompat.setImageTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wab_action_bg)));
					break;

				case WA_OUT:
				case CALL_OUT:
				case CALL_IN:
				case CALL_MISSED:
				case UNKNOWN:
				default:
					button.setImageResource(R.drawable.ic_wa_fill_grey_32);
					ImageViewCompat.setImageTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wa_action_bg)));
					break;
			}
		}

		/**
		 * A new ListPopupWindow and menu adapter are created on each bind, with this holder as the
		 * click listener and canDelete deciding whether delete appears. The popup is modal, so it
		 * takes focus while it is open.
		 */
		private void createPopupMenu(View anchor) {
			Context context = anchor.getContext();

			popupWindow = new ListPopupWindow(context);
			HistoryEntryMenuAdapter menuAdapter = new HistoryEntryMenuAdapter(context, this, product, canDelete());
			popupWindow.setAdapter(menuAdapter);
			popupWindow.setAnchorView(anchor);
			popupWindow.setModal(true);
		}

		/**
		 * Sets the small icon for the entry's action: WhatsApp or business icons for messages,
		 * coloured arrows for outgoing and incoming calls, a missed-call icon, and a clock for
		 * unknown; any other action shows none.
		 */
		private void setActionIcon(ImageView actionImageView, Action action)
		{
			Context context = actionImageView.getContext();
			switch(action) {
				case WAB_OUT:
					actionImageView.setImageResource(R.drawable.ic_wab_grey_12);
					ImageViewCompat.setImageTintList(actionImageView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wab_action_bg)));
					break;

				case WA_OUT:
					actionImageView.setImageResource(R.drawable.ic_wa_grey_12);
					ImageViewCompat.setImageTintList(actionImageView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wa_action_bg)));
					break;

				case CALL_OUT:
					actionImageView.setImageDrawable(
							new IconicsDrawable(context)
							.icon(GoogleMaterial.Icon.gmd_call_made)
							.colorRes(R.color.dialer_call_green)
							.paddingDp(1)
							.sizeDp(12));
					break;
				case CALL_IN:
					actionImageView.setImageDrawable(
							new IconicsDrawable(context)
							.icon(GoogleMaterial.Icon.gmd_call_received)
							.colorRes(R.color.dialer_blue)
							.paddingDp(1)
							.sizeDp(12));
					break;

				case CALL_MISSED:
					actionImageView.setImageDrawable(
							new IconicsDrawable(context)
							.icon(GoogleMaterial.Icon.gmd_phone_missed)
							.colorRes(R.color.dialer_red)
							.sizeDp(12));
					break;
				case UNKNOWN:
					actionImageView.setImageDrawable(
							new IconicsDrawable(context)
							.icon(GoogleMaterial.Icon.gmd_access_time)
							.colorRes(R.color.colorIcon)
							.sizeDp(12));
					break;
				default:
					actionImageView.setImageDrawable(null);
					break;
			}
		}

		@OnClick(R.id.action_wa)
		void onActionWaClicked() {
			// The product here depends only on the action, not on the product flags: WAB_OUT opens
			// the business app and every other action opens WhatsApp. A placeholder row does nothing.
			if (entry == null) {
				return;
			}
			Action action = entry.getAction();
			WAProduct product = action == Action.WAB_OUT
					? WAProduct.WHATSAPP_BUSINESS
					: WAProduct.WHATSAPP;

			switch(action) {
				case WAB_OUT:
					product = WAProduct.WHATSAPP_BUSINESS;
					break;

				case WA_OUT:
				case CALL_OUT:
				case CALL_IN:
				case CALL_MISSED:
				case UNKNOWN:
					product = WAProduct.WHATSAPP;
					break;

				default:
					break;
			}

			listener.onOpenWhatsAppClicked(entry, product);
		}

		@OnClick(R.id.root)
		void onCardClicked(View anchor) {
			if (entry == null) {
				return;
			}
			// A second tap on the row closes an open popup instead of reopening it.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				return;
			}

			// The popup is as wide as the row.
			popupWindow.setWidth(anchor.getWidth());
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);

			int screenHeight = DeviceUtils.getScreenSize(anchor.getContext())[1];
			int centerY = screenHeight / 2;
			// Rows in the lower half of the screen get a negative offset and rows in the upper
			// half a positive one. Example: a screen height of 1920 gives centerY 960, so a row
			// whose top is at 1200 passes -3 and one at 400 passes 3.
			int offsetY = rect.top > centerY ? -3 : 3;
			popupWindow.setVerticalOffset(DeviceUtils.dpToPx(offsetY));

			popupWindow.show();
			popupWindow.getListView();
		}

		@Override
		public void onItemClick(HistoryEntryMenuAdapter.MenuEntry menuEntry) {
			// The popup is dismissed before the listener runs, and the chosen item is matched by
			// identity against the shared static MenuEntry constants.
			popupWindow.dismiss();

			if (menuEntry == HistoryEntryMenuAdapter.DELETE_ENTRY) {
				listener.onDeleteClick(entry);
			} else if (menuEntry == HistoryEntryMenuAdapter.WA_ENTRY) {
				// Menu choices name the product directly, unlike the action button, which derives
				// it from the entry's action.
				listener.onOpenWhatsAppClicked(entry, WAProduct.WHATSAPP);
			} else if (menuEntry == HistoryEntryMenuAdapter.WA_BUSINESS_ENTRY) {
				listener.onOpenWhatsAppClicked(entry, WAProduct.WHATSAPP_BUSINESS);
			} else if (menuEntry == HistoryEntryMenuAdapter.CALL_ENTRY) {
				listener.onCallClicked(entry);
			} else if (menuEntry == HistoryEntryMenuAdapter.MESSAGE_ENTRY) {
				listener.onMessageClicked(entry);
			} else if (menuEntry == HistoryEntryMenuAdapter.ADD_CONTACT_ENTRY) {
				listener.onAddContactClicked(entry);
			} else if (menuEntry == HistoryEntryMenuAdapter.UPDATE_CONTACT_ENTRY) {
				listener.onUpdateContactClicked(entry);
			}
		}
	}

	/**
	 * Subclasses override this to hide the delete item. It is read each time a row's popup is
	 * built.
	 */
	protected boolean canDelete() {
		return true;
	}

	/**
	 * Holds the single label view of a sticky date header.
	 */
	protected class HeaderViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.header_text)
		TextView header_text;

		HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
