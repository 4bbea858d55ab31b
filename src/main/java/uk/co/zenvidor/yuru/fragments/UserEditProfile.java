/*
 * Lets the signed-in user view and edit their profile. onCreateView wires the widgets, then
 * GetUserInfo fetches the user record, stores the raw JSON in preferences under LOGIN_USER_DATA,
 * and loadUserInfo fills the form from it. Save checks the date, username and full name, takes the
 * bitmap the avatar ImageView is showing, and runs ImageUploadTask to post a multipart form. On
 * success GetUserDetail refreshes the stored record and navigates back. Tapping the avatar slides
 * an action sheet up or down; its camera and gallery buttons start activities, and
 * onActivityResult puts the returned photo into the avatar view.
 */
package uk.co.zenvidor.yuru.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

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
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class UserEditProfile extends BaseFragment implements View.OnClickListener {
	private View view;
	CheckBox chkParent;
	CheckBox chkSingle;
	/**
	 * Assigned on the UI thread when save passes validation, then read by ImageUploadTask on its
	 * background thread to build the JPEG part.
	 */
	private Bitmap bitmap = null;
	/**
	 * Set to the first line of the upload response; reset to null at the start of each upload, so
	 * null reaches onPostExecute as the failure signal.
	 */
	public String finalImagePath = null;
	private Animation showPicker, hidePicker;
	private LinearLayout layoutActionSheet;
	private ImageLoader mImageManager;
	/**
	 * Captured once when the fragment is created, so the date picker's fallback start is the date
	 * at that moment.
	 */
	private Calendar c = Calendar.getInstance();
	/**
	 * Only loadUserInfo assigns dateOfBirth. strGender comes from loadUserInfo or from the gender
	 * radio clicks, and it is sent as the first upload parameter.
	 */
	private String dateOfBirth = "", strGender = "";
	String[] monthArray;
	/**
	 * Hold the last date picked, used only to format the date-of-birth text.
	 */
	private int cDay, cMonth, cYear;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_edit_profile, container, false);
		// setFontStyle, the first call in initComponent, reads the view field, so view must be
		// assigned first.
		initComponent(view);
		new GetUserInfo().execute();
		return view;
	}

	/**
	 * Shared by showPicker and hidePicker; it sets the sheet VISIBLE or GONE at both the start and
	 * the end of whichever animation ran.
	 */
	private Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			if (animation == showPicker) {
				layoutActionSheet.setVisibility(View.VISIBLE);
			}
			if (animation == hidePicker) {
				layoutActionSheet.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (animation == showPicker) {
				layoutActionSheet.setVisibility(View.VISIBLE);
			}
			if (animation == hidePicker) {
				layoutActionSheet.setVisibility(View.GONE);
			}
		}
	};

	private void initComponent(View view) {
		setFontStyle();

		monthArray = getResources().getStringArray(R.array.month_array_list);
		mImageManager = ImageLoader.getInstance();
		layoutActionSheet = (LinearLayout) view.findViewById(R.id.cameraBottomLayout);
		// A zero-length alpha animation with fillAfter holds the sheet fully transparent until
		// showPicker or hidePicker replaces it through startAnimation.
		AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		layoutActionSheet.startAnimation(alpha);

		showPicker = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up);
		hidePicker = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down);
		showPicker.setAnimationListener(animListener);
		hidePicker.setAnimationListener(animListener);

		((ImageView) view.findViewById(R.id.imageProfileEdit)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.txtDOBEditProfile)).setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.btnMaleEditProfile)).setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.btnFemaleEditProfile)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCamera)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnGallery)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnSaveEditProfile)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnBack)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.btnLeftNav)).setVisibility(View.VISIBLE);
		((ImageView) view.findViewById(R.id.btnLeftNav)).setOnClickListener(this);

		chkParent = (CheckBox) view.findViewById(R.id.chkParent);
		chkSingle = (CheckBox) view.findViewById(R.id.chkSingle);
		
		((CheckBox)view.findViewById(R.id.chkUseLocation)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes the same "use_location" key that the save path later overwrites from
				// radio_yes_location.
				YuruPreferenceManager.setBoolean("use_location", isChecked);

				if (isChecked) GAEventTracker.trackEvent("proLocationOn");
				else GAEventTracker.trackEvent("proLocationOff");
			}
		});
		
		
		// These four listeners only track events; the single and parent choices are read from the
		// radios when saving.
		view.findViewById(R.id.radio_yes_parent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GAEventTracker.trackEvent("proParentYes");
			}
		});
		
		view.findViewById(R.id.radio_no_parent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GAEventTracker.trackEvent("proParentNo");
			}
		});
		
		view.findViewById(R.id.radio_yes_single).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GAEventTracker.trackEvent("proSingleYes");
			}
		});
		
		view.findViewById(R.id.radio_no_single).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GAEventTracker.trackEvent("proSingleNo");
			}
		});
		
	}

	/**
	 * Parses the stored JSON and fills the fields in order. A missing key throws JSONException,
	 * which the catch below swallows, so fields after that key keep their previous values.
	 */
	public void loadUserInfo() {
		try {
			JSONObject jsonObject = new JSONObject(YuruPreferenceManager.getString(Constant.LOGIN_USER_DATA));

			// Kept so the date picker can open at the stored date.
			dateOfBirth = jsonObject.getString("DOB");
			((TextView) view.findViewById(R.id.txtDOBEditProfile)).setText(jsonObject.getString("DOB"));
			// Only M, m, F or f set a gender. Any other value leaves strGender unchanged ("" before
			// any click) and no radio checked.
			if (jsonObject.getString("Gender").equals("M") || jsonObject.getString("Gender").equals("m")) {
				strGender = jsonObject.getString("Gender");
				((RadioButton) view.findViewById(R.id.btnMaleEditProfile)).setChecked(true);
			} else if (jsonObject.getString("Gender").equals("F") || jsonObject.getString("Gender").equals("f")) {
				strGender = jsonObject.getString("Gender");
				((RadioButton) view.findViewById(R.id.btnFemaleEditProfile)).setChecked(true);
			}

			((ImageView) view.findViewById(R.id.imageProfileEdit)).setTag(jsonObject.getString("Avatar"));
			// The tag keeps the avatar URL, and the image loader fetches and shows the picture
			// asynchronously.
			mImageManager.displayImage(jsonObject.getString("Avatar"), ((ImageView) view.findViewById(R.id.imageProfileEdit)));
			((EditText) view.findViewById(R.id.edit_username)).setText(jsonObject.getString("Username"));
			// The "UserName" preference lets ImageUploadTask tell whether the username was
			// changed.
			YuruPreferenceManager.setString("UserName", jsonObject.getString("Username"));
			((EditText) view.findViewById(R.id.edit_fullname)).setText(jsonObject.getString("FName"));

			// Values other than "0" or "1" leave both parent radios as they were; the same holds
			// for Is_Single below.
			if (jsonObject.getString("has_children").equals("0")) {
				((RadioButton) view.findViewById(R.id.radio_no_parent)).setChecked(true);
			} else if (jsonObject.getString("has_children").equals("1")) {
				((RadioButton) view.findViewById(R.id.radio_yes_parent)).setChecked(true);
			}

			if (jsonObject.getString("Is_Single").equals("1")) {
				((RadioButton) view.findViewById(R.id.radio_yes_single)).setChecked(true);
			} else if (jsonObject.getString("Is_Single").equals("0")) {
				((RadioButton) view.findViewById(R.id.radio_no_single)).setChecked(true);
			}

			// The location radios reflect the local preference, not the server record.
			if (YuruPreferenceManager.getBoolean("use_location", false) == true) {
				((RadioButton) view.findViewById(R.id.radio_yes_location)).setChecked(true);
				((RadioButton) view.findViewById(R.id.radio_no_location)).setChecked(false);
			} else {
				((RadioButton) view.findViewById(R.id.radio_yes_location)).setChecked(false);
				((RadioButton) view.findViewById(R.id.radio_no_location)).setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setFontStyle() {
		((TextView) view.findViewById(R.id.txtTapPhotoEditProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
		((TextView) view.findViewById(R.id.txtDOBEditProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
		((TextView) view.findViewById(R.id.txtLeftNav)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
		((TextView) view.findViewById(R.id.txtHelp)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.ITALIC);
		((RadioButton) view.findViewById(R.id.btnMaleEditProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
		((RadioButton) view.findViewById(R.id.btnFemaleEditProfile)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"));
	}

	/**
	 * Dispatches on the id of the clicked view.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnBack) {
			mActivity.onBackPressed();
		} else if (v.getId() == R.id.btnSaveEditProfile) {

			String strDOBDate, strUserName, strFullName, is_single, is_parent;
			strDOBDate = ((TextView) view.findViewById(R.id.txtDOBEditProfile)).getText().toString().trim();
			strUserName = ((EditText) view.findViewById(R.id.edit_username)).getText().toString().trim();
			strFullName = ((EditText) view.findViewById(R.id.edit_fullname)).getText().toString().trim();
			// A yes-radio that is not checked gives "0", including when neither radio of the pair
			// is checked.
			if (((RadioButton) view.findViewById(R.id.radio_yes_single)).isChecked()) is_single = "1";
			else is_single = "0";

			if (((RadioButton) view.findViewById(R.id.radio_yes_parent)).isChecked()) is_parent = "1";
			else is_parent = "0";
			
			// Stored before validation, so the location choice persists even when a blank field
			// stops the save.
			YuruPreferenceManager.setBoolean("use_location", ((RadioButton) view.findViewById(R.id.radio_yes_location)).isChecked());

			// Fields are checked in order: date, then username, then full name. The first blank
			// one shows its toast and no upload starts.
			if (strDOBDate.length() == 0) {
				Toast.makeText(mActivity, R.string.error_date_blank, Toast.LENGTH_LONG).show();
			} else if (strUserName.length() == 0) {
				Toast.makeText(mActivity, R.string.error_username_blank, Toast.LENGTH_LONG).show();
			} else if (strFullName.length() == 0) {
				Toast.makeText(mActivity, R.string.error_fullname_blank, Toast.LENGTH_LONG).show();
			}

			else {
				// Takes whatever the ImageView currently displays, either the loaded avatar or a
				// photo picked through onActivityResult.
				bitmap = ((BitmapDrawable) ((ImageView) this.getView().findViewById(R.id.imageProfileEdit)).getDrawable() ).getBitmap();
				// The argument order (gender, DOB, username, full name, single, parent) matches
				// params[0] to params[5] in ImageUploadTask.
				new ImageUploadTask().execute(strGender, strDOBDate, strUserName, strFullName, is_single, is_parent);
			}

		} else if (v.getId() == R.id.btnMaleEditProfile) {
			strGender = "M";
			GAEventTracker.trackEvent("proGenderMale");
		} else if (v.getId() == R.id.btnFemaleEditProfile) {
			strGender = "F";
			GAEventTracker.trackEvent("proGenderFemale");
		} else if (v.getId() == R.id.imageProfileEdit) {
			// Toggles the action sheet, setting visibility right away as well as through the
			// animation listener.
			if (layoutActionSheet.getVisibility() == View.GONE) {
				layoutActionSheet.startAnimation(showPicker);
				layoutActionSheet.setVisibility(View.VISIBLE);
			} else {
				layoutActionSheet.startAnimation(hidePicker);
				layoutActionSheet.setVisibility(View.GONE);
			}

		} else if (v.getId() == R.id.btnCamera) {
			if (layoutActionSheet.getVisibility() == View.VISIBLE) {
				layoutActionSheet.startAnimation(hidePicker);
			}
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 1 means camera and 2 means gallery; onActivityResult branches on these
			// same codes.
			getActivity().startActivityForResult(cameraIntent, 1);

		} else if (v.getId() == R.id.btnGallery) {
			if (layoutActionSheet.getVisibility() == View.VISIBLE) {
				layoutActionSheet.startAnimation(hidePicker);
			}
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			getActivity().startActivityForResult(intent, 2);

		} else if (v.getId() == R.id.btnCancel) {
			if (layoutActionSheet.getVisibility() == View.VISIBLE) {
				layoutActionSheet.startAnimation(hidePicker);
			}

		} else if (v.getId() == R.id.txtDOBEditProfile) {

			// dateOfBirth is expected as year-month-day, for example "1990-07-15", which opens the
			// picker at 1990, month 6 (zero-based), day 15. Without a DOB (none loaded, or none
			// on the server) the picker opens at today.
			String[] strSplite = dateOfBirth.split("-");
			// Fewer than three parts, for example from an empty dateOfBirth, falls back to today
			// as year, one-based month and day.
			if (strSplite.length < 3)
				strSplite = new String[] { "" + c.get(Calendar.YEAR), "" + (c.get(Calendar.MONTH) + 1), "" + c.get(Calendar.DAY_OF_MONTH) };
			System.out.println("" + c.get(Calendar.MONTH));
			// The stored month is one-based, so subtracting 1 gives DatePickerDialog's zero-based
			// month. A part that isn't a plain integer throws NumberFormatException here, outside
			// any try.
			new DatePickerDialog(mActivity, datepicker, Integer.parseInt(strSplite[0]), Integer.parseInt(strSplite[1]) - 1, Integer.parseInt(strSplite[2])).show();
		}
	}

	/**
	 * Writes the pick as year-month-day with two-digit month and day. For example, 2001 with
	 * monthOfYear 2 and day 5 becomes "2001-03-05". dateOfBirth itself is not updated.
	 */
	DatePickerDialog.OnDateSetListener datepicker = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker dateView, int year, int monthOfYear, int dayOfMonth) {
			cDay = dayOfMonth;
			cMonth = monthOfYear;
			cYear = year;
			((TextView) view.findViewById(R.id.txtDOBEditProfile)).setText(cYear + "-" + getStringValue((cMonth + 1)) + "-" + (getStringValue(cDay)));
		}
	};

	/**
	 * Code 1 reads the "data" extra bitmap from the camera intent, and code 2 decodes the stream
	 * at the returned content URI. If decoding throws, photo stays null and the avatar view is
	 * cleared.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mediaReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, mediaReturnedIntent);
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			Bitmap photo = null;
			if (requestCode == 1) {
				photo = (Bitmap) mediaReturnedIntent.getExtras().get("data");
			} else if (requestCode == 2) {
				Uri _uri = mediaReturnedIntent.getData();
				InputStream stream;
				try {
					stream = getActivity().getContentResolver().openInputStream(_uri);
					photo = BitmapFactory.decodeStream(stream);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			((ImageView) view.findViewById(R.id.imageProfileEdit)).setImageBitmap(photo);
		}
	}

	/**
	 * Fetches the user record with a GET to serverURL + "user/" + current id, sending the consumer
	 * key header.
	 */
	public class GetUserInfo extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {

				String url = Constant.serverURL + "user/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
				RestClient client = new RestClient(url);
				client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
				client.ExecuteGet();
				response = client.getResponse();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(String result) {
			System.out.println("result is " + result);
			mActivity.showLoadingDialog(false);
			// A null result means the request threw. Any other body is stored and parsed by
			// loadUserInfo, whose catch absorbs non-JSON text.
			if (result == null) {
				Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG).show();
			} else {
				YuruPreferenceManager.setString(Constant.LOGIN_USER_DATA, result);
				loadUserInfo();
			}

		}
	}

	/**
	 * Posts the UID to serverURL + "me" and stores a non-empty response as the new LOGIN_USER_DATA
	 * before returning it.
	 */
	public class GetUserDetail extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {

				String url = Constant.serverURL + "me";

				RestClient client = new RestClient(url);
				client.AddParam("UID", YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
				client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
				client.ExecutePost();

				response = client.getResponse();
				if (response != null && response.length() > 0) {
					YuruPreferenceManager.setString(Constant.LOGIN_USER_DATA, response);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(String result) {
			System.out.println("result is " + result);
			mActivity.showLoadingDialog(false);
			if (result == null) {
				Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG).show();
			}

			else {
				// Only a short body of six characters or fewer containing "false", such as
				// "false", counts as failure. Any other body, including an empty string, goes back
				// to the previous screen.
				if (result.contains("false") && (result.length() <= 6)) {
					Toast.makeText(mActivity, R.string.error_failed, Toast.LENGTH_LONG).show();
				}
				else{
					mActivity.onBackPressed();
				}
			}

		}
	}

	/**
	 * Builds a multipart POST with the avatar JPEG and the form fields, and returns the first
	 * response line.
	 */
	class ImageUploadTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			mActivity.showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params) {
			finalImagePath = null;
			try {
				{
					HttpClient httpClient = new DefaultHttpClient();
					HttpContext localContext = new BasicHttpContext();
					HttpPost httpPost = new HttpPost(Constant.serverURL + "/user/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
					MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

					// Compares the entered username with the value loadUserInfo saved under
					// "UserName" to track a change.
					if (!params[2].equals(YuruPreferenceManager.getString("UserName"))) 
						GAEventTracker.trackEvent("proUpdateUsername");
					
					if (!params[3].equals("")) 
						GAEventTracker.trackEvent("proAddFullName");

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Quality 100 gives the largest JPEG; the same bytes become the "Avatar" part.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] data = bos.toByteArray();
					String encodeImage = Base64.encodeToString(data, Base64.URL_SAFE);

					ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", "image.jpeg");

					// These part names mirror the JSON keys loadUserInfo reads back; Relationship
					// is always sent as "0".
					entity.addPart("Avatar", bab);
					entity.addPart("Gender", new StringBody(params[0]));
					entity.addPart("DOB", new StringBody(params[1]));
					entity.addPart("Username", new StringBody(params[2]));
					entity.addPart("FName", new StringBody(params[3]));
					entity.addPart("Is_Single", new StringBody(params[4]));
					entity.addPart("has_children", new StringBody(params[5]));
					entity.addPart("Relationship", new StringBody("0"));
					System.out.println("Multipart:  " + entity.getContentType());

					httpPost.setEntity(entity);
					httpPost.setHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
					HttpResponse response = httpClient.execute(httpPost, localContext);

					System.out.println("HTTP RESPONCE IS: " + response);
					// Only the first line of the response body is read. onPostExecute takes a line
					// with a false status as a failed save.
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

					// readLine returns null for an empty body, which onPostExecute reports as a
					// network problem.
					String sResponse = reader.readLine();
					if (response != null) {
						finalImagePath = sResponse;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return finalImagePath;
		}

		@Override
		protected void onPostExecute(String result) {
			mActivity.showLoadingDialog(false);
			// Null comes from any exception or an empty body. A line containing "false" anywhere
			// counts as failure, without GetUserDetail's length limit.
			if (result == null) {
				Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_SHORT).show();
			} else if (result.contains("false")) {
				Toast.makeText(mActivity, R.string.error_failed, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mActivity, R.string.msg_update_success, Toast.LENGTH_SHORT).show();
				// Refreshes the stored record through GetUserDetail, which then navigates back
				// once it succeeds.
				new GetUserDetail().execute();
			}
		}
	}

	/**
	 * Pads to two digits below 10, so 7 gives "07" and 12 stays "12".
	 */
	String getStringValue(int iValue) {
		return (iValue < 10 ? "0" : "") + iValue;
	}

}
