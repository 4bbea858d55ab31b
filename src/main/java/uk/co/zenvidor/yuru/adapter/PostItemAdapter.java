/*
 * Binds a list of post records to feed rows. Each row shows a post's author, category, time and
 * text, up to three comment previews, vote counts for poll categories, an optional photo, and
 * share and swipe controls. getView reads the post itself from a nested object under "0", and the
 * aggregates (Total_Comments, comments, post_photos, VoteCount) from the top level of each record.
 * A per-row gender filter is kept in filter_array by list position; filter changes one entry and
 * redraws, and getFilteredValueIndex picks which comments fill the preview slots. Most taps go to
 * one caller-supplied listener, and each view wired to it is tagged with its row position as a
 * string.
 */
package uk.co.zenvidor.yuru.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.ShareOnFacebook;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.EllipsizingTextView;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.OnSwipeListener;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Extends ArrayAdapter over the very list the caller passes in, so the superclass counts and
 * returns the caller's records while getView reads them through jsonList. The only per-row state
 * the adapter keeps is filter_array. Everything else shown in a row is rebuilt from the record on
 * each bind, because ListView hands back recycled row views that still carry the previous post's
 * texts, visibilities, tags and listeners.
 */
public class PostItemAdapter extends ArrayAdapter<JSONObject> {
   /**
    * Created once from the context in the constructor and used only when getView must inflate a
    * fresh row in mode 1; recycled rows skip inflation entirely.
    */
   private LayoutInflater lflater;
   /**
    * The list given to the constructor, kept by reference, so records the caller adds to that list
    * are seen here. getView indexes it by position, and notifyDataSetChanged compares its size
    * with filter_array to add the missing filter entries.
    */
   private ArrayList<JSONObject> jsonList;
   Context appContext;
   /**
    * A snapshot of the list size taken in the constructor, used there only to seed filter_array.
    * It is not updated later; growth is handled by comparing jsonList.size() with
    * filter_array.size() in notifyDataSetChanged.
    */
   int listSize;
   private ImageLoader imageloader;
   /**
    * Display settings for every image this adapter loads, the author avatar as well as the post
    * photo. They are built once in the constructor, so each bind reuses the same stub drawable,
    * decoding and caching choices.
    */
   private DisplayImageOptions options;
   /**
    * Holds the constructor's list_resource argument, which the superclass also receives as its
    * resource. getView uses it as a mode switch: only the value 1 inflates and binds the post row
    * layout, and with any other value a call that brings no recycled view returns null.
    */
   private int requestFor;
   ViewHolder viewHolder;
   /**
    * One listener from the caller, attached to nearly every tappable view in a row. It receives
    * the tapped view, whose tag getView sets to the row position as a string, so one listener
    * object can serve all rows and still tell them apart.
    */
   private View.OnClickListener clickListener;
   /**
    * One entry per row position holding that row's gender filter: an empty string for none, or "m"
    * or "f". getView matches it against lowercased comment Gender values and uses it to choose the
    * male or female vote totals. The list must be at least as long as jsonList, since getView
    * reads filter_array.get(position) for each row it binds.
    */
   public ArrayList<String> filter_array = new ArrayList<String>();
   /**
    * Text for the share dialog, shared by all rows. A row's share button composes it just before
    * opening the dialog, and the dialog's choices read it afterwards, so it holds the most
    * recently composed share.
    */
   String share_content;
   String frame_selected;

   /**
    * Stores the caller's list, listener and mode, prepares one set of image options, and seeds
    * filter_array with an empty filter for each row present now. Rows added later get their
    * entries in notifyDataSetChanged, so the constructor does not need to plan for growth.
    */
   public PostItemAdapter(Context context, int list_resource, ArrayList<JSONObject> values, View.OnClickListener click_listener) {
       super(context, list_resource, values);

       // The inflater is fetched as a system service from the given context. The same context is
       // kept in appContext and is used for assets, colours, dialogs, activities and broadcasts.
       lflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       this.jsonList = values;
       // Taken once here. A list that is still empty gives zero, and the loop below then adds no
       // filter entries.
       listSize = jsonList.size();
       appContext = context;
       this.requestFor = list_resource;
       clickListener = click_listener;

       // Gets the image library's shared singleton. No configuration is applied here; the init
       // call sits in getView, just before a post photo is requested.
       imageloader = ImageLoader.getInstance();

       // An inSampleSize of 2 makes the decoder keep every second pixel in each direction. An 800
       // by 600 photo is decoded to 400 by 300, which needs a quarter of the memory, before it is
       // shown in a row.
       BitmapFactory.Options o = new BitmapFactory.Options();
       o.inSampleSize = 2;
       // The camera drawable stands in while an image loads and whenever the URL is empty. Decoded
       // bitmaps are cached in memory and downloaded files on disk, so scrolling back to a row can
       // reuse the cached copy.
       options = new DisplayImageOptions.Builder()
               .showStubImage(R.drawable.camera_pic)
               .showImageForEmptyUri(R.drawable.camera_pic)
               .decodingOptions(o)
               .cacheInMemory()
               .cacheOnDisc().build();
       // Each current row starts unfiltered. With five records the list becomes five empty strings
       // at positions 0 to 4, which lines the filter entries up one to one with the rows.
       this.filter_array.clear();
       for (int i = 0; i < listSize; i++) {
           this.filter_array.add("");
       }
   }

    /**
     * Gives the vote buttons, vote counters, comment action labels and more buttons of a freshly
     * inflated row the bundled font, and makes the three delete labels visible. getView calls it
     * only right after inflation; a typeface stays on its view, so recycled rows keep theirs. Each
     * setTypeface here loads the font file again from the assets. Each ID listed must exist in the
     * row layout, since the result of findViewById is used without a check.
     */
    public void setFont(View v) {
          ((TextView) v.findViewById(R.id.txtCountThis)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountThat)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.textView1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((Button) v.findViewById(R.id.btnYes)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((Button) v.findViewById(R.id.btnNo)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountYes)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountNo)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.btnOMG)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.btnBeen)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.btnYawn)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountOMG)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountBeen)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountYawn)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.btnYeah)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.btnSymNo)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.btnNoWish)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountYeah)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountSymNo)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtCountNoWish)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((Button) v.findViewById(R.id.btnMorePost)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtDeleteComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtDeleteComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((TextView) v.findViewById(R.id.txtDeleteComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);

          ((TextView) v.findViewById(R.id.txtDeleteComment1)).setVisibility(View.VISIBLE);
          ((TextView) v.findViewById(R.id.txtDeleteComment2)).setVisibility(View.VISIBLE);
          ((TextView) v.findViewById(R.id.txtDeleteComment3)).setVisibility(View.VISIBLE);

          ((Button) v.findViewById(R.id.btnMoreComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((Button) v.findViewById(R.id.btnMoreComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
          ((Button) v.findViewById(R.id.btnMoreComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
    }

   /**
    * Binds the record at position into a row, reusing v when ListView supplies one. The order is
    * header and share button, category panels, post text with its more toggle, bookmark and like
    * state, filter buttons, comment slots, photo, vote counts, position tags, then swipe and click
    * listeners. The whole bind sits in one try, so a missing JSON key stops it at that point. The
    * row is then returned with what was set before that point, plus any values left from the post
    * it last showed.
    */
   @Override
   public View getView(int position, View v, ViewGroup parent) {

       // A null v means ListView has no row to recycle. Inflation and setFont happen only in that
       // case. A recycled row arrives already styled but still showing its previous post, which is
       // why the code below sets visibility both ways in nearly every branch.
       if (v == null) {
           switch (requestFor) {
               // Only mode 1 inflates anything. With another mode and no recycled row, v stays
               // null and is returned as it is.
               case 1: {
                   v = lflater.inflate(R.layout.list_row_post_item, null);
                   setFont(v);
                   break;
               }
           }
       }

       try {
           // Each list item wraps one post. The post's own fields sit in a nested object under the
           // key "0". The comment count, the comments, the photos and the vote totals sit beside
           // it at the top level. getJSONObject throws if "0" is absent, and that ends the bind
           // through the outer catch.
           JSONObject resultDetail = jsonList.get(position);
           final JSONObject jsonObject = resultDetail.getJSONObject("0");
           if (resultDetail != null) {
               // Repeats the mode switch used for inflation, so binding and inflation agree; a
               // mode other than 1 binds nothing.
               switch (requestFor) {
                   case 1: {
                       final TextView txtPostContent;
                       final TextView txtPostUserName, txtPostTime, txtPostCategory, txtPostComment1, txtPostComment2, txtPostComment3;
                       final ImageView profile_pic, imagePostBookmark;
                       final ImageView imgPost;
                       FrameLayout layout_image;
                       Button btnLikePost, btnComment, btnMoreAction;
                       // These are looked up once and declared final, so the posted Runnables and
                       // click handlers below can still reach them after getView has returned.
                       final Button btnMorePost = (Button) v.findViewById(R.id.btnMorePost);
                       final Button btnMoreComment1 = (Button) v.findViewById(R.id.btnMoreComment1);
                       final Button btnMoreComment2 = (Button) v.findViewById(R.id.btnMoreComment2);
                       final Button btnMoreComment3 = (Button) v.findViewById(R.id.btnMoreComment3);

                       // The row's outer container; it receives the swipe listener near the end of
                       // the bind.
                       final RelativeLayout layout_container = (RelativeLayout) v.findViewById(R.id.layout_container);
                       Button btnSharePost = (Button) v.findViewById(R.id.btnSharePost);

                       // A new listener is attached on every bind, replacing the one a recycled
                       // row carried. It captures this row's jsonObject, which is what makes the
                       // shared text describe the post shown in this row and not the one the view
                       // showed before.
                       btnSharePost.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               try {
                                   String deeplink = String.format("yuru://post/%s", jsonObject.getString("PID"));
                                   deeplink = String.format("<a href=\"%s\">%s</a>", deeplink, deeplink);

                                   // The share text is a fixed intro line, the post's MainText,
                                   // the anchor and the app's store listing link, joined by
                                   // newlines. If PID or MainText is missing, getString throws
                                   // before share_content is assigned. The trace is printed, and
                                   // the dialog below still opens with the previous share text, or
                                   // with null if none was ever composed.
                                   share_content = "Thought you might want to see this! It was on Yuru\n" + "Post: " +
                                           jsonObject.getString("MainText") + "\n" +
                                           deeplink + "\n\nAndroid: https://play.google.com/store/apps/details?id=uk.co.zenvidor.yuru";
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                               // Called outside the try, so the dialog appears whether or not
                               // composing the text succeeded.
                               showSharePopup();
                           }
                       });
                       // The name's typeface is set to bold before the anonymous check, so both
                       // the anonymous and the named form are drawn bold.
                       txtPostUserName = (TextView) v
                               .findViewById(R.id.txtPostUserName);
                       txtPostUserName.setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);

                       // The layout's view must really be an EllipsizingTextView. Otherwise the
                       // cast throws a ClassCastException, the outer catch takes it, and nothing
                       // after this line is bound.
                       txtPostContent = (EllipsizingTextView) v.findViewById(R.id.txtPostContent);
                       txtPostCategory = (TextView) v.findViewById(R.id.txtPostCategory);
                       txtPostCategory.setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);

                       txtPostTime = (TextView) v.findViewById(R.id.txtPostTime);
                       txtPostTime.setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);

                       txtPostContent.setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                       txtPostComment1 = (TextView) v.findViewById(R.id.txtPostComment1);
                       txtPostComment1.setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                       txtPostComment2 = (TextView) v.findViewById(R.id.txtPostComment2);
                       txtPostComment2.setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                       txtPostComment3 = (TextView) v.findViewById(R.id.txtPostComment3);
                       txtPostComment3.setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);

                       // The comment-count label. Its text comes from Total_Comments below, its
                       // tag is set to the row position, and a tap on it goes to the shared
                       // listener.
                       final TextView txtPostComment = (TextView) v.findViewById(R.id.txtPostComment);

                       profile_pic = (ImageView) v.findViewById(R.id.profile_pic_post_user);
                       imagePostBookmark = (ImageView) v.findViewById(R.id.imageviewBookmark);
                       imgPost = (ImageView) v.findViewById(R.id.imageviewPost);
                       layout_image = (FrameLayout) v.findViewById(R.id.frame_photo);

                       btnComment = (Button) v.findViewById(R.id.btnPostComment);
                       btnLikePost = (Button) v.findViewById(R.id.btnPostLike);
                       btnMoreAction = (Button) v.findViewById(R.id.btnAction);
                       // is_anonymous is compared with the string "1". Any other value, including
                       // "0", shows the real Username in the sky-blue colour. Both branches set
                       // text and colour, so a recycled row does not keep the previous author's
                       // look.
                       if (jsonObject.getString("is_anonymous").equals("1")) {
                           txtPostUserName.setText("Anonymous");
                           txtPostUserName.setTextColor(appContext.getResources().getColor(R.color.gray2));
                       } else {
                           String Username = jsonObject.getString("Username");
                           txtPostUserName.setTextColor(appContext.getResources().getColor(R.color.txt_blue_sky_color));
                           txtPostUserName.setText(Username);

                           // Stores the avatar URL as the picture's tag. Near the end of this bind
                           // the tag is replaced with the position string, so the listener
                           // receives the position in both the anonymous and the named case.
                           profile_pic.setTag(jsonObject.getString("Avatar"));
                       }

                       // The avatar is loaded from the Avatar key for anonymous posts too; the
                       // anonymous branch changes only the name shown.
                       imageloader.displayImage(jsonObject.getString("Avatar"), profile_pic, options);

                       // Total_Comments is a string, so values are matched as text. "0" gives No
                       // Comments, "1" gives the singular label, and "7" gives View 7 Comments.
                       // The filter bar visibility set here is overwritten by the category chain
                       // below for CIDs 1 to 9, so it only takes effect for posts whose CID
                       // matches none of them.
                       if (resultDetail.getString("Total_Comments").equals("0")) {
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.GONE);
                           txtPostComment.setText("No Comments");
                       } else if (resultDetail.getString("Total_Comments").equals("1")) {
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.VISIBLE);
                           txtPostComment.setText("View 1 Comment");
                       } else {
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.VISIBLE);
                           txtPostComment.setText("View " + resultDetail.getString("Total_Comments") + " Comments");
                       }

                       // Each CID branch sets the category label and the visibility of the filter
                       // bar and the poll panels; for CID 6 the this-or-that frames also depend on
                       // frame_selected. A CID outside 1 to 9 matches no branch, and the label and
                       // panels stay as the previous post on this row left them. CIDs 1 to 4 are
                       // plain text categories with no voting area and no filter bar.
                       if (jsonObject.getString("CID").equals("1")) {
                           txtPostCategory.setVisibility(View.VISIBLE);
                           txtPostCategory.setText("LOVE");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       } else if (jsonObject.getString("CID").equals("2")) {
                           // CID 2 differs from CID 1 only in its label text; the filter bar and
                           // every poll panel are hidden in the same way.
                           txtPostCategory.setVisibility(View.VISIBLE);
                           txtPostCategory.setText("FRIEND");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       } else if (jsonObject.getString("CID").equals("3")) {
                           // CID 3, like CIDs 1 and 2, hides the voting area, the filter bar and
                           // each poll panel, and shows only the label.
                           txtPostCategory.setVisibility(View.VISIBLE);
                           txtPostCategory.setText("HOME");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       } else if (jsonObject.getString("CID").equals("4")) {
                           // CID 4 is the last plain category. From CID 5 on, the filter bar and
                           // the voting area become visible.
                           txtPostCategory.setVisibility(View.VISIBLE);
                           txtPostCategory.setText("WORK");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       } else if (jsonObject.getString("CID").equals("5")) {
                           txtPostCategory.setVisibility(View.VISIBLE);
                           // CID 5 shows the filter bar, the voting area and the should-I panel.
                           // It hides both this-or-that frames and the other two poll panels.
                           txtPostCategory.setText("SHOULD I?");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.VISIBLE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       } else if (jsonObject.getString("CID").equals("6")) {
                           txtPostCategory.setVisibility(View.VISIBLE);
                           // CID 6 shows the filter bar and the voting area. Which this-or-that
                           // frames appear, and how they are laid out, depends on the post's
                           // frame_selected value read next.
                           txtPostCategory.setText("THIS OR THAT?");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.VISIBLE);
                           // A local read from the post, separate from the field of the same name.
                           // "1" shows both frames, lays the inner container out vertically and
                           // makes txtCountThis INVISIBLE, so it keeps its space. "0" and "2" show
                           // only the first frame, laid out horizontally, with txtCountThis
                           // visible. Any other value leaves the frames and the orientation as the
                           // row last had them.
                           String frame_selected = jsonObject.getString("frame_selected");
                           if (frame_selected.equals("1")) {
                               ((FrameLayout) v
                                       .findViewById(R.id.layoutThisThat)).setVisibility(View.VISIBLE);
                               ((FrameLayout) v
                                       .findViewById(R.id.layoutThisThat1)).setVisibility(View.VISIBLE);

                               ((LinearLayout) v.findViewById(R.id.layoutThisThat2)).setOrientation(LinearLayout.VERTICAL);
                               ((TextView) v.findViewById(R.id.txtCountThis)).setVisibility(View.INVISIBLE);
                           } else if (frame_selected.equals("0")) {
                               ((FrameLayout) v
                                       .findViewById(R.id.layoutThisThat)).setVisibility(View.VISIBLE);
                               ((FrameLayout) v
                                       .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                               ((LinearLayout) v.findViewById(R.id.layoutThisThat2)).setOrientation(LinearLayout.HORIZONTAL);
                               ((TextView) v.findViewById(R.id.txtCountThis)).setVisibility(View.VISIBLE);

                           } else if (frame_selected.equals("2")) {
                               ((FrameLayout) v
                                       .findViewById(R.id.layoutThisThat)).setVisibility(View.VISIBLE);
                               ((FrameLayout) v
                                       .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                               ((LinearLayout) v.findViewById(R.id.layoutThisThat2)).setOrientation(LinearLayout.HORIZONTAL);
                               ((TextView) v.findViewById(R.id.txtCountThis)).setVisibility(View.VISIBLE);
                           }
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       } else if (jsonObject.getString("CID").equals("8")) {
                           // CID 8 shows the filter bar and voting area together with the panel
                           // whose id is layoutHaveYouEver, and hides layoutComeClean.
                           txtPostCategory.setVisibility(View.VISIBLE);
                           txtPostCategory.setText("COME CLEAN?");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       } else if (jsonObject.getString("CID").equals("7")) {
                           // CID 7 does the reverse of CID 8 for the last two panels: it shows
                           // layoutComeClean and hides layoutHaveYouEver.
                           txtPostCategory.setVisibility(View.VISIBLE);
                           txtPostCategory.setText("HAVE YOU EVER?");
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.VISIBLE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.VISIBLE);
                       } else if (jsonObject.getString("CID").equals("9")) {
                           // The label is made visible and then hidden at once, so for CID 9 it
                           // ends up gone and keeps whatever text it last had. The filter bar and
                           // every poll panel are hidden too.
                           txtPostCategory.setVisibility(View.VISIBLE);
                           txtPostCategory.setVisibility(View.GONE);
                           ((LinearLayout) v
                                   .findViewById(R.id.layoutFilter)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutVotting)).setVisibility(View.GONE);
                           ((RelativeLayout) v
                                   .findViewById(R.id.layoutShouldI)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat)).setVisibility(View.GONE);
                           ((FrameLayout) v
                                   .findViewById(R.id.layoutThisThat1)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutHaveYouEver)).setVisibility(View.GONE);
                           ((RelativeLayout) v.findViewById(R.id.layoutComeClean)).setVisibility(View.GONE);
                       }
                       // MainText is set as plain text. Comment previews are different: they go
                       // through Html.fromHtml.
                       txtPostContent.setText(jsonObject.getString("MainText"));

                       // getLineCount gives the real number of lines only after the TextView has
                       // been laid out. The check is therefore queued with post and runs on the UI
                       // thread after layout.
                       txtPostContent.post(new Runnable() {

                           @Override
                           public void run() {
                               // Text longer than six lines is cut to six and gets the more
                               // button: a seven-line post is capped, a six-line post is not. The
                               // click handler toggles on the button's current label. That label
                               // is not reset here, so a recycled row carries over the label it
                               // last showed.
                               if (txtPostContent.getLineCount() > 6) {
                                   txtPostContent.setMaxLines(6);
                                   btnMorePost.setVisibility(View.VISIBLE);
                                   btnMorePost.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (btnMorePost.getText().equals("...more")) {
                                               // 50 lines is the expanded limit, so a post longer
                                               // than fifty lines stays cut even when expanded.
                                               txtPostContent.setMaxLines(50);
                                               btnMorePost.setText("...less");
                                           } else if (btnMorePost.getText().equals("...less")) {
                                               // Collapsing brings back the same six-line cap that
                                               // was set when the text first overflowed.
                                               txtPostContent.setMaxLines(6);
                                               btnMorePost.setText("...more");
                                           }
                                       }
                                   });
                               } else {
                                   // Short posts hide the button. A six-line cap left on a
                                   // recycled view does not shorten them, since they need six
                                   // lines or fewer.
                                   btnMorePost.setVisibility(View.GONE);
                               }
                           }
                       });

                       // Shows the server's ready-made elapsed_string as it is; no time arithmetic
                       // is done here.
                       txtPostTime.setText(jsonObject.getString("elapsed_string"));
                       // Is_Bookmark is matched against the strings "true" and "false". Any other
                       // value leaves the icon from the row's previous post.
                       if (jsonObject.getString("Is_Bookmark").equals("true")) {
                           imagePostBookmark.setImageResource(R.drawable.bookmark_selected);
                       } else if (jsonObject.getString("Is_Bookmark").equals("false")) {
                           imagePostBookmark.setImageResource(R.drawable.bookmark_unselected);
                       }

                       // A liked post shows unlike and an unliked post shows like, so the label
                       // offers the opposite of the current state. As with the bookmark, a value
                       // other than "true" or "false" changes nothing.
                       if (jsonObject.getString("Is_Like").equals("true")) {
                           btnLikePost.setText("unlike");
                       } else if (jsonObject.getString("Is_Like").equals("false")) {
                           btnLikePost.setText("like");
                       }

                       // The male and female filter buttons mirror this row's filter_array entry.
                       // Empty selects neither, "f" selects only female, and "m" selects only
                       // male. Both buttons are set each time, so a recycled row does not keep
                       // another post's selection.
                       if (filter_array.get(position).equals("")) {
                           ((Button) v.findViewById(R.id.btnFilterMale))
                                   .setSelected(false);
                           ((Button) v.findViewById(R.id.btnFilterFemale))
                                   .setSelected(false);
                       } else if (filter_array.get(position).equals("f")) {
                           ((Button) v.findViewById(R.id.btnFilterMale))
                                   .setSelected(false);
                           ((Button) v.findViewById(R.id.btnFilterFemale))
                                   .setSelected(true);
                       } else if (filter_array.get(position).equals("m")) {
                           ((Button) v.findViewById(R.id.btnFilterMale))
                                   .setSelected(true);
                           ((Button) v.findViewById(R.id.btnFilterFemale))
                                   .setSelected(false);
                       }

                       // Comment slots are filled only when Total_Comments is not "0". The else
                       // branch further down hides all three slots and their more buttons.
                       if (!resultDetail.getString("Total_Comments").equals("0")) {

                           // The comments are first copied with Username and MainText
                           // HTML-encoded. A record without a comments key throws here, and the
                           // outer catch ends the bind.
                           JSONArray jArrayComment = htmlEncodedComments(resultDetail
                                   .getJSONArray("comments"));

                           if (jArrayComment != null && jArrayComment.length() > 0) {
                               // Each pass deals with at most one slot, since only j of 0, 1 or 2
                               // has a branch. Without a filter, a fourth or later comment is
                               // therefore not shown. With a filter, j is only the slot number,
                               // and the comment that fills the slot comes from
                               // getFilteredValueIndex, so a later comment can appear.
                               for (int j = 0; j < jArrayComment.length(); j++) {

                                   // jObj starts as the j-th comment. The filtered branches
                                   // replace it with the matching comment before any field is
                                   // read.
                                   JSONObject jObj = jArrayComment
                                           .getJSONObject(j);

                                   String user_name;

                                   // The branch is chosen by the Total_Comments string, not by the
                                   // array length. "1" fills at most slot 1, "2" at most slots 1
                                   // and 2, and any other value up to all three. In every case the
                                   // slots filled are also limited by how many comments the array
                                   // really holds.
                                   if (resultDetail.getString("Total_Comments").equals("1")) {
                                       // No filter: slot 1 shows the array's first comment as it
                                       // comes.
                                       if (filter_array.get(position).equals("")) {
                                           // Slot 1 is shown, and slots 2 and 3 with their more
                                           // buttons are hidden. A one-comment post has nothing
                                           // else to show, and a recycled row may still have them
                                           // visible.
                                           if (j == 0) {

                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                               btnMoreComment2.setVisibility(View.GONE);
                                               btnMoreComment3.setVisibility(View.GONE);

                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.VISIBLE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment1)).setVisibility(View.VISIBLE);

                                               ((TextView) v
                                                       .findViewById(R.id.txtTimeComment1)).setText(jObj.getString("elapsed_string"));

                                               // Follow label: "following" in bold, or "follow" in
                                               // normal weight and light blue. In this slot only
                                               // the follow case sets a colour, so "following"
                                               // keeps the colour the view already had.
                                               if (jObj.getString("Is_Follow").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setText("following");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Follow").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setText("follow");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // The like label carries the count in parentheses.
                                               // Is_Like "true" with Total_Likes "3" reads liked(3)
                                               // in bold; "false" with "0" reads like(0) in normal
                                               // weight.
                                               if (jObj.getString("Is_Like").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Like").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // An anonymous comment shows the word Anonymous in
                                               // place of its Username.
                                               if (jObj.getString("is_anonymous").equals("1")) {
                                                   user_name = "Anonymous";
                                               } else {
                                                   user_name = jObj
                                                           .getString("Username");
                                               }

                                               // The follow label is hidden by comparing the
                                               // resolved name. A named commenter whose Username is
                                               // exactly Anonymous therefore loses it as well.
                                               if (user_name.equals("Anonymous")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setVisibility(View.GONE);
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setVisibility(View.VISIBLE);
                                               }

                                               // A comment whose UID equals the stored current user
                                               // id offers delete; any other comment offers report.
                                               // This slot reads the id with an explicit empty
                                               // default.
                                               if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID, ""))) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment1)).setText("delete");
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment1)).setText("report");
                                               }

                                               // The commenter's name is drawn bold in a gender
                                               // colour: one colour for "m", another for "f"
                                               // (Gender is lowercased first), and a third when the
                                               // Gender key is absent. A Gender that is present but
                                               // is neither m nor f sets no text, so the slot keeps
                                               // what it showed before.
                                               if (jObj.has("Gender")) {
                                                   if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#1eb5eb'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#ec008c'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1))
                                                           .setText(Html
                                                                   .fromHtml("<font color='#0C86A1'><b>"
                                                                           + user_name
                                                                           + "</b></font>"
                                                                           + " "
                                                                           + jObj.getString("MainText")));
                                               }

                                               // As with the post text, the three-line limit waits
                                               // for layout. A comment longer than three lines is
                                               // cut to three and its more button shown; that
                                               // button's clicks go to the shared listener.
                                               txtPostComment1.post(new Runnable() {

                                                   @Override
                                                   public void run() {
                                                       if (txtPostComment1.getLineCount() > 3) {
                                                           txtPostComment1
                                                                   .setMaxLines(3);
                                                           btnMoreComment1.setVisibility(View.VISIBLE);
                                                       } else {
                                                           btnMoreComment1
                                                                   .setVisibility(View.GONE);
                                                       }
                                                   }
                                               });
                                           }

                                       } else {

                                           // Filtered single-comment post: slot 1 shows the first
                                           // comment whose Gender matches the row's filter,
                                           // wherever it sits in the array.
                                           if (j == 0) {

                                               // With comments of gender m, f and m and the filter
                                               // "m", slot 0 resolves to index 0. Slot 1 would give
                                               // 2, and slot 2 would give -1.
                                               int index = getFilteredValueIndex(filter_array.get(position), jArrayComment, 0);
                                               // No comment matches: all three slots, their like
                                               // and time rows and their more buttons are hidden,
                                               // so the row shows only the post.
                                               if (index == -1) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);
                                                   btnMoreComment1.setVisibility(View.GONE);
                                                   btnMoreComment2.setVisibility(View.GONE);
                                                   btnMoreComment3.setVisibility(View.GONE);
                                               } else {
                                                   // Swaps in the matching comment, so every field
                                                   // below is read from the comment the filter chose
                                                   // and not from position j.
                                                   jObj = jArrayComment.getJSONObject(index);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                                   btnMoreComment2.setVisibility(View.GONE);
                                                   btnMoreComment3.setVisibility(View.GONE);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.VISIBLE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1)).setVisibility(View.VISIBLE);

                                                   ((TextView) v
                                                           .findViewById(R.id.txtTimeComment1)).setText(jObj.getString("elapsed_string"));

                                                   // The labels are coloured as in the unfiltered
                                                   // single-comment slot: "follow" turns light blue,
                                                   // while the like label gets no colour of its own.
                                                   if (jObj.getString("Is_Follow").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setText("following");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Follow").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setText("follow");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Same count format as elsewhere: liked(n) in bold
                                                   // or like(n) in normal weight, with n taken from the
                                                   // matched comment's Total_Likes.
                                                   if (jObj.getString("Is_Like").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Like").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // The name is resolved from the matched comment, not
                                                   // from the comment at position j.
                                                   if (jObj.getString("is_anonymous").equals("1")) {
                                                       user_name = "Anonymous";
                                                   } else {
                                                       user_name = jObj.getString("Username");
                                                   }


                                                   // Anonymous matched comments hide the follow label,
                                                   // so there is nothing to follow.
                                                   if (user_name.equals("Anonymous")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setVisibility(View.GONE);
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setVisibility(View.VISIBLE);
                                                   }

                                                   // The owner check uses the matched comment's UID, so
                                                   // a filtered view still offers delete on the user's
                                                   // own comments.
                                                   if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID,
                                                           ""))) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment1)).setText("delete");
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment1)).setText("report");
                                                   }
                                                   // The gender colouring is applied to the matched
                                                   // comment. Since the filter already required a
                                                   // Gender of m or f, one of the two coloured forms is
                                                   // taken here.
                                                   if (jObj.has("Gender")) {
                                                       if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment1))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#1eb5eb'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment1))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#ec008c'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       }
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#0C86A1'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }

                                                   // Measures slot 1 after layout, exactly as for the
                                                   // unfiltered comment.
                                                   txtPostComment1.post(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           if (txtPostComment1.getLineCount() > 3) {
                                                               txtPostComment1
                                                                       .setMaxLines(3);
                                                               btnMoreComment1.setVisibility(View.VISIBLE);
                                                           } else {
                                                               btnMoreComment1
                                                                       .setVisibility(View.GONE);
                                                           }
                                                       }
                                                   });
                                               }
                                           }

                                       }
                                   } else if (resultDetail.getString("Total_Comments").equals("2")) {
                                       // Two-comment post without a filter: slot 1 takes comment 0
                                       // and slot 2 takes comment 1, in array order.
                                       if (filter_array.get(position).equals("")) {
                                           // At j 0, slots 2 and 3 are hidden before slot 1 is
                                           // filled. If the array turns out to hold only one
                                           // comment, slot 2 stays hidden because j never reaches
                                           // 1.
                                           if (j == 0) {

                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                               btnMoreComment2.setVisibility(View.GONE);
                                               btnMoreComment3.setVisibility(View.GONE);

                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.VISIBLE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment1)).setVisibility(View.VISIBLE);

                                               ((TextView) v
                                                       .findViewById(R.id.txtTimeComment1)).setText(jObj.getString("elapsed_string"));

                                               // In this slot, unlike the single-comment branch,
                                               // the follow label sets no colour, while the like
                                               // label turns light blue when the comment is not
                                               // liked.
                                               if (jObj.getString("Is_Follow").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setText("following");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Follow").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setText("follow");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // "liked(n)" is bold; "like(n)" is normal weight and
                                               // light blue.
                                               if (jObj.getString("Is_Like").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Like").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // The anonymous check is repeated for each slot,
                                               // because each comment carries its own is_anonymous
                                               // value.
                                               if (jObj.getString("is_anonymous").equals("1")) {
                                                   user_name = "Anonymous";
                                               } else {
                                                   user_name = jObj
                                                           .getString("Username");
                                               }

                                               // Hides slot 1's follow label for anonymous comments
                                               // and shows it for named ones, so a recycled row
                                               // does not carry the old state over.
                                               if (user_name.equals("Anonymous")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setVisibility(View.GONE);
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setVisibility(View.VISIBLE);
                                               }

                                               // Like the single-comment slots, this one reads the
                                               // current user id with an empty default. The second
                                               // slot below uses the one-argument lookup.
                                               if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID,
                                                       ""))) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment1)).setText("delete");
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment1)).setText("report");
                                               }

                                               // Colours slot 1's name by gender and puts the
                                               // encoded comment text after it.
                                               if (jObj.has("Gender")) {
                                                   if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#1eb5eb'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#ec008c'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1))
                                                           .setText(Html
                                                                   .fromHtml("<font color='#0C86A1'><b>"
                                                                           + user_name
                                                                           + "</b></font>"
                                                                           + " "
                                                                           + jObj.getString("MainText")));
                                               }

                                               // Slot 1 of a two-comment post gets the same
                                               // three-line measurement as a lone comment.
                                               txtPostComment1.post(new Runnable() {

                                                   @Override
                                                   public void run() {
                                                       if (txtPostComment1.getLineCount() > 3) {
                                                           txtPostComment1
                                                                   .setMaxLines(3);
                                                           btnMoreComment1.setVisibility(View.VISIBLE);
                                                       } else {
                                                           btnMoreComment1
                                                                   .setVisibility(View.GONE);
                                                       }
                                                   }
                                               });
                                           } else if (j == 1) {
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                               btnMoreComment3.setVisibility(View.GONE);

                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.VISIBLE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment2)).setVisibility(View.VISIBLE);

                                               ((TextView) v
                                                       .findViewById(R.id.txtTimeComment2)).setText(jObj.getString("elapsed_string"));

                                               // Second slot: the follow label works as in the
                                               // first, but on txtFollowComment2.
                                               if (jObj.getString("Is_Follow").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setText("following");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Follow").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setText("follow");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // The second slot's like label follows the same
                                               // pattern: bold when liked, light blue and normal
                                               // weight when not.
                                               if (jObj.getString("Is_Like").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Like").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // Resolves the second comment's display name
                                               // independently of the first.
                                               if (jObj.getString("is_anonymous").equals("1")) {
                                                   user_name = "Anonymous";
                                               } else {
                                                   user_name = jObj
                                                           .getString("Username");
                                               }

                                               // The second slot's follow label is hidden only for
                                               // its own anonymous comment.
                                               if (user_name.equals("Anonymous")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setVisibility(View.GONE);
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setVisibility(View.VISIBLE);
                                               }


                                               // Decides delete or report for the second slot. The
                                               // current user id is read here through the
                                               // one-argument preference lookup.
                                               if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment2)).setText("delete");
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment2)).setText("report");
                                               }

                                               // The second comment's text goes into
                                               // txtPostComment2 with the same gender colouring
                                               // rules.
                                               if (jObj.has("Gender")) {
                                                   if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment2))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#1eb5eb'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment2))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#ec008c'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2))
                                                           .setText(Html
                                                                   .fromHtml("<font color='#0C86A1'><b>"
                                                                           + user_name
                                                                           + "</b></font>"
                                                                           + " "
                                                                           + jObj.getString("MainText")));
                                               }

                                               // Measures the second slot after layout and shows
                                               // btnMoreComment2 once the text passes three lines.
                                               txtPostComment2.post(new Runnable() {

                                                   @Override
                                                   public void run() {
                                                       if (txtPostComment2.getLineCount() > 3) {
                                                           txtPostComment2
                                                                   .setMaxLines(3);
                                                           btnMoreComment2.setVisibility(View.VISIBLE);
                                                       } else {
                                                           btnMoreComment2
                                                                   .setVisibility(View.GONE);
                                                       }
                                                   }
                                               });
                                           }

                                       } else {

                                           // Filtered two-comment post: slot 1 takes the first
                                           // matching comment and slot 2 the second, each found by
                                           // scanning the array again from the start.
                                           if (j == 0) {

                                               // With genders f, f and filter "f", slot 0 resolves
                                               // to index 0.
                                               int index = getFilteredValueIndex(filter_array.get(position), jArrayComment, 0);
                                               // Nothing matches the filter: every slot and its
                                               // controls are hidden. The pass for j 1 then finds
                                               // no match either and hides slots 2 and 3 again.
                                               if (index == -1) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);
                                                   btnMoreComment1.setVisibility(View.GONE);
                                                   btnMoreComment2.setVisibility(View.GONE);
                                                   btnMoreComment3.setVisibility(View.GONE);
                                               } else {
                                                   // From here on the fields come from the first
                                                   // matching comment.
                                                   jObj = jArrayComment.getJSONObject(index);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                                   btnMoreComment2.setVisibility(View.GONE);
                                                   btnMoreComment3.setVisibility(View.GONE);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.VISIBLE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1)).setVisibility(View.VISIBLE);

                                                   ((TextView) v
                                                           .findViewById(R.id.txtTimeComment1)).setText(jObj.getString("elapsed_string"));

                                                   // In this slot the follow label takes the light-blue
                                                   // colour when "follow", and the like label gets
                                                   // none.
                                                   if (jObj.getString("Is_Follow").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setText("following");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Follow").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setText("follow");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // The like count is read from the matched comment,
                                                   // so a filtered row shows that comment's own likes.
                                                   if (jObj.getString("Is_Like").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Like").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Names come from the matched comment; anonymous
                                                   // matches still count toward the filter.
                                                   if (jObj.getString("is_anonymous").equals("1")) {
                                                       user_name = "Anonymous";
                                                   } else {
                                                       user_name = jObj.getString("Username");
                                                   }


                                                   // Hides the follow label for an anonymous match.
                                                   if (user_name.equals("Anonymous")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setVisibility(View.GONE);
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setVisibility(View.VISIBLE);
                                                   }

                                                   // The owner check on the first match uses the
                                                   // one-argument lookup of the current user id.
                                                   if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment1)).setText("delete");
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment1)).setText("report");
                                                   }

                                                   // Builds the coloured name and text for slot 1 from
                                                   // the first match.
                                                   if (jObj.has("Gender")) {
                                                       if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment1))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#1eb5eb'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment1))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#ec008c'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       }
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#0C86A1'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }

                                                   // Three-line measurement for slot 1 in filtered
                                                   // mode.
                                                   txtPostComment1.post(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           if (txtPostComment1.getLineCount() > 3) {
                                                               txtPostComment1
                                                                       .setMaxLines(3);
                                                               btnMoreComment1.setVisibility(View.VISIBLE);
                                                           } else {
                                                               btnMoreComment1
                                                                       .setVisibility(View.GONE);
                                                           }
                                                       }
                                                   });
                                               }
                                           } else if (j == 1) {

                                               // Slot 2 asks for the second match. With genders f,
                                               // m and f and the filter "f", that is index 2; with
                                               // only one "f" comment it is -1.
                                               int index = getFilteredValueIndex(filter_array.get(position), jArrayComment, 1);
                                               // Only slots 2 and 3 are hidden here; slot 1 keeps
                                               // whatever the pass for j 0 put there.
                                               if (index == -1) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                                   btnMoreComment3.setVisibility(View.GONE);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   btnMoreComment2.setVisibility(View.GONE);
                                               } else {
                                                   // The second slot is filled from the second matching
                                                   // comment, which need not be the second comment in
                                                   // the array.
                                                   jObj = jArrayComment.getJSONObject(index);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                                   btnMoreComment3.setVisibility(View.GONE);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.VISIBLE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.VISIBLE);

                                                   ((TextView) v
                                                           .findViewById(R.id.txtTimeComment2)).setText(jObj.getString("elapsed_string"));

                                                   // The second match's follow label sets no colour;
                                                   // its like label, below, turns light blue when not
                                                   // liked.
                                                   if (jObj.getString("Is_Follow").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setText("following");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Follow").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setText("follow");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Shows the second match's like state and count.
                                                   if (jObj.getString("Is_Like").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Like").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Resolves the second match's display name.
                                                   if (jObj.getString("is_anonymous").equals("1")) {
                                                       user_name = "Anonymous";
                                                   } else {
                                                       user_name = jObj
                                                               .getString("Username");
                                                   }

                                                   // Follow visibility for the second filtered slot.
                                                   if (user_name.equals("Anonymous")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setVisibility(View.GONE);
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setVisibility(View.VISIBLE);
                                                   }


                                                   // Delete or report for the second match, based on
                                                   // its UID.
                                                   if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment2)).setText("delete");
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment2)).setText("report");
                                                   }

                                                   // Text and name colour for the second filtered slot.
                                                   if (jObj.has("Gender")) {
                                                       if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment2))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#1eb5eb'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment2))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#ec008c'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       }
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment2))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#0C86A1'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }

                                                   // Measures the second filtered slot after layout.
                                                   txtPostComment2.post(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           if (txtPostComment2.getLineCount() > 3) {
                                                               txtPostComment2
                                                                       .setMaxLines(3);
                                                               btnMoreComment2.setVisibility(View.VISIBLE);
                                                           } else {
                                                               btnMoreComment2
                                                                       .setVisibility(View.GONE);
                                                           }
                                                       }
                                                   });
                                               }

                                           }
                                       }
                                   } else {
                                       // Three or more comments without a filter: slots 1 to 3
                                       // take comments 0 to 2 in order, and any further comments
                                       // are left out.
                                       if (filter_array.get(position).equals("")) {
                                           // The first pass hides slots 2 and 3 before filling
                                           // slot 1, so with a short array the unused slots stay
                                           // hidden.
                                           if (j == 0) {

                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                               btnMoreComment2.setVisibility(View.GONE);
                                               btnMoreComment3.setVisibility(View.GONE);

                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.VISIBLE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment1)).setVisibility(View.VISIBLE);

                                               ((TextView) v
                                                       .findViewById(R.id.txtTimeComment1)).setText(jObj.getString("elapsed_string"));

                                               // For slot 1 of this branch the follow label sets no
                                               // colour, and the like label below does.
                                               if (jObj.getString("Is_Follow").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setText("following");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Follow").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setText("follow");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // Bold liked(n), or light-blue like(n), for the
                                               // first of three or more comments.
                                               if (jObj.getString("Is_Like").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Like").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // Anonymous resolution for slot 1.
                                               if (jObj.getString("is_anonymous").equals("1")) {
                                                   user_name = "Anonymous";
                                               } else {
                                                   user_name = jObj
                                                           .getString("Username");
                                               }

                                               // Hides slot 1's follow control for an anonymous
                                               // name.
                                               if (user_name.equals("Anonymous")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setVisibility(View.GONE);
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment1)).setVisibility(View.VISIBLE);
                                               }


                                               // Owner check for slot 1 of a larger thread.
                                               if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment1)).setText("delete");
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment1)).setText("report");
                                               }

                                               // Coloured name and text for slot 1.
                                               if (jObj.has("Gender")) {
                                                   if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#1eb5eb'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#ec008c'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1))
                                                           .setText(Html
                                                                   .fromHtml("<font color='#0C86A1'><b>"
                                                                           + user_name
                                                                           + "</b></font>"
                                                                           + " "
                                                                           + jObj.getString("MainText")));
                                               }

                                               // Measures slot 1 after layout.
                                               txtPostComment1.post(new Runnable() {

                                                   @Override
                                                   public void run() {
                                                       if (txtPostComment1.getLineCount() > 3) {
                                                           txtPostComment1
                                                                   .setMaxLines(3);
                                                           btnMoreComment1.setVisibility(View.VISIBLE);
                                                       } else {
                                                           btnMoreComment1
                                                                   .setVisibility(View.GONE);
                                                       }
                                                   }
                                               });
                                           } else if (j == 1) {
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                               btnMoreComment3.setVisibility(View.GONE);

                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.VISIBLE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment2)).setVisibility(View.VISIBLE);

                                               ((TextView) v
                                                       .findViewById(R.id.txtTimeComment2)).setText(jObj.getString("elapsed_string"));

                                               // The second slot's follow label: bold "following"
                                               // or normal "follow", with no colour change.
                                               if (jObj.getString("Is_Follow").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setText("following");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Follow").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setText("follow");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // The second slot's like label and count.
                                               if (jObj.getString("Is_Like").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Like").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // Resolves the second comment's name.
                                               if (jObj.getString("is_anonymous").equals("1")) {
                                                   user_name = "Anonymous";
                                               } else {
                                                   user_name = jObj
                                                           .getString("Username");
                                               }

                                               // The second slot's follow visibility.
                                               if (user_name.equals("Anonymous")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setVisibility(View.GONE);
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment2)).setVisibility(View.VISIBLE);
                                               }


                                               // Delete or report for the second comment.
                                               if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment2)).setText("delete");
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment2)).setText("report");
                                               }

                                               // The second comment's coloured name and text.
                                               if (jObj.has("Gender")) {
                                                   if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment2))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#1eb5eb'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment2))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#ec008c'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2))
                                                           .setText(Html
                                                                   .fromHtml("<font color='#0C86A1'><b>"
                                                                           + user_name
                                                                           + "</b></font>"
                                                                           + " "
                                                                           + jObj.getString("MainText")));
                                               }

                                               // Measures slot 2 after layout.
                                               txtPostComment2.post(new Runnable() {

                                                   @Override
                                                   public void run() {
                                                       if (txtPostComment2.getLineCount() > 3) {
                                                           txtPostComment2
                                                                   .setMaxLines(3);
                                                           btnMoreComment2.setVisibility(View.VISIBLE);
                                                       } else {
                                                           btnMoreComment2
                                                                   .setVisibility(View.GONE);
                                                       }
                                                   }
                                               });
                                           } else if (j == 2) {
                                               ((LinearLayout) v
                                                       .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.VISIBLE);
                                               ((TextView) v
                                                       .findViewById(R.id.txtPostComment3)).setVisibility(View.VISIBLE);

                                               ((TextView) v
                                                       .findViewById(R.id.txtTimeComment3)).setText(jObj.getString("elapsed_string"));

                                               // Slot 3 hides nothing else, since the earlier
                                               // passes already set slots 1 and 2. The follow label
                                               // here sets no colour.
                                               if (jObj.getString("Is_Follow").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment3)).setText("following");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Follow").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment3)).setText("follow");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // The third slot's like label: bold when liked,
                                               // light blue when not.
                                               if (jObj.getString("Is_Like").equals("true")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment3)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                               } else if (jObj.getString("Is_Like").equals("false")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment3)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment3)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                   ((TextView) v
                                                           .findViewById(R.id.txtLikeComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                           "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                               }

                                               // Resolves the third comment's name.
                                               if (jObj.getString("is_anonymous").equals("1")) {
                                                   user_name = "Anonymous";
                                               } else {
                                                   user_name = jObj
                                                           .getString("Username");
                                               }

                                               // The third slot's follow visibility.
                                               if (user_name.equals("Anonymous")) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment3)).setVisibility(View.GONE);
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtFollowComment3)).setVisibility(View.VISIBLE);
                                               }


                                               // Delete or report for the third comment.
                                               if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment3)).setText("delete");
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtDeleteComment3)).setText("report");
                                               }

                                               // The third comment's coloured name and text.
                                               if (jObj.has("Gender")) {
                                                   if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment3))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#1eb5eb'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment3))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#ec008c'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }
                                               } else {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3))
                                                           .setText(Html
                                                                   .fromHtml("<font color='#0C86A1'><b>"
                                                                           + user_name
                                                                           + "</b></font>"
                                                                           + " "
                                                                           + jObj.getString("MainText")));
                                               }

                                               // Measures slot 3 after layout and shows
                                               // btnMoreComment3 when the text passes three lines.
                                               txtPostComment3.post(new Runnable() {

                                                   @Override
                                                   public void run() {
                                                       if (txtPostComment3.getLineCount() > 3) {
                                                           txtPostComment3
                                                                   .setMaxLines(3);
                                                           btnMoreComment3.setVisibility(View.VISIBLE);
                                                       } else {
                                                           btnMoreComment3
                                                                   .setVisibility(View.GONE);
                                                       }
                                                   }
                                               });
                                           }
                                       } else {

                                           // Filtered post with three or more comments: each slot
                                           // takes the next matching comment, so the slots can
                                           // show comments from anywhere in the array.
                                           if (j == 0) {

                                               // With genders m, f and m and the filter "f", slot 0
                                               // resolves to index 1.
                                               int index = getFilteredValueIndex(filter_array.get(position), jArrayComment, 0);
                                               // No match at all: every slot is cleared. The passes
                                               // for j 1 and j 2 find nothing either and clear
                                               // their slots again.
                                               if (index == -1) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);
                                                   btnMoreComment1.setVisibility(View.GONE);
                                                   btnMoreComment2.setVisibility(View.GONE);
                                                   btnMoreComment3.setVisibility(View.GONE);
                                               } else {
                                                   // Slot 1 is filled from the first match.
                                                   jObj = jArrayComment.getJSONObject(index);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                                   btnMoreComment2.setVisibility(View.GONE);
                                                   btnMoreComment3.setVisibility(View.GONE);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.VISIBLE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment1)).setVisibility(View.VISIBLE);

                                                   ((TextView) v
                                                           .findViewById(R.id.txtTimeComment1)).setText(jObj.getString("elapsed_string"));

                                                   // As in the other filtered first slots, "follow" is
                                                   // coloured light blue and the like label is not
                                                   // coloured.
                                                   if (jObj.getString("Is_Follow").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setText("following");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Follow").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setText("follow");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Like state and count of the first match.
                                                   if (jObj.getString("Is_Like").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Like").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment1)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Name of the first match.
                                                   if (jObj.getString("is_anonymous").equals("1")) {
                                                       user_name = "Anonymous";
                                                   } else {
                                                       user_name = jObj.getString("Username");
                                                   }


                                                   // Follow visibility for the first match.
                                                   if (user_name.equals("Anonymous")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setVisibility(View.GONE);
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment1)).setVisibility(View.VISIBLE);
                                                   }

                                                   // Delete or report for the first match.
                                                   if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment1)).setText("delete");
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment1)).setText("report");
                                                   }

                                                   // Coloured name and text of the first match.
                                                   if (jObj.has("Gender")) {
                                                       if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment1))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#1eb5eb'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment1))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#ec008c'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       }
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment1))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#0C86A1'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }

                                                   // Measures slot 1 after layout.
                                                   txtPostComment1.post(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           if (txtPostComment1.getLineCount() > 3) {
                                                               txtPostComment1
                                                                       .setMaxLines(3);
                                                               btnMoreComment1.setVisibility(View.VISIBLE);
                                                           } else {
                                                               btnMoreComment1
                                                                       .setVisibility(View.GONE);
                                                           }
                                                       }
                                                   });
                                               }
                                           } else if (j == 1) {

                                               // The second match fills slot 2. With genders f, m,
                                               // f and f and the filter "f", this is index 2.
                                               int index = getFilteredValueIndex(filter_array.get(position), jArrayComment, 1);
                                               // Fewer than two matches: slots 2 and 3 are hidden,
                                               // and slot 1 is left as the first pass set it.
                                               if (index == -1) {
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                                   btnMoreComment3.setVisibility(View.GONE);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                                                   btnMoreComment2.setVisibility(View.GONE);
                                               } else {
                                                   // The second match's fields fill slot 2.
                                                   jObj = jArrayComment.getJSONObject(index);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                                                   btnMoreComment3.setVisibility(View.GONE);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.VISIBLE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment2)).setVisibility(View.VISIBLE);

                                                   ((TextView) v
                                                           .findViewById(R.id.txtTimeComment2)).setText(jObj.getString("elapsed_string"));

                                                   // Follow label for the second match, without a
                                                   // colour change.
                                                   if (jObj.getString("Is_Follow").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setText("following");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Follow").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setText("follow");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Like label for the second match, light blue when
                                                   // not liked.
                                                   if (jObj.getString("Is_Like").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Like").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment2)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Name of the second match.
                                                   if (jObj.getString("is_anonymous").equals("1")) {
                                                       user_name = "Anonymous";
                                                   } else {
                                                       user_name = jObj
                                                               .getString("Username");
                                                   }

                                                   // Follow visibility for the second match.
                                                   if (user_name.equals("Anonymous")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setVisibility(View.GONE);
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment2)).setVisibility(View.VISIBLE);
                                                   }


                                                   // Delete or report for the second match.
                                                   if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment2)).setText("delete");
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment2)).setText("report");
                                                   }

                                                   // Coloured name and text of the second match.
                                                   if (jObj.has("Gender")) {
                                                       if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment2))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#1eb5eb'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment2))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#ec008c'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       }
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment2))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#0C86A1'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }

                                                   // Measures slot 2 after layout.
                                                   txtPostComment2.post(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           if (txtPostComment2.getLineCount() > 3) {
                                                               txtPostComment2
                                                                       .setMaxLines(3);
                                                               btnMoreComment2.setVisibility(View.VISIBLE);
                                                           } else {
                                                               btnMoreComment2
                                                                       .setVisibility(View.GONE);
                                                           }
                                                       }
                                                   });
                                               }

                                           } else if (j == 2) {

                                               // Slot 3 shows the third match. With genders m, m, f
                                               // and m and the filter "m", the matches are at
                                               // indexes 0, 1 and 3, so slot 3 shows the fourth
                                               // comment.
                                               int index = getFilteredValueIndex(filter_array.get(position), jArrayComment, 2);

                                               // Fewer than three matches: only slot 3 is hidden
                                               // here.
                                               if (index == -1) {
                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);

                                                   btnMoreComment3.setVisibility(View.GONE);
                                               } else {

                                                   // The third match's fields fill slot 3; there is no
                                                   // fourth slot, so further matches are not shown.
                                                   jObj = jArrayComment.getJSONObject(index);

                                                   ((LinearLayout) v
                                                           .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.VISIBLE);
                                                   ((TextView) v
                                                           .findViewById(R.id.txtPostComment3)).setVisibility(View.VISIBLE);

                                                   ((TextView) v
                                                           .findViewById(R.id.txtTimeComment3)).setText(jObj.getString("elapsed_string"));

                                                   // Follow label for the third match.
                                                   if (jObj.getString("Is_Follow").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment3)).setText("following");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Follow").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment3)).setText("follow");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Like label and count for the third match.
                                                   if (jObj.getString("Is_Like").equals("true")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment3)).setText("liked" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
                                                   } else if (jObj.getString("Is_Like").equals("false")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment3)).setTextColor(appContext.getResources().getColor(R.color.light_blue_color));
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment3)).setText("like" + "(" + jObj.getString("Total_Likes") + ")");
                                                       ((TextView) v
                                                               .findViewById(R.id.txtLikeComment3)).setTypeface(Typeface.createFromAsset(appContext.getAssets(),
                                                               "fonts/Avenir LT 45 Book.ttf"), Typeface.NORMAL);
                                                   }

                                                   // Name of the third match.
                                                   if (jObj.getString("is_anonymous").equals("1")) {
                                                       user_name = "Anonymous";
                                                   } else {
                                                       user_name = jObj
                                                               .getString("Username");
                                                   }

                                                   // Follow visibility for the third match.
                                                   if (user_name.equals("Anonymous")) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment3)).setVisibility(View.GONE);
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtFollowComment3)).setVisibility(View.VISIBLE);
                                                   }


                                                   // Delete or report for the third match.
                                                   if ((jObj.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment3)).setText("delete");
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtDeleteComment3)).setText("report");
                                                   }

                                                   // Coloured name and text of the third match.
                                                   if (jObj.has("Gender")) {
                                                       if (jObj.getString("Gender").toLowerCase().equals("m")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment3))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#1eb5eb'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       } else if (jObj.getString("Gender").toLowerCase().equals("f")) {
                                                           ((TextView) v
                                                                   .findViewById(R.id.txtPostComment3))
                                                                   .setText(Html
                                                                           .fromHtml("<font color='#ec008c'><b>"
                                                                                   + user_name
                                                                                   + "</b></font>"
                                                                                   + " "
                                                                                   + jObj.getString("MainText")));
                                                       }
                                                   } else {
                                                       ((TextView) v
                                                               .findViewById(R.id.txtPostComment3))
                                                               .setText(Html
                                                                       .fromHtml("<font color='#0C86A1'><b>"
                                                                               + user_name
                                                                               + "</b></font>"
                                                                               + " "
                                                                               + jObj.getString("MainText")));
                                                   }

                                                   // Measures slot 3 after layout.
                                                   txtPostComment3.post(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           if (txtPostComment3.getLineCount() > 3) {
                                                               txtPostComment3
                                                                       .setMaxLines(3);
                                                               btnMoreComment3.setVisibility(View.VISIBLE);
                                                           } else {
                                                               btnMoreComment3
                                                                       .setVisibility(View.GONE);
                                                           }
                                                       }
                                                   });
                                               }
                                           }
                                       }
                                   }
                               }
                           }
                       } else {
                           ((TextView) v
                                   .findViewById(R.id.txtPostComment1)).setVisibility(View.GONE);
                           ((TextView) v
                                   .findViewById(R.id.txtPostComment2)).setVisibility(View.GONE);
                           ((TextView) v
                                   .findViewById(R.id.txtPostComment3)).setVisibility(View.GONE);

                           ((LinearLayout) v
                                   .findViewById(R.id.layout1CommentLikeTimer)).setVisibility(View.GONE);
                           ((LinearLayout) v
                                   .findViewById(R.id.layout2CommentLikeTimer)).setVisibility(View.GONE);
                           ((LinearLayout) v
                                   .findViewById(R.id.layout3CommentLikeTimer)).setVisibility(View.GONE);

                           // No comments: all three slots, their like and time rows and their more
                           // buttons are hidden, so a recycled row shows none of its old previews.
                           btnMoreComment1.setVisibility(View.GONE);
                           btnMoreComment2.setVisibility(View.GONE);
                           btnMoreComment3.setVisibility(View.GONE);
                       }

                       // A record without post_photos throws here. The outer catch then skips
                       // everything after this point in the bind, including the vote counts,
                       // position tags and click listeners.
                       JSONArray jArrayPostPhoto = resultDetail
                               .getJSONArray("post_photos");
                       if (jArrayPostPhoto != null
                               && jArrayPostPhoto.length() > 0) {

                           // The photo frame is shown only when at least one photo entry exists.
                           layout_image.setVisibility(View.VISIBLE);
                           // A Boolean tag marks the image view as holding a post photo, unlike
                           // the position strings used as tags elsewhere in the row.
                           imgPost.setTag(true);
                           // Gives the loader a default configuration built from the context
                           // before the photo request below.
                           imageloader.init(ImageLoaderConfiguration.createDefault(appContext));
                           // Only the first entry's File URL is displayed, however many photos the
                           // post has.
                           imageloader.displayImage(jArrayPostPhoto
                                   .getJSONObject(0).getString("File"), imgPost, options);
                       } else {
                           // Hides the frame for posts without photos, so a recycled row does not
                           // show the previous post's image area.
                           layout_image.setVisibility(View.GONE);
                       }
                       // Vote counts are filled for CIDs 5 to 8, the same categories whose
                       // branches above made the voting area visible. A poll post without
                       // VoteCount throws here and the rest of the bind is skipped.
                       if (jsonObject.getString("CID").equals("5")
                               || jsonObject.getString("CID").equals("6") || jsonObject.getString("CID").equals("7") || jsonObject.getString("CID").equals("8")) {
                           JSONObject jsonVoteDetail = resultDetail
                                   .getJSONObject("VoteCount");

                           // The row's filter picks the key set. No filter reads totals such as
                           // totalYes; "m" reads the same names with Male appended, and "f" with
                           // Female appended. Yes and No get a Votes suffix, so a totalYes of "12"
                           // shows 12 Votes, while the other counters show the bare number. Any
                           // other filter value leaves the counters as they were.
                           if (filter_array.get(position).equals("")) {
                               ((TextView) v
                                       .findViewById(R.id.txtCountYes)).setText(jsonVoteDetail.getString("totalYes") +
                                       " Votes");
                               ((TextView) v
                                       .findViewById(R.id.txtCountNo)).setText(jsonVoteDetail.getString("totalNo") +
                                       " Votes");
                               ((TextView) v
                                       .findViewById(R.id.txtCountOMG)).setText(jsonVoteDetail.getString("totalOMG"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountYawn)).setText(jsonVoteDetail.getString("totalYawn"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountBeen)).setText(jsonVoteDetail.getString("totalBean"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountNoWish)).setText(jsonVoteDetail.getString("totalNoiWish"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountSymNo)).setText(jsonVoteDetail.getString("total_No"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountYeah)).setText(jsonVoteDetail.getString("totalYeah"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThis1)).setText(jsonVoteDetail.getString("totalThis"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThis)).setText(jsonVoteDetail.getString("totalThis"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThat)).setText(jsonVoteDetail.getString("totalThat"));
                           } else if (filter_array.get(position).equals("m")) {
                               ((TextView) v
                                       .findViewById(R.id.txtCountYes)).setText(jsonVoteDetail.getString("totalYesMale") +
                                       " Votes");
                               ((TextView) v
                                       .findViewById(R.id.txtCountNo)).setText(jsonVoteDetail.getString("totalNoMale") +
                                       " Votes");
                               ((TextView) v
                                       .findViewById(R.id.txtCountOMG)).setText(jsonVoteDetail.getString("totalOMGMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountYawn)).setText(jsonVoteDetail.getString("totalYawnMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountBeen)).setText(jsonVoteDetail.getString("totalBeanMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountNoWish)).setText(jsonVoteDetail.getString("totalNoiWishMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountSymNo)).setText(jsonVoteDetail.getString("total_NoMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountYeah)).setText(jsonVoteDetail.getString("totalYeahMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThis1)).setText(jsonVoteDetail.getString("totalThisMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThis)).setText(jsonVoteDetail.getString("totalThisMale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThat)).setText(jsonVoteDetail.getString("totalThatMale"));
                           } else if (filter_array.get(position).equals("f")) {
                               ((TextView) v
                                       .findViewById(R.id.txtCountYes)).setText(jsonVoteDetail.getString("totalYesFemale") +
                                       " Votes");
                               ((TextView) v
                                       .findViewById(R.id.txtCountNo)).setText(jsonVoteDetail.getString("totalNoFemale") +
                                       " Votes");
                               ((TextView) v
                                       .findViewById(R.id.txtCountOMG)).setText(jsonVoteDetail.getString("totalOMGFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountYawn)).setText(jsonVoteDetail.getString("totalYawnFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountBeen)).setText(jsonVoteDetail.getString("totalBeanFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountNoWish)).setText(jsonVoteDetail.getString("totalNoiWishFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountSymNo)).setText(jsonVoteDetail.getString("total_NoFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountYeah)).setText(jsonVoteDetail.getString("totalYeahFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThis1)).setText(jsonVoteDetail.getString("totalThisFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThis)).setText(jsonVoteDetail.getString("totalThisFemale"));
                               ((TextView) v
                                       .findViewById(R.id.txtCountThat)).setText(jsonVoteDetail.getString("totalThatFemale"));
                           }
                       }

                       // Each view wired to the shared listener gets the row position as a string,
                       // so row 3 carries "3" and the listener can find the record. Tags are reset
                       // on every bind because a recycled view still carries the position of the
                       // row it last showed.
                       txtPostComment.setTag(String.valueOf(position));
                       imagePostBookmark.setTag(String.valueOf(position));
                       btnComment.setTag(String.valueOf(position));
                       btnLikePost.setTag(String.valueOf(position));
                       btnMoreAction.setTag(String.valueOf(position));
                       txtPostUserName.setTag(String.valueOf(position));
                       txtPostContent.setTag(String.valueOf(position));

                       ((TextView) v
                               .findViewById(R.id.txtLikeComment1)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtLikeComment2)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtLikeComment3)).setTag(String.valueOf(position));

                       ((TextView) v
                               .findViewById(R.id.txtFollowComment1)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtFollowComment2)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtFollowComment3)).setTag(String.valueOf(position));

                       ((TextView) v
                               .findViewById(R.id.txtDeleteComment1)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtDeleteComment2)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtDeleteComment3)).setTag(String.valueOf(position));

                       ((TextView) v
                               .findViewById(R.id.txtPostComment1)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtPostComment2)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtPostComment3)).setTag(String.valueOf(position));

                       // The more buttons are tagged too, so a tap on them can be traced back to
                       // this row's comments.
                       btnMoreComment1.setTag(String.valueOf(position));
                       btnMoreComment2.setTag(String.valueOf(position));
                       btnMoreComment3.setTag(String.valueOf(position));

                       ((Button) v
                               .findViewById(R.id.btnYes)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnNo)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnOMG)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnYawn)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnBeen)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnNoWish)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnSymNo)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnYeah)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnThis)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnThat)).setTag(String.valueOf(position));

                       ((Button) v
                               .findViewById(R.id.btnFilterMale)).setTag(String.valueOf(position));
                       ((Button) v
                               .findViewById(R.id.btnFilterFemale)).setTag(String.valueOf(position));

                       ((TextView) v
                               .findViewById(R.id.txtCountThis)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtCountThat)).setTag(String.valueOf(position));
                       ((TextView) v
                               .findViewById(R.id.txtCountThis1)).setTag(String.valueOf(position));

                       // Replaces the avatar URL tag set for named posts, so the picture's tag
                       // ends up as the position like the others.
                       profile_pic.setTag(String.valueOf(position));

                       // A new swipe listener is attached on every bind and captures this row's
                       // post. Left and right swipes do the same thing.
                       layout_container.setOnTouchListener(new OnSwipeListener(appContext) {

                           @Override
                           public void onLeftSwipe() {
                               // Runs the base class's swipe handling first, then the owner check.
                               super.onLeftSwipe();
                               try {
                                   // Only the post's author acts on a swipe. The post id is stored
                                   // in preferences under DELETE_POST_ID and a broadcast with
                                   // ACTION_DELETE_POST is sent. The intent carries no extras, so
                                   // the id is available only through the preference. A swipe by
                                   // anyone else does nothing.
                                   if ((jsonObject.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                       YuruPreferenceManager.setString(
                                               Constant.DELETE_POST_ID,
                                               jsonObject.getString("PID"));
                                       Intent refresh_feed_intent = new Intent(Constant.ACTION_DELETE_POST);
                                       appContext.sendBroadcast(refresh_feed_intent);
                                   }
                               } catch (Exception e) {
                                   // A missing UID or PID is printed and ignored, so the swipe has
                                   // no effect.
                                   e.printStackTrace();
                               }
                           }

                           @Override
                           public void onRightSwipe() {
                               // Mirrors onLeftSwipe step for step, so either direction starts the
                               // same delete flow.
                               super.onRightSwipe();
                               try {
                                   if ((jsonObject.getString("UID")).equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
                                       YuruPreferenceManager.setString(
                                               Constant.DELETE_POST_ID,
                                               jsonObject.getString("PID"));
                                       Intent refresh_feed_intent = new Intent(Constant.ACTION_DELETE_POST);
                                       appContext.sendBroadcast(refresh_feed_intent);
                                   }
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                           }

                       });

                       ((Button) v
                               .findViewById(R.id.btnYes)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnNo)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnOMG)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnYawn)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnBeen)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnNoWish)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnSymNo)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnYeah)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnThis)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnThat)).setOnClickListener(clickListener);

                       ((TextView) v
                               .findViewById(R.id.txtCountThis)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtCountThat)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtCountThis1)).setOnClickListener(clickListener);

                       ((TextView) v
                               .findViewById(R.id.txtLikeComment1)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtLikeComment2)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtLikeComment3)).setOnClickListener(clickListener);

                       ((TextView) v
                               .findViewById(R.id.txtFollowComment1)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtFollowComment2)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtFollowComment3)).setOnClickListener(clickListener);

                       ((TextView) v
                               .findViewById(R.id.txtDeleteComment1)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtDeleteComment2)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtDeleteComment3)).setOnClickListener(clickListener);

                       ((TextView) v
                               .findViewById(R.id.txtPostComment1)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtPostComment2)).setOnClickListener(clickListener);
                       ((TextView) v
                               .findViewById(R.id.txtPostComment3)).setOnClickListener(clickListener);


                       // The header controls share the same listener and tell rows apart by the
                       // position tags set above.
                       imagePostBookmark.setOnClickListener(clickListener);
                       btnComment.setOnClickListener(clickListener);
                       btnLikePost.setOnClickListener(clickListener);
                       btnMoreAction.setOnClickListener(clickListener);
                       txtPostUserName.setOnClickListener(clickListener);
                       txtPostContent.setOnClickListener(clickListener);
                       txtPostComment.setOnClickListener(clickListener);
                       btnMoreComment1.setOnClickListener(clickListener);
                       btnMoreComment2.setOnClickListener(clickListener);
                       btnMoreComment3.setOnClickListener(clickListener);

                       ((Button) v
                               .findViewById(R.id.btnFilterMale)).setOnClickListener(clickListener);
                       ((Button) v
                               .findViewById(R.id.btnFilterFemale)).setOnClickListener(clickListener);

                       profile_pic.setOnClickListener(clickListener);
                       // Leaves the switch; the only mode handled ends here.
                       break;
                   }
               }
           }

       } catch (Exception e) {
           // Catches JSON errors and any other failure from the whole bind and prints the trace.
           // The row is returned partly bound rather than breaking the list.
           e.printStackTrace();
       }

       // With a mode other than 1 and no recycled view, v is still null at this point.
       return v;
   }

   /**
    * Entries are added for rows that have none yet, so existing filter choices survive a refresh
    * and every row has one.
    */
   public void notifyDataSetChanged() {

       // Adds entries only for positions beyond the current size. With five entries and a list
       // grown to eight, positions 5 to 7 get empty filters; if the list is not longer, nothing is
       // added. ArrayAdapter's own add methods call notifyDataSetChanged by default, so they reach
       // this override too.
       for (int i = this.filter_array.size(); i < jsonList.size(); i++) {
           this.filter_array.add("");
       }
       // Redraws the list, which calls getView again for the visible rows with the updated
       // filters.
       super.notifyDataSetChanged();
   }

   /**
    * Sets one row's gender filter and redraws, so that row's comment slots, filter buttons and
    * vote counts switch to the chosen gender.
    */
   public void filter(int position, String filter_value) {
       try {
           // A position outside filter_array throws here. The trace is printed, and the redraw
           // below is skipped because it comes after the set inside the same try.
           this.filter_array.set(position, filter_value);
           notifyDataSetChanged();
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

    // The row's comments in the order its slots show them: with a gender filter on, only that gender's.
    public JSONArray shownComments(int position, JSONObject row) throws JSONException {
        // Reads the raw comments, so the returned text is the server's and not the HTML-encoded
        // copy getView displays.
        JSONArray comments = row.getJSONArray("comments");
        // With no filter, the record's own array object is returned, not a copy.
        if (filter_array.get(position).equals("")) {
            return comments;
        }
        JSONArray shown = new JSONArray();
        // Asks getFilteredValueIndex for slot 0, 1, 2 and so on until it returns -1. With genders
        // f, m, f and f and the filter "f", it collects indexes 0, 2 and 3 and stops at slot 3.
        // Each call scans from the start again, so k matches take k+1 scans.
        for (int slot = 0, i; (i = getFilteredValueIndex(filter_array.get(position), comments, slot)) != -1; slot++) {
            shown.put(comments.getJSONObject(i));
        }
        return shown;
    }

    // Returns the index in original of the position-th comment whose gender matches filter_value, or -1.
    public int getFilteredValueIndex(String filter_value, JSONArray original, int position) {
        // Stays -1 unless the loop returns a match.
        int index = -1;
        // Counts the matches seen so far; the match whose count equals the requested position is
        // the one returned.
        int find_index = 0;
        try {
            for (int i = 0; i < original.length(); i++) {
                // Gender is lowercased before the comparison, so "F" and "f" both match a filter
                // value of "f". The filter value itself is compared as stored and must already be
                // lowercase. A comment with no Gender key matches neither filter and the search
                // goes on.
                if (original.getJSONObject(i).optString("Gender").toLowerCase().equals(filter_value)) {

                    // With position 1, the first match is skipped as count 0 and the second match
                    // is returned.
                    if (find_index == position) {
                        // Assigns and returns in one step; the value returned is i.
                        return index = i;
                    }
                    // Advanced only for matching comments, so non-matching ones do not use up a
                    // slot.
                    find_index++;
                }
            }
        } catch (Exception e) {
        }

        // Reaches -1 when there are fewer than position+1 matches, when the array is empty or
        // null, or when a lookup threw, because the catch above swallows the error.
        return index;
    }

    // Returns a copy of comments whose Username and MainText are HTML-encoded for use inside Html.fromHtml.
    private static JSONArray htmlEncodedComments(JSONArray comments) throws JSONException {
        // A null input gives null, which getView's null check treats like an empty list.
        if (comments == null) {
            return null;
        }
        // A new array is filled, so the caller's comments array is not modified.
        JSONArray encoded = new JSONArray();
        for (int i = 0; i < comments.length(); i++) {
            // Each comment is rebuilt from its own JSON text, so the escaping below changes only
            // this copy and the source array keeps the text the server sent. This matters because
            // getView runs again on every scroll, filter change and refresh. Encoding in place
            // would escape the same text again on each pass, turning "&" into "&amp;", then
            // "&amp;amp;", and so on.
            JSONObject comment = new JSONObject(comments.getJSONObject(i).toString());
            if (comment.has("Username")) {
                // Username is placed between <b> tags and passed through Html.fromHtml, so it is
                // escaped first. A name such as "<i>x" would otherwise open markup in the rendered
                // comment. Encoded, it becomes "&lt;i&gt;x" and shows exactly as typed.
                comment.put("Username", TextUtils.htmlEncode(comment.getString("Username")));
            }
            // MainText follows the name inside the same Html.fromHtml string, so it is escaped
            // too. "a<b" becomes "a&lt;b" and shows exactly as typed.
            if (comment.has("MainText")) {
                comment.put("MainText", TextUtils.htmlEncode(comment.getString("MainText")));
            }
            // Comments without Username or MainText are still copied, so the output keeps one
            // entry per input comment, in the same order.
            encoded.put(comment);
        }
        // getView reads its comment fields from this copy.
        return encoded;
    }

   /**
    * Shows a list dialog whose entries come from the share_array_list resource. The switch maps
    * entry 0 to SMS, 1 to email, 2 to the Facebook screen, 3 to Twitter and 4 to close, so the
    * order of the resource must match. The text shared is whatever share_content holds when an
    * entry is tapped.
    */
   public void showSharePopup() {
       // Logged when the dialog opens, before any choice; each choice below logs its own second
       // event.
       GAEventTracker.trackEvent("extShare");
       AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
       builder.setTitle(R.string.share_title)
               .setItems(R.array.share_array_list, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       // The 'which' argument contains the index position
                       // of the selected item
                       switch (which) {
                           // An index with no case here does nothing.
                           case 0: {
                               // ACTION_VIEW with this MIME type targets the messaging app, and
                               // sms_body pre-fills the message. The anchor markup in
                               // share_content is sent as literal text.
                               Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                               sendIntent.putExtra("sms_body", share_content);

                               // The type is set after the extra; setType does not clear extras,
                               // so the pre-filled body stays in the intent.
                               sendIntent.setType("vnd.android-dir/mms-sms");
                               appContext.startActivity(sendIntent);
                               // Logged after startActivity returns. If the launch throws, this
                               // event is not recorded.
                               GAEventTracker.trackEvent("extShareSMS");
                               break;
                           }
                           case 1: {
                               // An ACTION_SEND intent shown through a chooser, so the user picks
                               // which app sends the mail.
                               Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                               // EXTRA_EMAIL is an empty array, so no recipient is filled in.
                               emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                       new String[]{});
                               emailIntent.putExtra(
                                       android.content.Intent.EXTRA_TEXT,
                                       share_content);
                               // The MIME type is given as "plain/text"; the chooser offers apps
                               // that accept that type.
                               emailIntent.setType("plain/text");
                               // The chooser title "Send mail..." is shown above the app list.
                               appContext.startActivity(Intent
                                       .createChooser(emailIntent,
                                               "Send mail..."));
                               GAEventTracker.trackEvent("extShareEmail");
                               break;
                           }
                           case 2: {
                               // The message and the request kind are passed to the Facebook
                               // screen through preferences; the intent itself carries no extras.
                               YuruPreferenceManager.setString("message.", share_content);
                               YuruPreferenceManager.setString("fb_request", "fb_share");

                               Intent intent_facebook = new Intent(appContext,
                                       ShareOnFacebook.class);
                               appContext
                                       .startActivity(intent_facebook);
                               GAEventTracker.trackEvent("extShareFacebook");
                               break;
                           }
                           case 3: {
                               // Stores the message under the same key that onClickTwitt reads
                               // back, so the order of these two steps matters.
                               YuruPreferenceManager.setString("message.", share_content);
                               onClickTwitt();
                               GAEventTracker.trackEvent("extShareTwitter");
                               break;
                           }
                           // Closing only logs an event.
                           case 4: {
                               GAEventTracker.trackEvent("extShareClose");
                               break;
                           }
                       }
                   }
               });
       // Create the AlertDialog object and show it
       builder.create().show();
   }

   /**
    * Returns true as soon as any network the system reports is CONNECTED. A missing
    * ConnectivityManager or a null list gives false.
    */
   public boolean isNetworkAvailable() {
       ConnectivityManager connectivity = (ConnectivityManager) appContext
               .getSystemService(Context.CONNECTIVITY_SERVICE);
       if (connectivity != null) {
           NetworkInfo[] info = connectivity.getAllNetworkInfo();

           if (info != null) {

               // Stops at the first connected entry; the remaining entries are not checked.
               for (int i = 0; i < info.length; i++) {
                   if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                       return true;
                   }
               }

           }
       }
       // Reached when no entry is connected, including when the list is empty.
       return false;
   }

   /**
    * When a network is connected, opens Twitter's compose activity with the message stored under
    * "message."; otherwise it shows a toast telling the user to check the network.
    */
   @SuppressLint("SdCardPath")
   public void onClickTwitt() {
       if (isNetworkAvailable()) {
           try {
               final Intent intent = new Intent(
                       android.content.Intent.ACTION_SEND);
               intent.setType("/*");
               // Names the activity directly. If that app or activity is not installed,
               // startActivity throws ActivityNotFoundException, which the catch below turns into
               // a short toast.
               intent.setClassName("com.twitter.android",
                       "com.twitter.android.PostActivity");
               // Sends the stored message as EXTRA_HTML_TEXT; no EXTRA_TEXT is set.
               intent.putExtra(Intent.EXTRA_HTML_TEXT, YuruPreferenceManager.getString("message."));
               appContext.startActivity(intent);
           } catch (Exception e) {
               // Any launch failure shows the Twitter alert text briefly instead of crashing the
               // dialog callback.
               Toast.makeText(appContext, Constant.TWITTER_ALERT,
                       Toast.LENGTH_SHORT).show();
           }
       } else {
           // Offline: a long toast is shown and nothing is launched.
           Toast.makeText(appContext, R.string.check_network,
                   Toast.LENGTH_LONG).show();
       }
   }

    private class ViewHolder {

   }

}
