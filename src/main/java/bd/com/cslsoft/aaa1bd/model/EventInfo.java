/*
 * Holds one event record as serializable fields. Two lists of EventInfo reuse the same type for
 * sponsor entries and poster entries, so sponsor and poster fields are only meaningful on the
 * objects stored in those lists or on whichever object a caller fills. Beyond the getters and
 * setters, addSponsorInfoIntoList and addPosterInfoIntoList create their list on first use and
 * append, while setSponsorInfoList and setPosterInfoList replace the list reference.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventInfo implements Serializable {
/**
 * Fixed serialization id. Changing it, or altering fields incompatibly, breaks deserialization of
 * previously written EventInfo objects with InvalidClassException.
 */
private static final long serialVersionUID = -706021054460046441L;
	
	private int eventID;
	private int clubBranchID;
	private String eventType;
	private String details;
	/**
	 * isRepetitive and isSponsored use the JavaBeans boolean naming, so their accessors are
	 * isRepetitive()/setRepetitive() and isSponsored()/setSponsored().
	 */
	private boolean isRepetitive;
	/**
	 * Nothing ties this flag to sponsorInfoList: an event can be marked sponsored with a null
	 * list, or unsponsored with sponsors added.
	 */
	private boolean isSponsored;
	/**
	 * eventDate, eventDay, eventMonth and eventTime are independent strings, and none is derived
	 * from another, so setting eventDate does not update day or month.
	 */
	private String eventDate;
	private String eventDay;
	private String eventMonth;
	private String eventTime;
	/**
	 * A plain int with no range check, so a negative or zero value is stored as given.
	 */
	private int duration;
	private String eventLocation;
	private String expireDate;
	
	/**
	 * These three flags are only stored and returned here, and no method in the class reads them
	 * to change other fields.
	 */
	private boolean isReadEvent;
	private boolean isActiveEvent;
	private boolean isCachedEvent;
	
	/**
	 * sponsorInfo is a single string kept beside sponsorInfoList, and nothing converts one into
	 * the other.
	 */
	private String sponsorInfo;
	private int sponsorID;
	private String sponsorName;
	private String sponsorLogoLocation;
	/**
	 * Held as a String, not as bytes, and the class applies no encoding or size limit to it.
	 */
	private String sponsorLogoBinaryData;
	
	private String posterTitle;
	private String posterFilePath;
	private int posterID;
	/**
	 * Like the sponsor logo, this is a String whose content the class never inspects.
	 */
	private String posterBinaryData;
	
	
	/**
	 * Both lists are serialized with the event. The ArrayList created by the add methods is
	 * serializable, but a list passed to a set method must be serializable too, or writing the
	 * event fails with NotSerializableException.
	 */
	private List<EventInfo> sponsorInfoList;
	private List<EventInfo> posterInfoList;
	
	
	public int getEventID() {
		return eventID;
	}
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}
	public int getClubBranchID() {
		return clubBranchID;
	}
	public void setClubBranchID(int clubBranchID) {
		this.clubBranchID = clubBranchID;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public boolean isRepetitive() {
		return isRepetitive;
	}
	public void setRepetitive(boolean isRepetitive) {
		this.isRepetitive = isRepetitive;
	}
	public boolean isSponsored() {
		return isSponsored;
	}
	public void setSponsored(boolean isSponsored) {
		this.isSponsored = isSponsored;
	}
	public String getEventDate() {
		return eventDate;
	}
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
	public String getEventDay() {
		return eventDay;
	}
	public void setEventDay(String eventDay) {
		this.eventDay = eventDay;
	}
	public String getEventMonth() {
		return eventMonth;
	}
	public void setEventMonth(String eventMonth) {
		this.eventMonth = eventMonth;
	}
	public String getEventTime() {
		return eventTime;
	}
	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getEventLocation() {
		return eventLocation;
	}
	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}
	public String getSponsorInfo() {
		return sponsorInfo;
	}
	public void setSponsorInfo(String sponsorInfo) {
		this.sponsorInfo = sponsorInfo;
	}
	public List<EventInfo> getSponsorInfoList() {
		return sponsorInfoList;
	}
	/**
	 * Creates the list on first call and then appends. Adding sponsors s1 and then s2 gives [s1,
	 * s2] in call order, and the same object added twice appears twice.
	 */
	public void addSponsorInfoIntoList(EventInfo eventInfo) {
        if (this.sponsorInfoList == null) {
            this.sponsorInfoList = new ArrayList<EventInfo>();
        }
        this.sponsorInfoList.add(eventInfo);
    }
	/**
	 * Replaces the whole list reference, so sponsors added earlier through addSponsorInfoIntoList
	 * are no longer reachable from this event.
	 */
	public void setSponsorInfoList(List<EventInfo> sponsorInfoList) {
		this.sponsorInfoList = sponsorInfoList;
	}
	public int getSponsorID() {
		return sponsorID;
	}
	public void setSponsorID(int sponsorID) {
		this.sponsorID = sponsorID;
	}
	public String getSponsorName() {
		return sponsorName;
	}
	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}
	public String getSponsorLogoLocation() {
		return sponsorLogoLocation;
	}
	public void setSponsorLogoLocation(String sponsorLogoLocation) {
		this.sponsorLogoLocation = sponsorLogoLocation;
	}
	public int getPosterID() {
		return posterID;
	}
	public void setPosterID(int posterID) {
		this.posterID = posterID;
	}
	public String getPosterTitle() {
		return posterTitle;
	}
	public void setPosterTitle(String posterTitle) {
		this.posterTitle = posterTitle;
	}
	public String getPosterFilePath() {
		return posterFilePath;
	}
	public void setPosterFilePath(String posterFilePath) {
		this.posterFilePath = posterFilePath;
	}
	public List<EventInfo> getPosterInfoList() {
		return posterInfoList;
	}
	/**
	 * Same lazy create-then-append rule as addSponsorInfoIntoList, applied to posterInfoList.
	 */
	public void addPosterInfoIntoList(EventInfo eventInfo) {
        if (this.posterInfoList == null) {
            this.posterInfoList = new ArrayList<EventInfo>();
        }
        this.posterInfoList.add(eventInfo);
    }
	/**
	 * Keeps the caller's list by reference, so later addPosterInfoIntoList calls modify that
	 * caller-owned list.
	 */
	public void setPosterInfoList(List<EventInfo> posterInfoList) {
		this.posterInfoList = posterInfoList;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public boolean isReadEvent() {
		return isReadEvent;
	}
	public void setReadEvent(boolean isReadEvent) {
		this.isReadEvent = isReadEvent;
	}
	public boolean isActiveEvent() {
		return isActiveEvent;
	}
	public void setActiveEvent(boolean isActiveEvent) {
		this.isActiveEvent = isActiveEvent;
	}
	public String getSponsorLogoBinaryData() {
		return sponsorLogoBinaryData;
	}
	public void setSponsorLogoBinaryData(String sponsorLogoBinaryData) {
		this.sponsorLogoBinaryData = sponsorLogoBinaryData;
	}
	public String getPosterBinaryData() {
		return posterBinaryData;
	}
	public void setPosterBinaryData(String posterBinaryData) {
		this.posterBinaryData = posterBinaryData;
	}
	public boolean isCachedEvent() {
		return isCachedEvent;
	}
	public void setCachedEvent(boolean isCachedEvent) {
		this.isCachedEvent = isCachedEvent;
	}
}
