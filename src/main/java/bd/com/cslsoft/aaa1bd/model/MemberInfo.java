/*
 * Carries member data as plain fields filled one at a time from parsed replies; only
 * educationalList has logic, growing by one entry per setter call. Which fields get filled depends
 * on the list or screen that built the instance, so a reader must allow null for any field its
 * source does not send. The list getters return the stored lists themselves rather than copies.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One class serves the member profile and the rows of the member lists (birthday, anniversary,
 * directory, EC, founders, checked-in, search). The three flags are false on a new instance and
 * the lists stay null until set.
 */
public class MemberInfo {

	/**
	 * memberID and the other ints hold 0 until set, since an int cannot be null.
	 */
	private int memberID;
	private String memberName;
	/**
	 * A string, so leading zeros or letters in a membership number are kept as received.
	 */
	private String memberShipNo;
	private String clubBranchName;
	private String memberType;
	private String memberStatus;
	private String gender;
	/**
	 * Dates such as this one stay as received text, so sorting them compares characters, not
	 * calendar order.
	 */
	private String memberDOB;
	private String bloodGroup;
	private String joiningDate;
	private String memberDOD;
	private String proposer;
	private String secondProposer;
	private String profession;
	private String workCompany;
	private String workAddress;
	/**
	 * Kept as received text; nothing here ties it to spouseName or memberAnniversary being set.
	 */
	private String maritalStatus;
	private String memberAnniversary;
	private String spouseName;
	private String spouseProfession;
	/**
	 * An unset count and a count of zero both hold 0.
	 */
	private int numberOfChildren;
	private String homeAddress;
	/**
	 * memberPhotoLocation and memberPhotoName are separate fields; nothing here joins a location
	 * and a name into one path.
	 */
	private String memberPhotoLocation;
	private String memberPhotoName;
	private String presidentYear;
	/**
	 * son and daughter are single strings each; nothing here splits them into separate children.
	 */
	private String son;
	private String daughter;
	private String memberCellNo;
	/**
	 * Held apart from memberID, so an EC row carries both IDs.
	 */
	private int ecMemberID;
	private String ecPosition;
	private int clubFounderID;
	private String foundingPosition;
	/**
	 * Kept as received text; no time parsing happens here.
	 */
	private String checkInTime;
	private String message;
	/**
	 * Both lists stay null until a setter runs, so readers must check for null before iterating.
	 */
	private List<ECInfo> ecDetailList;
	private List<ContactInfo> contactList;
	/**
	 * Set per row by whoever builds a list; nothing in this class changes it after its setter
	 * runs.
	 */
	private boolean categoryDateHeadingAnable;
	/**
	 * visibleCheckbox and checkedCheckbox are independent; a row can be checked while its box is
	 * hidden.
	 */
	private boolean visibleCheckbox;
	private boolean checkedCheckbox;


	public int getMemberID() {
		return memberID;
	}
	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberShipNo() {
		return memberShipNo;
	}
	public void setMemberShipNo(String memberShipNo) {
		this.memberShipNo = memberShipNo;
	}
	public String getClubBranchName() {
		return clubBranchName;
	}
	public void setClubBranchName(String clubBranchName) {
		this.clubBranchName = clubBranchName;
	}
	public String getMemberType() {
		return memberType;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public void setMemberStatus(String memberStatus) {
		this.memberStatus = memberStatus;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMemberDOB() {
		return memberDOB;
	}
	public void setMemberDOB(String memberDOB) {
		this.memberDOB = memberDOB;
	}
	public String getBloodGroup() {
		return bloodGroup;
	}
	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}
	public String getJoiningDate() {
		return joiningDate;
	}
	public void setJoiningDate(String joiningDate) {
		this.joiningDate = joiningDate;
	}
	public String getMemberDOD() {
		return memberDOD;
	}
	public void setMemberDOD(String memberDOD) {
		this.memberDOD = memberDOD;
	}
	public String getProposer() {
		return proposer;
	}
	public void setProposer(String proposer) {
		this.proposer = proposer;
	}
	public String getSecondProposer() {
		return secondProposer;
	}
	public void setSecondProposer(String secondProposer) {
		this.secondProposer = secondProposer;
	}
	public String getProfession() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public String getWorkCompany() {
		return workCompany;
	}
	public void setWorkCompany(String workCompany) {
		this.workCompany = workCompany;
	}
	public String getWorkAddress() {
		return workAddress;
	}
	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}
	public String getMaritalStatus() {
		return maritalStatus;
	}
	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public String getMemberAnniversary() {
		return memberAnniversary;
	}
	public void setMemberAnniversary(String memberAnniversary) {
		this.memberAnniversary = memberAnniversary;
	}
	public String getSpouseName() {
		return spouseName;
	}
	public void setSpouseName(String spouseName) {
		this.spouseName = spouseName;
	}
	public String getSpouseProfession() {
		return spouseProfession;
	}
	public void setSpouseProfession(String spouseProfession) {
		this.spouseProfession = spouseProfession;
	}
	public void setNumberOfChildren(int numberOfChildren) {
		this.numberOfChildren = numberOfChildren;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}
	public String getMemberPhotoLocation() {
		return memberPhotoLocation;
	}
	public void setMemberPhotoLocation(String memberPhotoLocation) {
		this.memberPhotoLocation = memberPhotoLocation;
	}
	public void setMemberPhotoName(String memberPhotoName) {
		this.memberPhotoName = memberPhotoName;
	}
	public String getPresidentYear() {
		return presidentYear;
	}
	public void setPresidentYear(String presidentYear) {
		this.presidentYear = presidentYear;
	}
	public String getSon() {
		return son;
	}
	public void setSon(String son) {
		this.son = son;
	}
	public String getDaughter() {
		return daughter;
	}
	public void setDaughter(String daughter) {
		this.daughter = daughter;
	}
	public String getMemberCellNo() {
		return memberCellNo;
	}
	public void setMemberCellNo(String memberCellNo) {
		this.memberCellNo = memberCellNo;
	}
	public int getECMemberID() {
		return ecMemberID;
	}
	public void setECMemberID(int ecMemberID) {
		this.ecMemberID = ecMemberID;
	}
	public String getECPosition() {
		return ecPosition;
	}
	public void setECPosition(String ecPosition) {
		this.ecPosition = ecPosition;
	}
	public void setClubFounderID(int clubFounderID) {
		this.clubFounderID = clubFounderID;
	}
	public String getFoundingPosition() {
		return foundingPosition;
	}
	public void setFoundingPosition(String foundingPosition) {
		this.foundingPosition = foundingPosition;
	}
	public String getCheckInTime() {
		return checkInTime;
	}
	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Returns the stored list, not a copy, so edits through it change this member.
	 */
	public List<ECInfo> getECDetailList() {
		return ecDetailList;
	}
	public void setECDetailList(List<ECInfo> ecDetailList) {
		this.ecDetailList = ecDetailList;
	}
	public List<ContactInfo> getContactList() {
		return contactList;
	}
	/**
	 * Stores the caller's list reference as it is; null clears it.
	 */
	public void setContactList(List<ContactInfo> contactList) {
		this.contactList = contactList;
	}
	public boolean isCategoryDateHeadingAnable() {
		return categoryDateHeadingAnable;
	}
	public void setCategoryDateHeadingAnable(boolean categoryDateHeadingAnable) {
		this.categoryDateHeadingAnable = categoryDateHeadingAnable;
	}
	public boolean isVisibleCheckbox() {
		return visibleCheckbox;
	}
	public void setVisibleCheckbox(boolean visibleCheckbox) {
		this.visibleCheckbox = visibleCheckbox;
	}
	public boolean isCheckedCheckbox() {
		return checkedCheckbox;
	}
	public void setCheckedCheckbox(boolean checkedCheckbox) {
		this.checkedCheckbox = checkedCheckbox;
	}

	/**
	 * The spouse photo has two setter names: setSpousePhotoLocation (profile) and
	 * setMemberSpousePhotoLocation (anniversary list). Both set the same field.
	 */
	private String memberSpousePhotoLocation;

	/**
	 * Returns the value from whichever of the two setters ran last.
	 */
	public String getMemberSpousePhotoLocation() {
		return memberSpousePhotoLocation;
	}
	public void setMemberSpousePhotoLocation(String memberSpousePhotoLocation) {
		this.memberSpousePhotoLocation = memberSpousePhotoLocation;
	}
	public void setSpousePhotoLocation(String spousePhotoLocation) {
		this.memberSpousePhotoLocation = spousePhotoLocation;
	}

	/**
	 * Null until the first append, so getEducationalList returns null, not an empty list, for a
	 * member with no entries.
	 */
	private List<CommonObj> educationalList;

	/**
	 * Returns the live list, so adding through it bypasses the setter but lands in the same place.
	 */
	public List<CommonObj> getEducationalList() {
		return educationalList;
	}
	/**
	 * Appends one education entry, creating the ArrayList on first use.
	 */
	public void setEducationalList(CommonObj educationalInfo) {
		// Lazy creation means an instance never given education data keeps educationalList null.
		if (this.educationalList == null) {
			this.educationalList = new ArrayList<CommonObj>();
		}
		// Appends in call order and keeps duplicates: calling it with entries A, B, A yields a
		// list of size 3 in that order; a null argument is added as a null element.
		this.educationalList.add(educationalInfo);
	}
}
