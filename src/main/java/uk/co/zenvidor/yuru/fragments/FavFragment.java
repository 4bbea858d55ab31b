/*
 * Shows the current user's bookmarked posts in a list, filtered by a public or anonymous tab and
 * by one of eight category tiles, and lets the user act on each post and its shown comments.
 * Filter changes, successful actions and the update flag all lead to GetfilterPost, which requests
 * a bookmarks/sort URL built from SORT_TYPE, UID, CID and POST_PUB_ANONY. It then refills the
 * arrayList that the PostItemAdapter reads, reverses each post's comments, and redraws the list
 * and the per-category counters. Row clicks reach onClick with the row position in the view tag,
 * and many start a CommonFeedAction whose result comes back to onComplete. A broadcast receiver,
 * registered in onActivityCreated and removed in onDestroy, opens the delete-post dialog.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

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
import uk.co.zenvidor.yuru.utils.CategorySelector1;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Handles clicks for the tabs, the category tiles and, through the adapter it is passed to, the
 * clickable views in each row; it also receives the result of every feed action started with this
 * fragment as listener.
 */
public class FavFragment extends BaseFragment implements View.OnClickListener,YuruClientService.CommonactionListener{
    /**
     * Root of the inflated layout; setClickListener, setTabSelected, setCounterData and the
     * CategorySelector1 calls look views up through it, so they can only run after onCreateView
     * has assigned it.
     */
    private View view;
    private PostItemAdapter adapter;
    /**
     * Backing list of the PostItemAdapter, which gets this same instance in initComponent;
     * GetfilterPost clears and refills it in place and then calls notifyDataSetChanged, so the
     * adapter sees new data without being rebuilt. Each element is one post wrapper with the post
     * fields under key "0" and a "comments" array that reverseOrder rewrites.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
    /**
     * Kind of the latest request: each action sets it just before its call and setTabSelected
     * resets it to the current tab's fetch constant; onComplete reads it only to decide whether to
     * call kiip_vote.
     */
    private String requestFor= Constant.GET_PUBLIC_POST;
    /**
     * Selected tab, GET_PUBLIC_POST or GET_ANONYMOUS_POST; onClick changes it only together with
     * POST_PUB_ANONY so the two stay in step.
     */
    private String tabRequest=Constant.GET_PUBLIC_POST;
    /**
     * Starts as CAT_ALL, which matches no branch in setTabSelected; once a tile is clicked it only
     * moves between one of the eight category constants and CAT_NO.
     */
    private String catRequest=Constant.CAT_ALL;
    /**
     * quickAction offers Block User, Report Post and Cancel for other users' posts; quickAction1
     * leaves out Block User and is shown for the current user's own posts.
     */
    private QuickAction quickAction,quickAction1;

    /**
     * Path segments of the fetch URL. CID is "0" until a tile is clicked, then "1" to "8" for a
     * chosen category or "9" after a category is deselected; POST_PUB_ANONY is "0" for the public
     * tab and "1" for the anonymous tab; SORT_TYPE stays "0" because nothing here reassigns it.
     * UID is null until initComponent reads it.
     */
    private String UID,CID="0",POST_PUB_ANONY ="0",SORT_TYPE="0";

    /**
     * Ids given to the menu items in initComponent and matched against actionId in the shared menu
     * listener, so they must stay distinct.
     */
    private static final int BLOCK_USER_FAVES = 1;
    private static final int REPORT_POST_FAVES = 2;
    private static final int CANCEL_FAVES = 3;

    /**
     * Created and registered in onActivityCreated, unregistered in onDestroy.
     */
    DeletePostReceiver delete_post_receiver;

    /**
     * Registers the delete-post receiver on the hosting activity once that activity exists, so a
     * broadcast can open deletePost while this fragment lives. An exception during registration is
     * swallowed and leaves the fragment without the receiver.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            delete_post_receiver = new DeletePostReceiver();
            // The receiver is registered on the activity, not the fragment, so it has to be
            // unregistered from the same activity, which onDestroy does.
            mActivity.registerReceiver(delete_post_receiver, new IntentFilter(Constant.ACTION_DELETE_POST));
        }catch (Exception e){}
    }

    /**
     * The empty catch also absorbs the IllegalArgumentException Android throws when the receiver
     * was never registered, for example after registration failed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            mActivity.unregisterReceiver(delete_post_receiver);
        }catch (Exception e){}
    }

    /**
     * Asks for confirmation before deleting a post; called from DeletePostReceiver. The post id is
     * read from the DELETE_POST_ID preference only when the dialog closes with a positive result.
     */
    private void deletePost(){
        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_POST);
        // The choice is read in the cancel listener: the request is sent only if getDialogResult()
        // is true when the dialog is cancelled.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(dlg.getDialogResult()){
                    requestFor = Constant.DELETE_POST;
                    try {
                        // Passing FavFragment.this routes the result to onComplete, which
                        // refetches the favorites on success; an exception here is printed and
                        // nothing is sent.
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_POST,FavFragment.this,YuruPreferenceManager.getString(Constant.DELETE_POST_ID));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Touches outside the dialog do not dismiss it, so the user has to choose inside the
        // dialog itself.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * The view field is set before initComponent because setClickListener and the other helpers
     * look views up through the field, not the parameter.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_faves, container, false);
        initComponent(view);

        return view;
    }

    /**
     * Restores the tab and category highlight, shows the counters saved by the last fetch, and
     * fetches only when there are no posts yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTabSelected();
        setCounterData();
        // A non-empty list is kept, so coming back to this screen does not refetch; refreshes then
        // come from onComplete, the menu actions, filter clicks or the UPDATE_FAVORITE check in
        // initComponent. A fetch that returned no posts leaves the list empty, so each later
        // resume fetches again.
        if(arrayList.isEmpty()){
            GetfilterPost();
        }

    }


    /**
     * Makes this fragment the click handler for both tabs and all eight category tiles, and loads
     * the tab font from assets for each tab button.
     */
    private void setClickListener(){
        ((RadioButton) view.findViewById(R.id.btnPublicFaves)).setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.btnAnonymousFaves)).setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.btnPublicFaves)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
        ((RadioButton) view.findViewById(R.id.btnAnonymousFaves)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));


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
     * Builds the list with its header and adapter, reads the current user id, refetches if a
     * favorites update is pending, and creates the two per-post menus with one shared listener.
     */
    private void initComponent(View view){
        // The header is added before setAdapter on the same ListView, the order older Android
        // versions require.
        View header = mActivity.getLayoutInflater().inflate(R.layout.header_list_faves1,null);
        ((ListView)view.findViewById(R.id.listviewFaves)).addHeaderView(header);
        setClickListener();
        ((ImageView)view.findViewById(R.id.btnLeftNav)).setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.txtLeftNav)).setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.txtTitle)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
        ((TextView)view.findViewById(R.id.txtLeftNav)).setText("YOUR FAVORITES");

        // UID becomes a segment of every fetch URL, so it must be read before any GetfilterPost
        // call, including the one just below.
        UID = YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
        // The adapter gets this fragment as its click listener, so the row views it wires up
        // arrive in onClick, and it shares the arrayList instance.
        adapter = new PostItemAdapter(mActivity,1,arrayList, this);
        ((ListView)view.findViewById(R.id.listviewFaves)).setAdapter(adapter);

        if(arrayList != null && !arrayList.isEmpty()){
            // If the fragment still holds posts when its view is built again, onResume will not
            // refetch, so a pending UPDATE_FAVORITE flag is handled here; it is cleared before the
            // fetch so each flag causes one refresh.
            if(YuruPreferenceManager.getBoolean(Constant.UPDATE_FAVORITE, false)){
                YuruPreferenceManager.setBoolean(Constant.UPDATE_FAVORITE, false);
                GetfilterPost();
            }
        }

        // The same ActionItem instances for Report Post and Cancel are added to both menus below;
        // clicks are told apart by action id, not by position.
        ActionItem blockUserItem       = new ActionItem(BLOCK_USER_FAVES, "Block User");
        ActionItem reportPostItem      = new ActionItem(REPORT_POST_FAVES, "Report Post");
        ActionItem cancelItem      = new ActionItem(CANCEL_FAVES, "Cancel");

        blockUserItem.setSticky(false);
        reportPostItem.setSticky(false);
        quickAction = new QuickAction(mActivity, 0);
        quickAction1 = new QuickAction(mActivity, 0);

        quickAction.addActionItem(blockUserItem);
        quickAction.addActionItem(reportPostItem);
        quickAction.addActionItem(cancelItem);

        quickAction1.addActionItem(reportPostItem);
        quickAction1.addActionItem(cancelItem);

        // Serves both menus. Block and report read the ids that the btnAction branch of onClick
        // saved to preferences just before showing the menu, and refetch on success. Cancel has no
        // branch, so choosing it sends nothing. Both calls pass their own listeners, so the
        // fragment's onComplete is not called for them.
        QuickAction.OnActionItemClickListener menuListener = new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if(actionId == BLOCK_USER_FAVES){
                    requestFor= Constant.BLOCK;
                    // BLOCK is sent with the current user id first and the blocked user's id
                    // second; the reload is posted to the UI thread so it runs there whichever
                    // thread reports completion.
                    YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, new YuruClientService.CommonactionListener() {
                        @Override
                        public void onComplete(boolean isSuccess) {
                            if(isSuccess){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GetfilterPost();
                                    }
                                });
                            }
                        }
                    }, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), YuruPreferenceManager.getString("BLOCKED_UID"));
                }else if (actionId == REPORT_POST_FAVES){
                    // Reporting a post sends FLAG_COMMENT with the post id first and the current
                    // user id second, the reverse of the block call's order.
                    requestFor= Constant.FLAG_COMMENT;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, new YuruClientService.CommonactionListener() {
                        @Override
                        public void onComplete(boolean isSuccess) {
                            if(isSuccess){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GetfilterPost();
                                    }
                                });
                            }
                        }
                    }, YuruPreferenceManager.getString("REPORT_PID"),YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                }
            }
        };
        // Both menus share one listener, so a new action id needs only one new branch there.
        quickAction.setOnActionItemClickListener(menuListener);
        quickAction1.setOnActionItemClickListener(menuListener);
    }

    /**
     * Dispatches on view id: the tab buttons and category tiles change the filters and refetch,
     * and any other id is handled as a view inside a list row in the final else.
     */
    @Override
    public void onClick(final View v) {
        if(v.getId() == R.id.btnPublicFaves){
            // Clicking the tab that is already selected does nothing, so no duplicate fetch is
            // sent; switching sets POST_PUB_ANONY to match, refreshes the highlight and fetches.
            if(!tabRequest.equals(Constant.GET_PUBLIC_POST)){
                tabRequest=Constant.GET_PUBLIC_POST;
                POST_PUB_ANONY = "0";
                GAEventTracker.trackEvent("favSortPublic");
                setTabSelected();
                GetfilterPost();
            }
        }
        else if(v.getId() == R.id.btnAnonymousFaves){
            if(!tabRequest.equals(Constant.GET_ANONYMOUS_POST)){
                tabRequest=Constant.GET_ANONYMOUS_POST;
                POST_PUB_ANONY = "1";
                GAEventTracker.trackEvent("favSortAnonymous");
                setTabSelected();
                GetfilterPost();
            }
        }
        else if(v.getId() == R.id.layoutLoveCat){
            // Each tile toggles: clicking an unselected category selects it and sets its CID,
            // clicking the selected one again clears the selection and sets CID to "9". For
            // example Love then Love again gives "1" then "9", while Love then Home gives "1" then
            // "3". Only selecting sends an analytics event, and both cases refetch.
            if(!catRequest.equals(Constant.CAT_LOVE)) {
                CategorySelector1.selectCatLove(view);
                catRequest = Constant.CAT_LOVE;
                CID = "1";
                GAEventTracker.trackEvent("favSortLove");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            // setTabSelected re-applies the highlight and resets requestFor to the tab's fetch
            // constant before the new fetch starts.
            setTabSelected();
            GetfilterPost();

        }
        else if(v.getId() == R.id.layoutFriendsCat){
            if(!catRequest.equals(Constant.CAT_FRIENDSHIP)) {
                CategorySelector1.selectCatFriends(view);
                catRequest = Constant.CAT_FRIENDSHIP;
                CID = "2";
                GAEventTracker.trackEvent("favSortFriendship");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            setTabSelected();
            GetfilterPost();
        }
        else if(v.getId() == R.id.layoutHomeCat){
            if(!catRequest.equals(Constant.CAT_HOME)) {
                CategorySelector1.selectCatHome(view);
                catRequest = Constant.CAT_HOME;
                CID = "3";
                GAEventTracker.trackEvent("favSortHome");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            setTabSelected();
            GetfilterPost();
        }
        else if(v.getId() == R.id.layoutWorkCat){
            if(!catRequest.equals(Constant.CAT_WORK)) {
                CategorySelector1.selectCatWork(view);
                catRequest = Constant.CAT_WORK;
                CID = "4";
                GAEventTracker.trackEvent("favSortWork");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            setTabSelected();
            GetfilterPost();
        }
        else if(v.getId() == R.id.layoutShouldICat){
            if(!catRequest.equals(Constant.CAT_SHOULDI)) {
                CategorySelector1.selectCatShouldI(view);
                catRequest = Constant.CAT_SHOULDI;
                CID = "5";
                GAEventTracker.trackEvent("favSortShouldI");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            setTabSelected();
            GetfilterPost();
        }
        else if(v.getId() == R.id.layoutThisThatCat){
            if(!catRequest.equals(Constant.CAT_THISORTHAT)) {
                CategorySelector1.selectCatThisThat(view);
                catRequest = Constant.CAT_THISORTHAT;
                CID = "6";
                GAEventTracker.trackEvent("favSortThisorThat");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            setTabSelected();
            GetfilterPost();
        }
        else if(v.getId() == R.id.layoutHaveYouCat){
            if(!catRequest.equals(Constant.CAT_HAVEYOU)) {
                CategorySelector1.selectCatHaveYou(view);
                catRequest = Constant.CAT_HAVEYOU;
                CID = "7";
                GAEventTracker.trackEvent("favSortHaveYouEver");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            setTabSelected();
            GetfilterPost();
        }
        else if(v.getId() == R.id.layoutComeCleanCat){
            if(!catRequest.equals(Constant.CAT_COMECLEAN)) {
                CategorySelector1.selectCatComeClean(view);
                catRequest = Constant.CAT_COMECLEAN;
                CID = "8";
                GAEventTracker.trackEvent("favSortComeClean");
            }else{
                CategorySelector1.selectNone(view);
                catRequest = Constant.CAT_NO;
                CID = "9";
            }
            setTabSelected();
            GetfilterPost();
        }else{
            // List item views carry their row position as tag
            try {
                // The tag must hold a decimal row index into arrayList. A failed JSON lookup in
                // any branch below throws JSONException, which the catch at the end prints,
                // stopping the handler at that point.
                int pos = Integer.parseInt(v.getTag().toString());
                JSONObject jsonObject = arrayList.get(pos);
                // Post fields such as UID, PID, CID, is_anonymous, Is_Like, Is_Bookmark and
                // Is_Follow are read from the object under key "0" of the row's wrapper.
                final JSONObject obj = jsonObject.getJSONObject("0");
                // Tapping the author's name does nothing for anonymous posts (is_anonymous "1").
                // Otherwise the current user's own posts open ProfileFragment and other authors
                // open PostUserDetailActivty, each given the UID as its "id" argument and pushed
                // on the "tab_e_identifier" stack.
                if (v.getId() == R.id.txtPostUserName) {
                    if(!obj.getString("is_anonymous").equals("1")) {
                        if (obj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                            YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));

                            Bundle bundle = new Bundle();
                            bundle.putString("id", obj.getString("UID"));
                            ProfileFragment profile = new ProfileFragment();
                            profile.setArguments(bundle);
                            mActivity.pushFragments("tab_e_identifier", profile, true, true);

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", obj.getString("UID"));
                            PostUserDetailActivty postUser = new PostUserDetailActivty();
                            postUser.setArguments(bundle);
                            // Besides the bundle argument, the follow state and user id are saved
                            // to preferences before the detail screen is pushed.
                            YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, obj.getString("Is_Follow"));
                            YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));
                            mActivity.pushFragments("tab_e_identifier", postUser, true, true);
                        }
                    }
                }else if(v.getId() == R.id.imageviewBookmark){

                    // Only the exact strings "true" and "false" toggle the bookmark; any other
                    // value sends nothing. UNBOOKMARK gets the post id then the user id, while
                    // BOOKMARK gets the user id then the post id.
                    if(obj.getString("Is_Bookmark").equals("true")){

                        requestFor=Constant.UNBOOKMARK;
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNBOOKMARK, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));

                    }else if(obj.getString("Is_Bookmark").equals("false")){

                        requestFor=Constant.BOOKMARK;
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.BOOKMARK,this,YuruPreferenceManager.getString(Constant.CURRENT_USER_ID),obj.getString("PID"));

                    }
                }

                else if(v.getId() == R.id.txtLikeComment1){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    // A comment like is sent with that comment's PID and the current user id; an
                    // empty comment array sends nothing.
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        // Slot 1 reads comment index 0, slot 2 reads index 1 and slot 3 reads
                        // index 2 of the comments the row shows. The same mapping applies to the
                        // like, follow, delete and commenter-name handlers.
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        if (jsonObj.getString("Is_Like").equals("true")) {
                            requestFor = Constant.UNLIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        } else if (jsonObj.getString("Is_Like").equals("false")) {
                            requestFor = Constant.LIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                    }

                }else if(v.getId() == R.id.txtLikeComment2){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    // The guard only rules out an empty array: for slots 2 and 3, an array shorter
                    // than the slot makes getJSONObject throw JSONException, which the outer catch
                    // prints.
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(1);
                        if (jsonObj.getString("Is_Like").equals("true")) {
                            requestFor = Constant.UNLIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        } else if (jsonObj.getString("Is_Like").equals("false")) {
                            requestFor = Constant.LIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                    }

                }
                else if(v.getId() == R.id.txtLikeComment3){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(2);
                        if (jsonObj.getString("Is_Like").equals("true")) {
                            requestFor = Constant.UNLIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        } else if (jsonObj.getString("Is_Like").equals("false")) {
                            requestFor = Constant.LIKE;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this, jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                        }
                    }

                }else if(v.getId() == R.id.txtFollowComment1){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        // Following a commenter sends the current user id first and the
                        // commenter's UID second for both FOLLOW and UNFOLLOW; only "true" or
                        // "false" in Is_Follow starts a call.
                        if (jsonObj.getString("Is_Follow").equals("true")) {
                            requestFor = Constant.UNFOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        } else if (jsonObj.getString("Is_Follow").equals("false")) {
                            requestFor = Constant.FOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                    }

                } else if(v.getId() == R.id.txtFollowComment2){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(1);
                        if (jsonObj.getString("Is_Follow").equals("true")) {
                            requestFor = Constant.UNFOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        } else if (jsonObj.getString("Is_Follow").equals("false")) {
                            requestFor = Constant.FOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                    }

                }else if(v.getId() == R.id.txtFollowComment3){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(2);
                        if (jsonObj.getString("Is_Follow").equals("true")) {
                            requestFor = Constant.UNFOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        } else if (jsonObj.getString("Is_Follow").equals("false")) {
                            requestFor = Constant.FOLLOW;
                            YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
                        }
                    }

                } else if (v.getId() == R.id.txtDeleteComment1) {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

                    if (jsonArray.length() > 0 && jsonArray != null) {
                        // Final so the dialog's cancel listener can read it later; the comment is
                        // chosen when the dialog opens, not when it closes.
                        final JSONObject jsonObj = jsonArray.getJSONObject(0);

                        // Deletion waits for confirmation: only a true getDialogResult() sends
                        // DELETE_COMMENT with the comment's PID, and the result returns to
                        // onComplete, which refetches on success.
                        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
                        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (dlg.getDialogResult()) {
                                    requestFor = Constant.DELETE_COMMENT;
                                    try {
                                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, FavFragment.this, jsonObj.getString("PID"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();
                    }
                }else if (v.getId() == R.id.txtDeleteComment2) {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

                    if (jsonArray.length() > 0 && jsonArray != null) {
                        final JSONObject jsonObj = jsonArray.getJSONObject(1);

                        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
                        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (dlg.getDialogResult()) {
                                    requestFor = Constant.DELETE_COMMENT;
                                    try {
                                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, FavFragment.this, jsonObj.getString("PID"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();
                    }
                }else if (v.getId() == R.id.txtDeleteComment3) {
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

                    if (jsonArray.length() > 0 && jsonArray != null) {
                        final JSONObject jsonObj = jsonArray.getJSONObject(2);

                        final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
                        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (dlg.getDialogResult()) {
                                    requestFor = Constant.DELETE_COMMENT;
                                    try {
                                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_COMMENT, FavFragment.this, jsonObj.getString("PID"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();
                    }
                }else if(v.getId() == R.id.txtPostComment1){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        // Tapping a commenter's name follows the same rules as the post author:
                        // nothing for anonymous comments, ProfileFragment for the current user,
                        // PostUserDetailActivty for anyone else.
                        if(!jsonObj.getString("is_anonymous").equals("1")) {
                            if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));

                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                ProfileFragment profile = new ProfileFragment();
                                profile.setArguments(bundle);
                                mActivity.pushFragments("tab_e_identifier", profile, true, true);

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                PostUserDetailActivty postUser = new PostUserDetailActivty();
                                postUser.setArguments(bundle);
                                YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
                                mActivity.pushFragments("tab_e_identifier", postUser, true, true);
                            }
                        }
                    }

                }else if(v.getId() == R.id.txtPostComment2){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(1);

                        if(!jsonObj.getString("is_anonymous").equals("1")) {
                            if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));

                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                ProfileFragment profile = new ProfileFragment();
                                profile.setArguments(bundle);
                                mActivity.pushFragments("tab_e_identifier", profile, true, true);

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                PostUserDetailActivty postUser = new PostUserDetailActivty();
                                postUser.setArguments(bundle);
                                YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
                                mActivity.pushFragments("tab_e_identifier", postUser, true, true);
                            }
                        }

                    }

                }else if(v.getId() == R.id.txtPostComment3){
                    JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
                    if(jsonArray.length() > 0 && jsonArray != null) {
                        JSONObject jsonObj = jsonArray.getJSONObject(2);

                        if(!jsonObj.getString("is_anonymous").equals("1")) {
                            if (jsonObj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));

                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                ProfileFragment profile = new ProfileFragment();
                                profile.setArguments(bundle);
                                mActivity.pushFragments("tab_e_identifier", profile, true, true);

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObj.getString("UID"));
                                PostUserDetailActivty postUser = new PostUserDetailActivty();
                                postUser.setArguments(bundle);
                                YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, jsonObj.getString("Is_Follow"));
                                YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
                                mActivity.pushFragments("tab_e_identifier", postUser, true, true);
                            }
                        }
                    }

                }

                else if(v.getId() == R.id.txtPostContent){
                    // The comment screen gets the post's PID and CID through the POST_INFO and
                    // COMMENT_INFO preferences; the two branches below do the same for other views
                    // of the row.
                    YuruPreferenceManager.setString("POST_INFO",obj.getString("PID"));
                    YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
                    // UPDATE_TAB is set to UPDATE_FAVORITE, the same key initComponent checks as a
                    // preference flag before deciding to refetch.
                    AddComment.UPDATE_TAB = Constant.UPDATE_FAVORITE;
                    mActivity.pushFragments("tab_e_identifier", new AddComment(), true, true);
                }
                else if(v.getId() == R.id.txtPostComment){
                    YuruPreferenceManager.setString("POST_INFO",obj.getString("PID"));
                    YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
                    AddComment.UPDATE_TAB = Constant.UPDATE_FAVORITE;
                    mActivity.pushFragments("tab_e_identifier", new AddComment(), true, true);
                }
                else if(v.getId() == R.id.btnPostComment || v.getId() == R.id.btnMoreComment1 || v.getId() == R.id.btnMoreComment2 || v.getId() == R.id.btnMoreComment3){
                    YuruPreferenceManager.setString("POST_INFO",obj.getString("PID"));
                    YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
                    AddComment.UPDATE_TAB = Constant.UPDATE_FAVORITE;
                    mActivity.pushFragments("tab_e_identifier", new AddComment(), true, true);
                }
                else if(v.getId() == R.id.btnPostLike){
                    // The post like toggles like the bookmark: "true" sends UNLIKE and "false"
                    // sends LIKE, both with the post id then the user id.
                    if(obj.getString("Is_Like").equals("true")){
                        requestFor=Constant.UNLIKE;
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE,this,obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                    }else if(obj.getString("Is_Like").equals("false")){
                        requestFor=Constant.LIKE;
                        YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
                    }
                }
                else if(v.getId() == R.id.btnAction){

                    // The target ids go to preferences before the menu opens because the shared
                    // menu listener reads BLOCKED_UID and REPORT_PID from there, not from the row.
                    YuruPreferenceManager.setString("BLOCKED_UID", obj.getString("UID"));
                    YuruPreferenceManager.setString("REPORT_PID", obj.getString("PID"));
                    YuruPreferenceManager.setBoolean("ACTION_STYLE", true);

                    // The current user's own post gets quickAction1, so Block User is not offered
                    // for oneself.
                    if(obj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                        quickAction1.show(v);
                        quickAction1.setAnimStyle(4);
                    }else{
                        quickAction.show(v);
                        quickAction.setAnimStyle(4);
                    }
                }
                else if(v.getId() == R.id.txtCountThis){

                    // Each vote sends ADD_VOTE with the post id, the user id, the answer and the
                    // post's CID. On success onComplete calls kiip_vote before refetching, as long
                    // as requestFor still holds ADD_VOTE when the result arrives.
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));

                }
                else if(v.getId() == R.id.txtCountThat){

                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that", obj.getString("CID"));

                }
                else if(v.getId() == R.id.txtCountThis1){

                    // txtCountThis1 sends the same "this" answer as txtCountThis and btnThis.
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));

                }else if(v.getId() == R.id.btnThis){

                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this", obj.getString("CID"));

                }else if(v.getId() == R.id.btnThat){
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that", obj.getString("CID"));

                }else if(v.getId() == R.id.btnYes){
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "yes", obj.getString("CID"));

                }else if(v.getId() == R.id.btnNo){
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "no", obj.getString("CID"));

                }else if(v.getId() == R.id.btnOMG){

                    requestFor=Constant.ADD_VOTE;
                    // The answer is sent as this literal text, so changing one of these strings
                    // changes the value sent with the vote.
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "OMG, wha?!?!", obj.getString("CID"));

                }else if(v.getId() == R.id.btnYawn){

                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "<yawn> No biggie.", obj.getString("CID"));

                }else if(v.getId() == R.id.btnBeen){
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "Been there, done that.", obj.getString("CID"));

                }else if(v.getId() == R.id.btnYeah){
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "Yeah, I have", obj.getString("CID"));

                }else if(v.getId() == R.id.btnNoWish){
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "No, I wish", obj.getString("CID"));

                }else if(v.getId() == R.id.btnSymNo){
                    requestFor=Constant.ADD_VOTE;
                    YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this, obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "@!#*, no!", obj.getString("CID"));

                } else if(v.getId() == R.id.btnFilterMale){
                    // Reads the row's entry in adapter.filter_array. Clicking male when the entry
                    // is "" or "f" applies "m"; clicking it while "m" is set clears it to "". For
                    // example "" becomes "m", a second click makes it "" again, and "f" becomes
                    // "m".
                    if(adapter.filter_array.get(pos).equals("") || adapter.filter_array.get(pos).equals("f")){
                        adapter.filter(pos, "m");
                    }else{
                        adapter.filter(pos, "");
                    }
                }
                else if(v.getId() == R.id.btnFilterFemale){
                    // Mirror of the male filter: "" or "m" switches to "f", and "f" switches back
                    // to "".
                    if(adapter.filter_array.get(pos).equals("") || adapter.filter_array.get(pos).equals("m")){
                        adapter.filter(pos, "f");
                    }else{
                        adapter.filter(pos, "");
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Brings the UI and requestFor in line with tabRequest and catRequest: marks the matching tab
     * button selected and the other not, then re-applies the category highlight. While catRequest
     * is still CAT_ALL no category branch matches and the tiles are left as they are.
     */
    private void setTabSelected(){
            if (tabRequest.equals(Constant.GET_PUBLIC_POST)) {
                // Resetting requestFor here means that after a tab or category change, or on
                // resume, onComplete no longer sees a pending ADD_VOTE.
                requestFor = Constant.GET_PUBLIC_POST;
                tabRequest = Constant.GET_PUBLIC_POST;
                ((RadioButton) view.findViewById(R.id.btnPublicFaves)).setSelected(true);
                ((RadioButton) view.findViewById(R.id.btnAnonymousFaves)).setSelected(false);
            } else if (tabRequest.equals(Constant.GET_ANONYMOUS_POST)) {
                requestFor = Constant.GET_ANONYMOUS_POST;
                tabRequest = Constant.GET_ANONYMOUS_POST;
                ((RadioButton) view.findViewById(R.id.btnAnonymousFaves)).setSelected(true);
                ((RadioButton) view.findViewById(R.id.btnPublicFaves)).setSelected(false);
            }

        if(catRequest.equals(Constant.CAT_NO)){
            CategorySelector1.selectNone(view);
        }
        else if(catRequest.equals(Constant.CAT_COMECLEAN)){
            CategorySelector1.selectCatComeClean(view);
        }
        else if(catRequest.equals(Constant.CAT_FRIENDSHIP)){
            CategorySelector1.selectCatFriends(view);
        }
        else if(catRequest.equals(Constant.CAT_HAVEYOU)){
            CategorySelector1.selectCatHaveYou(view);
        }
        else if(catRequest.equals(Constant.CAT_HOME)){
            CategorySelector1.selectCatHome(view);
        }
        else if(catRequest.equals(Constant.CAT_LOVE)){
            CategorySelector1.selectCatLove(view);
        }
        else if(catRequest.equals(Constant.CAT_SHOULDI)){
            CategorySelector1.selectCatShouldI(view);
        }
        else if(catRequest.equals(Constant.CAT_THISORTHAT)){
            CategorySelector1.selectCatThisThat(view);
        }
        else if(catRequest.equals(Constant.CAT_WORK)){
            CategorySelector1.selectCatWork(view);
        }
    }

    /**
     * Fetches the favorites for the current filters and replaces the list. The loading dialog is
     * hidden in both callbacks; a failed request or a null response leaves the existing list
     * untouched, while a response that cannot be parsed empties it.
     */
    private void GetfilterPost(){
        mActivity.showLoadingDialog(true);

        // With the anonymous tab and the Home tile selected, the path after serverURL is
        // bookmarks/sort/0/<UID>/3/1; with the public tab and no tile ever clicked it ends
        // /0/<UID>/0/0.
        String url = Constant.serverURL + "bookmarks/sort/"+SORT_TYPE+"/"+UID+"/"+CID+"/"+ POST_PUB_ANONY;
        YuruClientService.getInstance(mActivity).paramsWithHeader(url, null, "GET", new YuruClientService.YuruClientListener() {
            @Override
            public void onSuccessed(final String response) {
                mActivity.showLoadingDialog(false);
                try{
                    if (response != null){
                        JSONObject jsonObj = new JSONObject(response);

                        // The per-category counts are stored as JSON text under NO_OF_POST_FAVES
                        // so setCounterData can redraw the counters later, including on resume
                        // before any new fetch. A missing NoofPost key throws and lands in the
                        // catch, which clears the list.
                        JSONArray jsonArrayNoPost = jsonObj.getJSONArray("NoofPost");
                        YuruPreferenceManager.setString(Constant.NO_OF_POST_FAVES, jsonArrayNoPost.toString());

                        JSONArray jsonArray = jsonObj.getJSONArray("PostsDetial");
                        if (jsonArray != null){
                            // Cleared and refilled in place so the adapter, which holds this same
                            // list, sees the new posts.
                            arrayList.clear();
                            for (int i = 0 ; i < jsonArray.length() ; i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                arrayList.add(jsonObject);
                            }

                        }

                        // Comments are reversed before the adapter is notified, so the rows
                        // display them in reversed order.
                        reverseOrder();

                        // Adapter notification and counter updates touch views, so they are posted
                        // to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                setCounterData();
                            }
                        });
                    }

                }catch (Exception e){
                    // Any parse error, such as a missing PostsDetial key, empties the list and
                    // refreshes the adapter so no stale posts remain; the counters are not redrawn
                    // on this path.
                    arrayList.clear();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    e.printStackTrace();
                }
            }

            // On failure only the loading dialog is hidden; the list and counters keep their
            // previous contents.
            @Override
            public void onFailed(String error) {
                mActivity.showLoadingDialog(false);
            }
        });

    }

    /**
     * Reverses the comments array of each post in arrayList. The loop stops at the first
     * exception, for example a post with no comments key: posts before it stay reversed and the
     * rest keep their order.
     */
    public void reverseOrder(){
        if(arrayList != null){
            try {
                for (int i = 0; i < arrayList.size(); i++) {
                    // reverseJSONArray returns a new array, so it must be stored back under
                    // "comments" for the adapter to see it.
                    JSONArray commentArray = reverseJSONArray(arrayList.get(i).getJSONArray("comments"));
                    arrayList.get(i).remove("comments");
                    arrayList.get(i).put("comments", commentArray);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Returns a new array with the objects of mArray in reverse order, for example [a, b, c]
     * becomes [c, b, a]; mArray is only read. If an element is not an object, copying stops there
     * and the result holds the earlier elements in their original order; a null mArray gives an
     * empty array.
     */
    public JSONArray reverseJSONArray(JSONArray mArray){
        ArrayList<JSONObject> mList = new ArrayList<JSONObject>();

        try {
            for (int i = 0; i < mArray.length(); i++) {
                mList.add(mArray.getJSONObject(i));
            }
            Collections.reverse(mList);
        }catch (Exception e){}
        return new JSONArray(mList);
    }

    /**
     * Result of the feed actions started with this fragment as listener: bookmark, like, follow,
     * comment and post deletion, and votes. The work is posted to the UI thread; on success a vote
     * first triggers kiip_vote, then the favorites are refetched, and a failure leaves the list as
     * it was.
     */
    @Override
    public void onComplete(final boolean isSuccess) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSuccess){
                    if(requestFor.equals(Constant.ADD_VOTE)){
                        kiip_vote();
                    }
                    GetfilterPost();
                }
            }
        });


    }


    /**
     * Shows each category's favorite count on its tile from the JSON text GetfilterPost saved
     * under NO_OF_POST_FAVES; a count of "0" hides that tile's badge.
     */
    private void  setCounterData(){
        String strArrayCounter="";
        try {
            strArrayCounter = YuruPreferenceManager.getString(Constant.NO_OF_POST_FAVES);
            // Text of five characters or fewer is skipped and the counters keep their current
            // state; an empty array "[]" has length 2, so it is skipped as well.
            if(strArrayCounter.length() > 5) {
                JSONArray jsonArrayCounter = new JSONArray(strArrayCounter);
                if (jsonArrayCounter != null && jsonArrayCounter.length() > 0) {

                    for (int j = 0; j < jsonArrayCounter.length(); j++) {

                        JSONObject jObj = jsonArrayCounter.getJSONObject(j);
                        // CID "1" to "8" map to the Love, Friends, Home, Work, ShouldI, ThisThat,
                        // HaveYou and ComeClean counters, the same numbering onClick uses for the
                        // tiles; entries with any other CID are ignored.
                        if (jObj.getString("CID").equals("1")) {
                            // A zero count makes the badge INVISIBLE, which keeps its space in the
                            // layout; any other count makes it visible with the count as its text.
                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterLoveFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterLoveFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterLoveFaves)).setVisibility(View.INVISIBLE);
                            }
                        } else if (jObj.getString("CID").equals("2")) {
                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterFriendFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterFriendFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterFriendFaves)).setVisibility(View.INVISIBLE);
                            }

                        } else if (jObj.getString("CID").equals("3")) {

                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterHomeFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterHomeFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterHomeFaves)).setVisibility(View.INVISIBLE);
                            }


                        } else if (jObj.getString("CID").equals("4")) {

                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterWorkFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterWorkFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterWorkFaves)).setVisibility(View.INVISIBLE);
                            }


                        } else if (jObj.getString("CID").equals("5")) {

                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterShouldIFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterShouldIFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterShouldIFaves)).setVisibility(View.INVISIBLE);
                            }


                        } else if (jObj.getString("CID").equals("6")) {

                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterThisThatFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterThisThatFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterThisThatFaves)).setVisibility(View.INVISIBLE);
                            }

                        } else if (jObj.getString("CID").equals("7")) {

                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterHaveYouFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterHaveYouFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterHaveYouFaves)).setVisibility(View.INVISIBLE);
                            }

                        } else if (jObj.getString("CID").equals("8")) {

                            if (!jObj.getString("NoofPost").equals("0")) {
                                ((TextView) view.findViewById(R.id.txtCounterComeCleanFaves)).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCounterComeCleanFaves)).setText(jObj.getString("NoofPost"));
                            } else {
                                ((TextView) view.findViewById(R.id.txtCounterComeCleanFaves)).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards delete-post broadcasts to deletePost, which shows the confirmation dialog on this
     * fragment.
     */
    private class DeletePostReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Constant.ACTION_DELETE_POST)){
                deletePost();
            }
        }
    }
}
