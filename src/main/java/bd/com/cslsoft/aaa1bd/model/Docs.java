/*
 * Holds one document record as serializable fields with a getter and setter for each, so instances
 * can go through standard Java serialization. Dates are strings, so neither date nor docExpireDate
 * is parsed or compared here, and the IDs default to 0 until set.
 */
package bd.com.cslsoft.aaa1bd.model;

import java.io.Serializable;

public class Docs implements Serializable {
/**
 * Fixed serialization id. Changing it, or changing fields incompatibly, makes previously
 * serialized Docs objects fail to deserialize with InvalidClassException.
 */
private static final long serialVersionUID = -906021054460046441L;
	
	private String date;
	private int docID;
	/**
	 * branchName and branchID are set separately, and nothing checks that they refer to the same
	 * branch.
	 */
	private String branchName;
	private String docType;
	private String docDescription;
	/**
	 * The stored location and file name are kept apart, and no method joins them, so callers build
	 * any combined path themselves.
	 */
	private String docFileLocation;
	private String docFileName;
	private int branchID;
	private String docExpireDate;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getDocID() {
		return docID;
	}
	public void setDocID(int docID) {
		this.docID = docID;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public String getDocDescription() {
		return docDescription;
	}
	public void setDocDescription(String docDescription) {
		this.docDescription = docDescription;
	}
	public String getDocFileLocation() {
		return docFileLocation;
	}
	public void setDocFileLocation(String docFileLocation) {
		this.docFileLocation = docFileLocation;
	}
	public String getDocFileName() {
		return docFileName;
	}
	public void setDocFileName(String docFileName) {
		this.docFileName = docFileName;
	}
	public int getBranchID() {
		return branchID;
	}
	public void setBranchID(int branchID) {
		this.branchID = branchID;
	}
	public String getDocExpireDate() {
		return docExpireDate;
	}
	public void setDocExpireDate(String docExpireDate) {
		this.docExpireDate = docExpireDate;
	}
}
