package uk.co.zenvidor.yuru.constant;

/**
 * A phone contact offered in the invite list. isSelected starts false.
 */
public class ContactFriend {
	public String phoneNumber;
	public String contactName;
	public boolean isSelected;

	public ContactFriend(String phoneNumber, String contactName) {
		this.phoneNumber = phoneNumber;
		this.contactName = contactName;
	}
}
