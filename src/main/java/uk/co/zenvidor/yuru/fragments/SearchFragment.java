/*
 * Provides a search screen that builds a search URL from the selected tabs, category and typed
 * text, fetches matching posts and lists them through PostItemAdapter. Tab and category taps
 * update paired state fields (tabRequest with POST_PUB_ANONY, tabRequestCurrent with MOST_RECENT
 * and MOST_POPULAR, catRequest with CID), and GetfilterPost reads those fields when it builds the
 * path. Row controls send feed actions through YuruClientService, each storing its action name in
 * requestFor first so that onComplete can act on it and refetch. Ids needed by later screens and
 * by the quick-action menu are passed through YuruPreferenceManager, so they must be stored before
 * the step that reads them back. A broadcast receiver brings up the delete-post confirmation while
 * the fragment is alive.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.action.popup.ActionItem;
import uk.co.zenvidor.yuru.action.popup.QuickAction;
import uk.co.zenvidor.yuru.action.popup.SelectDialog;
import uk.co.zenvidor.yuru.adapter.PostItemAdapter;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.CategorySelector;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Handles clicks for the tabs, the eight category tiles and every row control the adapter wires
 * back to it. It is also the callback target for feed actions such as like, follow, bookmark,
 * vote, delete, report and block.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, YuruClientService.CommonactionListener
{
    /**
     * Holds one row per post, and each row keeps the post itself under key "0". GetfilterPost
     * clears and refills this same instance and then calls notifyDataSetChanged, and onClick
     * indexes it with the row tag, so no new list is ever given to the adapter.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
    /**
     * Holds the root inflated in onCreateView. Every widget lookup in this class goes through it,
     * so setTabSelected, onResume and the dismiss listener need onCreateView to have run first.
     */
    private View view;
    private ListView list;
    /**
     * Holds the raw text as typed, kept equal to the field's contents by the TextWatcher. It is
     * put back into the field on resume and is only encoded into a local copy when the URL is
     * built.
     */
    String strSearchTxt = "";

    /**
     * Holds the name of the last feed action started, and onComplete branches on it. Assign it
     * before each CommonFeedAction call. Its starting value matches none of onComplete's checks,
     * so that case only leads to the refetch.
     */
    private String requestFor = Constant.GET_PUBLIC_POST;
    /**
     * Holds the public or anonymous tab choice. onClick changes it together with POST_PUB_ANONY:
     * "0" for public, "1" for anonymous.
     */
    private String tabRequest = Constant.GET_PUBLIC_POST;
    /**
     * Holds the recent or popular tab choice, paired with MOST_RECENT and MOST_POPULAR. Both start
     * consistent and onClick sets them together, so exactly one of them is "1".
     */
    private String tabRequestCurrent = Constant.GET_RECENT;
    /**
     * Holds the selected category, paired with CID. It starts as CAT_ALL with CID "0". Picking a
     * tile sets CID to a value from "1" to "8", and tapping the selected tile again sets CAT_NO
     * with CID "9".
     */
    private String catRequest = Constant.CAT_ALL;
    /**
     * Holds the category path segment of the search URL. It is a separate value from the "CID"
     * string read out of post JSON in onClick, which is sent with votes and comment screens.
     */
    private String CID = "0";
    private String POST_PUB_ANONY = "0";
    /**
     * Nothing in this class changes UID, USER_FILTER, FOLLOWER or LOCAT_POST, so their URL
     * segments stay "0".
     */
    private String UID = "0";
    private String USER_FILTER = "0";
    private String MOST_POPULAR = "0";
    private String MOST_RECENT = "1";
    private String FOLLOWER = "0";
    private String LOCAT_POST = "0";
    /**
     * Builds the rows and routes their clicks back to onClick. It also owns filter_array and
     * shownComments, which onClick reads by row position.
     */
    private PostItemAdapter adapter;
    
    /**
     * These are the action ids of the quick-action items, compared in menuListener. CANCEL_SEARCH
     * has no branch there, so choosing it sends no request.
     */
    private static final int BLOCK_USER_SEARCH = 1;
    private static final int REPORT_POST_SEARCH = 2;
    private static final int CANCEL_SEARCH = 3;

    /**
     * Offers block, report and cancel, and is shown for posts by other users.
     */
    private QuickAction quickAction ;
    /**
     * Offers only report and cancel, and is shown when the post's UID equals the current user id.
     */
    private QuickAction quickAction1 ;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy.
     */
    DeletePostReceiver delete_post_receiver;
    
    /**
     * When the follow picker closes with a choice, mActivity.mResult is appended to the current
     * text. Because setText fires the TextWatcher, strSearchTxt is updated by that same path.
     */
    PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
        
        // Reads the shared mActivity.mResult when the picker closes.
        @Override
        public void onDismiss()
        {
            // Calling equals on mResult needs it to be non-null. An empty result leaves both the
            // field text and strSearchTxt unchanged.
            if (!mActivity.mResult.equals(""))
            ((EditText)view.findViewById(R.id.edtSearchTxt)).setText(((EditText)view.findViewById(R.id.edtSearchTxt)).getText().toString() + mActivity.mResult);
        }
    };
    
    /**
     * Registers the receiver on the activity for ACTION_DELETE_POST, so a matching broadcast calls
     * deletePost. Any exception from creating or registering it is caught and ignored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        try
        {
            delete_post_receiver = new DeletePostReceiver();
            mActivity.registerReceiver(delete_post_receiver, new IntentFilter(Constant.ACTION_DELETE_POST));
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Unregisters the receiver from onActivityCreated. If it was never registered, the platform
     * throws, and the exception is caught here and ignored.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            mActivity.unregisterReceiver(delete_post_receiver);
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Only the ACTION_DELETE_POST action leads to deletePost; any other action received is
     * ignored.
     */
    private class DeletePostReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Constant.ACTION_DELETE_POST))
            {
                deletePost();
            }
        }
    }
    
    /**
     * Asks for confirmation and, on a positive result, sends DELETE_POST for the id stored under
     * DELETE_POST_ID. That id is read only when the dialog is confirmed, so it must be in
     * preferences by then. On success, onComplete refetches the results.
     */
    private void deletePost()
    {
        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_POST);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // The choice is read from getDialogResult inside the cancel listener. The request
                // is sent only when the dialog reports a positive result.
                if (dlg.getDialogResult())
                {
                    // Set before the call so that onComplete sees a delete rather than the
                    // previous action.
                    requestFor = Constant.DELETE_POST;
                    try
                    {
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_POST, SearchFragment.this,
                                YuruPreferenceManager.getString(Constant.DELETE_POST_ID));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Touches outside the dialog do not cancel it, so it stays open until the user answers
        // through it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Assigns the view field before initComponent runs, because setClickListener looks up widgets
     * through that field and not through the parameter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_search, container, false);
        initComponent(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the checked tabs, the category highlight and the typed text back after the view is
     * rebuilt or the fragment returns.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Setting the text fires the TextWatcher again. It tracks the query event once more when
        // the text is non-empty and opens the follow popup if the text ends with "@".
        setTabSelected();
        ((EditText)view.findViewById(R.id.edtSearchTxt)).setText(strSearchTxt);
        // Refetches only when results are already shown and UPDATE_SEARCH is set. The flag is
        // cleared before the request, so later resumes do not fetch again for the same update.
        if ((!arrayList.isEmpty()) && (YuruPreferenceManager.getBoolean(Constant.UPDATE_SEARCH, false)))
        {
            YuruPreferenceManager.setBoolean(Constant.UPDATE_SEARCH, false);
            GetfilterPost();
        }
    }

    /**
     * Wires the list, adapter, search field, its listeners and the two quick-action menus. It runs
     * once per inflated view, from onCreateView.
     */
    private void initComponent(View view)
    {
        list = (ListView) view.findViewById(R.id.listviewSearch);

        // Add Header View
        View header = mActivity.getLayoutInflater().inflate(R.layout.header_list_search, null);
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set.
        list.addHeaderView(header);

        // The adapter gets the fragment as its click listener and shares arrayList, so row clicks
        // come back to onClick with the row index in the view tag.
        adapter = new PostItemAdapter(mActivity, 1, arrayList, this);
        ((ListView) view.findViewById(R.id.listviewSearch)).setAdapter(adapter);

        // Mirrors the check in onResume. It only applies when this instance already holds results
        // while its view is rebuilt, since a new fragment starts with an empty list.
        if ((!arrayList.isEmpty()) && (YuruPreferenceManager.getBoolean(Constant.UPDATE_SEARCH, false)))
        {
            YuruPreferenceManager.setBoolean(Constant.UPDATE_SEARCH, false);
            GetfilterPost();
        }

        // Must run after the field view is set, since setClickListener looks up every widget
        // through it.
        setClickListener();

        ((ImageView) view.findViewById(R.id.btnLeftNav)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.txtLeftNav)).setVisibility(View.VISIBLE);
        
        ((TextView) view.findViewById(R.id.txtTitle)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
        ((TextView) view.findViewById(R.id.txtLeftNav)).setText("SEARCH");
        ((EditText) view.findViewById(R.id.edtSearchTxt)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((EditText) view.findViewById(R.id.edtSearchTxt)).setOnEditorActionListener(new EditText.OnEditorActionListener()
        {

            // Starts a search when the keyboard's search action is pressed, using the current
            // strSearchTxt. It returns true to consume that action; other actions return false and
            // keep their default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    GetfilterPost();
                    result = true;
                }
                return result;
            }

        });
        
        ((EditText) view.findViewById(R.id.edtSearchTxt)).addTextChangedListener(new TextWatcher()
        {
            // Runs on every edit, including the setText calls in onResume and the dismiss
            // listener, and copies the whole text into strSearchTxt.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String value = s.toString();
                strSearchTxt = value;
                // Records one analytics event per change while the text is non-empty, so typing a
                // five-letter word records five.
                if(!strSearchTxt.equals(""))
                	GAEventTracker.trackEvent("seaQuery");
                
                // A trailing "@" opens the follow picker with the dismiss listener, which appends
                // the chosen result to the text.
                if (value.endsWith("@"))
                {
                    mActivity.showFollowPopup(listener, ((EditText) view.findViewById(R.id.edtSearchTxt)), 250);
                }
                else if (value.contains("@"))
                {
                    // The filter is everything after the first "@". For "hi @jo", indexOf gives 3
                    // and the filter is "jo"; for "a@b @c", the filter is "b @c".
                    int index = value.indexOf("@");
                    String filter = value.substring(index + 1);
                    mActivity.filterCandidate(filter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        
     // Initialize Quick action
        ActionItem blockUserItem 	= new ActionItem(BLOCK_USER_SEARCH, "Block User");
        // The same report and cancel item objects are added to both menus below.
        ActionItem reportPostItem	= new ActionItem(REPORT_POST_SEARCH, "Report Post");
        ActionItem cancelItem		= new ActionItem(CANCEL_SEARCH, "Cancel");

        blockUserItem.setSticky(false);
        reportPostItem.setSticky(false);
       
        // Both menus are built with identical constructor arguments; they differ only in their
        // items.
        quickAction = new QuickAction (mActivity, 0);
        quickAction1 = new QuickAction (mActivity, 0);
        
        quickAction.addActionItem(blockUserItem);
        quickAction.addActionItem(reportPostItem);
        quickAction.addActionItem(cancelItem);
        
        // This menu has no block item, since it is used for the user's own posts.
        quickAction1.addActionItem(reportPostItem);
        quickAction1.addActionItem(cancelItem);

        // Reads back the ids that the btnAction branch of onClick stored in preferences just
        // before showing the menu. Report sends FLAG_COMMENT with REPORT_PID and the current user.
        // Block sends BLOCK with the current user first and BLOCKED_UID second.
        QuickAction.OnActionItemClickListener menuListener = new QuickAction.OnActionItemClickListener() {			
					
        			public void onItemClick(QuickAction source, int pos, int actionId) 
        			{				
	        			if (actionId == REPORT_POST_SEARCH)
	        			{
	        				// Set first so that onComplete can tell this completion apart from
	        				// earlier actions.
	        				requestFor = Constant.FLAG_COMMENT;
	        				
	        				YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
	                            		YuruPreferenceManager.getString("REPORT_PID"),
	                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
	        			}
	        			else if (actionId == BLOCK_USER_SEARCH)
	        			{
	        				requestFor = Constant.BLOCK;
		        			
		        			YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this, 
		        					YuruPreferenceManager.getString(Constant.CURRENT_USER_ID),
		        					YuruPreferenceManager.getString("BLOCKED_UID") );		        			
	        			}        				
        			}				
        };
        // Both menus share one listener, so report behaves the same whichever menu is shown.
        quickAction.setOnActionItemClickListener(menuListener);
        quickAction1.setOnActionItemClickListener(menuListener);
    }

    /**
     * Routes the four tab buttons and the eight category tiles to onClick, and loads the font from
     * assets for each tab button.
     */
    private void setClickListener()
    {
        ((RadioButton) view.findViewById(R.id.btnPublicSearch)).setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.btnAnonymousSearch)).setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.btnRecentSearch)).setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.btnPopularSearch)).setOnClickListener(this);
        
        ((RadioButton) view.findViewById(R.id.btnPublicSearch)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((RadioButton) view.findViewById(R.id.btnAnonymousSearch)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((RadioButton) view.findViewById(R.id.btnRecentSearch)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((RadioButton) view.findViewById(R.id.btnPopularSearch)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));

        ((FrameLayout) view.findViewById(R.id.layoutLoveCatUnCounter)).setOnClickListener(this);
        ((FrameLayout) view.findViewById(R.id.layoutFriendsCatUnCounter)).setOnClickListener(this);
        ((FrameLayout) view.findViewById(R.id.layoutHomeCatUnCounter)).setOnClickListener(this);
        ((FrameLayout) view.findViewById(R.id.layoutWorkCatUnCounter)).setOnClickListener(this);
        ((FrameLayout) view.findViewById(R.id.layoutShouldICatUnCounter)).setOnClickListener(this);
        ((FrameLayout) view.findViewById(R.id.layoutThisThatCatUnCounter)).setOnClickListener(this);
        ((FrameLayout) view.findViewById(R.id.layoutHaveYouCatUnCounter)).setOnClickListener(this);
        ((FrameLayout) view.findViewById(R.id.layoutComeCleanCatUnCounter)).setOnClickListener(this);
    }

    /**
     * Handles three groups of clicks: tabs, category tiles, and row controls identified by view id
     * with the row index in the tag. Any branch that does not return reaches setTabSelected and
     * GetfilterPost at the end, so most clicks also refetch the results.
     */
    @Override
    public void onClick(View v)
    {
        // If the public tab is already active, no state changes, but the event is still recorded
        // and the search still reruns at the end.
        if (v.getId() == R.id.btnPublicSearch)
        {
            if (!tabRequest.equals(Constant.GET_PUBLIC_POST))
            {
                tabRequest = Constant.GET_PUBLIC_POST;
                POST_PUB_ANONY = "0";
            }
            
            GAEventTracker.trackEvent("seaPublic");
        }
        else if (v.getId() == R.id.btnAnonymousSearch)
        {
            // Switching to anonymous sets POST_PUB_ANONY to "1", which becomes the second segment
            // of the search path.
            if (!tabRequest.equals(Constant.GET_ANONYMOUS_POST))
            {
                tabRequest = Constant.GET_ANONYMOUS_POST;
                POST_PUB_ANONY = "1";
            }

            GAEventTracker.trackEvent("seaAnonymous");
        }
        else if (v.getId() == R.id.btnRecentSearch)
        {
            // From popular, tapping recent sets MOST_RECENT "1" and MOST_POPULAR "0", so the path
            // ends ".../0/1/0/<text>". Tapping it while already on recent changes nothing.
            if (!tabRequestCurrent.equals(Constant.GET_RECENT))
            {
                tabRequestCurrent = Constant.GET_RECENT;
                MOST_RECENT = "1";
                MOST_POPULAR = "0";
            }

            GAEventTracker.trackEvent("seaRecent");
        }
        else if (v.getId() == R.id.btnPopularSearch)
        {
            if (!tabRequestCurrent.equals(Constant.GET_POPULAR))
            {
                tabRequestCurrent = Constant.GET_POPULAR;
                MOST_POPULAR = "1";
                MOST_RECENT = "0";
            }

            GAEventTracker.trackEvent("seaPopular");
        }
        else if (v.getId() == R.id.layoutLoveCatUnCounter)
        {
            // This is the toggle rule shared by all eight tiles. From CAT_ALL, tapping Love sets
            // CID "1". Tapping Love again sets CAT_NO and CID "9" and clears the highlight.
            // Tapping Home while on Love sets CID "3".
            if (!catRequest.equals(Constant.CAT_LOVE))
            {
                catRequest = Constant.CAT_LOVE;
                CID = "1";
                CategorySelector.selectCatLoveWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaLove");
        }
        else if (v.getId() == R.id.layoutFriendsCatUnCounter)
        {
            if (!catRequest.equals(Constant.CAT_FRIENDSHIP))
            {
                catRequest = Constant.CAT_FRIENDSHIP;
                CID = "2";
                CategorySelector.selectCatFriendsWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaFriendship");
        }
        else if (v.getId() == R.id.layoutHomeCatUnCounter)
        {
            if (!catRequest.equals(Constant.CAT_HOME))
            {
                catRequest = Constant.CAT_HOME;
                CID = "3";
                CategorySelector.selectCatHomeWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaHome");
        }
        else if (v.getId() == R.id.layoutWorkCatUnCounter)
        {
            if (!catRequest.equals(Constant.CAT_WORK))
            {
                catRequest = Constant.CAT_WORK;
                CID = "4";
                CategorySelector.selectCatWorkWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaWork");
        }
        else if (v.getId() == R.id.layoutShouldICatUnCounter)
        {
            if (!catRequest.equals(Constant.CAT_SHOULDI))
            {
                catRequest = Constant.CAT_SHOULDI;
                CID = "5";
                CategorySelector.selectCatShouldIWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaShouldI");
        }
        else if (v.getId() == R.id.layoutThisThatCatUnCounter)
        {
            if (!catRequest.equals(Constant.CAT_THISORTHAT))
            {
                catRequest = Constant.CAT_THISORTHAT;
                CID = "6";
                CategorySelector.selectCatThisThatWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaThisOrThat");
        }
        else if (v.getId() == R.id.layoutHaveYouCatUnCounter)
        {
            if (!catRequest.equals(Constant.CAT_HAVEYOU))
            {
                catRequest = Constant.CAT_HAVEYOU;
                CID = "7";
                CategorySelector.selectCatHaveYouWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaHaveYouEver");
        }
        else if (v.getId() == R.id.layoutComeCleanCatUnCounter)
        {
            if (!catRequest.equals(Constant.CAT_COMECLEAN))
            {
                catRequest = Constant.CAT_COMECLEAN;
                CID = "8";
                CategorySelector.selectCatComeCleanWithoutCounter(view);
            }
            else
            {
                catRequest = Constant.CAT_NO;
                CID = "9";
                CategorySelector.selectNone(view);
            }

            GAEventTracker.trackEvent("seaComeClean");
        }
        else
        {
            // The tag must parse as an int row index; a non-numeric tag throws
            // NumberFormatException, which this method does not catch.
            final int pos = Integer.parseInt(v.getTag().toString());
            try
            {
            	final JSONObject jsonObject = arrayList.get(pos);
                // A row without key "0" throws JSONException. That is caught at the end of the
                // method, and the refetch still runs.
                final JSONObject obj = jsonObject.getJSONObject("0");

                // Tapping the post author's name opens a profile. Neither profile branch returns,
                // so the search also reruns after the screen is pushed.
                if (v.getId() == R.id.txtPostUserName)
                {
                	// Anonymous users have no profile to open
                	if( !obj.getString("is_anonymous").equals("1") )
                	{
                		// The user's own posts open ProfileFragment. Other users' posts open
                		// PostUserDetailActivty, with POST_USER_ID and the follow state stored in
                		// preferences first.
                		if (obj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID)))
                        {
                            YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));
                            Bundle bundle = new Bundle();
                            bundle.putString("id", obj.getString("UID"));
                            ProfileFragment profile = new ProfileFragment();
                            profile.setArguments(bundle);
                            mActivity.pushFragments("tab_b_identifier", profile, true, true);
                        }
                        else
                        {
                        	Bundle bundle = new Bundle();
                            bundle.putString("id", obj.getString("UID"));
                            PostUserDetailActivty postUser = new PostUserDetailActivty();
                            postUser.setArguments(bundle);

                            // Stores the post's Is_Follow string under FOLLOW_UNFOLLOW for the
                            // pushed detail screen.
                            YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, obj.getString("Is_Follow"));
                            YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));

                            mActivity.pushFragments("tab_b_identifier", postUser, true, true);
                        }
                	}
                }
                else if (v.getId() == R.id.imageviewBookmark)
                    {
                        // Is_Bookmark is compared as the strings "true" and "false", and any other
                        // value sends nothing. The argument order differs: unbookmark sends PID
                        // then user, while bookmark sends user then PID.
                        if (obj.getString("Is_Bookmark").equals("true"))
                        {
                            requestFor = Constant.UNBOOKMARK;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNBOOKMARK, SearchFragment.this, obj.getString("PID"),
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                        else if (obj.getString("Is_Bookmark").equals("false"))
                        {
                            requestFor = Constant.BOOKMARK;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.BOOKMARK, SearchFragment.this,
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), obj.getString("PID"));
                        }
                    }
                else if (v.getId() == R.id.txtLikeComment1)
                {
                    // Comment slot 1 maps to index 0 of the comments the adapter shows for this
                    // row. An empty array sends nothing.
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(0);

                        if (jsonObj.getString("Is_Like").equals("true"))
                        {
                            requestFor = Constant.UNLIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                        else if (jsonObj.getString("Is_Like").equals("false"))
                        {
                            requestFor = Constant.LIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                    }
                }
                else if (v.getId() == R.id.txtLikeComment2)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        // Slot 2 reads index 1. If only one comment is shown, getJSONObject throws
                        // JSONException, which is caught below and leads to the refetch.
                        final JSONObject jsonObj = jsonArray.getJSONObject(1);

                        if (jsonObj.getString("Is_Like").equals("true"))
                        {
                            requestFor = Constant.UNLIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                        else if (jsonObj.getString("Is_Like").equals("false"))
                        {
                            requestFor = Constant.LIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                    }
                }
                else if (v.getId() == R.id.txtLikeComment3)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        // Slot 3 reads index 2 of the shown comments, with the same handling when
                        // fewer are shown.
                        final JSONObject jsonObj = jsonArray.getJSONObject(2);

                        if (jsonObj.getString("Is_Like").equals("true"))
                        {
                            requestFor = Constant.UNLIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                        else if (jsonObj.getString("Is_Like").equals("false"))
                        {
                            requestFor = Constant.LIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                    }
                }
                else if (v.getId() == R.id.txtFollowComment1)
                {
                    // Follow and unfollow send the current user first and the comment author's UID
                    // second, chosen by the comment's Is_Follow string.
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(0);

                        if (jsonObj.getString("Is_Follow").equals("true"))
                        {
                            requestFor = Constant.UNFOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                        else if (jsonObj.getString("Is_Follow").equals("false"))
                        {
                            requestFor = Constant.FOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                    }
                }
                else if (v.getId() == R.id.txtFollowComment2)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(1);

                        if (jsonObj.getString("Is_Follow").equals("true"))
                        {
                            requestFor = Constant.UNFOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                        else if (jsonObj.getString("Is_Follow").equals("false"))
                        {
                            requestFor = Constant.FOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                    }
                }
                else if (v.getId() == R.id.txtFollowComment3)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(2);

                        if (jsonObj.getString("Is_Follow").equals("true"))
                        {
                            requestFor = Constant.UNFOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                        else if (jsonObj.getString("Is_Follow").equals("false"))
                        {
                            requestFor = Constant.FOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, SearchFragment.this,
                            		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                    }
                }
                else if (v.getId() == R.id.txtDeleteComment1)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(0);

                        // Deleting a comment first asks for confirmation. The request, carrying
                        // the comment's PID, is sent only when the dialog reports a positive
                        // result.
                        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
                        dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                if (dlg.getDialogResult())
                                {
                                    requestFor = Constant.DELETE_COMMENT;
                                    try
                                    {
                                        // This call runs later, inside the dialog callback and
                                        // outside the surrounding try, so it catches its own
                                        // JSONException.
                                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, SearchFragment.this, jsonObj.getString("PID"));
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();

                    }
                }
                else if (v.getId() == R.id.txtDeleteComment2)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(1);

                        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
                        dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                if (dlg.getDialogResult())
                                {
                                    requestFor = Constant.DELETE_COMMENT;
                                    try
                                    {
                                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, SearchFragment.this, jsonObj.getString("PID"));
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();

                    }
                }
                else if (v.getId() == R.id.txtDeleteComment3)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final  JSONObject jsonObj = jsonArray.getJSONObject(2);

                        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
                        dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                if (dlg.getDialogResult())
                                {
                                    requestFor = Constant.DELETE_COMMENT;
                                    try
                                    {
                                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, SearchFragment.this, jsonObj.getString("PID"));
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();

                    }
                }
                else if (v.getId() == R.id.txtPostComment1)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        // A comment author's name opens a profile by the same rules as the post
                        // author: anonymous authors are skipped, and the user's own UID opens
                        // ProfileFragment.
                        final JSONObject jsonObj = jsonArray.getJSONObject(0);

                    	// Anonymous users have no profile to open
                    	if( !jsonObj.getString("is_anonymous").equals("1") )
                    	{
                    		if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID)))
                            {
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                ProfileFragment profile = new ProfileFragment();
                                profile.setArguments(bundle);
                                mActivity.pushFragments("tab_b_identifier", profile, true, true);
                            }
                            else
                            {
                            	Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                PostUserDetailActivty postUser = new PostUserDetailActivty();
                                postUser.setArguments(bundle);

                                YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));

                                mActivity.pushFragments("tab_b_identifier", postUser, true, true);
                            }
                    	}
                    }
                }
                else if (v.getId() == R.id.txtPostComment2)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(1);

                        // Anonymous users have no profile to open
                    	if( !jsonObj.getString("is_anonymous").equals("1") )
                    	{
                    		if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID)))
                            {
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                ProfileFragment profile = new ProfileFragment();
                                profile.setArguments(bundle);
                                mActivity.pushFragments("tab_b_identifier", profile, true, true);
                            }
                            else
                            {
                            	Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                PostUserDetailActivty postUser = new PostUserDetailActivty();
                                postUser.setArguments(bundle);

                                YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));

                                mActivity.pushFragments("tab_b_identifier", postUser, true, true);
                            }
                    	}
                    }
                }
                else if (v.getId() == R.id.txtPostComment3)
                {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if (jsonArray.length() > 0 && jsonArray != null)
                    {
                        final JSONObject jsonObj = jsonArray.getJSONObject(2);

                        // Anonymous users have no profile to open
                    	if( !jsonObj.getString("is_anonymous").equals("1") )
                    	{
                    		if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID)))
                            {
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                ProfileFragment profile = new ProfileFragment();
                                profile.setArguments(bundle);
                                mActivity.pushFragments("tab_b_identifier", profile, true, true);
                            }
                            else
                            {
                            	Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                PostUserDetailActivty postUser = new PostUserDetailActivty();
                                postUser.setArguments(bundle);

                                YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));

                                mActivity.pushFragments("tab_b_identifier", postUser, true, true);
                            }
                    	}
                    }
                }                
                else if ( (v.getId() == R.id.txtPostContent) )
                {
                    // Stores the post's PID and CID in preferences for AddComment, and sets the
                    // static UPDATE_TAB to UPDATE_SEARCH before pushing it.
                    YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
                    YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
                 
                    AddComment.UPDATE_TAB = Constant.UPDATE_SEARCH;
                    mActivity.pushFragments("tab_b_identifier", new AddComment(), true, true);
                    // Returning here skips the refetch at the end of the method.
                    return;
                }
                else if ((v.getId() == R.id.txtPostComment))
                {
                    YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
                    YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
                    AddComment.UPDATE_TAB = Constant.UPDATE_SEARCH;
                    mActivity.pushFragments("tab_b_identifier", new AddComment(), true, true);
                    return;
                }
                else if (v.getId() == R.id.btnPostComment 
                		|| v.getId() == R.id.btnMoreComment1 
                		|| v.getId() == R.id.btnMoreComment2
                		|| v.getId() == R.id.btnMoreComment3)
                {
                    // These buttons push the same AddComment screen but do not return, so the
                    // search also reruns.
                    YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
                    YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
                    AddComment.UPDATE_TAB = Constant.UPDATE_SEARCH;
                    mActivity.pushFragments("tab_b_identifier", new AddComment(), true, true);
                }
                else if (v.getId() == R.id.btnPostLike)
                {

                    // Like and unlike both send PID then the current user, chosen by the post's
                    // Is_Like string; any other value sends nothing.
                    if (obj.getString("Is_Like").equals("true"))
                    {
                        requestFor = Constant.UNLIKE;
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, SearchFragment.this, obj.getString("PID"),
                        		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                    }
                    else if (obj.getString("Is_Like").equals("false"))
                    {
                        requestFor = Constant.LIKE;
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, SearchFragment.this, obj.getString("PID"),
                        		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                    }
                }
                else if (v.getId() == R.id.btnAction)
                {
                	// Stores the ids before the menu opens, because menuListener reads BLOCKED_UID
                	// and REPORT_PID back from preferences when an item is picked.
                	YuruPreferenceManager.setString("BLOCKED_UID", obj.getString("UID"));
                    YuruPreferenceManager.setString("REPORT_PID", obj.getString("PID"));
                    YuruPreferenceManager.setBoolean("ACTION_STYLE", true);
                    
                    // The post's UID decides the menu: the user's own posts get the menu without
                    // the block item.
                    if(obj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID)))
                    {
                    	quickAction1.show(v);
                        quickAction1.setAnimStyle(4);
                    }
                    else
                    {
	                    quickAction.show (v);
	        			quickAction.setAnimStyle (4);
                    }
                }
                else if (v.getId() == R.id.txtCountThis)
                {
                    // Every vote sends the PID, the current user, the answer text and the post's
                    // CID. txtCountThis, txtCountThis1 and btnThis all send "this".
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));
                }
                else if (v.getId() == R.id.txtCountThat)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that", obj.getString("CID"));
                }
                else if (v.getId() == R.id.txtCountThis1)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnThis)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnThat)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnYes)
                {
                    // Yes and no polls send the plain strings "yes" and "no" as the answer.
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "yes", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnNo)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "no", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnOMG)
                {
                    // These answers are sent as the literal button phrases, so changing one of
                    // these strings changes the value the server receives.
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "OMG, wha?!?!", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnYawn)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "<yawn> No biggie.", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnBeen)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "Been there, done that.", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnYeah)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "Yeah, I have", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnNoWish)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "No, I wish", obj.getString("CID"));
                }
                else if (v.getId() == R.id.btnSymNo)
                {
                    requestFor = Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, SearchFragment.this, obj.getString("PID"),
                    		YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "@!#*, no!", obj.getString("CID"));
                }
                
                else if (v.getId() == R.id.btnFilterMale)
                {
                    // Tapping male turns on "m" when no filter or "f" is set, and clears the
                    // filter when "m" is already set. From "", it becomes "m"; from "m", ""; from
                    // "f", "m".
                    if(!adapter.filter_array.get(pos).equals("") && !adapter.filter_array.get(pos).equals("f"))
                    {
                    	adapter.filter(pos, "");
                    	// The adapter filters the row locally, so returning skips the server
                    	// refetch.
                    	return;
                    }
                    else
                    {
                    	adapter.filter(pos, "m");
                    	return;
                    }
                }
                else if (v.getId() == R.id.btnFilterFemale)
                {
                	// Mirrors the male toggle: from "", it becomes "f"; from "f", ""; from "m",
                	// "f".
                	if(!adapter.filter_array.get(pos).equals("") && !adapter.filter_array.get(pos).equals("m"))
                    {
                    	adapter.filter(pos, "");
                    	return;
                    }
                    else
                    {
                    	adapter.filter(pos, "f");
                    	return;
                    }
                    
                }
            }
            catch (JSONException e)
            {
                // Control continues after this catch, so the tab refresh and the search still run.
                e.printStackTrace();
            }
        }
        // Reached by the tab and tile branches and by every row branch that did not return.
        setTabSelected();
        GetfilterPost();
    }

    /**
     * This re-checks the radio buttons and category highlight from the stored state, because the
     * view can be rebuilt while the fields keep their values. requestFor keeps the action that
     * onComplete reads.
     */
    private void setTabSelected()
    {
        if (tabRequest.equals(Constant.GET_PUBLIC_POST))
        {
            tabRequest = Constant.GET_PUBLIC_POST;
            ((RadioButton) view.findViewById(R.id.btnPublicSearch)).setChecked(true);
        }
        else if (tabRequest.equals(Constant.GET_ANONYMOUS_POST))
        {
            tabRequest = Constant.GET_ANONYMOUS_POST;
            ((RadioButton) view.findViewById(R.id.btnAnonymousSearch)).setChecked(true);
        }

        if (tabRequestCurrent.equals(Constant.GET_RECENT))
        {
            tabRequestCurrent = Constant.GET_RECENT;
            ((RadioButton) view.findViewById(R.id.btnRecentSearch)).setChecked(true);
        }
        else if (tabRequestCurrent.equals(Constant.GET_POPULAR))
        {
            tabRequestCurrent = Constant.GET_POPULAR;
            ((RadioButton) view.findViewById(R.id.btnPopularSearch)).setChecked(true);
        }

        // The initial CAT_ALL matches no branch, so the highlight stays as the layout drew it
        // until a tile is tapped.
        if (catRequest.equals(Constant.CAT_NO))
        {
            CategorySelector.selectNone(view);
        }
        else if (catRequest.equals(Constant.CAT_COMECLEAN))
        {
            CategorySelector.selectCatComeCleanWithoutCounter(view);
        }
        else if (catRequest.equals(Constant.CAT_FRIENDSHIP))
        {
            CategorySelector.selectCatFriendsWithoutCounter(view);
        }
        else if (catRequest.equals(Constant.CAT_HAVEYOU))
        {
            CategorySelector.selectCatHaveYouWithoutCounter(view);
        }
        else if (catRequest.equals(Constant.CAT_HOME))
        {
            CategorySelector.selectCatHomeWithoutCounter(view);
        }
        else if (catRequest.equals(Constant.CAT_LOVE))
        {
            CategorySelector.selectCatLoveWithoutCounter(view);
        }
        else if (catRequest.equals(Constant.CAT_SHOULDI))
        {
            CategorySelector.selectCatShouldIWithoutCounter(view);
        }
        else if (catRequest.equals(Constant.CAT_THISORTHAT))
        {
            CategorySelector.selectCatThisThatWithoutCounter(view);
        }
        else if (catRequest.equals(Constant.CAT_WORK))
        {
            CategorySelector.selectCatWorkWithoutCounter(view);
        }

    }

    /**
     * Shows the loading dialog, builds the search path from the state fields and the text, and
     * replaces arrayList with the server's JSON array. The dialog is hidden on both success and
     * failure.
     */
    private void GetfilterPost()
    {
        mActivity.showLoadingDialog(true);

        // With CID "3", anonymous, recent, and the other fields at "0", the path is
        // "posts/search/3/1/0/0/0/0/1/0", followed by the text segment.
        String url = Constant.serverURL + "posts/search/" + CID + "/" + POST_PUB_ANONY + "/" + LOCAT_POST + "/" + USER_FILTER
                + "/" + UID + "/" + MOST_POPULAR + "/" + MOST_RECENT + "/" + FOLLOWER;

        // Empty text is sent as the segment "0", so the path keeps the same number of segments
        // either way.
        if (strSearchTxt.length() > 0)
        {
            // Encode into a local copy so the typed text is not encoded again on the next refresh
            String encodedSearchTxt = strSearchTxt;
            try
            {
                // Form encoding turns "@" into "%40" and "/" into "%2F", so the typed text always
                // stays a single path segment; its "+" for a space becomes "%20", as a path wants.
                // Only the local copy is encoded; strSearchTxt keeps the raw text.
                encodedSearchTxt = URLEncoder.encode(strSearchTxt, "UTF-8");
                // "hi @bob" encodes to "hi+%40bob" and then becomes "hi%20%40bob". A typed "+" was
                // already turned into "%2B" by the encoder, so this replace does not change it.
                encodedSearchTxt = encodedSearchTxt.replace("+", "%20");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            url = url + "/" + encodedSearchTxt;
            // The analytics event records the encoded text, not the raw text.
            FlurryAgent.logEvent("User Search with key:" + encodedSearchTxt);
        }
        else
            url = url + "/" + "0";

        YuruClientService.getInstance(mActivity).paramsWithHeader(url, null, "GET", new YuruClientService.YuruClientListener()
        {
            @Override
            public void onSuccessed(String response)
            {
                // The dialog is hidden before parsing, so it closes even when parsing fails.
                mActivity.showLoadingDialog(false);
                try
                {
                    if (response != null)
                    {
                        // Parsing happens before the clear, but the catch clears the list as well,
                        // so bad JSON leaves no results. A null response leaves the previous rows
                        // in place.
                        JSONArray jsonArray = new JSONArray(response);
                        arrayList.clear();
                        if (jsonArray != null)
                        {
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                arrayList.add(jsonObject);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    arrayList.clear();
                }
                finally
                {
                    // Placed in finally, so the adapter is notified on the UI thread after both a
                    // successful parse and a failed one.
                    mActivity.runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailed(String error)
            {
                // A failed request hides the dialog and keeps the previous rows unchanged.
                mActivity.showLoadingDialog(false);
            }
        });
    }

    /**
     * Runs after a CommonFeedAction request. requestFor names the last action started, which may
     * not be the one this completion belongs to if several are in flight.
     */
    @Override
    public void onComplete(final boolean isSuccess)
    {
        // Flags the favourites screen for a refresh on any bookmark change, whether or not it
        // succeeded, and does this before switching to the UI thread.
        if (requestFor.equals(Constant.BOOKMARK) || requestFor.equals(Constant.UNBOOKMARK))
        {
            YuruPreferenceManager.setBoolean(Constant.UPDATE_FAVORITE, true);
        }
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // On failure nothing is refreshed, so the list keeps its current like, follow and
                // vote states.
                if (isSuccess)
                {
                    // kiip_vote is called only after a successful vote.
                    if (requestFor.equals(Constant.ADD_VOTE))
                    {
                        kiip_vote();
                    }
                    // Every successful action reruns the current search, so the rows show the
                    // server's updated state.
                    GetfilterPost();
                }
            }
        });
    }
}
