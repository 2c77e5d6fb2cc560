/*
 * Wraps a TimeLineRecyclerAdapter in the shared loading-state decorator and supplies its
 * timeline-specific row, an EventListLoadingIndicatorItemView, for the loading and error
 * positions. TimeLineFragment uses the decorator's offset and item count to map between layout
 * positions and event indices.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.BaseTimeLineViewHolder;
import com.jaldaro.mobilebank.ui.widget.account.timeline.EventListLoadingIndicatorItemView;
import com.jaldaro.mobilebank.util.common.LoadingStateDecoratorAdapter;

public class TimeLineLoadingStateDecoratorAdapter extends LoadingStateDecoratorAdapter<BaseTimeLineViewHolder> {

	// Ctor
	public TimeLineLoadingStateDecoratorAdapter(TimeLineRecyclerAdapter adapter, Class<BaseTimeLineViewHolder> viewHolderClass) {
		super(adapter, viewHolderClass);
	}

	// Override Methods
	@Override
	protected RecyclerView.ViewHolder createViewHolderInner(final ViewGroup parentView, int viewType) {
		EventListLoadingIndicatorItemView itemView = EventListLoadingIndicatorItemView.newView(parentView.getContext());
		// The row spans the full list width and takes only the height its content needs.
		itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

		TimeLineLoadingStateViewHolder viewHolder = new TimeLineLoadingStateViewHolder(itemView);
		// The decorator itself receives taps on this row, so taps go through the base class's
		// click handling.
		viewHolder.setOnItemViewClickListener(this);
		return viewHolder;
	}

	// TimeLineLoadingStateViewHolder
	protected static class TimeLineLoadingStateViewHolder extends LoadingStateViewHolder {

		// Ctor
		public TimeLineLoadingStateViewHolder(EventListLoadingIndicatorItemView itemView) {
			super(itemView);
		}
	}
}
