/*
 * Lets the user compose a post and upload it. The user picks one of eight category codes or none,
 * types text with @-mention suggestions, attaches one photo or, for code 6, two photos merged in a
 * frame dialog, and can mark the post anonymous before it is sent as a multipart POST. onClick
 * sets shared fields such as requestFor, isPhotoUpload, bitmap, bitmap1, bitmap2 and imageReq;
 * onActivityResult fills them from the camera or gallery, and the AddPost task reads them on its
 * worker thread. After a successful post that is not anonymous, a sharing dialog offers Facebook,
 * Twitter and email, and each reuses the same bitmap and the share message stored in preferences.
 * initComponent must run after onCreateView, because every view lookup goes through the inflated
 * view.
 */
package uk.co.zenvidor.yuru.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.ShareOnFacebook;
import uk.co.zenvidor.yuru.action.popup.BitmapSortDialog;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * The fragment is the click listener for every button in its layout and in the sharing dialog, so
 * onClick dispatches only on the tapped view's id.
 */
public class AddPostFragment extends BaseFragment implements View.OnClickListener {	
	/**
	 * Root of the inflated layout. Every findViewById call in the fragment goes through it, so it
	 * must be set before initComponent or any click handler runs.
	 */
	View view;
	private ImageButton imageButtonAnonymous;	
	/**
	 * String form of isAnonymous, "1" or "0", set on submit and sent by AddPost as the
	 * Is_Anonymous part.
	 */
	private String isAnonymously;
	private boolean isAnonymous;
	/**
	 * Current category code: 1 to 8 for the category buttons and 9 when none is picked.
	 * initComponent replaces the starting value 6 with 9 before any click can be handled.
	 */
	private int requestFor = 6;
	/**
	 * Built once in initComponent and shown only after a successful post that is not anonymous;
	 * its Done button closes it.
	 */
	private Dialog dialogSharing;
	/**
	 * Photo that is uploaded and shared. For codes other than 6 it is copied from the imagePost
	 * view on submit and on share; for code 6 it is the merged result returned by the frame
	 * dialog.
	 */
	private Bitmap bitmap = null;	
	/**
	 * Tag for the slot the next picked image fills: "ImagePost", "ImagePost1" or "ImagePost2". It
	 * is set just before the picker opens and read in onActivityResult.
	 */
	private String imageReq;
	/**
	 * Raw first line of the server reply, kept before that line is replaced by its result field.
	 */
	public String finalImagePath = null;
	/**
	 * True once the main slot holds a picked picture or the frame dialog returned a bitmap.
	 * AddPost attaches Posts_Photo only when it is set, and the share buttons use bitmap instead
	 * of the logo only when it is set.
	 */
	private boolean isPhotoUpload = false;
	int screenWidth;
    int screenHeight;
    /**
     * The two This or That photos, filled by onActivityResult from slots 1 and 2; the frame
     * buttons open the dialog only when both are non-null.
     */
    Bitmap bitmap1 = null;
    Bitmap bitmap2 = null;
    Bitmap bitmapfinal = null;
    /**
     * Frame choice sent as frame_selected with a code 6 post: 0 for horizontal, 1 for vertical and
     * 2 for diagonal, matching the three frame buttons.
     */
    private int selectedFrame;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.activity_add_post, container,
				false);
		return view;
	}
    
   	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initComponent runs before setFont, and setFont replaces some of its typefaces. For
		// example, the post field ends up Avenir italic rather than the Helvetica italic set
		// earlier.
		initComponent();
		setFont();
	}	
	/**
	 * Sets up the header and resets the form to the uncategorised state: code 9, no photo, empty
	 * text. It then wires all click listeners and builds the sharing dialog; the text watcher
	 * added last drives the mention popup.
	 */
	private void initComponent() {
		((ImageView) view.findViewById(R.id.btnLeftNav))
		.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.txtLeftNav))
				.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.txtLeftNav)).setTypeface(Typeface
				.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"),Typeface.BOLD);
		((TextView) view.findViewById(R.id.txtLeftNav))
				.setText("ADD POST");
		
		((EditText) view.findViewById(R.id.edtPostContent)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(),"fonts/helveticaneue-webfont.ttf"));		
		
		((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);		
		((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
		
		imageButtonAnonymous=(ImageButton) view.findViewById(R.id.rbAnonymousAddPost);
		imageButtonAnonymous.setOnClickListener(this);					
		
		requestFor = 9;
		// Passing 0 matches no button id, so all eight category buttons show as unselected.
		setSelectedCategory(0);
		isPhotoUpload = false;
		bitmap=null;		
		
		((TextView) view.findViewById(R.id.txtYourPost)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(),"fonts/helveticaneue-webfont.ttf"),Typeface.BOLD);
		((TextView) view.findViewById(R.id.txtYourPost1)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(),"fonts/helveticaneue-webfont.ttf"));
			
		((EditText) view.findViewById(R.id.edtPostContent)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(),"fonts/helveticaneue-webfont.ttf"), Typeface.ITALIC);
		((EditText) view.findViewById(R.id.edtPostContent)).setText("");					
		
				
		((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);
			
		
		((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
		setClickListener();
		
		
		dialogSharing =new Dialog(mActivity);
		dialogSharing.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSharing.setContentView(R.layout.dialog_sharing);
		// The dialog width is the screen width in pixels minus 100, so 1080 gives 980; the height
		// wraps its content.
		dialogSharing.getWindow().setLayout(mActivity.getResources().getDisplayMetrics().widthPixels-100, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		((Button) dialogSharing.findViewById(R.id.btnAlertFacebook)).setOnClickListener(this);
		((Button) dialogSharing.findViewById(R.id.btnAlertTwitter)).setOnClickListener(this);
		((Button) dialogSharing.findViewById(R.id.btnAlertEmail)).setOnClickListener(this);
		((Button) dialogSharing.findViewById(R.id.btnAlertDone)).setOnClickListener(this);
		
		
		
		// Clears both frame photos so a fresh form does not treat the This or That images as
		// ready.
		bitmap1 = null;
		bitmap2 = null;
		bitmapfinal =null;
		

		((EditText) this.view.findViewById(R.id.edtPostContent))
				.addTextChangedListener(new TextWatcher() {

					
					// Runs on every edit with the whole current text. Text that ends in @ opens
					// the follow popup, and the listener field appends the chosen name when that
					// popup closes. Otherwise, any @ in the text turns the part after it into a
					// candidate filter.
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {						
						
						String value = s.toString();
						if (value.endsWith("@")) {
							mActivity.showFollowPopup(
									listener,
									((EditText) AddPostFragment.this.view
											.findViewById(R.id.edtPostContent)),
									500);
							
						} else if (value.contains("@")) {
							// indexOf finds the first @, so "a@b c@d" filters on "b c@d" rather
							// than on "d".
							int index = value.indexOf("@");
							String filter = value.substring(index + 1);
							mActivity.filterCandidate(filter);
						}
						
					}
					
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					
					public void afterTextChanged(Editable s) {
						
					}
				});
						
	}
	/**
	 * Applies the Avenir typeface to the labels, buttons and post field. It is called after
	 * initComponent, so its choice wins wherever both set the same view.
	 */
	void setFont()
	{
		((TextView) this.view.findViewById(R.id.txtTag)).setTypeface(
				Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
		((TextView) this.view.findViewById(R.id.txtAddPhoto)).setTypeface(
				Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);		

		((TextView) this.view.findViewById(R.id.txtAddPhoto6)).setTypeface(
				Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
		
		((TextView) this.view.findViewById(R.id.txtAddPhoto7)).setTypeface(
				Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
		
		((TextView) view.findViewById(R.id.txtYourPost)).setTypeface(
				Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);
		((EditText) view.findViewById(R.id.edtPostContent)).setTypeface(
				Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"), Typeface.ITALIC);		
		((Button) view.findViewById(R.id.btnCancel1)).setTypeface(Typeface
				.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"));
		((Button) view.findViewById(R.id.btnSubmitAddPost)).setTypeface(Typeface
				.createFromAsset(mActivity.getAssets(),
						"fonts/Avenir LT 45 Book.ttf"));
		
	}
	
	/**
	 * Every view registered here is handled in onClick by id, so a new button needs both a line
	 * here and a branch there.
	 */
	private void setClickListener() {
		
		((ImageView) view.findViewById(R.id.imagePost)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imagePost1)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imagePost2)).setOnClickListener(this);		
		((ImageView) view.findViewById(R.id.btnDeleteImage1)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.btnDeleteImage2)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.btnDeleteImage3)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.btnHorizontal)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.btnVertical)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.btnDigonal)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat1)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat2)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat3)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat4)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat5)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat6)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat7)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCat8)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnSubmitAddPost)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCancel1)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnArrowLeft)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnArrowRight)).setOnClickListener(this);
	}
	
	/**
	 * Resets all eight category buttons to their unselected image, then marks the one whose view
	 * id is given. Any other value, such as 0, leaves all of them unselected. Every caller drops
	 * the picked photo, so the main slot goes back to the placeholder too.
	 */
	void setSelectedCategory(int resource_id)
	{
		((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
		((ImageView) view.findViewById(R.id.btnDeleteImage1)).setVisibility(View.INVISIBLE);
		((Button) view.findViewById(R.id.btnCat1)).setBackgroundResource(R.drawable.love_unseleted_big);
		((Button) view.findViewById(R.id.btnCat2)).setBackgroundResource(R.drawable.friends_unselected_big);
		((Button) view.findViewById(R.id.btnCat3)).setBackgroundResource(R.drawable.home_unseleted_big);
		((Button) view.findViewById(R.id.btnCat4)).setBackgroundResource(R.drawable.work_unselected_big);
		((Button) view.findViewById(R.id.btnCat5)).setBackgroundResource(R.drawable.should_i_unselected_big);
		((Button) view.findViewById(R.id.btnCat6)).setBackgroundResource(R.drawable.this_or_that_unselected_big);
		((Button) view.findViewById(R.id.btnCat7)).setBackgroundResource(R.drawable.have_you_unseleted_big);
		((Button) view.findViewById(R.id.btnCat8)).setBackgroundResource(R.drawable.come_clean_unseleted_big);	
		// Only the matching button gets its selected image; the calls above have already reset the
		// other seven, so at most one looks selected.
		switch (resource_id) {
		case R.id.btnCat1:
			((Button) view.findViewById(R.id.btnCat1)).setBackgroundResource(R.drawable.love_seleted_big);
			break;
		case R.id.btnCat2:
			((Button) view.findViewById(R.id.btnCat2)).setBackgroundResource(R.drawable.friends_selected_big);
			break;
		case R.id.btnCat3:
			((Button) view.findViewById(R.id.btnCat3)).setBackgroundResource(R.drawable.home_seleted_big);
			break;
		case R.id.btnCat4:
			((Button) view.findViewById(R.id.btnCat4)).setBackgroundResource(R.drawable.work_selected_big);
			break;
		case R.id.btnCat5:
			((Button) view.findViewById(R.id.btnCat5)).setBackgroundResource(R.drawable.should_i_selected_big);
			break;
		case R.id.btnCat6:
			((Button) view.findViewById(R.id.btnCat6)).setBackgroundResource(R.drawable.this_or_that_selected_big);
			break;
		case R.id.btnCat7:
			((Button) view.findViewById(R.id.btnCat7)).setBackgroundResource(R.drawable.have_you_seleted_big);
			break;
		case R.id.btnCat8:
			((Button) view.findViewById(R.id.btnCat8)).setBackgroundResource(R.drawable.come_clean_seleted_big);
			break;
		default:
			break;
		}
	}

	/**
	 * Single dispatcher for all taps. Tapping the already active category resets the form to code
	 * 9. Tapping another category selects it, clears the text and photo, sets the title label and
	 * hint, and shows the two-photo layout only for code 6.
	 */
	public void onClick(View v) {
		
		// This is a standalone if, not part of the else-if chain below. Its id matches none of the
		// later branches, so only this reset runs for it.
		if(v.getId() == R.id.btnCancel1)
		{
			requestFor = 9;
			setSelectedCategory(0);
			isPhotoUpload = false;
			bitmap=null;
			((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
			((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
			((TextView) view.findViewById(R.id.txtYourPost)).setText("");
			((EditText) view.findViewById(R.id.edtPostContent)).setText("");
			((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
			((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
			((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
			
		}
		
		if (v.getId() == R.id.btnCat5) {
			if(requestFor != 5){

				requestFor = 5;
				setSelectedCategory(R.id.btnCat5);
				isPhotoUpload = false;
				bitmap=null;
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("Should I...");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("This post allows users to vote YES or NO.");				
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);					
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);


		}else{

			requestFor = 9;
			setSelectedCategory(0);
			isPhotoUpload = false;
			bitmap=null;
			((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
			((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
			((TextView) view.findViewById(R.id.txtYourPost)).setText("");
			((EditText) view.findViewById(R.id.edtPostContent)).setText("");
			((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
			((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
			((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);




			}
			
		} else if (v.getId() == R.id.btnCat6) {
				// Code 6 hides the single-photo area and shows layoutPost6, which holds the two
				// photo slots and the frame buttons.
				if(requestFor != 6){
					requestFor = 6;
					setSelectedCategory(R.id.btnCat6);
					isPhotoUpload = false;
					bitmap=null;
					((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
					((TextView) view.findViewById(R.id.txtYourPost)).setText("This or That:");
					((EditText) view.findViewById(R.id.edtPostContent)).setText("");
					((EditText) view.findViewById(R.id.edtPostContent)).setHint("This post allows users to vote between two photos.");
					((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);
					
					((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.GONE);
					((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.VISIBLE);
					
				}else{
					requestFor = 9;
					setSelectedCategory(0);
					isPhotoUpload = false;
					bitmap=null;
					((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
					((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
					((TextView) view.findViewById(R.id.txtYourPost)).setText("");
					((EditText) view.findViewById(R.id.edtPostContent)).setText("");
					((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
					((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
					((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
					
				}
			
		} else if (v.getId() == R.id.btnCat7) {
			if(requestFor != 7){
				requestFor = 7;
				setSelectedCategory(R.id.btnCat7);
				isPhotoUpload = false;
				bitmap=null;
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("Have you ever...");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("This post allows users to vote YES, NO or I WISH.");
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);
				
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}else{

				requestFor = 9;
				setSelectedCategory(0);
				isPhotoUpload = false;
				bitmap=null;
				((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}
			
			
		} else if (v.getId() == R.id.btnCat8) {
			if(requestFor != 8){
				requestFor = 8;
				setSelectedCategory(R.id.btnCat8);
				isPhotoUpload = false;
				bitmap=null;
				
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("Come Clean...");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("This post allows users to vote OMG!?!?, BEEN THERE, or <YAWN>");
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);
				
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}else{

				requestFor = 9;
				setSelectedCategory(0);
				isPhotoUpload = false;
				bitmap=null;
				((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}
			
		} else if (v.getId() == R.id.btnCat1) {
			
			// Codes 1 to 4 set a title label but leave the hint empty, unlike codes 5 to 8.
			if(requestFor != 1){
				requestFor = 1;
				setSelectedCategory(R.id.btnCat1);
				isPhotoUpload = false;
				bitmap=null;
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("About Love:");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);
				
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}else{

				requestFor = 9;
				setSelectedCategory(0);
				isPhotoUpload = false;
				bitmap=null;
				((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}
			
		} else if (v.getId() == R.id.btnCat2) {
			
				if(requestFor != 2){

					requestFor = 2;
					setSelectedCategory(R.id.btnCat2);
					isPhotoUpload = false;
					bitmap=null;
					((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
					((TextView) view.findViewById(R.id.txtYourPost)).setText("About Friendship:");
					((EditText) view.findViewById(R.id.edtPostContent)).setText("");
					((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
					((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);					
					((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
					((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
					
					
				}else{

					requestFor = 9;
					setSelectedCategory(0);
					isPhotoUpload = false;
					bitmap=null;
					((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
					((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
					((TextView) view.findViewById(R.id.txtYourPost)).setText("");
					((EditText) view.findViewById(R.id.edtPostContent)).setText("");
					((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
					((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
					((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
					
				}
		} else if (v.getId() == R.id.btnCat3) {
			
			if(requestFor != 3){

				requestFor = 3;
				setSelectedCategory(R.id.btnCat3);
				isPhotoUpload = false;
				bitmap=null;
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("About Home:");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);				
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
				
			}else{

				requestFor = 9;
				setSelectedCategory(0);
				isPhotoUpload = false;
				bitmap=null;
				((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}
		} else if (v.getId() == R.id.btnCat4) {

			if(requestFor != 4){

				requestFor = 4;
				setSelectedCategory(R.id.btnCat4);
				isPhotoUpload = false;
				bitmap=null;
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("About Work:");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setSelected(isAnonymous);				
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}else{

				requestFor = 9;
				setSelectedCategory(0);
				isPhotoUpload = false;
				bitmap=null;
				((ImageView) view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
				((TextView) view.findViewById(R.id.txtYourPost1)).setText("Enter your question here.");
				((TextView) view.findViewById(R.id.txtYourPost)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setText("");
				((EditText) view.findViewById(R.id.edtPostContent)).setHint("");
				((LinearLayout) view.findViewById(R.id.layoutPostAllPost)).setVisibility(View.VISIBLE);
				((RelativeLayout) view.findViewById(R.id.layoutPost6)).setVisibility(View.GONE);
				
			}
		} else if (v.getId() == R.id.btnSubmitAddPost) {
			
			
			String strHashTag = ((EditText) view
					.findViewById(R.id.editHashTag))
					.getText().toString();
			// Only the content is trimmed; text made only of spaces becomes empty and is rejected
			// below. The hashtag is sent as typed.
			String strPostContent = ((EditText) view
					.findViewById(R.id.edtPostContent))
					.getText().toString().trim();
			// The code travels as a string, so 9 becomes "9"; AddPost sends it as CID.
			String requestCat = Integer.toString(requestFor);
			if(isAnonymous){
				isAnonymously = "1";
			}else{
				isAnonymously = "0";
			}
			
			if (strPostContent.length() == 0) 
			{
				Toast.makeText(mActivity,
						R.string.error_description, Toast.LENGTH_LONG)
						.show();
			} else {
				// For codes other than 6, the photo is read back from the imagePost view whatever
				// it currently shows. AddPost uploads it only when isPhotoUpload is true.
				if(!requestCat.equals("6")){	
							
					bitmap = ((BitmapDrawable)((ImageView)view.findViewById(R.id.imagePost)).getDrawable()).getBitmap();
					}			
			
			// hh is the 12-hour hour with no AM/PM marker, so 14:05:09 appears as 02:05:09 in the
			// share message.
			String date = new SimpleDateFormat("yyyy MMM dd hh:mm:ss")
			.format(new Date());							
			
			// Both writes use the same key, so the second, with the site in an anchor tag,
			// replaces the first; email and Twitter shares read that second form. The category
			// name is joined to the content with no separator.
			YuruPreferenceManager
			.setString(
					"message.",
					YuruPreferenceManager.getString("UserName")+ " via Yuru (www.postshare.example)\n"
							+ date + "\n"+Constant.getCategoryName(requestFor)
							+ strPostContent+  Constant.MESSAGE_SHARE);				

			
			YuruPreferenceManager.setString("message.",
					YuruPreferenceManager.getString("UserName")+" via Yuru (<a href=\"" + "www.postshare.example" + "\">"+ "www.postshare.example" +"</a>)\n"
							+ date + "\n"+Constant.getCategoryName(requestFor)
							+ strPostContent + Constant.MESSAGE_SHARE);
			
			// A location is requested only when none is known. AddPost reads current_location when
			// it runs and sends 0.0 for both coordinates if it is still null.
			if(mActivity.current_location == null)
			{
				mActivity.getCurrentLocation();
			}

				// The task reads params[0] to params[2]; the anonymous flag reaches the request
				// through the isAnonymously field, not through params[3].
				new AddPost().execute(requestCat,
						strHashTag, strPostContent,isAnonymously);
			}
		}
		else if (v.getId() == R.id.imagePost) {
			// The slot tag is set before the picker opens so onActivityResult knows which slot the
			// picture fills. The tracked event depends on requestFor, and code 9 has its own
			// event.
			imageReq = "ImagePost";
			showUploadImagePopup();		
			switch (requestFor) {
			case 1:
				GAEventTracker.trackEvent("creAddPhotoLove");
				break;
			case 2:
				GAEventTracker.trackEvent("creAddPhotoFriendship");
				break;
			case 3:
				GAEventTracker.trackEvent("creAddPhotoHome");
				break;
			case 4:
				GAEventTracker.trackEvent("creAddPhotoWork");
				break;
			case 5:
				GAEventTracker.trackEvent("creAddPhotoShouldI");
				break;
			case 6:
				GAEventTracker.trackEvent("creAddPhotoThisorThat");
				break;
			case 7:
				GAEventTracker.trackEvent("creAddPhotoHaveYouEver");
				break;
			case 8:
				GAEventTracker.trackEvent("creAddPhotoComeClean");
				break;
			case 9:
			GAEventTracker.trackEvent("creAddPhotoUncat");
			break;

			default:
				break;
			}

		}
		
		else if (v.getId() == R.id.imagePost1) {
			// Same as the main slot, but the picture becomes bitmap1 for the frame dialog.
			imageReq = "ImagePost1";
			showUploadImagePopup();		
			switch (requestFor) {
			case 1:
				GAEventTracker.trackEvent("creAddPhotoLove");
				break;
			case 2:
				GAEventTracker.trackEvent("creAddPhotoFriendship");
				break;
			case 3:
				GAEventTracker.trackEvent("creAddPhotoHome");
				break;
			case 4:
				GAEventTracker.trackEvent("creAddPhotoWork");
				break;
			case 5:
				GAEventTracker.trackEvent("creAddPhotoShouldI");
				break;
			case 6:
				GAEventTracker.trackEvent("creAddPhotoThisorThat");
				break;
			case 7:
				GAEventTracker.trackEvent("creAddPhotoHaveYouEver");
				break;
			case 8:
				GAEventTracker.trackEvent("creAddPhotoComeClean");
				break;
			case 9:
			GAEventTracker.trackEvent("creAddPhotoUncat");
			break;

			default:
				break;
			}

		}
		else if (v.getId() == R.id.imagePost2) {
			// Same as the main slot, but the picture becomes bitmap2 for the frame dialog.
			imageReq = "ImagePost2";
			showUploadImagePopup();		
			switch (requestFor) {
			case 1:
				GAEventTracker.trackEvent("creAddPhotoLove");
				break;
			case 2:
				GAEventTracker.trackEvent("creAddPhotoFriendship");
				break;
			case 3:
				GAEventTracker.trackEvent("creAddPhotoHome");
				break;
			case 4:
				GAEventTracker.trackEvent("creAddPhotoWork");
				break;
			case 5:
				GAEventTracker.trackEvent("creAddPhotoShouldI");
				break;
			case 6:
				GAEventTracker.trackEvent("creAddPhotoThisorThat");
				break;
			case 7:
				GAEventTracker.trackEvent("creAddPhotoHaveYouEver");
				break;
			case 8:
				GAEventTracker.trackEvent("creAddPhotoComeClean");
				break;
			case 9:
			GAEventTracker.trackEvent("creAddPhotoUncat");
			break;

			default:
				break;
			}

		}
		else if (v.getId() == R.id.rbAnonymousAddPost) {
			// Each tap flips the flag and the icon; an event is tracked only when anonymity is
			// switched on.
			if(!isAnonymous){
				isAnonymous = true;
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setImageResource(R.drawable.anonymous_on_txt);
				
				switch (requestFor) {
				case 1:
					GAEventTracker.trackEvent("creShareLoveAnon");
					break;
				case 2:
					GAEventTracker.trackEvent("creShareFriendshipAnon");
					break;
				case 3:
					GAEventTracker.trackEvent("creShareHomeAnon");
					break;
				case 4:
					GAEventTracker.trackEvent("creShareWorkAnon");
					break;
				case 5:
					GAEventTracker.trackEvent("creShareShouldIAnon");
					break;
				case 6:
					GAEventTracker.trackEvent("creShareThisorThatAnon");
					break;
				case 7:
					GAEventTracker.trackEvent("creShareHaveYouEverAnon");
					break;
				case 8:
					GAEventTracker.trackEvent("creShareComeCleanAnon");
					break;
				case 9:
				GAEventTracker.trackEvent("creShareUncatAnon");
				break;

				default:
					break;
				}
			}else{
				isAnonymous = false;
				
				((ImageButton) view.findViewById(R.id.rbAnonymousAddPost)).setImageResource(R.drawable.anonymous_off_txt);
			}
		}else if (v.getId() == R.id.btnDeleteImage1) {
			// Only the view and the delete icon are reset. With isPhotoUpload false, the bitmap
			// later read from the view is neither uploaded nor shared.
			isPhotoUpload = false;
			((ImageView)view.findViewById(R.id.imagePost)).setImageResource(R.drawable.camera_pic);
		((ImageView) view.findViewById(R.id.btnDeleteImage1)).setVisibility(View.INVISIBLE);
		}
		
		else if (v.getId() == R.id.btnDeleteImage2) {
			// Sets isPhotoUpload to false and resets the imagePost1 image, but bitmap1 keeps its
			// value, so the frame buttons still count it as present.
			isPhotoUpload = false;
			((ImageView)view.findViewById(R.id.imagePost1)).setImageResource(R.drawable.camera_pic);
		((ImageView) view.findViewById(R.id.btnDeleteImage2)).setVisibility(View.INVISIBLE);
		}
		
		else if (v.getId() == R.id.btnDeleteImage3) {
			// As with slot 2: the view is reset, but bitmap2 keeps its value.
			isPhotoUpload = false;
			((ImageView)view.findViewById(R.id.imagePost2)).setImageResource(R.drawable.camera_pic);
		((ImageView) view.findViewById(R.id.btnDeleteImage3)).setVisibility(View.INVISIBLE);
		}
		
		else if (v.getId() == R.id.btnArrowLeft) {
			
			((HorizontalScrollView) view.findViewById(R.id.scrollview_cat)).scrollBy(-50, 0);
		}
		else if (v.getId() == R.id.btnArrowRight) {
			
			((HorizontalScrollView) view.findViewById(R.id.scrollview_cat)).scrollBy(50, 0);
		}
		else if (v.getId() == R.id.btnAlertFacebook) {
			
			// The photo is taken from the imagePost view, or for code 6 the framed bitmap that was
			// posted. Without a photo, the app logo is shared instead.
			if(isPhotoUpload){
				if(requestFor != 6)
				bitmap = ((BitmapDrawable)((ImageView)view.findViewById(R.id.imagePost)).getDrawable()).getBitmap();
				
				
				// Quality 100 JPEG. The bytes go to ShareOnFacebook in the Intent extra
				// "byteArray", and the fb_request preference is set to fb_image_share.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG,100, stream);
				byte[] bitmapdata = stream.toByteArray();
				
				
				YuruPreferenceManager.setString("fb_request", "fb_image_share");
				
				Intent mIntent = new Intent(mActivity,ShareOnFacebook.class);
				mIntent.putExtra("byteArray", bitmapdata);
				startActivity(mIntent);
			}else{
				// Without a photo, the logo drawable is decoded and sent through the same extra
				// and preference.
				Bitmap default_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yuru_logo_transparent);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				default_bitmap.compress(Bitmap.CompressFormat.JPEG,100, stream);
				byte[] bitmapdata = stream.toByteArray();
				
				YuruPreferenceManager.setString("fb_request","fb_image_share");
				
				Intent mIntent = new Intent(mActivity,ShareOnFacebook.class);
				mIntent.putExtra("byteArray", bitmapdata);
				startActivity(mIntent);
				
				
			}
			
		}
		else if (v.getId() == R.id.btnAlertTwitter) {
			
			onClickTwitt();
			
		}
		else if (v.getId() == R.id.btnAlertEmail) {
			
			sendMail();
			
		}
		else if (v.getId() == R.id.btnAlertDone) {
			
			// Besides closing the dialog, this flags the feed and profile for refresh and calls
			// setCurrentTag(0), the same call an anonymous post makes directly.
			dialogSharing.dismiss();
			YuruPreferenceManager.setBoolean(Constant.UPDATE_FEED, true);
			YuruPreferenceManager.setBoolean(Constant.UPDATE_PROFILE, true);
			mActivity.setCurrentTag(0);
			
		}
		else if (v.getId() == R.id.btnHorizontal) {
			// The frame icon is highlighted even when a photo is missing; the dialog opens with
			// frame id 0 only when both photos exist, and a toast appears otherwise.
			setSelectedFrame(R.id.btnHorizontal);
			if(bitmap1 != null && bitmap2!= null)
			{
				showDialogWithFrame(0);
			}
			else
			{
				Toast.makeText(mActivity, R.string.error_post_another_photo, Toast.LENGTH_LONG).show();
			}			
			
		}
		else if (v.getId() == R.id.btnVertical) {
			setSelectedFrame(R.id.btnVertical);
			if(bitmap1 != null && bitmap2!= null)
			{
				// Frame id 1 is passed for the vertical layout.
				showDialogWithFrame(1);
			}
			else
			{
				Toast.makeText(mActivity, R.string.error_post_another_photo, Toast.LENGTH_LONG).show();
			}
			
			
		}
		
		else if (v.getId() == R.id.btnDigonal) {
			setSelectedFrame(R.id.btnDigonal);
			if(bitmap1 != null && bitmap2!= null)
			{
				// Frame id 2 is passed for the diagonal layout.
				showDialogWithFrame(2);
			}
			else
			{
				Toast.makeText(mActivity, R.string.error_post_another_photo, Toast.LENGTH_LONG).show();
			}
			
			
		}

	}
	/**
	 * Resets all three frame icons, then highlights only the one whose id is given; any other id
	 * leaves all three unselected.
	 */
	void setSelectedFrame(int resource_id)
	{
		((ImageButton) view.findViewById(R.id.btnHorizontal)).setImageResource(R.drawable.horizontal_unselector);
		((ImageButton) view.findViewById(R.id.btnVertical)).setImageResource(R.drawable.vertical_unselector);
		((ImageButton) view.findViewById(R.id.btnDigonal)).setImageResource(R.drawable.diagonal_unselector);
		switch (resource_id) {
		case R.id.btnHorizontal:
			((ImageButton) view.findViewById(R.id.btnHorizontal)).setImageResource(R.drawable.horizontal_selector);
			break;
		case R.id.btnVertical:
			((ImageButton) view.findViewById(R.id.btnVertical)).setImageResource(R.drawable.vertical_selector);
			break;
		case R.id.btnDigonal:
			((ImageButton) view.findViewById(R.id.btnDigonal)).setImageResource(R.drawable.diagonal_selector);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Records the frame choice for the upload and opens BitmapSortDialog with both photos. The
	 * merged picture is read in the cancel listener. A null result leaves isPhotoUpload false, so
	 * a code 6 submit then ends with the "Upload Photo" marker.
	 */
	private void showDialogWithFrame(final int frameid) {
		
		selectedFrame = frameid;
		final BitmapSortDialog dlg = new BitmapSortDialog(mActivity, bitmap1,bitmap2, frameid);
		
		// An outside tap does not cancel the dialog, so it does not trigger the listener below.
		dlg.setCanceledOnTouchOutside(false);
		
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
				
				bitmap = dlg.getResultBitmap();
				
				if(bitmap == null)
				{
					isPhotoUpload = false;
				}
				else
				{
					isPhotoUpload = true;
				}				
			}
		});
		
		dlg.show();
	}
				
	
	/**
	 * Uploads the post off the main thread. onPreExecute shows the loading dialog, doInBackground
	 * sends the request and returns the server's result field, a marker string or null, and
	 * onPostExecute hides the dialog and reacts. It reads bitmap, isPhotoUpload, requestFor,
	 * selectedFrame and isAnonymously while it runs, so changing them before it finishes changes
	 * what is sent.
	 */
	public class AddPost extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.showLoadingDialog(true);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected String doInBackground(String... params) {
			String sResponse=null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				// Posts to the server base URL with "/post" appended.
				HttpPost httpPost = new HttpPost(Constant.serverURL+"/post");
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		
						
				// A code 6 post needs the framed photo. Without one, the request is never sent and
				// the marker string is returned for onPostExecute to match.
				if(params[0].equals("6") && !isPhotoUpload){
					return "Upload Photo";
				}else{
						
				if(isPhotoUpload){	
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Quality 100 JPEG, sent as image.jpeg in the Posts_Photo part.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] data = bos.toByteArray();
				ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", "image.jpeg");				
				
				entity.addPart("Posts_Photo", bab);						
			}
			
					
				
					String mainText = params[2];
					// requestFor is read here, while the category code arrives as params[0]; both
					// were equal at submit time. The prefix is joined with no space, so code 7
					// with "been abroad" sends "Have you ever...been abroad".
					if(requestFor == 6)
					{
						mainText = "This or That..."+params[2];
						entity.addPart("frame_selected", new StringBody(""+selectedFrame));
					}
					if(requestFor == 7)
					{
						mainText = "Have you ever..."+params[2];
					}
					if(requestFor == 5)
					{
						mainText = "Should I..."+params[2];
					}
					
					
					 Date date = new Date();
				     // HH is the 24-hour hour, so 14:05:09 is sent as 14:05:09. The same instant is
				     // used for Created_At and Last_Modified.
				     SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					      
					    
					// Without a known location both coordinates are sent as "0.0"; otherwise they
					// are the location's values as decimal strings.
					String Latitude;
					if(mActivity.current_location == null)
					{
						Latitude = String.valueOf(0.0);
					}
					else
					{
						Latitude = String.valueOf(mActivity.current_location.getLatitude());
					}
					String Longitude;
					if(mActivity.current_location == null)
					{
						Longitude = String.valueOf(0.0);
					}
					else
					{
						Longitude = String.valueOf(mActivity.current_location.getLongitude());
					}
					
					// The user id comes from preferences; the consumer key is sent below as a
					// header rather than as a part.
					entity.addPart("UID", new StringBody(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID)));
					entity.addPart("Latitude", new StringBody(Latitude));
					entity.addPart("Longitude", new StringBody(Longitude));
					entity.addPart("CID", new StringBody(params[0]));					
					entity.addPart("Hashtag", new StringBody(params[1]));
					entity.addPart("MainText", new StringBody(mainText));
					entity.addPart("Is_Anonymous", new StringBody(isAnonymously));
					entity.addPart("Is_Flagged", new StringBody("0"));
					// Created_At and Last_Modified are formatted from the same Date, so they are
					// always equal.
					entity.addPart("Created_At", new StringBody(df.format(date)));
					entity.addPart("Last_Modified", new StringBody(df.format(date)));
					entity.addPart("Is_Parent", new StringBody("1"));
														
					System.out.println("Multipart:  "+ entity.getContentType());
									
				httpPost.setEntity(entity);
				httpPost.setHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
				// Blocking network call, which is why it runs inside doInBackground.
				HttpResponse response = httpClient.execute(httpPost, localContext);
				System.out.println("HTTP RESPONCE IS: "+ response);
				
				// Only the first line of the body is read, so a reply of {"result":"true"} yields
				// "true". If that line is not JSON or has no result field, the exception leaves
				// sResponse as the raw line, which onPostExecute treats as a failed post.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				
				sResponse = reader.readLine();
				if(response != null)	{
					finalImagePath = sResponse;
				}
				if (sResponse != null && sResponse.length() > 0) {
					
					JSONObject jObj = new JSONObject(sResponse);
					sResponse = jObj.getString("result");
					
				}					
			
				}
				
			} catch (Exception e) {
				// A failure before the line is read leaves sResponse null, which onPostExecute
				// shows as a network error.
				e.printStackTrace();
			}
			return sResponse;
		}
		
		@Override
		protected void onPostExecute(String result) {
			mActivity.showLoadingDialog(false);
			// null is shown as a network error. The other branches match the literal values
			// "false", "Upload Photo" and "true"; anything else is a failed post.
			if (result == null) {
				Toast.makeText(mActivity, R.string.check_network,
						Toast.LENGTH_LONG).show();

			} else if (result.equals("false") && result.length() <= 6) {
				Toast.makeText(mActivity, R.string.error_post,
						Toast.LENGTH_LONG).show();
			}			
			else if (result.equals("Upload Photo")) {
				Toast.makeText(mActivity, R.string.error_post_photo,
						Toast.LENGTH_LONG).show();
			}			
			else if (result.equals("true")) {
				// On success the frame photos are dropped, the feed and profile are flagged for
				// refresh and the text is cleared. The selected category and requestFor stay as
				// they were.
				kiip_post();
				bitmap1 = null;
				bitmap2 = null;
				bitmapfinal = null;
				FlurryAgent.logEvent("User Post");
				YuruPreferenceManager.setBoolean(
						Constant.UPDATE_FEED, true);
				YuruPreferenceManager
				.setBoolean(
						Constant.UPDATE_PROFILE,
						true);
				((EditText) AddPostFragment.this.view.findViewById(R.id.edtPostContent))
				.setText("");
				
				// The success event depends on the category code, and code 9 counts as
				// uncategorised.
				switch (requestFor) {
				case 1:
						GAEventTracker.trackEvent("creLove");
					break;
				case 2:
					GAEventTracker.trackEvent("creFriendship");
					break;
				case 3:
					GAEventTracker.trackEvent("creHome");
					break;
				case 4:
					GAEventTracker.trackEvent("creWork");
					break;
				case 5:
					GAEventTracker.trackEvent("creShouldI");
					break;
				case 6:
					GAEventTracker.trackEvent("creThisorThat");
					break;
				case 7:
					GAEventTracker.trackEvent("creHaveYouEver");
					break;
				case 8:
					GAEventTracker.trackEvent("creComeClean");
					break;
				case 9:
					GAEventTracker.trackEvent("creUncatPost");
					break;

				default:
					break;
				}
				
					
				// Anonymous posts skip the sharing dialog and go straight to setCurrentTag(0).
				if(!isAnonymous){
					dialogSharing.show();
				}
				else
				mActivity.setCurrentTag(0);
				
			}
			else {
				Toast.makeText(mActivity, R.string.error_post,
						Toast.LENGTH_LONG).show();
			}
		}	
		
		
	}	
	
	/**
	 * Appends mActivity.mResult to the post text when the follow popup closes with a choice.
	 */
	PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {

		
		public void onDismiss() {
			if (!mActivity.mResult.equals(""))
			((EditText) AddPostFragment.this.view
					.findViewById(R.id.edtPostContent))
					.setText(((EditText) AddPostFragment.this.view
							.findViewById(R.id.edtPostContent)).getText()
							.toString()+mActivity.mResult);
			
		}
	};
	
	
	/**
	 * Handles request code 1 (camera) and code 2 (gallery) from showUploadImagePopup. The camera
	 * result is the small bitmap in the "data" extra, while the gallery image is decoded in full
	 * from the returned Uri. Any other code leaves photo null. The imageReq tag then chooses the
	 * slot.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mediaReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, mediaReturnedIntent);
		Activity activity = getActivity();
		
			if (resultCode == Activity.RESULT_OK) {
			Bitmap photo = null;
			
			if (requestCode == 1) {
				photo = (Bitmap) mediaReturnedIntent.getExtras().get("data");
			}
			else if(requestCode == 2){
				
				Uri uri = mediaReturnedIntent.getData();

				InputStream imageStream = null;
				try {
					imageStream = getActivity().getContentResolver()
							.openInputStream(uri);
					// decodeStream returns null for data it cannot decode; an IOException is only
					// printed, and photo stays null in both cases.
					photo = BitmapFactory.decodeStream(imageStream);
					imageStream.close();
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
			
			// Only the main slot sets isPhotoUpload; slots 1 and 2 store their pictures for the
			// frame dialog instead.
			if(imageReq.equals("ImagePost"))
			{
				isPhotoUpload = true;	
				((ImageView) view.findViewById(R.id.btnDeleteImage1)).setVisibility(View.VISIBLE);

			
				((ImageView) view.findViewById(R.id.imagePost))
						.setImageBitmap(photo);
			}
			else if(imageReq.equals("ImagePost1"))
			{
				bitmap1 = photo;
				((ImageView) view.findViewById(R.id.btnDeleteImage2)).setVisibility(View.VISIBLE);
			
				((ImageView) view.findViewById(R.id.imagePost1))
						.setImageBitmap(bitmap1);
			}
			else if(imageReq.equals("ImagePost2"))
			{
				bitmap2 = photo;
				((ImageView) view.findViewById(R.id.btnDeleteImage3)).setVisibility(View.VISIBLE);
			
				((ImageView) view.findViewById(R.id.imagePost2))
						.setImageBitmap(bitmap2);
			}
			

			
		}
	}
	/**
	 * Uri of the most recent file written by saveToSd.
	 */
	Uri pngUri;
	/**
	 * Builds a send intent with no recipients, a fixed subject, the stored share message and an
	 * image attachment, then lets the user pick an app. The attachment is the current bitmap when
	 * isPhotoUpload is set, and the logo otherwise; both go through saveToSd.
	 */
	public void sendMail() {

		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] {});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Yuru Share Post");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				YuruPreferenceManager.getString("message."));
		emailIntent.setType("image/*");

	
		if (isPhotoUpload) {
			Uri myUri = saveToSd(bitmap);
			
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, myUri);
		} else {
			Bitmap default_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yuru_logo_transparent);
			Uri myUri = saveToSd(default_bitmap);
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, myUri);
			
		}
		
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	}
	// Writes the bitmap to external storage and returns its file Uri, or null when there is no bitmap
	private Uri saveToSd(Bitmap bm)
	{
		
	  if(bm != null){
	    
	    // The same name is used on every call, so each share overwrites the previous image. The
	    // contents are JPEG at quality 90 whatever the extension.
	    String filename="share image.png";

	    File sd= Environment.getExternalStorageDirectory();   
	    Log.d("pathsd", " "+sd.getAbsolutePath().toString()); 
	    File dest = new File(sd, filename);
	    Log.d("pathdest", " "+dest.getAbsolutePath().toString());
	    // A write error is only printed, and the Uri is still returned.
	    try {
	     FileOutputStream out = new FileOutputStream(dest);
	     bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
	     out.flush();
	     out.close();
	    } catch (Exception e) {
	     e.printStackTrace();
	    }

	   String path = Environment.getExternalStorageDirectory().toString();
	   File file = new File(path, "share image.png");
	   pngUri = Uri.fromFile(file);
	   
	   return pngUri;
	   }
	  
	  return null;
	 }
	
	
	/**
	 * Item 0 opens the camera with request code 1 and item 1 opens the image picker with code 2;
	 * onActivityResult relies on these codes. Both requests are started through the host activity.
	 */
	private void showUploadImagePopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.upload_title).setItems(R.array.upload_array_list, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					getActivity().startActivityForResult(cameraIntent, 1);	
					
					break;
				case 1:
					
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		            intent.setType("image/*");
					getActivity().startActivityForResult(intent, 2);
					
					break;
				}
				
			}
		});
		
		AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}
	
	
	/**
	 * Targets the Twitter app's post activity by explicit class name and attaches the message text
	 * plus an image. If that app is missing, startActivity throws ActivityNotFoundException and a
	 * toast is shown. Other errors are only printed.
	 */
	@SuppressLint("SdCardPath")
	public void onClickTwitt(){
		
		// Without any connected network, only a toast is shown and nothing is shared.
		if(isNetworkAvailable()){
			try {
				
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			    intent.setType("image/*");
			    
			    intent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
				intent.putExtra(android.content.Intent.EXTRA_TEXT,	YuruPreferenceManager.getString("message."));
				
				if(isPhotoUpload){
					File file=new File(Environment.getExternalStorageDirectory(),"Share Image.png");
			        file.createNewFile();
			        
			        // Like the Facebook share, this reads the image from the imagePost view (code 6
			        // keeps the framed bitmap) and writes it over any earlier "Share Image.png".
			        if(requestFor != 6)
			        bitmap = ((BitmapDrawable)((ImageView)view.findViewById(R.id.imagePost)).getDrawable()).getBitmap();
			        ByteArrayOutputStream bos = new ByteArrayOutputStream();
			        
			        // Compressed as PNG, for which the quality value 100 has no effect, then
			        // written over any earlier Share Image.png.
			        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			        byte[] bitmapdata = bos.toByteArray();

			        FileOutputStream fos = new FileOutputStream(file);
			        fos.write(bitmapdata);
			        fos.close();
					
			        intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
				}
				else{
					
					File file=new File(Environment.getExternalStorageDirectory(),"Share Image.png");
			        file.createNewFile();
			        // Without a photo, the logo drawable is written to the same file instead.
			        Bitmap default_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yuru_logo_transparent);
			        
			        ByteArrayOutputStream bos = new ByteArrayOutputStream();
			        
			        default_bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			        byte[] bitmapdata = bos.toByteArray();

			        FileOutputStream fos = new FileOutputStream(file);
			        fos.write(bitmapdata);
			        fos.close();
			        
			        intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
			        
					
				}
				
				
				startActivity(intent);
				
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();}
			 catch(ActivityNotFoundException ex) {
				 Toast.makeText(getActivity(), R.string.error_twitter,
							Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					e.printStackTrace();
				}
			
		}else{
			Toast.makeText(mActivity, R.string.check_network,
					Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Returns true as soon as any reported network is CONNECTED, and false when the service is
	 * unavailable, the list is null or no entry is connected.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivity = (ConnectivityManager) mActivity
	    .getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	     boolean connected = false;

	     if (connectivity != null)
	     {
	         NetworkInfo[] info = connectivity.getAllNetworkInfo();

	         if (info != null)
	        	 
	             for (int i = 0; i < info.length; i++)
	                 if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                 {
	                	 
	                     return true;
	                 }

	     }
	     return connected;
 
	    }
	
}
