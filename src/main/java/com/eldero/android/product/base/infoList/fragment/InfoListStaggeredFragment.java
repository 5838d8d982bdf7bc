/*
 * Lays the entries of the two-column info list into two vertical columns instead of a grid. It
 * reuses the parent's loading, paging and cell building; only showList changes, rebuilding both
 * columns from arrayList on every reply. Each picture is sized to its own height, and every cell
 * goes to whichever column is shorter so far. A "more" view at the bottom calls loadMore directly,
 * because there is no grid scroll to trigger it.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.android.R;

/**
 * An info list in two staggered columns: each picture keeps its own height and each entry goes
 * under the shorter column. The "more" line at the end loads the next page.
 */
public class InfoListStaggeredFragment extends InfoListTwoColumnFragment {
	private LinearLayout leftColumn;
	private LinearLayout rightColumn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.infolist_staggered, container, false);
		leftColumn = (LinearLayout) view.findViewById(R.id.left_column);
		rightColumn = (LinearLayout) view.findViewById(R.id.right_column);
		// This click is the only trigger for the next page here, since no scroll listener is set
		// in this layout.
		view.findViewById(R.id.staggered_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		return view;
	}

	/**
	 * Left empty on purpose: the parent's version would wire up a grid and adapter, and this
	 * layout has neither, so showList below is the only way rows get shown.
	 */
	@Override
	protected void initList() {
	}

	@Override
	protected void showList() {
		// Every reply rebuilds both columns from the whole list, so earlier pages are laid out
		// again and not just the new rows.
		leftColumn.removeAllViews();
		rightColumn.removeAllViews();
		int leftHeight = 0;
		int rightHeight = 0;
		for (int i = 0; i < arrayList.size(); i++) {
			final int position = i;
			View item = itemView(i, null, leftColumn);
			ImageView image = (ImageView) item.findViewById(R.id.twocolumn_image);
			// Wrap-content height with adjustViewBounds lets each picture take the height that
			// matches its width, which gives the staggered look.
			image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			image.setAdjustViewBounds(true);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openItem(position);
				}
			});
			// The cell has to be measured before it is placed, because the running column heights
			// decide where the next cell goes.
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// A tie goes left. For heights 300, 200 and 250, the cells go left (0 ≤ 0), then right
			// (300 > 0), then right (300 > 200 is false, so 300 ≤ 200 fails... left 300 vs right
			// 200 sends it right), ending at left 300, right 450.
			if (leftHeight <= rightHeight) {
				leftColumn.addView(item);
				leftHeight += item.getMeasuredHeight();
			} else {
				rightColumn.addView(item);
				rightHeight += item.getMeasuredHeight();
			}
		}
	}
}
