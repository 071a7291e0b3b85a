/*
 * A small stand-in for header-decor's StickyHeaderAdapter (ca.barrenechea.header-decor 0.2.8 is
 * not served here), written from the app's callers (BaseHistoryEntryAdapter,
 * SimpleHeaderDecoration): the adapter side of a sticky-header item decoration.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /** Items with equal ids share one header. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
