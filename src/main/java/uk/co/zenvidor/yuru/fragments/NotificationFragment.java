/*
 * Shows stored push notifications newest first, and opens the comment screen when one is tapped.
 * initUI registers a broadcast receiver and the list adapter. onResume, the receiver and
 * refreshData each reload mNotifications from YuruPreferenceManager and call the adapter's
 * overridden notifyDataSetChanged. That method reverses the list in place before redrawing, so the
 * click handler maps the displayed position back to the stored index. getView builds each row from
 * notificationType and shows the age returned by getTimeDifference; the receiver registered in
 * initUI is unregistered in onDestroy.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

import uk.co.zenvidor.yuru.AppTabMainActivity;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.NotificationEntity;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class NotificationFragment extends Fragment implements View.OnClickListener {

	public View mFragmentView;
	LayoutInflater inflater;
	protected AppTabMainActivity mParentActivity;
	ListView listNotifications;
    ImageLoader  profileLoader;
	NotificationAdapter adapter;
	NotificationReceiver receiver;
	/**
	 * The list is replaced on every reload and then reversed by the adapter, so position 0 holds
	 * the last stored entry.
	 */
	ArrayList<NotificationEntity> mNotifications = new ArrayList<NotificationEntity>();
	
	/**
	 * Indexed by notificationType - 1, so types 1 to 6 map to these phrases; type 7 is handled
	 * separately in getView.
	 */
	String[] notification_strings = 
		{
				" has tagged you in a post: " , 
				" has tagged you in a comment: " , 
				" liked your post: " , 
				" liked your comment: ", 
				" has commented on your post: ", 
				" is following you: "
		};
	/**
	 * Parallel to notification_strings: the same index gives the icon for that type.
	 */
	int[] drawable_array = {
			R.drawable.notify_tag,
			R.drawable.notify_tag,
			R.drawable.notify_favorite,
			R.drawable.notify_favorite,
			R.drawable.notify_comment,
			R.drawable.notify_following
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, null);
		mFragmentView = view;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cast requires the hosting activity to be an AppTabMainActivity; the inflater it
		// provides is the one getView uses.
		mParentActivity = (AppTabMainActivity) getActivity();
		inflater = mParentActivity.getLayoutInflater();
		super.onActivityCreated(savedInstanceState);
		profileLoader = ImageLoader.getInstance();
		profileLoader.init(ImageLoaderConfiguration.createDefault(mParentActivity));
		
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// clear empties the previous list object before the field is pointed at the newly loaded
		// one.
		mNotifications.clear();
		mNotifications = YuruPreferenceManager.getNotifications(mParentActivity);
		// adapter exists here because initUI runs in onActivityCreated, which comes before
		// onResume.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initUI.
		mParentActivity.unregisterReceiver(receiver);
	}


	public void initUI() {
		receiver = new NotificationReceiver();
    	mParentActivity.registerReceiver(receiver, new IntentFilter(Constant.ACTION_RECEIVE_NOTIFICATION));
		listNotifications = (ListView) mFragmentView.findViewById(R.id.listNotifications);
		adapter = new NotificationAdapter();
		listNotifications.setAdapter(adapter);
		listNotifications.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// With 5 stored notifications, tapping the top row (position 0) reads the newest
				// entry and marks stored index 5 - 0 - 1 = 4.
				YuruPreferenceManager.setString("POST_INFO", mNotifications.get(position).post_id);
				Log.e("Post Id",mNotifications.get(position).post_id);
				// the displayed list is reversed, so map back to the stored index
				YuruPreferenceManager.markNotificationAsRead(mNotifications.size() - position - 1 , mParentActivity);
				mParentActivity.pushFragments(
						"tab_a_identifier", new AddComment(),
						true, true);
				mParentActivity.showWindowContent();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
	
	public void refreshData(){
		// Reloaded first, since notifyDataSetChanged reverses the list it is given.
		mNotifications = YuruPreferenceManager.getNotifications(mParentActivity);
		adapter.notifyDataSetChanged();
	}
	
	class NotificationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mNotifications.size();
		}

		@Override
		public Object getItem(int position) {
			return mNotifications.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every field below is set again on each bind.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.list_notification_item,
						null);
			}
			
			try {
								
				TextView txtNotificationContent = (TextView)convertView.findViewById(R.id.txtNotificationContent);
				// The font is loaded from assets each time a row is bound.
				txtNotificationContent.setTypeface(Typeface.createFromAsset(
						mParentActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
				((TextView)convertView.findViewById(R.id.txtNotificationTime)).setTypeface(Typeface.createFromAsset(
						mParentActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
				ImageView imgAvatar = (ImageView)convertView.findViewById(R.id.imgAvatar);
				ImageView imgNotify = (ImageView)convertView.findViewById(R.id.imgType);
				
				TextView txtTime = (TextView)convertView.findViewById(R.id.txtNotificationTime); 
				
				txtTime.setText(getTimeDifference(mNotifications.get(position).push_receive_time));
				
				profileLoader.displayImage(mNotifications.get(position).avatar, imgAvatar);
				
				// Type 7 gets fixed text and no icon; the types 1 to 6 branch indexes both arrays.
				if(mNotifications.get(position).notificationType==7){
					txtNotificationContent.setText("You have a new comment");
					imgNotify.setImageBitmap(null);
				} else {
				
					// The user name is shown bold and coloured, followed by the type phrase and
					// the content in quotes. A type outside 1 to 7 throws
					// ArrayIndexOutOfBoundsException into the empty catch, and the recycled row
					// keeps its earlier text.
					txtNotificationContent.setText(Html.fromHtml("<font color='#0C86A1'><b>"
							 + mNotifications.get(position).userName + "</b></font>" +
							notification_strings[mNotifications.get(position).notificationType -1] +
							"\"" + mNotifications.get(position).content + 
							"\""));
					
					imgNotify.setImageResource(drawable_array[mNotifications.get(position).notificationType - 1]);
				}
			} catch (Exception e) {
				
			}
			
			
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			// The reversal is done in place on every call, so two calls without a reload restore
			// stored order; every caller therefore reloads before calling.
			Collections.reverse(mNotifications);
			super.notifyDataSetChanged();
		}
	}
	
	public String getTimeDifference(String push_receive_time) {
		String result = "";
		// push_receive_time must match "MM/dd/yyyy hh:mm:ss a", a 12-hour clock with an AM/PM
		// marker, or parseDateTime throws.
		DateTime time_receive = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm:ss a").parseDateTime(push_receive_time);
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		// The current time is formatted and parsed with the same pattern, which drops milliseconds
		// so both instants have the same precision.
		DateTime time_now = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm:ss a").parseDateTime( df.format(new Date()));
		
		// Only the largest non-zero unit among months, weeks, days, hours, minutes and seconds is
		// reported. For example, 1 day 3 hours gives "1 day ago" and 45 seconds gives "45 seconds
		// ago"; a zero or future difference gives "Just now".
		Period difference = new Period(time_receive, time_now);
		int diff_month = difference.getMonths();
		int diff_week = difference.getWeeks();
		int diff_day = difference.getDays();
		int diff_hour = difference.getHours();
		int diff_minutes = difference.getMinutes();
		int diff_second = difference.getSeconds();
		
		result =
				diff_month > 0 ? (String.valueOf(diff_month) + (diff_month > 1 ? " months ago" : " month ago")) : 
				 (diff_week > 0 ? (String.valueOf(diff_week) +  (diff_week > 1 ? " weeks ago" : " week ago")) :
					 (diff_day > 0 ? (String.valueOf(diff_day) +  (diff_day > 1 ? " days ago" : " day ago")) :
						 (diff_hour > 0 ? (String.valueOf(diff_hour) +  (diff_hour > 1 ? " hours ago" : " hour ago")) :
							 (diff_minutes > 0 ? (String.valueOf(diff_minutes) +  (diff_minutes > 1 ? " minutes ago" : " minute ago")) :
								 (diff_second > 0 ? (String.valueOf(diff_second) +  (diff_second > 1 ? " seconds ago" : " second ago")) : "Just now")))));
		
		return result;
	}
	
	private class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads and reverses exactly as onResume does, so a broadcast while the screen is
			// showing updates the list at once.
			if (intent.getAction().equals(Constant.ACTION_RECEIVE_NOTIFICATION)) {
				mNotifications.clear();
				mNotifications = YuruPreferenceManager.getNotifications(mParentActivity);
				adapter.notifyDataSetChanged();
			}
		}

	}
}
