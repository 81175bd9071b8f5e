/*
 * Holds one staff entry as plain fields filled by setters; nothing is computed, and unset numbers
 * stay 0 and strings null.
 */
package bd.com.cslsoft.aaa1bd.model;

/**
 * clubBranch holds the branch name from the web service; clubBranchID is the branch ID kept in
 * the staff table. orderSequenceNo is the display order that Sorting.staffSort follows.
 */
public class StaffInfo {

	private int staffID;
	private String staffName;
	private String clubBranch;
	/**
	 * Holds 0 until set; clubBranch and clubBranchID are kept separately, so changing one leaves
	 * the other as it was.
	 */
	private int clubBranchID;
	private String designation;
	private String department;
	/**
	 * An int, so an unset extension and one of 0 read the same.
	 */
	private int extension;
	/**
	 * A double, so an entry can take a value such as 1.5 that falls between 1 and 2.
	 */
	private double orderSequenceNo;
	/**
	 * Whatever location string was received; nothing here builds a full address from it.
	 */
	private String staffPhotoLocation;


	public int getStaffID() {
		return staffID;
	}
	public void setStaffID(int staffID) {
		this.staffID = staffID;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public void setClubBranch(String clubBranch) {
		this.clubBranch = clubBranch;
	}
	public int getClubBranchID() {
		return clubBranchID;
	}
	public void setClubBranchID(int clubBranchID) {
		this.clubBranchID = clubBranchID;
	}
	public String getDesignation() {
		return designation;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public int getExtension() {
		return extension;
	}
	public void setExtension(int extension) {
		this.extension = extension;
	}
	public double getOrderSequenceNo() {
		return orderSequenceNo;
	}
	public void setOrderSequenceNo(double orderSequenceNo) {
		this.orderSequenceNo = orderSequenceNo;
	}
	public String getStaffPhotoLocation() {
		return staffPhotoLocation;
	}
	public void setStaffPhotoLocation(String staffPhotoLocation) {
		this.staffPhotoLocation = staffPhotoLocation;
	}
}
