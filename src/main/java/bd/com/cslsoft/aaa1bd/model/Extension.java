/*
 * Holds one extension value keyed by three integer IDs, with plain getters and setters. The IDs
 * default to 0 and extensionValue to null until set, and nothing checks the combination.
 */
package bd.com.cslsoft.aaa1bd.model;

public class Extension {
	
	private int memberID;
	private int facilityID;
	private int facilityServiceID;
	private String extensionValue;
	
	public int getMemberID() {
		return memberID;
	}
	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}
	public int getFacilityID() {
		return facilityID;
	}
	public void setFacilityID(int facilityID) {
		this.facilityID = facilityID;
	}
	public int getFacilityServiceID() {
		return facilityServiceID;
	}
	public void setFacilityServiceID(int facilityServiceID) {
		this.facilityServiceID = facilityServiceID;
	}
	public String getExtensionValue() {
		return extensionValue;
	}
	public void setExtensionValue(String extensionValue) {
		this.extensionValue = extensionValue;
	}

}
