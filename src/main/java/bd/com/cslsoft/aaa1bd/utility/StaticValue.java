/*
 * Constants compared against server replies and passed between screens and adapters, so both sides
 * of each exchange use the same text or number.
 */
package bd.com.cslsoft.aaa1bd.utility;

/**
 * Values shared by the screens and the server: the failure text of an unknown token, member
 * contact types, the adapter's delete action, and selectors for storing and date ranges.
 */
public class StaticValue {

	/** The reply MESSAGE on failure when the token is unknown or expired. */
	public static final String TOKEN_MISMATCH 		= "Token Mismatch";
	/**
	 * No comment in the code explains where this text is used.
	 */
	public static final String INTERNET_UNAVAILABLE = "Internet Status Window";
	/** Action passed by UserInfoListAdapter for its delete control. */
	public static final String DELETE 				= "Delete";

	// member contact types (the member_contact "Description" values)
	public static final String RESIDENCE 			= "Residence";
	/**
	 * These texts must match the server's Description values exactly, case included, to be
	 * recognised.
	 */
	public static final String OFFICE 				= "Office";
	public static final String CELL 				= "Cell";
	public static final String FAX 					= "Fax";
	public static final String EMAIL 				= "Email";

	// what EventsActivity.storeDataToSQLiteDatabase stores
	public static final int EVENT_DATA 				= 1;
	/**
	 * The store selectors 1 to 3 must stay distinct, because the value picks what gets stored.
	 */
	public static final int SPONSOR_DATA 			= 2;
	public static final int POSTER_DATA 			= 3;

	// DateUtilities range unit
	public static final int WEEK 					= 1;
	/**
	 * WEEK and MONTH reuse the numbers 1 and 2, but belong to a separate selector from the store
	 * codes.
	 */
	public static final int MONTH 					= 2;
}
