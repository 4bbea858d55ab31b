/*
 * Shows a list of followers or followed users for one list id, and opens a profile when a row is
 * tapped. onCreateView inflates the layout and calls initComponent, which starts GetFolowerDetail
 * and binds a ListView adapter over arrayList. The task reads the "FOLLO_FOLLOWING" preference to
 * pick both the endpoint path and the JSON array key. It parses rows on the worker thread, and
 * onPostExecute copies them into arrayList and notifies the adapter. A tap pushes ProfileFragment
 * for the current user's own UID, or PostUserDetailActivty for anyone else, after writing
 * preference values those screens can read.
 */
package uk.co.zenvidor.yuru.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.adapter.ItemListAdapter;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class FollowerActivity extends BaseFragment implements View.OnClickListener{
	private View view;
	private ItemListAdapter adapter;
	/**
	 * Backing list shared with the adapter and the click handler; it stays empty until
	 * GetFolowerDetail.onPostExecute appends the fetched rows.
	 */
	private ArrayList<JSONObject> arrayList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_follower_following,
				container, false);
		initComponent(view);
		return view;
	}

	private void initComponent(View view) {
		((ImageView)view.findViewById(R.id.btnLeftNav)).setVisibility(View.VISIBLE);
		((ImageView)view.findViewById(R.id.btnLeftNav)).setOnClickListener(this);
		((Button)view.findViewById(R.id.btnBack)).setOnClickListener(this);
		arrayList = new ArrayList<>();
		// params[0] is the list id appended to the URL and params[1] the consumer key sent as a
		// header. The adapter below is assigned before onPostExecute can run, because that
		// callback is posted to the main thread, which is still inside this method.
		new GetFolowerDetail().execute(YuruPreferenceManager.getString(Constant.USER_FOLLO_LIST),
										YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
		adapter = new ItemListAdapter(mActivity, 3, arrayList, this);
		
		ListView lv = (ListView) view.findViewById(R.id.listviewFollower);
		lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any JSON error, such as a row without "UID", lands in the empty catch, so the
				// tap does nothing.
				try {
					// position indexes arrayList directly, because the adapter shows the same list
					// in the same order.
					JSONObject jsonObject = arrayList.get(position);
					
					Bundle bundle=new Bundle();
					bundle.putString("id",jsonObject.getString("UID"));

					//to show user's profile
					if(jsonObject.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))){
						
						YuruPreferenceManager.setString("POST_USER_ID", jsonObject.getString("UID"));
						ProfileFragment profile = new ProfileFragment();
						profile.setArguments(bundle);
						mActivity.pushFragments(
								"tab_d_identifier",
								profile, true, true);
					}else{
						//to show another user's detail
						 if(YuruPreferenceManager.getString("FOLLO_FOLLOWING").equals(Constant.FOLLOWER)){
							 // Follower lists store "" and following lists store "true"; if the
							 // mode matches neither constant, the previous FOLLOW_UNFOLLOW value
							 // is left as it is.
							 YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW,"");
						 }else if(YuruPreferenceManager.getString("FOLLO_FOLLOWING").equals(Constant.FOLLOWING)){
							 YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW,"true");
						 }
						 PostUserDetailActivty postUser = new PostUserDetailActivty();
						 postUser.setArguments(bundle);
						 YuruPreferenceManager.setString("POST_USER_ID",jsonObject.getString("UID"));
						 mActivity.pushFragments(
								 "tab_d_identifier", postUser, true, true);
					}

				} catch (Exception e) {
				}
				
			}
		});
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only btnBack has a case, so clicks on btnLeftNav reach this method and do nothing.
		case R.id.btnBack:
			mActivity.onBackPressed();
			break;
		}
	}
	
	public class GetFolowerDetail extends AsyncTask<String, Void, String> {
		// Filled on the worker thread; arrayList, which the list view reads, only on the main thread.
		ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url=null;
			
			// The same preference is read again here and in the parsing step, so the URL and the
			// array key always agree; if the mode matches neither constant, url stays null.
			if(YuruPreferenceManager.getString("FOLLO_FOLLOWING").equals(Constant.FOLLOWER)){
				 url=Constant.serverURL+"followers"+"/"+params[0];
			}else if(YuruPreferenceManager.getString("FOLLO_FOLLOWING").equals(Constant.FOLLOWING)){
				url=Constant.serverURL+"following"+"/"+params[0];
			}
			RestClient client = new RestClient(url);
			client.AddHeader("oauth_consumer_key", params[1]);
			try {
				client.ExecuteGet();
				result = client.getResponse();
				// A non-JSON body throws here, leaving rows empty while result is still non-null,
				// so onPostExecute shows no error toast and adds nothing.
				JSONObject json=new JSONObject(result);
				JSONArray jArray = null;
				if(YuruPreferenceManager.getString("FOLLO_FOLLOWING").equals(Constant.FOLLOWER)){
					 jArray = json.getJSONArray("CurrentFollowers");
				}else if(YuruPreferenceManager.getString("FOLLO_FOLLOWING").equals(Constant.FOLLOWING)){
					jArray = json.getJSONArray("CurrentlyFollowing");
				}
				// jArray is null only when the mode matched neither branch.
				if(jArray!=null){
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);

						rows.add(jObj);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("result is "+ result);
			mActivity.showLoadingDialog(false);
			if (result == null) {
				Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG).show();
			} else {
				// A body of at most six characters containing "false", for example the bare word
				// false, counts as a server-side failure; longer bodies go on to the list.
				if (result.contains("false") && result.length() <= 6) {
					Toast.makeText(mActivity, R.string.error_failed, Toast.LENGTH_LONG).show();
				} else {
					// Rows are appended, not swapped in, so each run of the task adds to what is
					// already shown.
					arrayList.addAll(rows);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
