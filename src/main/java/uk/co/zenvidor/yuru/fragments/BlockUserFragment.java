/*
 * Lists the blocked users returned by GET blocked/<current user>, and each row's Unblock button
 * carries that user's UID as its tag. One click listener serves Back and every Unblock button; an
 * unblock sends DELETE unblock/<me>/<uid> and then reloads the list. The nested Listener also
 * serves AddComment and turns a failed request into a success call with a null answer.
 */
package uk.co.zenvidor.yuru.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * The users you blocked, each with Unblock.
 */
public class BlockUserFragment extends BaseFragment implements View.OnClickListener {
	private final ArrayList<JSONObject> blocked = new ArrayList<JSONObject>();
	private ArrayAdapter<JSONObject> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_block_user, container, false);
		view.findViewById(R.id.btnBack).setOnClickListener(this);
		adapter = new ArrayAdapter<JSONObject>(mActivity, R.layout.list_blocked_user, blocked) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.list_blocked_user, parent, false);
				}
				((TextView) row.findViewById(R.id.txtUserName)).setText(getItem(position).optString("Username"));
				// The UID travels on the button's tag, and onClick appends it to the unblock path.
				row.findViewById(R.id.btnUnblock).setTag(getItem(position).optString("UID"));
				row.findViewById(R.id.btnUnblock).setOnClickListener(BlockUserFragment.this);
				return row;
			}
		};
		((ListView) view.findViewById(R.id.listviewBlocked)).setAdapter(adapter);
		load();
		return view;
	}

	private void load() {
		mActivity.showLoadingDialog(true);
		YuruClientService.getInstance(mActivity).paramsWithHeader(
				Constant.serverURL + "blocked/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), null, "GET",
				new Listener() {
					public void onSuccessed(String response) {
						mActivity.showLoadingDialog(false);
						try {
							JSONArray users = new JSONObject(response).getJSONArray("BlockedUsers");
							// The list is cleared only after the array parses, so a failed load
							// keeps the previous rows and shows the network notice.
							blocked.clear();
							for (int i = 0; i < users.length(); i++) {
								blocked.add(users.getJSONObject(i));
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			goBack();
			return;
		}
		// Any view other than Back is treated as an Unblock button, so its tag must hold a UID.
		YuruClientService.getInstance(mActivity).paramsWithHeader(Constant.serverURL + "unblock/"
				+ YuruPreferenceManager.getString(Constant.CURRENT_USER_ID) + "/" + v.getTag(), null, "DELETE",
				new Listener() {
					// Through Listener this also runs when the request fails, so the feed flag is
					// set and the reload shows the list as the server now has it.
					public void onSuccessed(String response) {
						YuruPreferenceManager.setBoolean(Constant.UPDATE_FEED, true);
						load();
					}
				});
	}

	/** Calls that read a failed request as a null answer. */
	abstract static class Listener implements YuruClientService.YuruClientListener {
		/**
		 * Failure is folded into onSuccessed(null), so each caller writes one method and must
		 * treat null as a failed request. AddComment's "true" check and the JSON parsing in load
		 * both end up on their failure paths with null.
		 */
		public void onFailed(String error) {
			onSuccessed(null);
		}
	}
}
