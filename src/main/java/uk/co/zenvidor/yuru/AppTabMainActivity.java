package uk.co.zenvidor.yuru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.helpshift.Helpshift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.AddComment;
import uk.co.zenvidor.yuru.fragments.AddPostFragment;
import uk.co.zenvidor.yuru.fragments.FavFragment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.fragments.PostUserDetailActivty;
import uk.co.zenvidor.yuru.fragments.ProfileFragment;
import uk.co.zenvidor.yuru.fragments.SearchFragment;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class AppTabMainActivity extends BaseActivity implements LocationListener {

    private TabHost mTabHost;
    /**
     * Maps each tab tag to its fragment stack. The top element is the fragment on screen for that
     * tab.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    /**
     * Set by the tab-change listener. pushFragments, popFragments, onBackPressed and
     * onActivityResult all work on this tab's stack, so it stays null until the first tab change.
     */
    private String mCurrentTab;
    Context appContext;
    Intent intent;
    public Location current_location; // location
    LocationManager locationManager;
    public String mResult = "";
    public LayoutInflater inflater;
    public int screen_width;
    public ArrayList<String> follow_list = new ArrayList<String>();
    ArrayList<String> filtered_list = new ArrayList<String>();
    ProgressBar progress;
    PopupWindow mPopup;

    public boolean mPopupShow = false;

    /**
     * Registered in onCreate for the local action "logout" and unregistered in onDestroy. It sends
     * the user to sign-in and closes this activity.
     */
    private BroadcastReceiver logout = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            FlurryAgent.logEvent("User Logout");
            Intent login = new Intent(AppTabMainActivity.this, SingInActivity.class);
            startActivity(login);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides both the navigation bar and the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.bottom_tabs);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        appContext = this;

        intent = getIntent();
        if (intent != null) {
            // Set when a notification built by GcmIntentService is tapped. "position" is the index
            // of the stored notification record. That entry is marked read, and its post_id
            // becomes POST_INFO for the comment screen.
            if (intent.hasExtra("comment")) {
                if (intent.getBooleanExtra("comment", false)) {
                    YuruPreferenceManager.setString(Constant.REQUEST_FRAGMENT, Constant.COMMENT_FRAG);
                    YuruPreferenceManager.markNotificationAsRead(intent.getIntExtra("position", 0), this);
                    YuruPreferenceManager.setString("POST_INFO", YuruPreferenceManager.getNotifications(this).get(intent.getIntExtra("position", 0)).post_id);
                }
            } else {
                Uri data = intent.getData();

                if (data != null) {
                    if (data.toString().contains("post")) {
                        String PID = data.toString().replace("yuru://post/", "");

                        YuruPreferenceManager.setString(Constant.REQUEST_FRAGMENT, Constant.COMMENT_FRAG);
                        YuruPreferenceManager.setString("POST_INFO", PID);
                    } else {
                        String UID = data.toString().replace("yuru://user/", "");

                        YuruPreferenceManager.setString(Constant.REQUEST_FRAGMENT, Constant.OTHER_USER_FRAG);
                        YuruPreferenceManager.setString("POST_USER_ID", UID);
                    }
                }
            }
        }

        // The stacks must exist before the tabs are added, because the tab-change listener reads
        // mStacks.get(tabId).
        mStacks = new HashMap<String, Stack<Fragment>>();
        mStacks.put("tab_a_identifier", new Stack<Fragment>());
        mStacks.put("tab_b_identifier", new Stack<Fragment>());
        mStacks.put("tab_c_identifier", new Stack<Fragment>());
        mStacks.put("tab_d_identifier", new Stack<Fragment>());
        mStacks.put("tab_e_identifier", new Stack<Fragment>());

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        // The listener is attached before any tab is added, so the first tab selection already
        // goes through it and fills a stack.
        mTabHost.setOnTabChangedListener(listener);
        mTabHost.setup();

        inflater = getLayoutInflater();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width in pixels, kept in a public field for other code to read.
        screen_width = metrics.widthPixels;

        initializeTabs();

        LocalBroadcastManager.getInstance(appContext).registerReceiver(logout,
                new IntentFilter("logout"));

        Helpshift.install(getApplication(), Constant.HELPSHIFT_APIKEY, Constant.HELPSHIFT_DOMAIN, Constant.HELPSHIFT_APPID);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs 'app activate' App Event.
        AppEventsLogger.activateApp(this, Constant.FB_API_KEY);
    }

    @Override
    protected void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, Constant.FLURRY_API_KEY);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    public void logEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    public void setCurrentTag(int currentTag) {
        mTabHost.setCurrentTab(currentTag);
    }

    private View createTabView(int id) {
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab, null);
        ImageView icon = (ImageView) tabIndicator
                .findViewById(R.id.tab_icon);
        icon.setImageResource(id);
        return tabIndicator;
    }

    /**
     * Each content factory returns the same realtabcontent view, so the tabs share one container.
     * Fragment replacement supplies the real content. Tabs are added in the order a to e (feed,
     * search, add post, profile, faves), which gives them indices 0 to 4 for setCurrentTab.
     */
    public void initializeTabs() {
        TabHost.TabSpec spec = mTabHost.newTabSpec("tab_a_identifier");
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.selector_feed_tab));
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec("tab_b_identifier");
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.selector_search_tab));
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec("tab_c_identifier");
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.selector_add_post));
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec("tab_d_identifier");
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.selector_profile_tab));
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec("tab_e_identifier");
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.selector_faves_tab));
        mTabHost.addTab(spec);

        mTabHost.setCurrentTab(0);
    }

    /**
     * Builds a full-width focusable popup of the given height below anchorView. It clears the old
     * lists and mResult, then starts the follower download. After an item is tapped, mResult holds
     * the chosen name for the caller's dismiss listener to read.
     */
    public void showFollowPopup(PopupWindow.OnDismissListener dismissListener, View anchorView, int height) {

        View popupView = inflater.inflate(R.layout.popup_follow_list, null);
        mPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, height, true);
        progress = (ProgressBar) mPopup.getContentView().findViewById(R.id.progress);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));

        follow_list.clear();
        filtered_list.clear();
        mResult = "";

        ListView list_data = (ListView) mPopup.getContentView().findViewById(R.id.listCandidate);
        // The adapter is bound to filtered_list itself, so filterCandidate only needs to change
        // that list and notify the adapter.
        adapter = new ArrayAdapter<String>(this, R.layout.txt_item, filtered_list);
        list_data.setAdapter(adapter);
        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping one of the padding rows added by filterCandidate sets mResult to "".
                mResult = filtered_list.get(position);
                mPopup.dismiss();
            }
        });

        EditText edit_filter = (EditText) mPopup.getContentView().findViewById(R.id.edit_filter);
        edit_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                String text = cs.toString();
                filterCandidate(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPopup.setOnDismissListener(dismissListener);

        if (!mPopup.isShowing()) {
            mPopup.showAsDropDown(anchorView);
        }

        // User id and consumer key both come from preferences and default to "".
        new GetFolowerDetails().execute(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID, ""), YuruPreferenceManager.getString(Constant.CONSUMER_KEY, ""));

    }

    ArrayAdapter<String> adapter;

    /**
     * Matching is a case-sensitive substring test. An empty key shows every name. When fewer than
     * 4 names match, 10 blank rows are appended. For example, with [anna, ben, bob] and key "b"
     * the list is ben, bob and 10 blanks, 12 rows in total. Key "B" matches nothing and gives 10
     * blanks.
     */
    public void filterCandidate(String key) {
        filtered_list.clear();
        if (key.equals("")) {
            filtered_list.addAll(follow_list);
        } else {
            for (int i = 0; i < follow_list.size(); i++) {
                if (follow_list.get(i).contains(key)) {
                    filtered_list.add(follow_list.get(i));
                }
            }
        }
        if (filtered_list.size() < 4) {
            for (int i = 0; i < 10; i++) {
                filtered_list.add("");
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * update() applies the focus change to a popup already on screen. Any exception, such as
     * mPopup being null before the first showFollowPopup, is ignored.
     */
    public void enableFocus() {
        try {
            mPopup.setFocusable(true);
            mPopup.update();
        } catch (Exception e) {
        }
    }

    public void disableFocus() {
        try {
            mPopup.setFocusable(false);
            mPopup.update();
        } catch (Exception e) {
        }
    }

    /**
     * When logged in, an empty tab stack gets its root fragment, and a non-empty one re-shows its
     * top without growing. When logged out, only tab a shows content; any other tab opens sign-in
     * and finishes the activity.
     */
    TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {

            mCurrentTab = tabId;

            if (YuruPreferenceManager.getBoolean(Constant.iSLOGIN, false) == true) {

                if (mStacks.get(tabId).size() == 0) {
                    if (tabId.equals("tab_a_identifier")) {
                        // REQUEST_FRAGMENT is only read here. onBackPressed clears it at a tab
                        // root.
                        if (YuruPreferenceManager.getString(Constant.REQUEST_FRAGMENT, "").equals(Constant.COMMENT_FRAG))
                            pushFragments(tabId, new AddComment(), false, true);
                        else if (YuruPreferenceManager.getString(Constant.REQUEST_FRAGMENT, "").equals(Constant.OTHER_USER_FRAG)) {
                            pushFragments(tabId, new PostUserDetailActivty(), false, true);
                        } else
                            pushFragments(tabId, new FeedFragment(), false, true);
                        GAEventTracker.trackEvent("feeBookIcon");
                    } else if (tabId.equals("tab_c_identifier")) {
                        pushFragments(tabId, new AddPostFragment(), false, true);
                        GAEventTracker.trackEvent("crePencil");
                    } else if (tabId.equals("tab_b_identifier")) {
                        pushFragments(tabId, new SearchFragment(), false, true);
                        GAEventTracker.trackEvent("seaSearchIcon");
                    } else if (tabId.equals("tab_d_identifier")) {
                        pushFragments(tabId, new ProfileFragment(), false, true);
                        GAEventTracker.trackEvent("prvIcon");
                    } else if (tabId.equals("tab_e_identifier")) {
                        pushFragments(tabId, new FavFragment(), false, true);
                        GAEventTracker.trackEvent("favIcon");
                    }
                } else {
                    // shouldAdd is false, so the top fragment is shown again without a second
                    // entry on the stack.
                    pushFragments(tabId, mStacks.get(tabId).lastElement(), false, false);
                }
            } else {
                // When logged out, every selection of tab a pushes a new root, so that tab's stack
                // grows each time.
                if (tabId.equals("tab_a_identifier")) {
                    if (YuruPreferenceManager.getString(Constant.REQUEST_FRAGMENT, "").equals(Constant.COMMENT_FRAG))
                        pushFragments(tabId, new AddComment(), false, true);
                    else if (YuruPreferenceManager.getString(Constant.REQUEST_FRAGMENT, "").equals(Constant.OTHER_USER_FRAG))
                        pushFragments(tabId, new PostUserDetailActivty(), false, true);
                    else
                        pushFragments(tabId, new FeedFragment(), false, true);
                    GAEventTracker.trackEvent("feeBookIcon");
                } else {
                    startActivity(new Intent(appContext, SingInActivity.class));
                    finish();
                }
            }
        }
    };

    /**
     * The index follows the order the tabs were added in, 0 to 4.
     */
    public void setCurrentTab(int val) {
        mTabHost.setCurrentTab(val);
    }

    /**
     * shouldAdd=false shows a fragment already on the stack without growing the stack. An added
     * fragment goes on the stack of the tab on screen, the one Back and popFragments work on. Any
     * open follow popup is dismissed.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {

        if (shouldAdd)
            mStacks.get(mCurrentTab).push(fragment);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (shouldAnimate)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // replace leaves only this fragment in the shared container.
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();

        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * Needs at least two entries on the current stack. With one, elementAt(-1) throws.
     * onBackPressed only calls it when the size is above 1, but BaseFragment.goBack calls it
     * directly.
     */
    public void popFragments() {

        // The element below the top is read before the pop. For example, with the stack [Feed,
        // Comment, Profile], elementAt(1) gives Comment to show, and then Profile is removed.
        Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 2);

        mStacks.get(mCurrentTab).pop();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    /**
     * Picks the best enabled provider under default criteria. It seeds current_location with that
     * provider's last known fix, which may be null, and then subscribes for updates every 1000 ms
     * or 1 m. Each call registers this activity again, and onDestroy removes the updates.
     */
    public void getCurrentLocation() {
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        // getting GPS status
        Criteria criteria = new Criteria();
        // Only enabled providers are returned, so null means every provider is off.
        String best_provider = locationManager.getBestProvider(criteria, true);
        boolean isGPSEnabled = best_provider != null;

        if (!isGPSEnabled) {
            Toast.makeText(this, R.string.error_should_locatoin_enable, Toast.LENGTH_LONG).show();
            return;
        }

        current_location = locationManager.getLastKnownLocation(best_provider);

        locationManager.requestLocationUpdates(
                best_provider, 1000, 1,
                this);
    }

    /**
     * The top fragment gets the first chance to handle back. At a tab root, a view opened by a
     * notification or a deep link falls back to a new feed on tab a; otherwise the activity exits. Any exception, such as an
     * empty stack, falls through to the default back.
     */
    @Override
    public void onBackPressed() {
        // When showWindowContent returns true, back is used up there and no fragment is asked.
        if (showWindowContent()) {
            return;
        }
        try {
            // The cast expects every stacked fragment to be a BaseFragment. A ClassCastException
            // lands in the catch and gives the default back.
            if (!((BaseFragment) mStacks.get(mCurrentTab).lastElement()).onBackPressed()) {
                if (mStacks.get(mCurrentTab).size() == 1) {
                    // For example, after a notification tap the flag is COMMENT_FRAG and the stack
                    // is [AddComment]. Back clears the flag and the stack, then shows a new feed
                    // with the slide animation.
                    if (YuruPreferenceManager.getString(Constant.REQUEST_FRAGMENT, "").length() > 0) {
                        YuruPreferenceManager.setString(Constant.REQUEST_FRAGMENT, "");
                        mStacks.get(mCurrentTab).clear();
                        pushFragments("tab_a_identifier", new FeedFragment(), true, true);
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    popFragments();
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(logout);
        try {
            // locationManager is null unless getCurrentLocation ran, and that exception is ignored
            // here.
            locationManager.removeUpdates(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the top fragment of the current tab. When that stack is empty,
        // nothing is forwarded.
        if (mStacks.get(mCurrentTab).size() != 0) {
            mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called for updates requested in getCurrentLocation and overwrites the last known fix.
        current_location = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Sends a GET to serverURL + "following/" + user id with the consumer key header. It collects
     * each "Username" from the "CurrentlyFollowing" array and returns the raw body to
     * onPostExecute, which decides the outcome.
     */
    public class GetFolowerDetails extends AsyncTask<String, Void, String> {
        // Filled on the worker thread; follow_list, which the popup reads, only on the main thread.
        ArrayList<String> names = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            JSONArray jArray;
            String token_url = Constant.serverURL + "following" + "/" + params[0];
            RestClient client = new RestClient(token_url);
            client.AddHeader("oauth_consumer_key", params[1]);
            try {
                client.ExecuteGet();
                result = client.getResponse();
                // When parsing fails after a response, result is already set, so onPostExecute
                // takes the success path with whatever names were collected before the failure.
                jArray = new JSONObject(result).getJSONArray("CurrentlyFollowing");
                JSONObject jObj;
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        jObj = jArray.getJSONObject(i);
                        names.add(jObj.getString("Username"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // null here means the request itself failed before any body was read.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden in every outcome.
            if (progress != null)
                progress.setVisibility(View.INVISIBLE);
            if (result == null) {
                Toast.makeText(AppTabMainActivity.this, R.string.check_network, Toast.LENGTH_LONG).show();
            } else if (result.contains("false") && result.length() <= 6) {
                Toast.makeText(AppTabMainActivity.this, R.string.error_failed, Toast.LENGTH_LONG).show();
            } else {
                // follow_list is replaced on the main thread, then refiltered with an empty key so
                // every name shows.
                follow_list.clear();
                follow_list.addAll(names);
                filterCandidate("");
            }
        }
    }
}
