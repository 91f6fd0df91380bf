/*
 * Callback for a tap on a list item, given the item's adapter position.
 */
package com.mivorio.dev648448.app795109;

public interface ItemClickListener {
	void onItemClick(int position);
}
