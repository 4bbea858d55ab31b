/*
 * Shows the signed-in user's profile screen. It has a header with the user's counts and avatar, a
 * filtered list of the user's own posts, a popup for inviting phone contacts by SMS, and a popup
 * for following app friends who are not yet followed. The filter choices live in string fields
 * that click handlers change, and GetfilterPost joins them into a path-style URL whose JSON array
 * replaces arrayList, which PostItemAdapter displays. Post and comment actions go through
 * YuruClientService.CommonFeedAction with this fragment as listener, and onComplete reads
 * requestFor, set before the call, to decide what to refresh. A broadcast receiver registered in
 * onActivityCreated and removed in onDestroy lets a broadcast open the delete-post confirmation,
 * while onResume restores widget state, refreshes the header through GetUserDetail and loads posts
 * only when none are held.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.action.popup.ActionItem;
import uk.co.zenvidor.yuru.action.popup.ConfirmDialog;
import uk.co.zenvidor.yuru.action.popup.InputPinDialog;
import uk.co.zenvidor.yuru.action.popup.QuickAction;
import uk.co.zenvidor.yuru.action.popup.SelectDialog;
import uk.co.zenvidor.yuru.adapter.PostItemAdapter;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.constant.ContactFriend;
import uk.co.zenvidor.yuru.utils.CategorySelector2;
import uk.co.zenvidor.yuru.utils.Friend;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Fragment that handles every click on its own widgets and on post rows in one onClick, and
 * receives the outcome of feed actions through onComplete.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, YuruClientService.CommonactionListener {
    private View view;
    
    public static final List<String> READ_PERMISSIONS = Arrays.asList("user_friends", "publish_stream", "basic_info", "publish_actions");
    
    private PostItemAdapter adapter;
    /**
     * Backing list of post objects, shared with PostItemAdapter by reference; GetfilterPost clears
     * and refills this same list so the adapter never needs a new one, and onClick indexes it with
     * the row position held in a view's tag.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
    private ListView list;
    
    /**
     * Read from the CURRENT_USER_ID preference in initComponent; it fills the user segment of the
     * posts URL and is handed to the follower screens.
     */
    private String UID;
    /**
     * Public or anonymous selector; it changes only in onClick and is turned into POST_PUB_ANONY
     * for the request and into radio state by setTabSelected.
     */
    private String tabRequest = Constant.GET_PUBLIC_POST;
    /**
     * Recent or popular selector, mirrored into the MOST_RECENT and MOST_POPULAR flags, which
     * onClick always sets as an opposite pair so exactly one is "1".
     */
    private String tabRequestCurrent = Constant.GET_RECENT;
    /**
     * Selected category; a second tap on the selected category switches it to CAT_NO.
     */
    private String catRequest = Constant.CAT_ALL;
    /**
     * Category segment of the posts URL: "0" until a category is tapped, then "1" to "8" for the
     * eight category tiles, or "9" when the selected tile is tapped again.
     */
    private String CID = "0";
    /**
     * "0" for public posts, "1" for anonymous posts; it becomes "1" only after a correct PIN.
     */
    private String POST_PUB_ANONY = "0";
    /**
     * USER_FILTER, FOLLOWER, LOCAT_POST and SEARCH_STRING are private and assigned only here, so
     * their URL segments stay fixed at these values.
     */
    private String USER_FILTER = "1";
    private String MOST_POPULAR = "0";
    private String MOST_RECENT = "1";
    private String FOLLOWER = "0";
    private String LOCAT_POST = "0";
    private String SEARCH_STRING = "0";
    /**
     * Names the pending feed action so onComplete can choose its follow-up; onClick resets it to
     * "" on every tap and branches set it before calling the service.
     */
    String requestFor = "";
    
    private QuickAction quickAction;
    
    /**
     * Action ids of the quick-action menu; the menu listener compares actionId against
     * DELETE_POST.
     */
    private static final int DELETE_POST = 1;
    private static final int CANCEL_POST_USER = 2;
    
    /**
     * Shared image loader singleton; both popups fetch it again and call init on it before
     * building their lists.
     */
    ImageLoader profileLoader;
    DisplayImageOptions option;
    ArrayList<Friend> inviteFriends = new ArrayList<Friend>();
    /**
     * App friends loaded from preferences in initComponent; GetFolowerDetail keeps those whose
     * fbid is absent from fbFollowingIds.
     */
    ArrayList<Friend> appFriends = new ArrayList<Friend>();
    
    /**
     * Ids read from the following response; cleared in GetFolowerDetail.onPreExecute and filled in
     * its background step.
     */
    ArrayList<String> fbFollowingIds = new ArrayList<String>();
    /**
     * Created fresh in showFollowPopup before FollowFriendAdapter exists, because that adapter's
     * getCount reads it directly.
     */
    ArrayList<Friend> non_followed_friends;
    FollowFriendAdapter follow_adapter;
    
    /**
     * Contacts with a non-empty name and number, filled by getContact and read by the invite
     * popup, its adapter and sendInvite.
     */
    ArrayList<ContactFriend> mContactFriends = new ArrayList<ContactFriend>();
    DeletePostReceiver delete_post_receiver;
    PopupWindow popup_invite;
    
    /**
     * Registers the delete-post receiver once the activity exists; any exception during
     * registration is swallowed, leaving the screen working without the broadcast path.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	try{
            // A new receiver instance is kept in the field so onDestroy can unregister the same
            // object that was registered.
            delete_post_receiver = new DeletePostReceiver();
            mActivity.registerReceiver(delete_post_receiver, new IntentFilter(Constant.ACTION_DELETE_POST));
    	}catch(Exception e){}
    }
    
    
   
    /**
     * Unregisters the receiver; unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered, and the catch absorbs that case, e.g. when registration failed.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	try{
    		mActivity.unregisterReceiver(delete_post_receiver);
    	}catch(Exception e){}
    }
    
    /**
     * Asks for confirmation and, on a positive result, sends DELETE_POST with the post id stored
     * under Constant.DELETE_POST_ID; onComplete then reloads posts because DELETE_POST is not
     * FOLLOW_POPUP.
     */
    private void deletePost(){
    	final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_POST);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               // The result is read in the cancel listener, so it runs whenever the dialog is
               // cancelled and acts only when getDialogResult reports a positive choice.
               if(dlg.getDialogResult()){
            	   // Set before the request so that onComplete sees the right action name when the
            	   // service reports back.
            	   requestFor = Constant.DELETE_POST;
            	   try{
            		   YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_POST, ProfileFragment.this, YuruPreferenceManager.getString(Constant.DELETE_POST_ID));
            		   
            	   }catch(Exception e){ e.printStackTrace(); }
               }
            }
        });
        // An outside tap therefore cannot cancel the dialog and run the listener above.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Turns an ACTION_DELETE_POST broadcast into the confirmation dialog of deletePost.
     */
    private class DeletePostReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter passed at registration already limits the action; this check keeps the
			// handler tied to that one action if the filter grows.
			if(intent.getAction().equals(Constant.ACTION_DELETE_POST)){
				
				deletePost();
			}
		}
  	}
    
    /**
     * Inflates the profile layout and wires it; the root is stored in view because setTabSelected,
     * setUserData and the category branches of onClick look widgets up through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_post_user_info, container, false);
        initComponent(view);
        
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Runs after each view creation and on every return to this screen: widget state is restored
     * from the fields first, then the header is refreshed, and posts are fetched only when none
     * are held.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTabSelected();
        new GetUserDetail().execute();
        
        // arrayList is a fragment field and outlives view re-creation, so coming back with posts
        // already loaded skips the network request.
        if (arrayList.isEmpty()) GetfilterPost();
    }

	/**
	 * Back closes the invite popup while it is showing; otherwise the super implementation
	 * handles it.
	 */
	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		
		if (popup_invite != null && popup_invite.isShowing()) {
			popup_invite.dismiss();
			
			handled = true;
		} else {
			handled = super.onBackPressed();
		}
		
		return handled;
	}
    
    /**
     * Builds the post list, image options, quick-action menu and click listeners for a freshly
     * inflated view, then loads app friends and reads the phone's contacts.
     */
    private void initComponent(View view) {
    	UID = YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
        list = (ListView)view.findViewById(R.id.listviewProfile);
        // The header layout is inflated without a parent and added before setAdapter.
        View header = mActivity.getLayoutInflater().inflate(R.layout.header_list_profile_view1, null);
        list.addHeaderView(header);
        
        // This fragment is passed to the adapter as the click listener; onClick expects row views
        // tagged with their position in arrayList.
        adapter = new PostItemAdapter(mActivity, 1, arrayList, this);
        list.setAdapter(adapter);
        
        // While an image loads, or when its URI is empty, the camera_pic drawable is shown; loaded
        // images are cached in memory and on disc.
        option = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.camera_pic)
		.showImageForEmptyUri(R.drawable.camera_pic)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
        
        // Only when posts are already held, i.e. the fragment instance survived and onResume will
        // skip its own load, does the UPDATE_PROFILE flag force a reload; the flag is cleared
        // first so the refresh happens once.
        if (!arrayList.isEmpty()) {
			if (YuruPreferenceManager.getBoolean(Constant.UPDATE_PROFILE, false)) {
				YuruPreferenceManager.setBoolean(Constant.UPDATE_PROFILE, false);
				GetfilterPost();
			}
		}
        
        setClickListener();
        
        // Two menu entries; only DELETE_POST has a handler below, so choosing Cancel sends
        // nothing.
        ActionItem deleteItem 	= new ActionItem(DELETE_POST, "Delete Post");
        ActionItem cancelItem  	= new ActionItem(CANCEL_POST_USER, "Cancel");
        deleteItem.setSticky(false);
        
        quickAction = new QuickAction(mActivity, 0);
        quickAction.addActionItem(deleteItem);
        quickAction.addActionItem(cancelItem);
        
        //setup the action item click listener
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	    	@Override
		    public void onItemClick(QuickAction source, int pos, int actionId) {
		        
		        // Deletes straight from the menu without the confirmation dialog and without
		        // setting requestFor, which onClick left as "", so onComplete reloads the posts;
		        // the literal key matches the one written by the btnAction branch.
		        if (actionId == DELETE_POST) {
		            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_POST, ProfileFragment.this, YuruPreferenceManager.getString("DELETE_POST_ID"));     
		        }
	    	}
        });

        ((Button)view.findViewById(R.id.btn_invite_friend)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.btn_follow_friend)).setOnClickListener(this);
       
        // The field is then replaced by the list returned from preferences, which is the list the
        // follow popup filters.
        appFriends.clear();
        appFriends = YuruPreferenceManager.getAppFriends();

        profileLoader = ImageLoader.getInstance();
		// Contacts are read synchronously each time the view is created, so the invite popup shows
		// the contacts as of the last view creation.
		getContact();
    }
    
    
    /**
     * Walks all contacts and, for each one flagged as having a phone number, queries its phone
     * rows; a contact with two numbers, say 111 then 222, is kept once as ("222", name), and
     * contacts lacking a name or number are skipped.
     */
    public void getContact () {
    	String contact_id  = null;
    	String contact_name = null;
    	String phone_number = null;
    	
    	Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
    	String _ID = ContactsContract.Contacts._ID;
    	String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    	String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
    	Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    	String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    	String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER; 
    	
    	ContentResolver contentResolver = mActivity.getContentResolver();  
    	Cursor cursorPhone = null;
    	Cursor cursor = contentResolver.query(CONTENT_URI, null,null, null, null);
    	// Cleared before the scan so repeated view creation does not append duplicates.
    	mContactFriends.clear();
    	 
    	if (cursor.getCount() > 0) 
	    {
	      while (cursor.moveToNext()) 
	      {
		       contact_id = cursor.getString(cursor.getColumnIndex( _ID )); 
		       contact_name = cursor.getString(cursor.getColumnIndex( DISPLAY_NAME));
		       
		       // HAS_PHONE_NUMBER is read as a string and parsed; the provider reports 0 or 1
		       // here.
		       int hasPhoneNumber = Integer.parseInt(cursor.getString(
		             cursor.getColumnIndex(HAS_PHONE_NUMBER ) ) );  
		    
		       if (hasPhoneNumber > 0) 
		       {         
		            // The contact id is bound through the ? placeholder, giving only the phone
		            // rows that belong to this contact.
		            cursorPhone = contentResolver.query(PhoneCONTENT_URI,null, Phone_CONTACT_ID+" = ?",new String[]{contact_id}, null);
		            
		            // keeps the last number listed for the contact, or none
		            phone_number = null;
		            while(cursorPhone.moveToNext()){
		            	phone_number = cursorPhone.getString(cursorPhone.getColumnIndex(NUMBER));
		            }
		            
		            // Empty names are excluded, so the invite adapter's substring(0, 1) on each
		            // name always has a first character.
		            if (phone_number != null && contact_name != null) {
		            	if (!phone_number.equals("") && !contact_name.equals("")) {
		            		mContactFriends.add(new ContactFriend(phone_number, contact_name));
		            	}
		            }
		            
		            // Each per-contact cursor is closed inside the loop, so at most one phone
		            // cursor is open at a time.
		            cursorPhone.close();	
		        }         
	     }
	}
	cursor.close();
}
    
    @Override
	public void onClick(View v) {
    	// requestFor is reset on every tap. Like and follow branches that do not set it therefore
    	// end in a post reload in onComplete. Vote and delete-comment branches set their
    	// own value.
    	requestFor = "";
    	
    	// Tab buttons reload only when the choice actually changes; tapping the active tab does
    	// nothing.
    	if (v.getId() == R.id.btnPublicProfile) {
            if (!tabRequest.equals(Constant.GET_PUBLIC_POST)) {
                tabRequest = Constant.GET_PUBLIC_POST;
                POST_PUB_ANONY = "0";
                GAEventTracker.trackEvent("prvSortPublic");
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.btn_setting) {
        	// Pushed onto the same tab stack id as every other screen opened from here.
        	mActivity.pushFragments("tab_d_identifier", new SettingFragment(), true, true);
        	GAEventTracker.trackEvent("proGearsIcon");
        } else if (v.getId() == R.id.btnAnonymousProfile) {
            GAEventTracker.trackEvent("prvSortAnonymous");
            
            // The anonymous tab is guarded by a PIN; tabRequest changes only after the entered PIN
            // equals the stored EXIST_PIN.
            final InputPinDialog dlg = new InputPinDialog(mActivity);
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                   // The tap has already checked the anonymous radio button; re-applying field
                   // state first puts the check back on the previous tab when the PIN is wrong or
                   // the dialog closes without a result.
                   setTabSelected();
                   if(dlg.getDialogResult()){
                       String pinCode = dlg.getPinCode();
                       GAEventTracker.trackEvent("prvPIN");
                       
                       if (!pinCode.equals(YuruPreferenceManager.getString(Constant.EXIST_PIN))) {
                           // A wrong PIN shows a confirmation dialog whose cancel listener does
                           // nothing, so the filters stay as they were.
                           ConfirmDialog dlg = new ConfirmDialog(mActivity);
                           dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                               @Override
                               public void onCancel(DialogInterface dialog) {}
                           });
                           dlg.setCanceledOnTouchOutside(false);
                           dlg.show();
                       } else {
                           // On a correct PIN the filter is switched and setTabSelected runs again
                           // so the anonymous radio button now stays checked.
                           tabRequest = Constant.GET_ANONYMOUS_POST;
                           POST_PUB_ANONY = "1";
                           setTabSelected();
                           GetfilterPost();
                       }
                   }
                }
            });
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        } else if (v.getId() == R.id.btnRecentProfile) {
            // Recent and popular set both flags together, so the URL never carries "1" in both
            // segments.
            if (!tabRequestCurrent.equals(Constant.GET_RECENT)) {
                tabRequestCurrent = Constant.GET_RECENT;
                MOST_RECENT = "1";
                MOST_POPULAR = "0";
                GAEventTracker.trackEvent("prvSortRecent");
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.btnPopularProfile) {
            if (!tabRequestCurrent.equals(Constant.GET_POPULAR)) {
                tabRequestCurrent = Constant.GET_POPULAR;
                MOST_POPULAR = "1";
                MOST_RECENT = "0";
                GAEventTracker.trackEvent("prvSortPopular");
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.layoutLoveCat) {
            // Category tiles toggle: the first tap selects the tile and sets CID to its number, a
            // second tap on the same tile clears the selection with CID "9"; e.g. love gives "1",
            // love again gives "9"; only selecting is tracked as an event.
            if (!catRequest.equals(Constant.CAT_LOVE)) {
                CategorySelector2.selectCatLove(view);
                catRequest = Constant.CAT_LOVE;
                CID = "1";
                GAEventTracker.trackEvent("prvSortLove");
                setTabSelected();
                GetfilterPost();
            } else { 
                CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.layoutFriendsCat) {
            if (!catRequest.equals(Constant.CAT_FRIENDSHIP)) {
                // Same toggle as love, with CID "2".
                CategorySelector2.selectCatFriends(view);
                catRequest = Constant.CAT_FRIENDSHIP;
                CID = "2";
                GAEventTracker.trackEvent("prvSortFriendship");
                setTabSelected();
                GetfilterPost();
            } else {
                CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
                
            }
        } else if (v.getId() == R.id.layoutHomeCat) {
            if (!catRequest.equals(Constant.CAT_HOME)) {
                // Same toggle, with CID "3".
                CategorySelector2.selectCatHome(view);
                catRequest = Constant.CAT_HOME;
                CID = "3";
                GAEventTracker.trackEvent("prvSortHome");
                setTabSelected();
                GetfilterPost();
            } else {
            	CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.layoutWorkCat) {
            if (!catRequest.equals(Constant.CAT_WORK)) {
            	// Same toggle, with CID "4".
            	CategorySelector2.selectCatWork(view);
                catRequest = Constant.CAT_WORK;
                CID = "4";
                GAEventTracker.trackEvent("prvSortWork");
                setTabSelected();
                GetfilterPost();
            } else {
            	CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.layoutShouldICat) {
            if (!catRequest.equals(Constant.CAT_SHOULDI)) {
            	// Same toggle, with CID "5".
            	CategorySelector2.selectCatShouldI(view);
                catRequest = Constant.CAT_SHOULDI;
                CID = "5";
                GAEventTracker.trackEvent("prvSortShouldI");
                setTabSelected();
                GetfilterPost();
            } else {
            	CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.layoutThisThatCat) {
            if (!catRequest.equals(Constant.CAT_THISORTHAT)) {
            	// Same toggle, with CID "6".
            	CategorySelector2.selectCatThisThat(view);
                catRequest = Constant.CAT_THISORTHAT;
                CID = "6";
                GAEventTracker.trackEvent("prvSortThisorThat");
                setTabSelected();
                GetfilterPost();
            } else {
            	CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.layoutHaveYouCat) {
            if (!catRequest.equals(Constant.CAT_HAVEYOU)) {
            	// Same toggle, with CID "7".
            	CategorySelector2.selectCatHaveYou(view);
                catRequest = Constant.CAT_HAVEYOU;
                CID = "7";
                GAEventTracker.trackEvent("prvSortHaveYouEver");
                setTabSelected();
                GetfilterPost();
            } else { 
            	CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.layoutComeCleanCat) {
            if (!catRequest.equals(Constant.CAT_COMECLEAN)) {
            	// Same toggle, with CID "8".
            	CategorySelector2.selectCatComeClean(view);
                catRequest = Constant.CAT_COMECLEAN;
                CID = "8";
                GAEventTracker.trackEvent("prvSortComeClean");
                setTabSelected();
                GetfilterPost();
            }  else { 
            	CategorySelector2.selectNone(view); 
                catRequest = Constant.CAT_NO;
                CID = "9";
                setTabSelected();
                GetfilterPost();
            }
        } else if (v.getId() == R.id.btnFollowerDetail) {
            // The user id and the list kind are handed to the next screen through preferences
            // rather than fragment arguments.
            YuruPreferenceManager.setString(Constant.USER_FOLLO_LIST, UID);
            YuruPreferenceManager.setString("FOLLO_FOLLOWING", Constant.FOLLOWER);
            mActivity.pushFragments("tab_d_identifier", new FollowerActivity(), true, true);
            GAEventTracker.trackEvent("prvFriendFollowers");
        } else if (v.getId() == R.id.btnFollowingDetail) {
            YuruPreferenceManager.setString(Constant.USER_FOLLO_LIST, UID);
            YuruPreferenceManager.setString("FOLLO_FOLLOWING", Constant.FOLLOWING);
            mActivity.pushFragments("tab_d_identifier", new FollowerActivity(), true, true);
            GAEventTracker.trackEvent("prvFriendFollowing");
        } else if (v.getId() == R.id.btn_invite_friend) {
        	showInvitePopup();
        } else if (v.getId() == R.id.btn_follow_friend) {
        	showFollowPopup();
        } else {
        	// Any other id is a control inside a post row: the tag holds the row position as text,
        	// and the post itself sits under key "0" of that row's object; any failure in this
        	// block, such as a missing key or index, is printed and the tap is dropped.
        	try {
				int pos = Integer.parseInt(v.getTag().toString());
				
				JSONObject jsonObject = arrayList.get(pos);
				JSONObject obj = jsonObject.getJSONObject("0");

				if (v.getId() == R.id.txtPostUserName) {
					// Tapping the name on an anonymous post does nothing.
					if (obj.getString("is_anonymous").equals("1")) {
					} else {
						// Tapping one's own name opens another ProfileFragment; any other user
						// opens PostUserDetailActivty, with that user's follow status and id
						// stored in preferences before the push.
						if (obj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
							YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));
			            	Bundle bundle = new Bundle();
			                bundle.putString("id", obj.getString("UID"));
							ProfileFragment profile = new ProfileFragment();
							profile.setArguments(bundle);
							mActivity.pushFragments("tab_d_identifier", profile, true, true);
			            } else {
				            Bundle bundle = new Bundle();
			                bundle.putString("id", obj.getString("UID"));
				            
			                PostUserDetailActivty postUser = new PostUserDetailActivty();
				            postUser.setArguments(bundle);
				            
				            YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, obj.getString("Is_Follow"));
				            YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));
							mActivity.pushFragments("tab_d_identifier", postUser, true, true);
			            }
					}
				} else if (v.getId() == R.id.imageviewBookmark) {
					// Is_Bookmark is compared as text, so values other than "true" and "false"
					// send nothing; UNBOOKMARK takes the post id then user id, whereas BOOKMARK
					// takes user id then post id.
					if (obj.getString("Is_Bookmark").equals("true")) {
						requestFor = Constant.UNBOOKMARK;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNBOOKMARK, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
					} else if (obj.getString("Is_Bookmark").equals("false")) {
						requestFor = Constant.BOOKMARK;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.BOOKMARK, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), obj.getString("PID"));
					}
				} else if (v.getId() == R.id.txtLikeComment1) {
					// Like buttons 1 to 3 act on entries 0 to 2 of the comments the adapter shows
					// for this row; with fewer entries getJSONObject throws and the catch below
					// drops the tap, and because requestFor stays "" a success reloads the posts.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(0);
		                if (jsonObj.getString("Is_Like").equals("true")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, ProfileFragment.this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		                } else if (jsonObj.getString("Is_Like").equals("false")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, ProfileFragment.this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		                }
		            }
				} else if (v.getId() == R.id.txtLikeComment2) {
					// Like toggle for the second shown comment, entry 1.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(1);
		                if (jsonObj.getString("Is_Like").equals("true")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, ProfileFragment.this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		                } else if (jsonObj.getString("Is_Like").equals("false")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, ProfileFragment.this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		                }
		            }
				} else if (v.getId() == R.id.txtLikeComment3) {
					// Like toggle for the third shown comment, entry 2.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(2);
		                if (jsonObj.getString("Is_Like").equals("true")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, ProfileFragment.this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		                } else if (jsonObj.getString("Is_Like").equals("false")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, ProfileFragment.this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		                }
		            }
				} else if (v.getId() == R.id.txtFollowComment1) {
					// Follow toggles on comment authors pass the current user id first and the
					// comment author's UID second; the server answers through onComplete, which
					// reloads posts.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(0);
		                if (jsonObj.getString("Is_Follow").equals("true")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
		                } else if (jsonObj.getString("Is_Follow").equals("false")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
		                }
		            }
				} else if (v.getId() == R.id.txtFollowComment2) {
					// Follow toggle for the author of the second shown comment.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(1);
		                if (jsonObj.getString("Is_Follow").equals("true")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
		                } else if (jsonObj.getString("Is_Follow").equals("false")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
		                }
		            }
				} else if (v.getId() == R.id.txtFollowComment3) {
					// Follow toggle for the author of the third shown comment.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(2);
		                if (jsonObj.getString("Is_Follow").equals("true")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
		                } else if (jsonObj.getString("Is_Follow").equals("false")) {
		                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
		                }
		            }
				} else if (v.getId() == R.id.txtDeleteComment1) {
					// Comment deletion asks first; jsonObj is final so the listener can read the
					// comment's PID after the dialog closes, and requestFor is set only on a
					// positive result.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                final JSONObject jsonObj = jsonArray.getJSONObject(0);
		                
		                final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
		                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                    @Override
		                    public void onCancel(DialogInterface dialog) {
		                       if(dlg.getDialogResult()){
	                    		   requestFor = Constant.DELETE_COMMENT;
		                    	   try {
				            		   YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, ProfileFragment.this, jsonObj.getString("PID"));
		                    	   } catch(JSONException e) {
		                    		   e.printStackTrace();
		                    	   }
		                       }
		                    }
		                });
		                dlg.setCanceledOnTouchOutside(false);
		                dlg.show();
		            }
				} else if (v.getId() == R.id.txtDeleteComment2) {
					// Same confirmed deletion for the second shown comment.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                final JSONObject jsonObj = jsonArray.getJSONObject(1);
		                
		                final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
		                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                    @Override
		                    public void onCancel(DialogInterface dialog) {
		                       if(dlg.getDialogResult()){
	                    		   requestFor = Constant.DELETE_COMMENT;
		                    	   try {
				            		   YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, ProfileFragment.this, jsonObj.getString("PID"));
		                    	   } catch(JSONException e) {
		                    		   e.printStackTrace();
		                    	   }
		                       }
		                    }
		                });
		                dlg.setCanceledOnTouchOutside(false);
		                dlg.show();
		            }
				} else if (v.getId() == R.id.txtDeleteComment3) {
					// Same confirmed deletion for the third shown comment.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                final JSONObject jsonObj = jsonArray.getJSONObject(2);
		                
		                final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
		                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                    @Override
		                    public void onCancel(DialogInterface dialog) {
		                       if(dlg.getDialogResult()){
	                    		   requestFor = Constant.DELETE_COMMENT;
		                    	   try {
				            		   YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, ProfileFragment.this, jsonObj.getString("PID"));
		                    	   } catch(JSONException e) {
		                    		   e.printStackTrace();
		                    	   }
		                       }
		                    }
		                });
		                dlg.setCanceledOnTouchOutside(false);
		                dlg.show();
		            }
				} else if (v.getId() == R.id.txtPostComment1) {
					// Tapping a comment author's name follows the same rules as a post author's
					// name: nothing for anonymous, own profile for the current user, otherwise the
					// user detail screen.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(0);
		                if (jsonObj.getString("is_anonymous").equals("1")) {
		                } else {
		                    if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
		                    	YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
		                    	Bundle bundle = new Bundle();
		    		            bundle.putString("id", jsonObj.getString("UID"));
		                        ProfileFragment profile = new ProfileFragment();
		                        profile.setArguments(bundle);
		            			mActivity.pushFragments("tab_d_identifier", profile, true, true);
		                    } else {
		                        Bundle bundle = new Bundle();
		                        bundle.putString("id", jsonObj.getString("UID"));
		                        PostUserDetailActivty postUser = new PostUserDetailActivty();
		                        postUser.setArguments(bundle);
		                        
		                        YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
		                        YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
		            			mActivity.pushFragments("tab_d_identifier", postUser, true, true);
		                    }
		                }
		            }
				} else if (v.getId() == R.id.txtPostComment2) {
					// Author navigation for the second shown comment.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(1);
		                if (jsonObj.getString("is_anonymous").equals("1")) {
		                } else {
		                    if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
		                    	YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
		                    	Bundle bundle = new Bundle();
		    		            bundle.putString("id", jsonObj.getString("UID"));
		                        ProfileFragment profile = new ProfileFragment();
		                        profile.setArguments(bundle);
		            			mActivity.pushFragments("tab_d_identifier", profile, true, true);
		                    } else {
		                        Bundle bundle = new Bundle();
		                        bundle.putString("id", jsonObj.getString("UID"));
		                        PostUserDetailActivty postUser = new PostUserDetailActivty();
		                        postUser.setArguments(bundle);
		                        
		                        YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
		                        YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
		            			mActivity.pushFragments("tab_d_identifier", postUser, true, true);
		                    }
		                }
		            }
				} else if (v.getId() == R.id.txtPostComment3) {
					// Author navigation for the third shown comment.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
		            if (jsonArray.length() > 0 && jsonArray != null) {
		                JSONObject jsonObj = jsonArray.getJSONObject(2);
		                if (jsonObj.getString("is_anonymous").equals("1")) {
		                } else {
		                    if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
		                    	YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
		                    	Bundle bundle = new Bundle();
		    		            bundle.putString("id", jsonObj.getString("UID"));
		                        ProfileFragment profile = new ProfileFragment();
		                        profile.setArguments(bundle);
		            			mActivity.pushFragments("tab_d_identifier", profile, true, true);
		                    } else {
		                        Bundle bundle = new Bundle();
		                        bundle.putString("id", jsonObj.getString("UID"));
		                        PostUserDetailActivty postUser = new PostUserDetailActivty();
		                        postUser.setArguments(bundle);
		                        
		                        YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
		                        YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
		            			mActivity.pushFragments("tab_d_identifier", postUser, true, true);
		                    }
		                }
		            }
				} else if (v.getId() == R.id.txtPostContent) {
		            // Six controls share this behaviour: the post's PID and CID are stored under
		            // POST_INFO and COMMENT_INFO, AddComment's static UPDATE_TAB is set to
		            // UPDATE_PROFILE, and AddComment is pushed.
		            YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
		            YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
		            
		            AddComment.UPDATE_TAB = Constant.UPDATE_PROFILE;
	            	mActivity.pushFragments("tab_d_identifier", new AddComment(), true, true);
				} else if (v.getId() == R.id.txtPostComment) {
		            YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
		            YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
		            
		            AddComment.UPDATE_TAB = Constant.UPDATE_PROFILE;
	            	mActivity.pushFragments("tab_d_identifier", new AddComment(), true, true);
				} else if (v.getId() == R.id.btnPostComment) {
		            YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
		            YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
		            
		            AddComment.UPDATE_TAB = Constant.UPDATE_PROFILE;
	            	mActivity.pushFragments("tab_d_identifier", new AddComment(), true, true);
				} else if (v.getId() == R.id.btnMoreComment1) {
		            YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
		            YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
		            
		            AddComment.UPDATE_TAB = Constant.UPDATE_PROFILE;
	            	mActivity.pushFragments("tab_d_identifier", new AddComment(), true, true);
				} else if (v.getId() == R.id.btnMoreComment2) {
		            YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
		            YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
		            
		            AddComment.UPDATE_TAB = Constant.UPDATE_PROFILE;
	            	mActivity.pushFragments("tab_d_identifier", new AddComment(), true, true);
				} else if (v.getId() == R.id.btnMoreComment3) {
		            YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
		            YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
		            
		            AddComment.UPDATE_TAB = Constant.UPDATE_PROFILE;
	            	mActivity.pushFragments("tab_d_identifier", new AddComment(), true, true);
				} else if (v.getId() == R.id.btnPostLike) {
					// Like on the post itself toggles by the text of Is_Like, with the same
					// argument order as comment likes.
					if (obj.getString("Is_Like").equals("true")) {
	                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
					} else if (obj.getString("Is_Like").equals("false")) {
	                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
					}
				} else if (v.getId() == R.id.btnAction) {
					// The post id is stored before the menu appears because the menu listener
					// reads it back from preferences when Delete Post is chosen.
					YuruPreferenceManager.setString("DELETE_POST_ID", obj.getString("PID"));
					quickAction.show(v);
					quickAction.setAnimStyle(4);
				} else if (v.getId() == R.id.txtCountThis) {
					// Every vote sets ADD_VOTE so that a successful reply triggers kiip_vote
					// before the posts reload; the fourth argument is the answer text sent as
					// written, here "this".
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));
				} else if (v.getId() == R.id.txtCountThat) {
					// Vote "that" on the same post.
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that", obj.getString("CID"));
				} else if (v.getId() == R.id.txtCountThis1) {
					// A second "this" control sending the same vote as txtCountThis.
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));
				} else if (v.getId() == R.id.btnThis) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));
				} else if (v.getId() == R.id.btnThat) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that", obj.getString("CID"));
				} else if (v.getId() == R.id.btnYes) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "yes", obj.getString("CID"));
				} else if (v.getId() == R.id.btnNo) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "no", obj.getString("CID"));
				} else if (v.getId() == R.id.btnOMG) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "OMG, wha?!?!", obj.getString("CID"));
				} else if (v.getId() == R.id.btnYawn) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "<yawn> No biggie.", obj.getString("CID"));
				} else if (v.getId() == R.id.btnBeen) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "Been there, done that.", obj.getString("CID"));
				} else if (v.getId() == R.id.btnYeah) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "Yeah, I have", obj.getString("CID"));
				} else if (v.getId() == R.id.btnNoWish) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "No, I wish", obj.getString("CID"));
				} else if (v.getId() == R.id.btnSymNo) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, ProfileFragment.this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "@!#*, no!", obj.getString("CID"));
				} else if (v.getId() == R.id.btnFilterMale) {
					// Gender filter toggles the row's entry in adapter.filter_array: "" or "f"
					// becomes "m", and "m" becomes ""; e.g. tapping male twice goes "" to "m" to
					// "". No request is sent.
					if (adapter.filter_array.get(pos).equals("") || adapter.filter_array.get(pos).equals("f")) {
						adapter.filter(pos, "m");
					} else {
						adapter.filter(pos, "");
					}
				} else if (v.getId() == R.id.btnFilterFemale) {
					// Mirror of the male toggle: "" or "m" becomes "f", and "f" becomes "".
					if (adapter.filter_array.get(pos).equals("") || adapter.filter_array.get(pos).equals("m")) {
						adapter.filter(pos, "f");
					} else {
						adapter.filter(pos, "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
    
    /**
     * Binds the header controls to onClick and sets the same asset font on the four radio buttons,
     * loading the font file once per button.
     */
    private void setClickListener() {
    	((RadioButton)view.findViewById(R.id.btnRecentProfile)).setOnClickListener(this);
        ((RadioButton)view.findViewById(R.id.btnPopularProfile)).setOnClickListener(this);
        
        ((RadioButton)view.findViewById(R.id.btnPublicProfile)).setOnClickListener(this);
        ((RadioButton)view.findViewById(R.id.btnAnonymousProfile)).setOnClickListener(this);
        
        ((RadioButton)view.findViewById(R.id.btnRecentProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((RadioButton)view.findViewById(R.id.btnPopularProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((RadioButton)view.findViewById(R.id.btnPublicProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((RadioButton)view.findViewById(R.id.btnAnonymousProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        
        
        ((Button)view.findViewById(R.id.btnFollowerDetail)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.btnFollowingDetail)).setOnClickListener(this);
        
        ((Button)view.findViewById(R.id.btn_setting)).setOnClickListener(this);
        
        ((FrameLayout)view.findViewById(R.id.layoutLoveCat)).setOnClickListener(this);
        ((FrameLayout)view.findViewById(R.id.layoutFriendsCat)).setOnClickListener(this);
        ((FrameLayout)view.findViewById(R.id.layoutHomeCat)).setOnClickListener(this);
        ((FrameLayout)view.findViewById(R.id.layoutWorkCat)).setOnClickListener(this);
        ((FrameLayout)view.findViewById(R.id.layoutShouldICat)).setOnClickListener(this);
        ((FrameLayout)view.findViewById(R.id.layoutThisThatCat)).setOnClickListener(this);
        ((FrameLayout)view.findViewById(R.id.layoutHaveYouCat)).setOnClickListener(this);
        ((FrameLayout)view.findViewById(R.id.layoutComeCleanCat)).setOnClickListener(this);
    }
    
    /**
     * Pushes the filter fields onto the widgets; the assignments inside each branch store the
     * value it already holds, and a value matching no branch leaves that group of widgets as it
     * is.
     */
    private void setTabSelected() {
        if (tabRequest.equals(Constant.GET_PUBLIC_POST)) {
            tabRequest = Constant.GET_PUBLIC_POST;
            ((RadioButton)view.findViewById(R.id.btnPublicProfile)).setChecked(true);
        } else if (tabRequest.equals(Constant.GET_ANONYMOUS_POST)) {
            tabRequest = Constant.GET_ANONYMOUS_POST;
            ((RadioButton)view.findViewById(R.id.btnAnonymousProfile)).setChecked(true);
        }
        
        if (tabRequestCurrent.equals(Constant.GET_RECENT)) {
            tabRequestCurrent = Constant.GET_RECENT;
            ((RadioButton)view.findViewById(R.id.btnRecentProfile)).setChecked(true);
        } else if (tabRequestCurrent.equals(Constant.GET_POPULAR)) {
            tabRequestCurrent = Constant.GET_POPULAR;
            ((RadioButton)view.findViewById(R.id.btnPopularProfile)).setChecked(true);
        }
        
        // Re-applies the category tile highlight, which is needed because a re-inflated view
        // starts without it.
        if (catRequest.equals(Constant.CAT_NO)) {
        	CategorySelector2.selectNone(view);
        } else if (catRequest.equals(Constant.CAT_COMECLEAN)) {
        	CategorySelector2.selectCatComeClean(view);
        } else if (catRequest.equals(Constant.CAT_FRIENDSHIP)) {
        	CategorySelector2.selectCatFriends(view);
        } else if (catRequest.equals(Constant.CAT_HAVEYOU)) {
        	CategorySelector2.selectCatHaveYou(view);
        } else if (catRequest.equals(Constant.CAT_HOME)) {
        	CategorySelector2.selectCatHome(view);
        } else if (catRequest.equals(Constant.CAT_LOVE)) {
        	CategorySelector2.selectCatLove(view);
        } else if (catRequest.equals(Constant.CAT_SHOULDI)) {
        	CategorySelector2.selectCatShouldI(view);
        } else if (catRequest.equals(Constant.CAT_THISORTHAT)) {
        	CategorySelector2.selectCatThisThat(view);
        } else if (catRequest.equals(Constant.CAT_WORK)) {
        	CategorySelector2.selectCatWork(view);
        }
    }
    
    /**
     * Joins the filter fields into path segments; with the starting values the path is
     * getUserPosts/search/0/0/0/1/UID/0/1/0/0, the segments being CID, POST_PUB_ANONY, LOCAT_POST,
     * USER_FILTER, UID, MOST_POPULAR, MOST_RECENT, FOLLOWER and SEARCH_STRING.
     */
    private void GetfilterPost() {
    	// The loading dialog shown here is hidden in both the success and failure callbacks.
    	mActivity.showLoadingDialog(true);

    	String url = Constant.serverURL + "getUserPosts/search/" + CID + "/" + POST_PUB_ANONY + "/" + LOCAT_POST + "/" + USER_FILTER + "/" + UID + "/" + MOST_POPULAR + "/" + MOST_RECENT + "/" + FOLLOWER + "/" + SEARCH_STRING;
    	YuruClientService.getInstance(mActivity).paramsWithHeader(url, null, "GET", new YuruClientService.YuruClientListener() {
    		@Override
			public void onSuccessed(String response) {
                mActivity.showLoadingDialog(false);
                
                try {
                    if (response != null) {
                        // The body must be a JSON array; anything else throws, is printed, and the
                        // list and adapter keep their previous posts.
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray != null) {
                            // The list is cleared only after parsing succeeds, so an empty array
                            // empties the screen and a bad body leaves old posts.
                            arrayList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                arrayList.add(jsonObject);
                            }
                        }
                        
                        // The adapter is notified through runOnUiThread, which runs the change
                        // notice on the UI thread as list adapters require.
                        mActivity.runOnUiThread(new Runnable() {
                			@Override
                			public void run() {
                        		adapter.notifyDataSetChanged();
                			}
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}

			@Override
			public void onFailed(String error) {
				// On failure only the dialog is hidden; the previously loaded posts remain.
				mActivity.showLoadingDialog(false);
			}
    	});
    }
    
    /**
     * Bookmark changes mark favourites for refresh whatever the outcome; then, on the UI thread,
     * success runs the vote hook for votes and either re-runs the follow lookup for FOLLOW_POPUP
     * or reloads posts for every other action, while failure shows a toast only for FOLLOW_POPUP.
     */
    @Override
    public void onComplete(final boolean isSuccess) {
    	
    	if (requestFor.equals(Constant.BOOKMARK) || requestFor.equals(Constant.UNBOOKMARK)) {
			YuruPreferenceManager.setBoolean(Constant.UPDATE_FAVORITE, true);
		}
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isSuccess) {
					if (requestFor.equals(Constant.ADD_VOTE)) {
						kiip_vote();
					}
					
					if(requestFor.equals(Constant.FOLLOW_POPUP)) new GetFolowerDetail().execute();
					else GetfilterPost();
				} else {
					if(requestFor.equals(Constant.FOLLOW_POPUP)) Toast.makeText(mActivity, R.string.error_failed, Toast.LENGTH_LONG).show();
				}
			}
		});
    }
    
    /**
     * Fills the header from the JSON that GetUserDetail cached under LOGIN_USER_DATA, not from the
     * task result directly; a missing key stops the remaining fields, the error is printed and
     * earlier fields keep their new values.
     */
    private void setUserData() {
        try {
            String strUserData = YuruPreferenceManager.getString(Constant.LOGIN_USER_DATA);
            JSONObject jsonObj = new JSONObject(strUserData);
            ((TextView)view.findViewById(R.id.txtUserName)).setText(jsonObj.getString("Username"));
            
            // The user name is also saved under the key UserName.
            YuruPreferenceManager.setString("UserName", jsonObj.getString("Username"));
            
            ((TextView)view.findViewById(R.id.txtUserName)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), 1);
            
            ((Button)view.findViewById(R.id.btnPostDetail)).setText(jsonObj.getString("NumberOfPosts"));
            ((Button)view.findViewById(R.id.btnLikeDetail)).setText(jsonObj.getString("Likes"));
            ((Button)view.findViewById(R.id.btnFollowingDetail)).setText(jsonObj.getString("Following"));
            ((Button)view.findViewById(R.id.btnFollowerDetail)).setText(jsonObj.getString("Followers"));
                        
            ImageView profile_pic = ((ImageView)view.findViewById(R.id.imageProfileDetail));
			// The avatar URL is stored as the image view's tag before loading.
			profile_pic.setTag(jsonObj.getString("Avatar"));
			profileLoader.displayImage(jsonObj.getString("Avatar") , profile_pic, option);
            
            // NoofPost holds one entry per category CID with its post count; e.g.
            // {"CID":"3","NoofPost":"0"} hides the home counter, and "5" shows "5". INVISIBLE
            // keeps the counter's space in the layout.
            JSONArray jsonArrayCounter = jsonObj.getJSONArray("NoofPost");
            if (jsonArrayCounter != null && jsonArrayCounter.length() > 0) {
                for (int j = 0; j < jsonArrayCounter.length(); j++) {
                    JSONObject jObj = jsonArrayCounter.getJSONObject(j);
                    if (jObj.getString("CID").equals("1")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterLoveProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterLoveProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterLoveProfile)).setVisibility(View.INVISIBLE);
                        }
                    } else if (jObj.getString("CID").equals("2")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterFriendProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterFriendProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterFriendProfile)).setVisibility(View.INVISIBLE);
                        }
                    } else if (jObj.getString("CID").equals("3")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterHomeProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterHomeProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterHomeProfile)).setVisibility(View.INVISIBLE);
                        }
                    } else if (jObj.getString("CID").equals("4")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterWorkProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterWorkProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterWorkProfile)).setVisibility(View.INVISIBLE);
                        }
                    } else if (jObj.getString("CID").equals("5")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterShouldIProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterShouldIProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterShouldIProfile)).setVisibility(View.INVISIBLE);
                        }
                    } else if (jObj.getString("CID").equals("6")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterThisThatProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterThisThatProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterThisThatProfile)).setVisibility(View.INVISIBLE);
                        }
                    } else if (jObj.getString("CID").equals("7")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterHaveYouProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterHaveYouProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterHaveYouProfile)).setVisibility(View.INVISIBLE);
                        }
                    } else if (jObj.getString("CID").equals("8")) {
                        if (!jObj.getString("NoofPost").equals("0")) {
                        	((TextView)view.findViewById(R.id.txtCounterComeCleanProfile)).setVisibility(View.VISIBLE);
                        	((TextView)view.findViewById(R.id.txtCounterComeCleanProfile)).setText(jObj.getString("NoofPost"));
                        } else {
                        	((TextView)view.findViewById(R.id.txtCounterComeCleanProfile)).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fetches the current user's profile in the background and caches it so setUserData can read
     * it from preferences.
     */
    public class GetUserDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mActivity.showLoadingDialog(true);
        }

        /**
         * Posts the user id to the "me" endpoint with the consumer key header; a non-empty
         * response replaces the cached user data, while an empty or failed response leaves the old
         * cache.
         */
        @Override
		protected String doInBackground(String... params) {
            String result = null;
            String url = Constant.serverURL + "me";
            RestClient client = new RestClient(url);
            client.AddParam("UID", YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
            client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
            
            try {
                client.ExecutePost();
                result = client.getResponse();
                Log.e("PROFILE RESULT", result);
                
                if (result != null && result.length() > 0) {
                    YuruPreferenceManager.setString(Constant.LOGIN_USER_DATA, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * null means the request failed and shows the network message; a body of at most six
         * characters containing false, such as "false", counts as a refusal; any other body,
         * including a longer one that contains "false", is treated as success.
         */
        @Override
		protected void onPostExecute(String result) {
            System.out.println("result is " + result);
            
            mActivity.showLoadingDialog(false);
            
            if (result == null) {
                Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG).show();
            } else if (result.contains("false") && result.length() <= 6) {
                Toast.makeText(mActivity, R.string.error_failed, Toast.LENGTH_LONG).show();
            } else {
                setUserData();
            }
        }
    }
    
    /**
     * Sorts contacts by name, opens a full-screen invite list, and wires close, select-all and
     * send; selections are stored on the ContactFriend objects themselves.
     */
    public void showInvitePopup() {
    	GAEventTracker.trackEvent("extFriendInvite");
    	
		// Sorting must happen before the adapter is built, since its letter headers are computed
		// once from the list order at construction.
		CustomComparator comparator = new CustomComparator();
		Collections.sort(mContactFriends,comparator);
		
		profileLoader = ImageLoader.getInstance();
		profileLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		
		View popupView = mActivity.getLayoutInflater().inflate(R.layout.popup_invite_friends, null);
		// The popup is not focusable, so the back key reaches the activity; onBackPressed closes
		// it for that reason.
		popup_invite = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		popup_invite.setOutsideTouchable(true);
		// Gravity 0 with offsets 0, 0 places the popup at the window's top-left corner.
		popup_invite.showAtLocation(view, 0, 0, 0);
		
		ListView listInvite = (ListView)popupView.findViewById(R.id.listInvite);
		
		final InviteFriendAdapter invite_adapter = new InviteFriendAdapter();
		listInvite.setAdapter(invite_adapter);
		
		Button btnClosePopup = (Button)popupView.findViewById(R.id.btnBack);
		btnClosePopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup_invite.dismiss();
			}
			
		});
		
		final Button btnSelectAll = (Button)popupView.findViewById(R.id.btnSelectAll);
		// The tag holds the select-all state, starting at false; changing single check boxes does
		// not update it, so the next tap still follows the stored state.
		btnSelectAll.setTag(false);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Select-all sets every contact to the opposite of the stored state and refreshes
				// the list; with no contacts it does nothing.
				if (!mContactFriends.isEmpty()) {
					if ((Boolean)btnSelectAll.getTag()) {
						for (int i = 0; i < mContactFriends.size(); i++) {
							mContactFriends.get(i).isSelected = false;
						}
						
						btnSelectAll.setTag(false);
					} else {
						for (int i = 0; i < mContactFriends.size(); i++) {
							mContactFriends.get(i).isSelected = true;
						}
						
						btnSelectAll.setTag(true);
						GAEventTracker.trackEvent("extSelectAllFriendInvite");
					}
					
					invite_adapter.notifyDataSetChanged();
				}
				
			}
		});
		
		Button btnInvite = (Button)popupView.findViewById(R.id.btnInvite);
		btnInvite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GAEventTracker.trackEvent("extSelectFriendComplete");
				
				// The popup is dismissed even when sendInvite stops early because nothing is
				// selected.
				sendInvite();
				
				popup_invite.dismiss();
			}
		});
	}
    
    /**
     * Collects the selected numbers and opens the messaging app with all recipients and the invite
     * text; with no selection it only shows a toast.
     */
    void sendInvite(){
    	ArrayList<String> selected_friends = new ArrayList<String>();
    	for(int i = 0; i < mContactFriends.size(); i++){
    		if(mContactFriends.get(i).isSelected){
    			selected_friends.add(mContactFriends.get(i).phoneNumber);
    		}
    	}
    	if(selected_friends.size() == 0){
    		Toast.makeText(mActivity, "Please Select at least 1 friend", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	// Two joined forms are built; e.g. numbers 111 and 222 give "111;222" and "111,222", and
    	// the device name decides which one is used.
    	String toNumbers_semicolon = "";
    	String toNumbers_comma = "";
    	for(int i=0; i<selected_friends.size(); i++){
    		String phoneNumber = selected_friends.get(i);
    		if(phoneNumber != null && !phoneNumber.equals("")){
    			if(i == 0) {
    				toNumbers_semicolon = phoneNumber; 
    				toNumbers_comma = phoneNumber; 
    			}else{
    				toNumbers_semicolon += ";"+phoneNumber; 
    				toNumbers_comma += ","+phoneNumber; 
    			}	
    		}	
    	}
		// Fixed invite text placed in the sms_body extra.
		String message = "Hey! I\u2019ve been using this new app, Yuru, and you should sign up - it\u2019s awesome! Ask questions and post openly OR anonymously, and get advice on all the things you can\u2019t ask here on Facebook. Signup is free and super easy:\n" +
						  " iPhone: https://itunes.apple.com/us/app/yuru/id000000000?mt=8\n" +
						  "Android: https://play.google.com/store/apps/details?id=uk.co.zenvidor.yuru";
		
    	Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
    	smsIntent.setData(Uri.parse("smsto:"));
    	smsIntent.setType("vnd.android-dir/mms-sms");
        String android_version  = getDeviceName();
        // Samsung messaging expects comma-separated recipients
        if(android_version.contains("Samsung")){
        	smsIntent.putExtra("address", new String(toNumbers_comma));
        }else{
        	smsIntent.putExtra("address", new String(toNumbers_semicolon));
        }
        
        
    	smsIntent.putExtra("sms_body", message);   
    	// If no app can handle the intent the ActivityNotFoundException is caught and a toast is
    	// shown instead.
    	try{
            startActivity(smsIntent);
    	}catch(ActivityNotFoundException e){
        	Toast.makeText(mActivity, R.string.error_sms_failed, Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Builds a readable device name; e.g. manufacturer "acme" with model "X1" gives "Acme X1",
     * while model "acme X1" starts with the manufacturer and gives "Acme X1" from the model alone.
     * The prefix test is case-sensitive.
     */
    public String getDeviceName() {
      String manufacturer = Build.MANUFACTURER;
      String model = Build.MODEL;
      if (model.startsWith(manufacturer)) {
        return capitalize(model);
      } else {
        return capitalize(manufacturer) + " " + model;
      }
    }


    /**
     * Upper-cases only the first character; null or empty gives "", and a string already starting
     * in upper case is returned unchanged.
     */
    private String capitalize(String s) {
      if (s == null || s.length() == 0) {
        return "";
      }
      char first = s.charAt(0);
      if (Character.isUpperCase(first)) {
        return s;
      } else {
        return Character.toUpperCase(first) + s.substring(1);
      } 
    }
    
    /**
     * Invite list adapter over mContactFriends; first_letter_friends is a parallel list of first
     * characters taken once at construction, so it matches the list only while contacts are not
     * reordered or replaced.
     */
    private class InviteFriendAdapter extends BaseAdapter{
        ArrayList<String> first_letter_friends = new ArrayList<String>();
    	
    	public InviteFriendAdapter(){
    		for(int i=0; i<mContactFriends.size(); i++){
    			first_letter_friends.add(mContactFriends.get(i).contactName.substring(0, 1));
    		}
    	}
		@Override
		public int getCount() {
			return mContactFriends.size();
		}

		@Override
		public Object getItem(int position) {
			return mContactFriends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = mActivity.getLayoutInflater().inflate(R.layout.list_invite_friend, null);
				holder = new ViewHolder();
				holder.txtLetter = (TextView)convertView.findViewById(R.id.txtLetter);
				holder.img_avatar = (ImageView)convertView.findViewById(R.id.profile_pic_user);
				holder.txtUserName = (TextView)convertView.findViewById(R.id.txtUserName);
				holder.txtUserName.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), 0);
				holder.chkInvite = (CheckBox)convertView.findViewById(R.id.chkInvite);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.txtUserName.setText(mContactFriends.get(position).contactName);
	
			// The listener is replaced before setChecked, so on a recycled row the check change
			// writes to this position's contact and not to the row's previous contact.
			holder.chkInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mContactFriends.get(position).isSelected = isChecked;
				}
			});
			
			holder.chkInvite.setChecked(mContactFriends.get(position).isSelected);
			
			// show the letter header only on the first contact of each letter
			String key = mContactFriends.get(position).contactName.substring(0, 1);
			// indexOf returns the first position with this letter, so only that row shows the
			// header; e.g. letters A, A, B give headers at positions 0 and 2. The match is
			// case-sensitive, so names starting with a and A form separate groups.
			int index = first_letter_friends.indexOf(key);
			if(index == position){
				holder.txtLetter.setVisibility(View.VISIBLE);
				holder.txtLetter.setText(key.toUpperCase());
			}
			else holder.txtLetter.setVisibility(View.GONE);
			return convertView;
		}
		
		class ViewHolder {
			TextView txtLetter;
			ImageView img_avatar;
			TextView txtUserName;
			CheckBox chkInvite;
		}
    }
    
    /**
     * Starts the following lookup, then opens a popup that is 80% of the screen wide and 45% high
     * below the follow button; e.g. 1080 by 1920 pixels gives 864 by 864. The list starts empty
     * and fills when the lookup finishes.
     */
    public void showFollowPopup() {
    	GAEventTracker.trackEvent("extFBFriendView");
    	
    	non_followed_friends = new ArrayList<Friend>();
    	// onPostExecute is posted to the main thread, so it cannot run before this method returns,
    	// by which time follow_adapter below is assigned.
    	new GetFolowerDetail().execute();

		profileLoader = ImageLoader.getInstance();
		profileLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		
		View popupView = mActivity.getLayoutInflater().inflate(R.layout.popup_follow_friends, null);
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		// The popup is focusable, so it takes the back key and closes itself without
		// onBackPressed.
		final PopupWindow popupWindow = new PopupWindow(popupView, (int)(screen_width * 0.8), (int)(screen_height * 0.45), true);
		popupWindow.showAsDropDown((Button)view.findViewById(R.id.btn_follow_friend));
		
		ListView listFollow = (ListView)popupView.findViewById(R.id.listFollowFriends);
		
		follow_adapter = new FollowFriendAdapter();
		listFollow.setAdapter(follow_adapter);
		
		Button btnClosePopup = (Button)popupView.findViewById(R.id.btnClosePopup);
		btnClosePopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Adapter over non_followed_friends, showing each friend's name, avatar and a follow button.
	 */
	private class FollowFriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return non_followed_friends.size();
		}

		@Override
		public Object getItem(int position) {
			return non_followed_friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = mActivity.getLayoutInflater().inflate(R.layout.list_follow_friend, null);
				holder = new ViewHolder();
				holder.img_avatar = (ImageView) convertView.findViewById(R.id.profile_pic_user);
				holder.txtUserName = (TextView)convertView.findViewById(R.id.txtUserName);
				holder.txtUserName.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), 0);
				holder.btnFollow = (Button)convertView.findViewById(R.id.btnFollow);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.txtUserName.setText(non_followed_friends.get(position).name);
			// The avatar is loaded through the shared loader without display options.
			profileLoader.displayImage(non_followed_friends.get(position).avatar_url, holder.img_avatar);
			
			holder.btnFollow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// FOLLOW_POPUP makes onComplete re-run the following lookup instead of
					// reloading posts, so a friend disappears from the list once the server lists
					// them as followed; a failure shows a toast.
					requestFor = Constant.FOLLOW_POPUP;
					// Unlike the comment follow buttons, this follow passes the friend's fbid and
					// name rather than a UID.
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, ProfileFragment.this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), non_followed_friends.get(position).fbid, non_followed_friends.get(position).name);
					GAEventTracker.trackEvent("extFBFriendFollow");
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView img_avatar;
			TextView txtUserName;
			Button btnFollow;
		}
	}
	
	/**
	 * Fetches whom the current user follows, then rebuilds non_followed_friends as the app friends
	 * whose fbid is not in that result and refreshes the follow list.
	 */
	class GetFolowerDetail extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared on the main thread before the background step appends, so repeated lookups
			// do not accumulate ids.
			fbFollowingIds.clear();
			mActivity.showLoadingDialog(true);
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = Constant.serverURL + "following" + "/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
			Log.e("following url",url);
			RestClient client = new RestClient(url);
			
			client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
			try {
				client.ExecuteGet();
				result = client.getResponse();
				JSONArray jArray;
				// The ids come from the CurrentlyFollowing array; if that key is missing or
				// parsing fails, the error is printed, the ids gathered so far are kept and the
				// raw result is still returned.
				jArray = new JSONObject(result).getJSONArray("CurrentlyFollowing");
				if(jArray != null){
					for(int i=0; i<jArray.length(); i++){
						JSONObject jObj = jArray.getJSONObject(i);
						fbFollowingIds.add(jObj.getString("fbID"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			System.out.println("result is " + result);
			mActivity.showLoadingDialog(false);
			// Same result rules as GetUserDetail: null shows the network message and a short body
			// containing false shows the failure message.
			if(result == null){
			    Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG).show();
			}
			else{
				if(result.contains("false") && result.length() <= 6){
			        Toast.makeText(mActivity, R.string.error_failed, Toast.LENGTH_LONG).show();
				}
				else{
					// Rebuilds the list in place, keeping the order of appFriends; e.g. app
					// friends with fbids a, b and c, with b followed, leave a and c.
					non_followed_friends.clear();
					for(int i=0; i<appFriends.size(); i++){
						if(!fbFollowingIds.contains(appFriends.get(i).fbid))
							non_followed_friends.add(appFriends.get(i));
					}
					follow_adapter.notifyDataSetChanged();
				}
			}
		}
	}
    
	/**
	 * Orders contacts by String.compareTo on the name, which compares UTF-16 code units, so
	 * upper-case names sort before lower-case ones: "Zoe" comes before "adam".
	 */
	public class CustomComparator implements Comparator<ContactFriend> {
	    @Override
	    public int compare(ContactFriend object1, ContactFriend object2) {
	        return object1.contactName.compareTo(object2.contactName);
	    }
	}
}
