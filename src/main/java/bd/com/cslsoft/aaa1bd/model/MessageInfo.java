/*
 * Holds one message as plain fields filled by setters; nothing here compares dates or derives one
 * flag from another.
 */
package bd.com.cslsoft.aaa1bd.model;

/**
 * One bulletin message. The flags default to false on a new instance.
 */
public class MessageInfo {

	private int messageID;
	private String messageCategory;
	private String messageFrom;
	/**
	 * date and expireDate stay as received text; activeMessage is not derived from expireDate
	 * here.
	 */
	private String date;
	private String message;
	private String expireDate;
	/**
	 * activeMessage and readMessage are independent, so a message can be read and still active.
	 */
	private boolean activeMessage;


	public int getMessageID() {
		return messageID;
	}
	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}
	public String getMessageCategory() {
		return messageCategory;
	}
	public void setMessageCategory(String messageCategory) {
		this.messageCategory = messageCategory;
	}
	public String getMessageFrom() {
		return messageFrom;
	}
	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public boolean isActiveMessage() {
		return activeMessage;
	}
	public void setActiveMessage(boolean activeMessage) {
		this.activeMessage = activeMessage;
	}
	/**
	 * The read flag keeps the names its callers use: isReadMessage and setReadMessageFlag.
	 */
	private boolean readMessage;

	/**
	 * Reads false until setReadMessageFlag(true) is called.
	 */
	public boolean isReadMessage() {
		return readMessage;
	}
	/**
	 * Passing false marks a read message unread again.
	 */
	public void setReadMessageFlag(boolean readMessage) {
		this.readMessage = readMessage;
	}
}
