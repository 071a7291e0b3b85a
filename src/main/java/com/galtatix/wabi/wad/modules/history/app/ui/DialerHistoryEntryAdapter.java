/*
 * Dialer-history variant of the shared history list adapter; rows keep the delete option.
 */
package com.galtatix.wabi.wad.modules.history.app.ui;

import android.content.Context;

import com.galtatix.wabi.wad.db.entity.HistoryEntryEntity;
import com.galtatix.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;

public class DialerHistoryEntryAdapter extends BaseHistoryEntryAdapter<HistoryEntryEntity> {

	public DialerHistoryEntryAdapter(Context context, OnMenuItemClickListener<HistoryEntryEntity> menuItemClickListener) {
		super(context, menuItemClickListener);
	}
}
