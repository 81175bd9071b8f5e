/*
 * Holds one contact record in flat fields plus three lists of further ContactInfo objects, so one
 * instance can serve as a single entry or as a container of entries. The lists start null. The
 * overloaded setter that takes one ContactInfo creates its list on first use and appends to it,
 * while the overload that takes a List replaces the reference outright. The clear methods empty an
 * existing list in place and do nothing while it is still null, so a getter can still return null
 * after clearing.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.util.ArrayList;
import java.util.List;

public class ContactInfo {
	
	private int contactID;
	private int memberID;
	private int branchID;
	private String contactType;
	private String contactValue;
	private String description;
	private String address;
	/**
	 * Named in the JavaBeans boolean style: the accessors are isMadePublic() and setMadePublic(),
	 * so bean tools see a property named madePublic.
	 */
	private boolean isMadePublic;
	
	/**
	 * Filled either wholesale by setContactList(List) or one item at a time by
	 * setContactList(ContactInfo). Mixing the two appends to whatever list was last passed in.
	 */
	private List<ContactInfo> contactList;
	private List<ContactInfo> mainContactValueList;
	private List<ContactInfo> contactValueList;
	
	
	
	public int getContactID() {
		return contactID;
	}
	public void setContactID(int contactID) {
		this.contactID = contactID;
	}
	public int getMemberID() {
		return memberID;
	}
	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}
	public int getBranchID() {
		return branchID;
	}
	public void setBranchID(int branchID) {
		this.branchID = branchID;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean isMadePublic() {
		return isMadePublic;
	}
	public void setMadePublic(boolean isMadePublic) {
		this.isMadePublic = isMadePublic;
	}
	
	/**
	 * Clears the list object itself, so a caller that earlier took it from getContactList sees it
	 * become empty too.
	 */
	public void clearContactList(){
		if (this.contactList != null) {
			this.contactList.clear();
		}
	}
	
	public List<ContactInfo> getContactList() {
		return contactList;
	}
	public void setContactList(List<ContactInfo> contactList) {
		this.contactList = contactList;
	}
	
	/**
	 * Despite the setter name, this appends. Calling it with a, then b, then a again leaves [a, b,
	 * a], because duplicates are not filtered.
	 */
	public void setContactList(ContactInfo contactInfo) {
        if (this.contactList == null) {
            this.contactList = new ArrayList<ContactInfo>();
        }
        this.contactList.add(contactInfo);
    }

	
	
	
	/**
	 * Empties contactValueList in place; a null list is left null rather than replaced with an
	 * empty one.
	 */
	public void clearContactValueList(){
		if (this.contactValueList != null) {
			this.contactValueList.clear();
		}
	}
	public List<ContactInfo> getContactValueList() {
		return contactValueList;
	}
	public void setContactValueList(List<ContactInfo> contactValueList) {
		this.contactValueList = contactValueList;
	}
	/**
	 * Appends one entry and creates an ArrayList first when the list is null. If a list was set
	 * through the List overload, the entry is added to that caller-owned list.
	 */
	public void setContactValueList(ContactInfo contactValue) {
        if (this.contactValueList == null) {
            this.contactValueList = new ArrayList<ContactInfo>();
        }
        this.contactValueList.add(contactValue);
    }
	
	
	
	
	/**
	 * The method name says MainContactList, but the list it empties is mainContactValueList.
	 */
	public void clearMainContactList(){
		if (this.mainContactValueList != null) {
			this.mainContactValueList.clear();
		}
	}
	public List<ContactInfo> getMainContactValueList() {
		return mainContactValueList;
	}
	public void setMainContactValueList(List<ContactInfo> mainContactValueList) {
		this.mainContactValueList = mainContactValueList;
	}
	/**
	 * Same lazy create-then-append rule as the other single-item overloads, applied to
	 * mainContactValueList.
	 */
	public void setMainContactValueList(ContactInfo contactValue) {
        if (this.mainContactValueList == null) {
            this.mainContactValueList = new ArrayList<ContactInfo>();
        }
        this.mainContactValueList.add(contactValue);
    }
	
	
	
	
	
	
	

}
