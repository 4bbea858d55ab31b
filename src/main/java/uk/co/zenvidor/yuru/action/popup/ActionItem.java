/*
 * A plain value holder that QuickAction reads directly through package access; the id and title
 * are fixed at construction, and only stickiness can change.
 */
package uk.co.zenvidor.yuru.action.popup;

/**
 * One titled entry of a QuickAction menu. The same item may sit in several menus. A non-sticky item
 * (the default) closes its menu when clicked.
 */
public class ActionItem {
	final int actionId;
	final String title;
	boolean sticky;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
