/*
 * Carries four independent text values whose meaning is set by the caller; all four start null and
 * nothing checks or links them.
 */
package bd.com.cslsoft.aaa1bd.model;

/**
 * A general holder of four text fields. For an education entry they are the organization, the
 * degree, the year and the address, in that order.
 */
public class CommonObj {

	/**
	 * Slots are told apart only by number, so writers and readers must agree on the order.
	 */
	private String field1;
	private String field2;
	private String field3;
	private String field4;


	public String getField1() {
		return field1;
	}
	public void setField1(String field1) {
		this.field1 = field1;
	}
	public String getField2() {
		return field2;
	}
	public void setField2(String field2) {
		this.field2 = field2;
	}
	public String getField3() {
		return field3;
	}
	public void setField3(String field3) {
		this.field3 = field3;
	}
	public void setField4(String field4) {
		this.field4 = field4;
	}
}
