/*
 * Sends REST requests on new background threads through RestClient and reports each outcome to a
 * YuruClientListener. getRestResponseWithUrl and postParamsRestResponseWithUrl always POST and
 * call the listener on the worker thread. paramsWithHeader instead chooses the HTTP verb and hands
 * the outcome to the main thread through deliver. CommonFeedAction sits on top of
 * paramsWithHeader: it maps a feed action to a URL, a verb and form fields, shows the activity's
 * loading dialog, and turns the JSON answer into true or false for a CommonactionListener.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import uk.co.zenvidor.yuru.AppTabMainActivity;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class YuruClientService {
	
	/**
	 * Header name under which getRestResponseWithUrl and paramsWithHeader send the consumer key.
	 */
	static final String ConsumerKey = "oauth_consumer_key";
	/**
	 * Static, so every instance shares the context most recently passed to the Context
	 * constructor.
	 */
	static Context mContext;
	
	public YuruClientService(Context context)
	{
		mContext = context;
		
	}
	
	/**
	 * Builds a new instance on every call. An instance made this way has no mActivity, so it
	 * cannot run CommonFeedAction, which shows and hides that activity's dialog.
	 */
	public static YuruClientService getInstance(Context context)
	{
		return new YuruClientService(context);
	}
	
	/**
	 * Set only by the activity constructor and used only by CommonFeedAction and its callbacks.
	 */
	AppTabMainActivity mActivity;
	public YuruClientService(AppTabMainActivity activity)
	{
		mActivity = activity;
		
	}
	public static YuruClientService getInstance(AppTabMainActivity activity)
	{
		return new YuruClientService(activity);
	}
	
	/**
	 * Sends the value of Constant.CONSUMER_KEY itself as the header and always issues a POST. The
	 * listener is called on the worker thread, so it must not touch views directly.
	 */
	public void getRestResponseWithUrl(final  String url,final YuruClientListener listener)
	{
		
		new Thread(new Runnable() {
			public void run() {
				try
				{
					String response = "";
					
					RestClient client = new RestClient(url);
					client.AddHeader(ConsumerKey, Constant.CONSUMER_KEY);
							
					client.ExecutePost();
					response = client.getResponse();
					
					listener.onSuccessed(response);
					
					
				}
				catch(Exception ex)
				{
					
					// The exception message can be null, so the listener may receive null for an
					// error that has no message.
					listener.onFailed(ex.getMessage());
				}
			}
		}).start();
        
        
		
		
	}
	
	/**
	 * Copies every entry of params into the request fields and POSTs them. Unlike
	 * paramsWithHeader, it adds no consumer key header, and it calls the listener on the worker
	 * thread. Null params throws inside the try block and ends in onFailed.
	 */
	public void postParamsRestResponseWithUrl(final  String url,final HashMap<String, String> params,final YuruClientListener listener)
	{
		 
		 Runnable run = new Runnable() {
		        public void run() {
		        	try
		        	{
		        		String response = "";
		        		
		        		RestClient client = new RestClient(url);
		        		Set keys = params.keySet(); // will return a set view of keys
		        		Iterator iteratorkey = keys.iterator();
		        		while (iteratorkey.hasNext()) { // to iterate the Map
		        		   String type = (String)iteratorkey.next();
		        		   client.AddParam(type, params.get(type));
		        		}
		        		
		        		client.ExecutePost();
		        		response = client.getResponse();
		        		
		        		listener.onSuccessed(response);
		        		
		        		
		        	}
		        	catch(Exception ex)
		        	{
		        		
		        		listener.onFailed(ex.getMessage());
		        	}
		        }
		    };
		    
		    Thread th = new Thread(run); // initiate the runnable               
		    th.start();   // call the run() method of runnable
		 
		 
		 
		
		
		
	}
	
	
	
	
	/**
	 * Compares methodType case-insensitively against POST, GET, PUT and DELETE. Any other value
	 * executes no request. The listener runs on the main thread, where the lists it fills are
	 * drawn.
	 */
	public void paramsWithHeader(final String url,final HashMap<String, String> params, final String methodType,final YuruClientListener listener)
	{
		 Runnable run = new Runnable() {
		        public void run() {
		        	try
		        	{
		        		Log.e("url", url);
		        		String response = "";
		        		
		        		RestClient client = new RestClient(url);
		        		
		        		// Null params is accepted here and sends only the header.
		        		if(params != null)
		        		{
		        		
			        		Set keys = params.keySet(); // will return a set view of keys
			        		Iterator iteratorkey = keys.iterator();
			        		while (iteratorkey.hasNext()) { // to iterate the Map
			        		   String type = (String)iteratorkey.next();
			        		   client.AddParam(type, params.get(type));
			        		}
		        		}
		        			// Here Constant.CONSUMER_KEY is the name of a stored preference, and
		        			// its stored value is what gets sent. The default string is used when
		        			// nothing is stored.
		        			client.AddHeader(ConsumerKey, YuruPreferenceManager.getString(Constant.CONSUMER_KEY, "YOUR_CONSUMER_KEY"));
		        			
		        		
		        		// These are separate ifs rather than else-if, but the four names differ,
		        		// so at most one branch runs.
		        		if(methodType.equalsIgnoreCase("POST"))
		        		{
		        			client.ExecutePost();
		        		}
		        		    
		        		if(methodType.equalsIgnoreCase("GET"))
		        		{			
		        			client.ExecuteGet();
		        		}
		        		
		        		if(methodType.equalsIgnoreCase("PUT"))
		        		{
		        			client.ExecutePut();		
		        			
		        		}
		        		
		        		if(methodType.equalsIgnoreCase("DELETE"))
		        		{
		        			client.ExecuteDelete();		
		        			
		        		}
		        		       		 
		       	
		    		response = client.getResponse();
		    		 	
		    		Log.e("response", response);
		        			   		
		        		// Both this path and the catch path go through deliver, so the listener
		        		// always runs on the main thread.
		        		deliver(listener, response, false);
		        		
		        		
		        	}
		        	catch(Exception ex)
		        	{
		        		
		        		Log.e("response", "request failed", ex);
		        		deliver(listener, ex.getMessage(), true);
		        	}
		        }
		    };
		    
		    Thread th = new Thread(run); // initiate the runnable               
		    th.start();   // call the run() method of runnable
		 
		 
		 
		
		
		
	}
	
	
	/** Hands the answer, or a failure's message, to the listener on the main thread. */
	private static void deliver(final YuruClientListener listener, final String text, final boolean failed) {
		// A Handler bound to the main looper can be created on the worker thread, and it queues
		// the callback to run on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (failed) {
					listener.onFailed(text);
				} else {
					listener.onSuccessed(text);
				}
			}
		});
	}

	//Make request for server to unlike,like and makeVote
		public void CommonFeedAction(String requestFor, final CommonactionListener listener, String... Details)
		{
			// The dialog is hidden again in both callbacks below. Those callbacks run on the main
			// thread because paramsWithHeader delivers its result through deliver.
			mActivity.showLoadingDialog(true);
			// If requestFor matches none of the actions below, url and methodtype stay null and
			// are passed on unchanged.
			String url = null,methodtype = null;
			HashMap<String, String> map = new HashMap<String, String>();
			
		    // Details holds IDs in a fixed order for each action. For example, BOOKMARK with ("7",
		    // "42") posts UID=7 and PID=42 to serverURL + "bookmark".
		    if(requestFor.equals(Constant.BOOKMARK)){
		    	FlurryAgent.logEvent("User Favorite Post");
		         methodtype="POST";
			    url= Constant.serverURL+"bookmark";
				map.put("UID",Details[0]);
				map.put("PID",Details[1]);
				
		    }
		    if(requestFor.equals(Constant.UNBOOKMARK)){
		    	FlurryAgent.logEvent("User UnFavorite Post");
		         methodtype="DELETE";
			    url= Constant.serverURL+"unbookmark";
			    // For UNBOOKMARK the two IDs go into the path, not the body. ("7", "42") gives
			    // serverURL + "unbookmark/7/42", sent as DELETE.
			    url=url+"/"+Details[0]+"/"+Details[1];
				
				
		    }
		    if(requestFor.equals(Constant.BLOCK)){
		    	FlurryAgent.logEvent("Block User");
		         methodtype="POST";
			    url= Constant.serverURL+"block";
				map.put("Blocker_UID",Details[0]);
				map.put("Blocked_UID",Details[1]);
		    }
		   
		    if(requestFor.equals(Constant.FOLLOW)){
		    	FlurryAgent.logEvent("User Follow");
		         methodtype="POST";
			    url= Constant.serverURL+"follow";
			    // Two details name both users. With three details the second is sent as fbID and
			    // the third is never read. Any other length sends no fields at all.
			    if(Details.length==2){
				map.put("Follower_UID",Details[0]);
				map.put("Following_UID",Details[1]);}
			    else if (Details.length==3){
			    	map.put("Follower_UID",Details[0]);
				map.put("fbID",Details[1]);	
			    }
		    }
		    if(requestFor.equals(Constant.UNFOLLOW)){
		    	FlurryAgent.logEvent("User Unfollow");
		         methodtype="DELETE";
			   url= Constant.serverURL+"unfollow/"+Details[0]+"/"+Details[1];
				
				
		    }
		    if(requestFor.equals(Constant.DELETE_POST)){
		    	FlurryAgent.logEvent("User Delete Post & Comment");
		         methodtype="DELETE";
					url= Constant.serverURL+"delete/"+Details[0];	
			    		
		    }
		    if(requestFor.equals(Constant.FLAG_COMMENT)){
		         methodtype="PUT";
		         url= Constant.serverURL+"flag/"+Details[0]+"/"+Details[1];
		    
		    }
		    if(requestFor.equals(Constant.ADD_VOTE)){
		    	FlurryAgent.logEvent("User Add Vote");
		         methodtype="POST";
		        // ADD_VOTE needs at least four details: index 0 goes into the path, 1 is UID, 3 is
		        // CID and 2 is VoteText.
		        url= Constant.serverURL+"addVote/"+Details[0];
		        	map.put("UID",Details[1]);
					map.put("CID",Details[3]);
					map.put("VoteText",Details[2]);
			    		}
		    if(requestFor.equals(Constant.LIKE)){
		    	FlurryAgent.logEvent("User Like Post & Comment");
		    	 methodtype="GET";
		    	 url= Constant.serverURL+"like/"+Details[0]+"/"+Details[1];
		    	 
		    }
			if(requestFor.equals(Constant.UNLIKE)){
				FlurryAgent.logEvent("User Unlike Post & Comment");
				methodtype="DELETE";
				url= Constant.serverURL+"unlike/"+Details[0]+"/"+Details[1];
			}
			if(requestFor.equals(Constant.DELETE_COMMENT)){
				FlurryAgent.logEvent("User Delete Post & Comment");
				methodtype="GET";
				url= Constant.serverURL+"comment/delete/"+Details[0];
			}
			
			
			
			paramsWithHeader(url,map, methodtype, new YuruClientListener() {
				
				public void onSuccessed(String response) {
					mActivity.showLoadingDialog(false);
					try{
						
					// A null response never reaches onComplete. Neither does JSON with no status
					// or result key equal to "true" or "false".
					if( response != null)
	        		{
						
	        			JSONObject json = new JSONObject(response );
	        			// The status and result keys are checked independently, so a body that
	        			// carries both calls onComplete twice.
	        			if(json.has("status"))
	        			{
	        				
	        				if(json.getString("status").equalsIgnoreCase("true"))
	        				{
	        					
	        					listener.onComplete(true);
	        				}
	        				else if(json.getString("status").equalsIgnoreCase("false"))
	        				{

	        					listener.onComplete(false);
	        				}
	        				
	        			}
	        			if(json.has("result"))
	        			{
	        				
	        				if(json.getString("result").equalsIgnoreCase("true"))
	        				{
	
	        					listener.onComplete(true);
	        				}
	        				else if(json.getString("result").equalsIgnoreCase("false"))
	        				{

	        					listener.onComplete(false);
	        				}
	        				
	        			}
	        			
	        		}
					
					}
					catch(Exception ex)
					{
						// Invalid JSON lands here and is reported as false.
						ex.printStackTrace();
						listener.onComplete(false);
					}
					
					
				}
				
				public void onFailed(String error) {
					
					mActivity.showLoadingDialog(false);
					listener.onComplete(false);
					
				}
			});
			
		}
	
	
	/**
	 * Receives raw response text or a failure message. Which thread it runs on depends on the
	 * method it was passed to.
	 */
	public interface YuruClientListener
	{
		void onSuccessed(String response);
		
		void onFailed(String error);
	}
	
	/**
	 * Receives the success flag that CommonFeedAction derives from the server's JSON.
	 */
	public interface CommonactionListener
	{
		void onComplete(boolean status);
	}
	
}
