/*
 * Backs the popup menu of a history row. A fixed set of shared MenuEntry constants describes each
 * item's text, icon and tint. The constructor builds a list for each row from these, based on the
 * WhatsApp product and the delete flag. getView and getDropDownView both inflate the same item
 * layout and bind text, icon and colour, and a click on any item reports its MenuEntry to the
 * listener. It also implements ThemedSpinnerAdapter so a drop-down theme can be applied.
 */
package com.galtatix.wabi.wad.modules.history.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryEntryMenuAdapter extends BaseAdapter implements ThemedSpinnerAdapter {
	/**
	 * These instances are shared by every adapter and compared by identity in the row click
	 * handler, so new menu items must be added as constants too.
	 */
	public final static MenuEntry DELETE_ENTRY =
			new MenuEntry(R.string.delete, R.drawable.ic_delete_grey_24, R.color.destructive_red);

	public final static MenuEntry WA_BUSINESS_ENTRY =
			new MenuEntry(R.string.wa_business, R.drawable.ic_wab_fill_grey_24, R.color.colorIcon);

	public final static MenuEntry WA_ENTRY =
			new MenuEntry(R.string.wa, R.drawable.ic_wa_fill_grey_24, R.color.colorIcon);

	public final static MenuEntry CALL_ENTRY =
			new MenuEntry(R.string.call, R.drawable.quantum_ic_call_grey_24, R.color.colorIcon);

	public final static MenuEntry MESSAGE_ENTRY =
			new MenuEntry(R.string.message, R.drawable.quantum_ic_message_grey_24, R.color.colorIcon);

	public final static MenuEntry ADD_CONTACT_ENTRY =
			new MenuEntry(R.string.add_contact, R.drawable.quantum_ic_person_add_grey_24, R.color.colorIcon);

	public final static MenuEntry UPDATE_CONTACT_ENTRY =
			new MenuEntry(R.string.update_contact, R.drawable.quantum_ic_person_grey_24, R.color.colorIcon);

	public interface OnItemClickListener {
		void onItemClick(MenuEntry entry);
	}

	/**
	 * Base order of the items. The constructor prepends to this list, and since it belongs to the
	 * instance, each adapter gets its own copy.
	 */
	private final List<MenuEntry> entries = new ArrayList<>(Arrays.asList(CALL_ENTRY,
			MESSAGE_ENTRY, ADD_CONTACT_ENTRY, UPDATE_CONTACT_ENTRY));

	private final LayoutInflater inflater;
	private LayoutInflater dropDownInflater;
	private int dropDownLayoutRes;
	private int itemLayoutRes;
	private OnItemClickListener itemClickListener;

	public static class MenuEntry {
		private int textResId;
		private int colorResId;
		private int iconResId;

		/**
		 * Arguments come in text, icon, colour order, which differs from the field order.
		 */
		public MenuEntry(int textResId, int iconResId, int colorResId) {
			this.textResId = textResId;
			this.colorResId = colorResId;
			this.iconResId = iconResId;
		}

		public int getTextResId() {
			return textResId;
		}

		public int getColorResId() {
			return colorResId;
		}

		public int getIconResId() {
			return iconResId;
		}
	}

	HistoryEntryMenuAdapter(Context context, OnItemClickListener itemClickListener, WAProduct product, boolean canDelete) {
		// A null product adds no WhatsApp item, and any non-null product other than WHATSAPP adds
		// the business item.
		if (product != null ) {
			if (product == WAProduct.WHATSAPP) {
				entries.add(0, WA_ENTRY);
			}
			else {
				entries.add(0, WA_BUSINESS_ENTRY);
			}
		}

		// Delete is inserted last at index 0, so it heads the list. Example: WHATSAPP with
		// canDelete true gives delete, WhatsApp, call, message, add contact, update contact; null
		// with false gives only the four base items.
		if (canDelete) {
			entries.add(0, DELETE_ENTRY);
		}

		dropDownLayoutRes = R.layout.popup_list_item;
		itemLayoutRes = R.layout.popup_list_item;
		// Items are inflated with the theme of the constructor's context unless a drop-down theme
		// is set.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, since the list changes only inside the constructor.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return inflateItemView(inflater, position, convertView, parent, itemLayoutRes);
	}

	private View inflateItemView(LayoutInflater inflater, int position, View convertView, ViewGroup parent, int resId) {
		View view;
		// A recycled convertView is rebound rather than inflated again.
		if (convertView == null) {
			view = inflater.inflate(resId, parent, false);
		} else {
			view = convertView;
		}

		bindMenuEntry(position, view);
		return view;
	}

	@Override
	public void setDropDownViewTheme(Resources.Theme theme) {
		// A null theme falls back to the main inflater, the current theme reuses it, and any other
		// theme gets an inflater wrapped in that theme.
		if (theme == null) {
			dropDownInflater = null;
		} else if (theme == inflater.getContext().getTheme()) {
			dropDownInflater = inflater;
		} else {
			final Context context = new ContextThemeWrapper(inflater.getContext(), theme);
			dropDownInflater = LayoutInflater.from(context);
		}
	}

	@Override
	public Resources.Theme getDropDownViewTheme() {
		return dropDownInflater == null ? null : dropDownInflater.getContext().getTheme();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = dropDownInflater == null ? this.inflater : dropDownInflater;
		return inflateItemView(inflater, position, convertView, parent, dropDownLayoutRes);
	}

	private void bindMenuEntry(int position, View view) {
		MenuEntry entry = entries.get(position);
		if (entry == null)
			return;

		// The item layout must contain views with the ids android.R.id.text1 and
		// android.R.id.icon. The text and the icon share one tint colour.
		TextView textView = view.findViewById(android.R.id.text1);
		textView.setText(entry.getTextResId());

		int clr = ContextCompat.getColor(view.getContext(), entry.getColorResId());
		textView.setTextColor(clr);

		ImageView imageView = view.findViewById(android.R.id.icon);
		imageView.setImageResource(entry.getIconResId());
		ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(clr));

		if (itemClickListener != null) {
			// The listener is set on the whole item view at each bind, so a recycled view reports
			// the entry it now shows.
			view.setOnClickListener(v -> itemClickListener.onItemClick(entry));
		}
	}
}
