/*
 * Reserves space above the first item of each header group in a RecyclerView and draws that
 * group's header over the list, optionally pinned to the top. Header ids come from a
 * StickyHeaderAdapter, and -1 means an item has no header. getItemOffsets and onDrawOver share one
 * cache of measured header view holders, keyed by header id. A cached header is built either while
 * computing offsets or while drawing, whichever asks for it first.
 */
package com.galtatix.wabi.wad.modules.history.common.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.HashMap;
import java.util.Map;

public class SimpleHeaderDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Filled lazily by getHeaderViewHolder and never cleared, so each id keeps the view that was
	 * bound for the first position that asked for it.
	 */
	private Map<Long, RecyclerView.ViewHolder> headerViewHolders;
	private StickyHeaderAdapter headerAdapter;
	private final boolean sticky;
	private boolean zeroHeaderHeight;


	/**
	 * Uses the defaults: space is reserved for headers and headers scroll with their items.
	 */
	public SimpleHeaderDecoration(StickyHeaderAdapter headerAdapter) {
		this(headerAdapter, false, false);
	}

	public SimpleHeaderDecoration(StickyHeaderAdapter headerAdapter, boolean renderInline, boolean sticky) {
		this.headerAdapter = headerAdapter;
		this.sticky = sticky;
		headerViewHolders = new HashMap<>();
		// When renderInline is true every header height reads as 0, so no space is reserved and
		// headers overlap their items.
		this.zeroHeaderHeight = renderInline;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Only the first item of a section gets a top offset, equal to its header's height.
		// Computing that offset also creates and caches the header view.
		outRect.set(0, position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstOfSection(position)
			  ? getHeaderHeight(getHeaderViewHolder(parent, position).itemView) : 0, 0, 0);
	}

	/**
	 * True for position 0, or when the item just before has a different header id. With ids 5,5,7,
	 * position 2 is first; position 1 is not, because the scan finds position 0 equal and the loop
	 * ends with false.
	 */
	private boolean isFirstOfSection(final int position) {
		if (position == 0) { return true; }
		for (int i = position; i >= 0; i--) {
			if (headerAdapter.getHeaderId(i) != headerAdapter.getHeaderId(position)) {
				if (i + 1 == position) { return true; }
			}
		}
		return false;
	}

	private boolean hasHeader(int position) {
		// -1 is the header id that means no header.
		return headerAdapter.getHeaderId(position) != -1;
	}

	private RecyclerView.ViewHolder getHeaderViewHolder(RecyclerView parent, int position) {
		long headerId = headerAdapter.getHeaderId(position);

		RecyclerView.ViewHolder viewHolder;
		if (headerViewHolders.containsKey(headerId)) {
			viewHolder = headerViewHolders.get(headerId);
		} else {
			viewHolder = headerAdapter.onCreateHeaderViewHolder(parent);
			View header = viewHolder.itemView;
			// Bound with the position that first needs this id; later positions with the same id
			// reuse this view without binding it again.
			headerAdapter.onBindHeaderViewHolder(viewHolder, position);
			// The header gets the parent's full width exactly and a free height, both reduced by
			// the parent's padding and shaped by the header's layout params, which must be set.
			int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
			int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
			header.measure(ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width),
				  ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
			// Laid out at the origin so getHeight returns the measured height; its position comes
			// from the canvas translation at draw time.
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			headerViewHolders.put(headerId, viewHolder);
		}
		return viewHolder;
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int childCount = parent.getChildCount();
		// Starts at the no-header id, so children that share an id draw their header only once,
		// for the topmost of them.
		long previousHeaderId = -1;

		for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
			View child = parent.getChildAt(layoutPos);
			int adapterPos = parent.getChildAdapterPosition(child);
			if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos)) {

				long headerId = headerAdapter.getHeaderId(adapterPos);
				if (headerId != previousHeaderId) {
					previousHeaderId = headerId;
					View header = getHeaderViewHolder(parent, adapterPos).itemView;

					c.save();

					final int left = child.getLeft();
					final int top = getHeaderTop(parent, child, header, adapterPos, layoutPos);
					// The canvas translation places the drawing, and the view's translation is set
					// to the same values.
					c.translate(left, top);
					header.setTranslationX(left);
					header.setTranslationY(top);
					header.draw(c);

					c.restore();
				}
			}
		}
	}

	private int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
		final int headerHeight = getHeaderHeight(header);
		// By default the header sits just above its child. For example, a child at y 100 with a
		// header 40 high gives top 60.
		int top = ((int) child.getY()) - headerHeight;
		// Only the first laid-out child can pin its header.
		if (sticky && layoutPos == 0) {
			final int count = parent.getChildCount();
			final long currentId = headerAdapter.getHeaderId(adapterPos);
			// find next view with a different header and compute the offscreen push if needed
			for (int i = 1; i < count; i++) {
				int adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i));
				if (adapterPosHere != RecyclerView.NO_POSITION) {
					long nextId = headerAdapter.getHeaderId(adapterPosHere);
					if (nextId != currentId) {
						final View next = parent.getChildAt(i);
						final int offset = ((int) next.getY()) - (headerHeight + getHeaderViewHolder(parent, adapterPosHere).itemView.getHeight());
						// For example, with a header 40 high, the next child at y 60 and a next
						// header 40 high, the offset is 60 - 80 = -20, so the current header is
						// pushed 20 up. An offset of zero or more leaves it pinned.
						if (offset < 0) {
							return offset;
						} else {
							break;
						}
					}
				}
			}

			// Pins the header at the top of the list once its child has scrolled partly off.
			top = Math.max(0, top);
		}
		return top;
	}

	private int getHeaderHeight(View header) {
		return zeroHeaderHeight ? 0 : header.getHeight();
	}
}
