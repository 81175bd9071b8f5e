/*
 * Holds one image record: a long ID, several integer owner IDs, two URL strings with matching
 * image-data strings, and an active flag, with a getter and setter for each. Nothing here requires
 * only one owner ID to be set, and unset IDs read as 0. The URL and data strings are stored
 * separately and never derived from each other.
 */
package bd.com.cslsoft.aaa1bd.model;

public class ImageInfo {
	
	/**
	 * The only long in the class; the other IDs are ints, so copying this one into an int needs a
	 * cast and can truncate large values.
	 */
	private long imageLocationID;
	private int memberID;
	private int ecID;
	private int staffID;
	private int facilityID;
	private int clubEventID;
	private int sponsorID;
	private String imageURL;
	private String spouseImageURL;
	/**
	 * imageData and spouseImageData are stored beside the URLs, and the class does not check that
	 * data and URL describe the same picture.
	 */
	private String imageData; 
	private String spouseImageData; 
	/**
	 * Bean-style boolean naming: the accessors are isActive() and setActive(), so the bean
	 * property is active.
	 */
	private boolean isActive;
	
	public long getImageLocationID() {
		return imageLocationID;
	}
	public void setImageLocationID(long imageLocationID) {
		this.imageLocationID = imageLocationID;
	}
	public int getMemberID() {
		return memberID;
	}
	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}
	public int getEcID() {
		return ecID;
	}
	public void setEcID(int ecID) {
		this.ecID = ecID;
	}
	public int getStaffID() {
		return staffID;
	}
	public void setStaffID(int staffID) {
		this.staffID = staffID;
	}
	public int getFacilityID() {
		return facilityID;
	}
	public void setFacilityID(int facilityID) {
		this.facilityID = facilityID;
	}
	public int getClubEventID() {
		return clubEventID;
	}
	public void setClubEventID(int clubEventID) {
		this.clubEventID = clubEventID;
	}
	public int getSponsorID() {
		return sponsorID;
	}
	public void setSponsorID(int sponsorID) {
		this.sponsorID = sponsorID;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getSpouseImageURL() {
		return spouseImageURL;
	}
	public void setSpouseImageURL(String spouseImageURL) {
		this.spouseImageURL = spouseImageURL;
	}
	public String getImageData() {
		return imageData;
	}
	public void setImageData(String imageData) {
		this.imageData = imageData;
	}
	public String getSpouseImageData() {
		return spouseImageData;
	}
	public void setSpouseImageData(String spouseImageData) {
		this.spouseImageData = spouseImageData;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
}
