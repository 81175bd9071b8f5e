/*
 * Plain holder of two text values; both stay null until set, and the ID is text, not a number.
 */
package bd.com.cslsoft.aaa1bd.model;

/**
 * A user created under the logged-in member: its login ID and login name.
 */
public class UserInfo {

	private String userID;
	private String userName;


	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
