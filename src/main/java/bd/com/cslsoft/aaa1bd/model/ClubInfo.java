/*
 * Holds one affiliated club, or one facility of such a club, as read from the web service; every
 * field is set through its setter and nothing is computed. Unset strings stay null, the ID and
 * rate stay 0, and canceled stays false.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.io.Serializable;

/**
 * Serializable, because a club travels to AffiliatedDetailsActivity as an Intent extra. One class
 * serves both an affiliated club and a facility row of that club; a facility row fills only
 * facilityName, facilityRate and tc.
 */
public class ClubInfo implements Serializable {
/**
 * Fixed so serialized instances keep matching the class; changing it makes previously serialized
 * instances fail to deserialize with an InvalidClassException.
 */
private static final long serialVersionUID = -806021054460046441L;

	/**
	 * An int, so it holds 0 until set.
	 */
	private int affiliatedClubID;
	private String branchName;
	private String clubName;
	private String clubAddress;
	private String city;
	/**
	 * city, state and country are separate strings; nothing here joins them into one address.
	 */
	private String state;
	private String country;
	private String email;
	private String website;
	/**
	 * Three separate phone slots; each one stays null until its own setter runs.
	 */
	private String tel1;
	private String tel2;
	private String tel3;
	private String fax;
	private boolean canceled;
	private String addedBy;
	/**
	 * Kept as the text received; no date parsing happens here.
	 */
	private String dateAdded;
	private String facilityName;
	/**
	 * A double, so a rate such as 1250.5 keeps its fraction; a club row leaves it at 0.0.
	 */
	private double facilityRate;
	/**
	 * Accessed only through getTC and setTC; a club row leaves it null.
	 */
	private String tc;


	public int getAffiliatedClubID() {
		return affiliatedClubID;
	}
	public void setAffiliatedClubID(int affiliatedClubID) {
		this.affiliatedClubID = affiliatedClubID;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public String getClubName() {
		return clubName;
	}
	public void setClubName(String clubName) {
		this.clubName = clubName;
	}
	public String getClubAddress() {
		return clubAddress;
	}
	public void setClubAddress(String clubAddress) {
		this.clubAddress = clubAddress;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getTel1() {
		return tel1;
	}
	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}
	public String getTel2() {
		return tel2;
	}
	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}
	public String getTel3() {
		return tel3;
	}
	public void setTel3(String tel3) {
		this.tel3 = tel3;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
	public void setAddedBy(String addedBy) {
		this.addedBy = addedBy;
	}
	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}
	public String getFacilityName() {
		return facilityName;
	}
	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}
	public double getFacilityRate() {
		return facilityRate;
	}
	public void setFacilityRate(double facilityRate) {
		this.facilityRate = facilityRate;
	}
	public String getTC() {
		return tc;
	}
	public void setTC(String tc) {
		this.tc = tc;
	}
}
