/*
 * Call-log variant of the shared history list adapter that keeps all of its binding and menu
 * behaviour but takes the delete option away.
 */
package com.galtatix.wabi.wad.modules.history.calllogs.ui;

import android.content.Context;

import com.galtatix.wabi.wad.modules.history.calllogs.model.CallLogEntry;
import com.galtatix.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;

public class CallHistoryEntryAdapter extends BaseHistoryEntryAdapter<CallLogEntry> {

	public CallHistoryEntryAdapter(Context context, OnMenuItemClickListener<CallLogEntry> menuItemClickListener) {
		super(context, menuItemClickListener);
	}

	@Override
	protected boolean canDelete() {
		// Returning false keeps DELETE_ENTRY out of every row's popup menu.
		return false;
	}
}
