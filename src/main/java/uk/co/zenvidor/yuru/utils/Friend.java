/*
 * Record of a friend's name, fbid and avatar URL, plus a selection flag that starts false.
 */
package uk.co.zenvidor.yuru.utils;

public class Friend {

	public String name;
	public boolean isSelected;
	public String fbid;
	public String avatar_url;
	
	public Friend(String name, String fbid, String avatar_url){
		isSelected = false;
		this.name = name;
		this.fbid = fbid;
		this.avatar_url = avatar_url;
	}
}
