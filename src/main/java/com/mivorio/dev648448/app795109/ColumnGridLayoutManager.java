package com.mivorio.dev648448.app795109;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that picks its column count from the RecyclerView's width each time it is
 * attached to a window.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * The span count given at construction: the column count meant for the reference width.
	 */
	protected final int baseSpanCount;
	/**
	 * Held weakly and cleared on detach so the manager never keeps a detached RecyclerView alive.
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		baseSpanCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);

		recyclerRef = new WeakReference<>(view);

		// The constructor's span count is the starting point, so each attach searches upward from it.
		setSpanCount(calculateSpanCount(baseSpanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		recyclerRef = new WeakReference<>(null);
	}

	/**
	 * Calculates the span count based on the width of the RecyclerView and a target column width
	 * derived from the given span count
	 */
	protected final int calculateSpanCount(int givenSpanCount) {
		RecyclerView view = recyclerRef.get();
		if (view != null) {
			if (view.getWidth() == 0) {
				// We can't determine what the span count should be because we can't tell how
				// wide the RecyclerView is, so register a listener for later
				ViewTreeObserver observer = view.getViewTreeObserver();
				// A zero width means layout hasn't happened yet. The listener retries once a width
				// exists and then removes itself.
				observer.addOnGlobalLayoutListener(new SpanCountListener(view));
			} else {
				Context context = view.getContext();
				if (ScreenUtils.shouldFitColumns(context)) {
					int width = view.getWidth();
					// The width we're aiming for (result will be close to this but not exact)
					int targetWidth = ScreenUtils.getReferenceWidth(context)/givenSpanCount;
					int difference;

					// Default to what we already have
					int spanCount = givenSpanCount;
					int lastDifference = Integer.MAX_VALUE;
					int tempSpanCount;
					int limit = 9;

					// Search for the best column count
					for (int i = 0; i < limit; i++) {
						tempSpanCount = givenSpanCount + i;
						difference = Math.abs((width / tempSpanCount) - targetWidth);

						if (difference < lastDifference) {
							lastDifference = difference;
							spanCount = tempSpanCount;
						} else if (difference > lastDifference) {
							// We're through the numbers that are relevant
							break;
						}
					}

					return spanCount;
				}
			}
		}

		// No action, let's use the given span
		return givenSpanCount;
	}

	/**
	 * A global layout listener waiting for the RecyclerView to have a width. Once the listener
	 * gets called it'll recalculate the spans of the layout manager
	 */
	protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public final void onGlobalLayout() {
			// ViewTreeObserver.removeOnGlobalLayoutListener(OnGlobalLayoutListener) is API level 16
			// and later, whereas ViewTreeObserver.removeGlobalOnLayoutListener() is deprecated.
			// Removed before setSpanCount so the relayout it causes doesn't run this listener
			// again.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			// Now that our RecyclerView is laid out properly we can resume the calculations
			GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
			// The view's current layout manager must be a GridLayoutManager. The outer
			// baseSpanCount is the starting point.
			layoutManager.setSpanCount(calculateSpanCount(baseSpanCount));
		}
	}
}
