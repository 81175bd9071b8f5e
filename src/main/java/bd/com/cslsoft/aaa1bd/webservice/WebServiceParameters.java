/*
 * String keys shared by both directions of the protocol: the form-field names the app posts, and
 * the keys it reads from the JSON reply envelope and its items. Several Java names differ from
 * their wire names, for example USER_ID is sent as LoginID. Other code must use the names exactly
 * as they appear here.
 */
package bd.com.cslsoft.aaa1bd.webservice;

/**
 * Request form-field names and reply envelope keys. A name that stands for the same field as a
 * JSONDataKey constant has the same string.
 */
public class WebServiceParameters {

	// reply envelope
	public static final String ACTION 				= "Action";
	/**
	 * Key of the reply's status field, read from the same envelope as ACTION and MESSAGE.
	 */
	public static final String STATUS 				= "Status";
	/** Reply payload (or failure text); also the check-in message field. Same as JSONDataKey.MESSAGE. */
	public static final String MESSAGE 				= "Message";

	// reply fields
	public static final String CLUB_EVENT_ID 		= "ClubEventID";
	/**
	 * MESSAGEID is the same key the tests' stub bulletin items carry.
	 */
	public static final String MESSAGEID 			= "MessageID";

	// request fields
	public static final String APP_KEY 				= "AppKey";
	/**
	 * Fields sent with requests, starting with the app key (value from WebServiceDefaultValue.KEY)
	 * and the stored mobile token.
	 */
	public static final String STR_TOKEN 			= "MobileToken";
	/**
	 * USER_ID and USER_NAME are separate wire fields, LoginID and LoginName, and must not be
	 * swapped.
	 */
	public static final String USER_ID 				= "LoginID";
	public static final String PASSWORD 			= "Password";
	public static final String USER_NAME 			= "LoginName";
	public static final String DEVICE_TYPE 			= "DeviceType";
	public static final String DEVICE_ID 			= "DeviceID";
	/**
	 * A separate field from DEVICE_TYPE; the two have different wire names.
	 */
	public static final String STR_DEVICE_TYPE 		= "StrDeviceType";
	public static final String BR_UPDATE_TIME 		= "BannerUpdateTime";
	public static final String LATITUDE 			= "Latitude";
	public static final String LONGITUTE 			= "Longitude";
	public static final String MEMBERSHIP_NO 		= "MemberShipNo";
	public static final String CELL_NO 				= "CellNo";
	public static final String ACTIVATION_CODE 		= "ActivationCode";
	/**
	 * Old and new login ID and password, sent as four separate fields.
	 */
	public static final String NEW_USER_ID 			= "NewLoginID";
	public static final String NEW_PASSWORD 		= "NewPassword";
	public static final String OLD_USER_ID 			= "OldLoginID";
	public static final String OLD_PASSWORD 		= "OldPassword";
	public static final String MEMBER_ID 			= "MemberID";
	public static final String SEARCH_KEY 			= "SearchKey";
	public static final String SEQUENCE 			= "Sequence";
	/**
	 * Date-range fields; the text format of their values is chosen by the caller.
	 */
	public static final String FROM_DATE 			= "FromDate";
	public static final String TO_DATE 				= "ToDate";
	public static final String FACILITY_ID 			= "FacilityID";
	public static final String AFFILIATED_CLUB_ID 	= "AffiliatedClubID";
}
