/*
 * Holds one facility record, with four lists of FacilityInfo that reuse the same type for service,
 * image, contact and main-contact entries. The single-value fields such as contactType,
 * contactValue and facilityImageID are therefore filled only on whichever objects a caller sets.
 * There are no add helpers, so all lists stay null until a whole list is passed to a setter, and
 * setters keep it by reference. Hours, fees and off days are plain strings with no parsing or
 * cross-checks.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.util.List;

public class FacilityInfo {
	
	private int facilityID;
	private String facilityName;
	private String clubBranchName;
	private String facilityDescription;
	private String location;
	/**
	 * Bean-style boolean naming, so the accessors are isBookable() and setBookable() and tools see
	 * a property named bookable.
	 */
	private boolean isBookable;
	/**
	 * hoursFrom and hoursTo are unparsed strings, so nothing checks that the start comes before
	 * the end or that either is a valid time.
	 */
	private String hoursFrom;
	private String hoursTo;
	/**
	 * The four fee fields are strings and are independent of each other, so none is computed from
	 * another, such as a yearly fee derived from a monthly one.
	 */
	private String fees;
	private String dailyFees;
	private String monthlyFees;
	private String yearlyFees;
	private String service;
	/**
	 * A plain string on the facility, not linked to the Extension model class.
	 */
	private String extension;
	
	private String labelName;
	private String labelFileLocation;
    private String imageLocation;
    
    /**
     * Stored as given and returned as the same reference, so changes made through a list taken
     * from a getter affect this object's list.
     */
    private List<FacilityInfo> facilityServicesInfoList;
    private List<FacilityInfo> facilityImagesInfoList;
    /**
     * facilityContactsList and facilityMainContactsList are separate lists, and nothing keeps an
     * entry from appearing in both or copies between them.
     */
    private List<FacilityInfo> facilityContactsList;
    private List<FacilityInfo> facilityMainContactsList;
	
	/**
	 * The fields begin with a capital letter, but the accessors are getOffDayBegin and
	 * setOffDayBegin. The setters assign without this because the lowercase parameter names differ
	 * from the fields.
	 */
	private String OffDayBegin;
	private String OffDayEnd;
	
	/**
	 * Kept apart from OffDayBegin and OffDayEnd, and neither side is derived from the other.
	 */
	private List <String> offDayList;
	
	/**
	 * These mirror ContactInfo's fields of the same names, but the two classes are not linked, so
	 * values must be copied between them by hand.
	 */
	private String contactType; 
	private String contactValue;
	
	/**
	 * Defaults to 0 until set, and nothing distinguishes an unset ID from a real 0.
	 */
	private int facilityImageID;
	
	
	public int getFacilityID() {
		return facilityID;
	}
	public void setFacilityID(int facilityID) {
		this.facilityID = facilityID;
	}
	public String getFacilityName() {
		return facilityName;
	}
	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}
	public String getClubBranchName() {
		return clubBranchName;
	}
	public void setClubBranchName(String clubBranchName) {
		this.clubBranchName = clubBranchName;
	}
	public String getFacilityDescription() {
		return facilityDescription;
	}
	public void setFacilityDescription(String facilityDescription) {
		this.facilityDescription = facilityDescription;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public boolean isBookable() {
		return isBookable;
	}
	public void setBookable(boolean isBookable) {
		this.isBookable = isBookable;
	}
	public String getHoursFrom() {
		return hoursFrom;
	}
	public void setHoursFrom(String hoursFrom) {
		this.hoursFrom = hoursFrom;
	}
	public String getHoursTo() {
		return hoursTo;
	}
	public void setHoursTo(String hoursTo) {
		this.hoursTo = hoursTo;
	}
	public String getFees() {
		return fees;
	}
	public void setFees(String fees) {
		this.fees = fees;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getDailyFees() {
		return dailyFees;
	}
	public void setDailyFees(String dailyFees) {
		this.dailyFees = dailyFees;
	}
	public String getMonthlyFees() {
		return monthlyFees;
	}
	public void setMonthlyFees(String monthlyFees) {
		this.monthlyFees = monthlyFees;
	}
	public String getYearlyFees() {
		return yearlyFees;
	}
	public void setYearlyFees(String yearlyFees) {
		this.yearlyFees = yearlyFees;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public String getImageLocation() {
		return imageLocation;
	}
	public void setImageLocation(String imageLocation) {
		this.imageLocation = imageLocation;
	}
	public String getOffDayBegin() {
		return OffDayBegin;
	}
	public void setOffDayBegin(String offDayBegin) {
		OffDayBegin = offDayBegin;
	}
	public String getOffDayEnd() {
		return OffDayEnd;
	}
	public void setOffDayEnd(String offDayEnd) {
		OffDayEnd = offDayEnd;
	}
	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public String getLabelFileLocation() {
		return labelFileLocation;
	}
	public void setLabelFileLocation(String labelFileLocation) {
		this.labelFileLocation = labelFileLocation;
	}
	public List<String> getOffDayList() {
		return offDayList;
	}
	public void setOffDayList(List<String> offDayList) {
		this.offDayList = offDayList;
	}
	public List<FacilityInfo> getFacilityServicesInfoList() {
		return facilityServicesInfoList;
	}
	public void setFacilityServicesInfoList(
			List<FacilityInfo> facilityServicesInfoList) {
		this.facilityServicesInfoList = facilityServicesInfoList;
	}
	public List<FacilityInfo> getFacilityImagesInfoList() {
		return facilityImagesInfoList;
	}
	public void setFacilityImagesInfoList(List<FacilityInfo> facilityImagesInfoList) {
		this.facilityImagesInfoList = facilityImagesInfoList;
	}
	public int getFacilityImageID() {
		return facilityImageID;
	}
	public void setFacilityImageID(int facilityImageID) {
		this.facilityImageID = facilityImageID;
	}
	public List<FacilityInfo> getFacilityContactsList() {
		return facilityContactsList;
	}
	public void setFacilityContactsList(List<FacilityInfo> facilityContactsList) {
		this.facilityContactsList = facilityContactsList;
	}
	public String getContactType() {
		return contactType;
	}
	public void setContactType(String contactType) {
		this.contactType = contactType;
	}
	public String getContactValue() {
		return contactValue;
	}
	public void setContactValue(String contactValue) {
		this.contactValue = contactValue;
	}
	public List<FacilityInfo> getFacilityMainContactsList() {
		return facilityMainContactsList;
	}
	public void setFacilityMainContactsList(
			List<FacilityInfo> facilityMainContactsList) {
		this.facilityMainContactsList = facilityMainContactsList;
	}

}
