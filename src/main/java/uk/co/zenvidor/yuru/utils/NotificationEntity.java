/*
 * Holds one notification's fields, with its type parsed from a string.
 */
package uk.co.zenvidor.yuru.utils;

public class NotificationEntity {
	public  String push_receive_time;
	public  int notificationType;
	public  String post_id;
	public  String avatar;
	public  String userName;
	public  String content;
	public  String isRead;


	public NotificationEntity(String ntype,String postId, String profilePic,String name,String comments,String receivedTime,String status){
		try {
			post_id = postId;
			avatar = profilePic;
			userName = name;
			// If ntype is null or not a whole number, Integer.valueOf throws and the catch only
			// prints the stack trace. post_id, avatar and userName are already set by then,
			// notificationType stays 0, and content, push_receive_time and isRead stay null. For
			// example, an ntype of "2" gives a type of 2.
			notificationType = Integer.valueOf(ntype);
			content = comments;
			push_receive_time = receivedTime;
			isRead = status;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
