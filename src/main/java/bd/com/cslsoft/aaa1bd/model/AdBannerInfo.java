/*
 * Holds one banner record as mutable fields with a getter and setter for each, and no method does
 * more than read or write one field. The same type serves as a banner-level record and as its
 * child entries, because childDetailsList holds further AdBannerInfo objects. childDetails keeps a
 * string alongside that list, and nothing here parses it or keeps it in step with the list. Start,
 * end and updated dates are plain strings, so no format or start-before-end order is checked.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.util.List;

public class AdBannerInfo {
	
	/**
	 * The fields above the blank line carry banner-level values, and the group starting at CHILDID
	 * carries per-image values. The class does not require either group to be filled, so unset
	 * ints read as 0 and unset strings as null.
	 */
	private int BRID;
	private int BRSequence;
	private String BRName;
	private String BRStartDate;
	private String BREndDate;
	private String updatedDate;
	/**
	 * The accessors are isActive() and setActive(), following the JavaBeans boolean convention, so
	 * a bean-style mapper sees a property named active, not isActive.
	 */
	private boolean isActive;
	
	private int CHILDID;
	private int imageSequence;
	private int displayPage;
	private int displayFrequency;
	/**
	 * Set independently of childDetailsList, so nothing keeps this count equal to the list's size.
	 * For example, a list of 3 children can sit beside a total of 0 if the setter is never called.
	 */
	private int totalNumberOfImages;
	private int animationDuration;
	private String BRImageLocation;
	private String BRImageFile;
	private String BRImageFileName;
	private String linkURL;
	
	private String childDetails;
	/**
	 * Null until setChildDetailsList is called. The setter stores the caller's list by reference,
	 * and the getter returns that same list, so an add made through either reference is seen by
	 * both.
	 */
	private List<AdBannerInfo> childDetailsList;
	
	
	
	public int getBRID() {
		return BRID;
	}
	public void setBRID(int bRID) {
		BRID = bRID;
	}
	
	/**
	 * May return null when no child list was ever set, so callers must check before iterating.
	 */
	public List<AdBannerInfo> getChildDetailsList() {
		return childDetailsList;
	}
	public void setChildDetailsList(List<AdBannerInfo> childDetailsList) {
		this.childDetailsList = childDetailsList;
	}
	public String getChildDetails() {
		return childDetails;
	}
	public void setChildDetails(String childDetails) {
		this.childDetails = childDetails;
	}
	public int getBRSequence() {
		return BRSequence;
	}
	public void setBRSequence(int bRSequence) {
		BRSequence = bRSequence;
	}
	public String getBRName() {
		return BRName;
	}
	public void setBRName(String bRName) {
		BRName = bRName;
	}
	public int getDisplayPage() {
		return displayPage;
	}
	public void setDisplayPage(int displayPage) {
		this.displayPage = displayPage;
	}
	public int getDisplayFrequency() {
		return displayFrequency;
	}
	public void setDisplayFrequency(int displayFrequency) {
		this.displayFrequency = displayFrequency;
	}
	public int getTotalNumberOfImages() {
		return totalNumberOfImages;
	}
	public void setTotalNumberOfImages(int totalNumberOfImages) {
		this.totalNumberOfImages = totalNumberOfImages;
	}
	public int getAnimationDuration() {
		return animationDuration;
	}
	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}
	public String getBRStartDate() {
		return BRStartDate;
	}
	public void setBRStartDate(String bRStartDate) {
		BRStartDate = bRStartDate;
	}
	public String getBREndDate() {
		return BREndDate;
	}
	public void setBREndDate(String bREndDate) {
		BREndDate = bREndDate;
	}
	public String getUpdatedDate() {
		return updatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	public int getCHILDID() {
		return CHILDID;
	}
	public void setCHILDID(int cHILDID) {
		CHILDID = cHILDID;
	}
	public int getImageSequence() {
		return imageSequence;
	}
	public void setImageSequence(int imageSequence) {
		this.imageSequence = imageSequence;
	}
	public String getBRImageFileName() {
		return BRImageFileName;
	}
	public void setBRImageFileName(String bRImageFileName) {
		BRImageFileName = bRImageFileName;
	}
	public String getBRImageLocation() {
		return BRImageLocation;
	}
	public void setBRImageLocation(String bRImageLocation) {
		BRImageLocation = bRImageLocation;
	}
	public String getBRImageFile() {
		return BRImageFile;
	}
	public void setBRImageFile(String bRImageFile) {
		BRImageFile = bRImageFile;
	}
	public String getLinkURL() {
		return linkURL;
	}
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}
	
	
	
}
