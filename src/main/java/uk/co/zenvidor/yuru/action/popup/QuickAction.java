/*
 * Builds its popup anew on every show call from the items added so far, one inflated text row per
 * item, and keeps the latest window so that a row click can dismiss it. The positions sent to the
 * listener are indexes into this menu's item list, in the order addActionItem was called.
 */
package uk.co.zenvidor.yuru.action.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.zenvidor.yuru.R;

/**
 * A popup menu of ActionItems anchored below a view. A click tells the listener the item's position
 * in this menu and its action id.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	/**
	 * 0 lays the rows out vertically; any other value lays them out horizontally.
	 */
	private final int orientation;
	private final ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;
	private PopupWindow window;
	/**
	 * Zero keeps the popup's default animation; any non-zero value switches to the framework
	 * dialog animation.
	 */
	private int animStyle;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		list.setBackgroundColor(0xffffffff);
		for (int i = 0; i < items.size(); i++) {
			// Copied into finals so the anonymous click listener can capture them; each row keeps
			// the index it had when shown.
			final int pos = i;
			final ActionItem item = items.get(i);
			TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.txt_item, list, false);
			row.setText(item.title);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so a listener set after show still
					// receives clicks.
					if (listener != null) {
						listener.onItemClick(QuickAction.this, pos, item.actionId);
					}
					// A sticky item leaves the menu open for further clicks.
					if (!item.sticky) {
						window.dismiss();
					}
				}
			});
			list.addView(row);
		}
		// A focusable popup with a background drawable and outside touches enabled closes when the
		// user touches outside it or presses back.
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		if (animStyle != 0) {
			window.setAnimationStyle(android.R.style.Animation_Dialog);
		}
		window.showAsDropDown(anchor);
	}
}
