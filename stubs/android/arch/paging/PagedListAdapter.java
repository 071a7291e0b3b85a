/*
 * A small stand-in for android.arch.paging.PagedListAdapter (android.arch.paging 1.0.x is not
 * served here), written from the app's callers (BaseHistoryEntryAdapter, CallHistoryFragment,
 * DialerHistoryFragment). It shows the current PagedList: the first list is announced as inserted,
 * a replacing list is compared with the old one through DiffUtil and the ItemCallback, and pages
 * appended to the current list are announced as inserted. Main thread only.
 */
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> currentList;

    private final PagedList.Callback pagesCallback = new PagedList.Callback() {
        @Override
        void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == currentList) {
            return;
        }
        PagedList<T> previous = currentList;
        if (previous != null) {
            previous.removeCallback(pagesCallback);
        }
        currentList = pagedList;
        if (pagedList != null) {
            pagedList.addCallback(pagesCallback);
        }
        if (previous == null) {
            notifyItemRangeInserted(0, pagedList.size());
        } else if (pagedList == null) {
            notifyItemRangeRemoved(0, previous.size());
        } else {
            diff(previous.snapshot(), pagedList.snapshot()).dispatchUpdatesTo(this);
        }
    }

    private DiffUtil.DiffResult diff(final List<T> oldItems, final List<T> newItems) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                T oldItem = oldItems.get(oldPosition);
                T newItem = newItems.get(newPosition);
                return oldItem == null || newItem == null
                        ? oldItem == newItem : diffCallback.areItemsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                T oldItem = oldItems.get(oldPosition);
                T newItem = newItems.get(newPosition);
                return oldItem == null || newItem == null
                        ? oldItem == newItem : diffCallback.areContentsTheSame(oldItem, newItem);
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                return diffCallback.getChangePayload(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        });
    }

    public PagedList<T> getCurrentList() {
        return currentList;
    }

    /** The item at position; reading near the loaded end loads the next page. */
    protected T getItem(int position) {
        if (currentList == null) {
            throw new IndexOutOfBoundsException("Item count is zero, getItem() call is invalid");
        }
        return currentList.get(position);
    }

    @Override
    public int getItemCount() {
        return currentList == null ? 0 : currentList.size();
    }
}
