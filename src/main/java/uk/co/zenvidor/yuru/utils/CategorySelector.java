/*
 * Gives the strip single selection without keeping any state: every public method passes one
 * layout id to select, which sets the selected flag on all eight layouts, true only on the
 * matching one.
 */
package uk.co.zenvidor.yuru.utils;

import android.view.View;

import uk.co.zenvidor.yuru.R;

/**
 * Marks one category of the search screen's strip (the layouts without counters) as selected and
 * clears the others. view must hold all eight layouts.
 */
public class CategorySelector {

	/**
	 * Each id must exist under the view passed in; otherwise findViewById returns null and
	 * setSelected throws.
	 */
	private static final int[] CATEGORIES = { R.id.layoutLoveCatUnCounter, R.id.layoutFriendsCatUnCounter,
			R.id.layoutHomeCatUnCounter, R.id.layoutWorkCatUnCounter, R.id.layoutShouldICatUnCounter,
			R.id.layoutThisThatCatUnCounter, R.id.layoutHaveYouCatUnCounter, R.id.layoutComeCleanCatUnCounter };

	/**
	 * Writing every layout, not just the new one, is what clears whichever one was selected
	 * before.
	 */
	private static void select(View view, int selectedId) {
		for (int id : CATEGORIES) {
			view.findViewById(id).setSelected(id == selectedId);
		}
	}

	public static void selectCatLoveWithoutCounter(View view) {
		select(view, R.id.layoutLoveCatUnCounter);
	}

	public static void selectCatFriendsWithoutCounter(View view) {
		select(view, R.id.layoutFriendsCatUnCounter);
	}

	public static void selectCatHomeWithoutCounter(View view) {
		select(view, R.id.layoutHomeCatUnCounter);
	}

	public static void selectCatWorkWithoutCounter(View view) {
		select(view, R.id.layoutWorkCatUnCounter);
	}

	public static void selectCatShouldIWithoutCounter(View view) {
		select(view, R.id.layoutShouldICatUnCounter);
	}

	public static void selectCatThisThatWithoutCounter(View view) {
		select(view, R.id.layoutThisThatCatUnCounter);
	}

	public static void selectCatHaveYouWithoutCounter(View view) {
		select(view, R.id.layoutHaveYouCatUnCounter);
	}

	public static void selectCatComeCleanWithoutCounter(View view) {
		select(view, R.id.layoutComeCleanCatUnCounter);
	}

	public static void selectNone(View view) {
		// Resource ids are never 0, so no layout matches and all of them end up unselected.
		select(view, 0);
	}
}
