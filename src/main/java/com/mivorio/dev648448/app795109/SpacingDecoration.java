/*
 * Converts a dp spacing to pixels once, at construction, and gives each item that inset on all
 * four sides.
 */
package com.mivorio.dev648448.app795109;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The same space around each item of a grid.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SpacingDecoration(Context context, float dp) {
		// At xhdpi (density 2), 4 dp gives 8 px, and the cast truncates, so 1.5 px becomes 1.
		// Neighbours each add their own inset, so items sit twice this apart.
		space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(space, space, space, space);
	}
}
