/*
 * Plain holder filled field by field from a reply; no field depends on another, so either shape
 * leaves the other shape's fields at their defaults.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.util.List;

/**
 * Serves two shapes: an EC term (ID, branch, term, dates, photo) and one EC post of a member
 * (ID, member ID, position, year and the facilities of that post). ecFacilitiesList stays null
 * until a list is set.
 */
public class ECInfo {

	/**
	 * An unset ecID or sequence stays 0, and current stays false.
	 */
	private int ecID;
	private String branchName;
	private boolean current;
	private int sequence;
	private String term;
	/**
	 * The dates stay as received text; no parsing or ordering happens here.
	 */
	private String fromDate;
	private String toDate;
	private String ecPhotoLocation;
	/**
	 * Kept apart from ecID, so a post row carries both its own ID and its member's.
	 */
	private int ecMemberID;
	private String position;
	private String year;
	private List<FacilityInfo> ecFacilitiesList;


	public void setECID(int ecID) {
		this.ecID = ecID;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public void setCurrent(boolean current) {
		this.current = current;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public String getECPhotoLocation() {
		return ecPhotoLocation;
	}
	public void setECPhotoLocation(String ecPhotoLocation) {
		this.ecPhotoLocation = ecPhotoLocation;
	}
	public int getECMemberID() {
		return ecMemberID;
	}
	public void setECMemberID(int ecMemberID) {
		this.ecMemberID = ecMemberID;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<FacilityInfo> getECFacilitiesList() {
		return ecFacilitiesList;
	}
	/**
	 * Keeps the caller's reference; passing null puts the field back to its unset state.
	 */
	public void setECFacilitiesList(List<FacilityInfo> ecFacilitiesList) {
		this.ecFacilitiesList = ecFacilitiesList;
	}
}
