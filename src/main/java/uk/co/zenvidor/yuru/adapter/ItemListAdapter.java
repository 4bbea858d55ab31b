/*
 * Turns a list of user JSON objects into recycled rows. Each row gets the user's Username text
 * and, when present, the Avatar URL loaded through the shared ImageLoader that the application set
 * up.
 */
package uk.co.zenvidor.yuru.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import uk.co.zenvidor.yuru.R;

/**
 * The rows of the followers and following lists: each user's avatar and username.
 */
public class ItemListAdapter extends ArrayAdapter<JSONObject> {

	public ItemListAdapter(Context context, int resource, ArrayList<JSONObject> users, View.OnClickListener clickListener) {
		super(context, resource, users);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_user, parent, false);
		}
		JSONObject user = getItem(position);
		((TextView) row.findViewById(R.id.txtUserName)).setText(user.optString("Username"));
		ImageView avatar = (ImageView) row.findViewById(R.id.profile_pic_user);
		// The placeholder is set first on every bind, so a recycled row does not show the previous
		// user's picture while the new one loads or when there is none.
		avatar.setImageResource(R.drawable.icon);
		// optString gives an empty result when Avatar is absent, so such users keep the
		// placeholder icon.
		if (user.optString("Avatar").length() > 0) {
			ImageLoader.getInstance().displayImage(user.optString("Avatar"), avatar);
		}
		return row;
	}
}
