/*
 * String constants naming every server operation the app calls, grouped roughly by screen area:
 * account setup and login, created users, home-screen data, member lookups, and club information.
 * Each name serves both as the URL path segment and as the ACTION the reply carries. So editing
 * one string changes the endpoint that is called and the ACTION a reply is matched against at the
 * same time.
 */
package bd.com.cslsoft.aaa1bd.webservice;

/**
 * Web service method names. Each is appended to WevServiceConnectionString.getURL(ctx) as the
 * endpoint, and the server echoes it back as the reply's ACTION.
 */
public class WebServiceMethods {

	/**
	 * Account lifecycle. SENDING_CELL_NO is the step that sends the activation code, and the tests
	 * make it fail to reach the "could not be sent" alert; ValidateActivationCode and
	 * GenerateUserIDPassword follow it.
	 */
	public static final String LOGIN 							= "Login";
	public static final String GET_MEMBER_MOBILE_NO 			= "GetMemberMobileNo";
	public static final String SENDING_CELL_NO 				= "SendingCellNo";
	public static final String VALIDATE_ACTIVATION_CODE 		= "ValidateActivationCode";
	public static final String GENERATE_USERID_PASSWORD 		= "GenerateUserIDPassword";
	public static final String RESET_USER_CREDENTIAL 			= "ResetUserCredential";
	public static final String CHECK_TOKEN 					= "CheckToken";

	/**
	 * Listing, deleting and creating users.
	 */
	public static final String GET_CREATED_USER 				= "GetCreatedUser";
	public static final String DELETE_CREATED_USER 			= "DeleteCreatedUser";
	public static final String CREATE_USER 					= "CreateUser";

	/**
	 * Home-screen data: banners, event and message ID lists, and check-in and check-out.
	 */
	public static final String GET_BANNER_LIST 				= "GetBannerList";
	public static final String GET_CLUB_EVENT_IDLIST 			= "GetClubEventIDList";
	public static final String GET_ALL_MESSAGEID 				= "GetAllMessageID";
	public static final String CHECK_IN 						= "CheckIn";
	public static final String CHECK_OUT 						= "CheckOut";
	public static final String GET_CHECK_IN_MEMBERS 			= "GetCheckInMembers";

	/**
	 * Member directory lookups and date-based lists.
	 */
	public static final String MEMBER_SEARCH 					= "MemberSearch";
	public static final String GET_MEMBER_DETAIL 				= "GetMemberDetail";
	public static final String GET_MEMBER_CURRENTMONTH_BILL 	= "GetMemberCurrentMonthBill";
	public static final String GET_BIRTHDAY 					= "GetBirthDay";
	public static final String GET_ANNIVERSARY 				= "GetAnniversary";

	/**
	 * Club information screens: events, bulletins, documents, facilities, affiliated clubs and
	 * people lists.
	 */
	public static final String GET_EVENT_DETAIL 				= "GetEventDetail";
	public static final String GET_BULLETIN 					= "GetBulletin";
	public static final String GET_CLUB_DOCUMENTS 			= "GetClubDocuments";
	public static final String GET_ALL_FACILITIES 			= "GetAllFacilities";
	public static final String GET_FACILITY_DETAIL 			= "GetFacilityDetail";
	public static final String GET_AFFILIATED_CLUBS 			= "GetAffiliatedClubs";
	// The reply's ACTION is compared with this literal spelling (AffiliatedDetailsActivity).
	public static final String GET_AFFILIATED_CLUB_FACILITY 	= "GetAffilatedClubFacility";
	public static final String GET_EXECUTIVE_COMMITTEE 		= "GetExecutiveCommittee";
	public static final String GET_CLUB_FOUNDERS 				= "GetClubFounders";
	public static final String GET_CONTACTS 					= "GetContacts";
	public static final String GET_STAFF 						= "GetStaff";
}
