/*
 * Defines string constants, each holding a key name such as "MemberID", grouped by subject with
 * comments and blank lines: members and login, founders, facilities and fees, executive committee,
 * events and sponsors, staff, contacts, affiliated clubs, documents, messages and banners. The
 * value is what carries meaning, and the constant name is only a handle. Since String.equals is
 * case-sensitive, a change of case, underscore or spelling in a value produces a different key.
 * The fields are static but not final, so every read sees the value last assigned. Several
 * constants share one value and therefore name the same key.
 */
package bd.com.cslsoft.aaa1bd.webservice;

/**
 * Holds no instance state; every member is reached as JSONDataKey.NAME.
 */
public class JSONDataKey {
	
	
	/**
	 * Most values run capitalised words together, as here; lower-case values with underscores, and
	 * one in lower camel case, appear further down and differ only in that spelling.
	 */
	public static String MEMBER_ID 						= "MemberID";
	public static String TOKEN 							= "MobileToken";
	
	public static String IS_MASTER_USER 				= "IsMasterUser";
	public static String IS_RESET 						= "IsReset";
	
	public static String CENTRAL_LAT 					= "CenterLatitude";
	public static String CENTRAL_LON 					= "CenterLongitude";
	public static String CENTRAL_RADIUS 				= "Radius";
	
	public static String MEMBER_SHIPNO					= "MemberShipNo";
	public static String MEMBER_NAME 					= "MemberName";
	public static String CELL_NO 						= "CellNo";
	public static String MEMBER_PHOTO_NAME 				= "MemberPhotoName";
	public static String MEMBER_PHOTO_LOCATION 			= "MemberPhotoLocation";
	
	/**
	 * Uses a capital O, unlike MEMBER_DOD's "DateofDeath" below, so the two values cannot be
	 * produced from one pattern.
	 */
	public static String MEMBER_DOB						= "DateOfBirth";
	public static String MEMBER_ANNIVERSARY 			= "Anniversary";
	
	public static String CLUB_FOUNDER_ID 				= "ClubFounderID";
	public static String CLUB_BRANCH_NAME 				= "ClubBranchName";
	/**
	 * FOUNDER_FULL_NAME and MEMBER_FULL_NAME both hold "FullName", so the two names read the same
	 * key.
	 */
	public static String FOUNDER_FULL_NAME 				= "FullName";
	public static String FOUNDING_POSITION 				= "FoundingPosition";
	
	public static String TERM 							= "Term";
	public static String FOUNDER_PHOTO_NAME 			= "FounderPhotoName";
	public static String FOUNDER_PHOTO_LOCATION 		= "FounderPhotoLocation"; 
	
	public static String FACILITY_ID 					= "FacilityID";
	public static String FACILITY_NAME 					= "FacilityName";
	/**
	 * Lower case with an underscore, unlike the capitalised facility keys around it.
	 */
	public static String FACILITY_DETAIL				= "facility_detail";
	public static String FACILITY_DESCRIPTION 			= "FacilityDescription";
	public static String FACILITY_LOCATION 				= "FacilityLocation";
	public static String IS_BOOKABLE 					= "IsBookable";
	public static String FACILITY_HOURS_FROM 			= "FacilityHoursFrom";
	public static String FACILITY_HOURS_TO 				= "FacilityHoursTo";
	public static String LABEL_NAME 					= "LabelName";
	public static String LABEL_FILE_LOCATION 			= "LabelFileLocation"; 
	
	public static String FACILITY_FEES 					= "FacilityFees";
	public static String EXTENSION 						= "Extension";
	/**
	 * Mixes capitals with an underscore, while OFF_DAY_BEGIN and OFF_DAY_END use "OffDayBegin" and
	 * "OffDayEnd", so these are three distinct strings.
	 */
	public static String OFF_DAY 						= "Off_Day";
	/**
	 * Starts in lower case and capitalises only the second word; FACILITY_CONTACTS and
	 * FACILITY_IMAGES follow the same form.
	 */
	public static String FACILITY_SERVICES 				= "facility_Services";
	public static String SERVICE 						= "Service";
	public static String HOURS_FROM 					= "HoursFrom";
	public static String HOURS_TO 						= "HoursTo";
	public static String FEES 							= "Fees";
	public static String DAILY_FEES 					= "DailyFees";
	public static String MONTHLY_FEES 					= "MonthlyFees";
	public static String YEARLY_FEES 					= "YearlyFees";
	public static String OFF_DAY_BEGIN 					= "OffDayBegin";
	public static String OFF_DAY_END 					= "OffDayEnd";
	public static String FACILITY_CONTACTS 				= "facility_Contacts";
	/**
	 * Holds the same "main_contact_value" as MAIN_CONTACT_VALUE further down, not the
	 * "facility_Contacts" form of the line above.
	 */
	public static String FACILITY_MAIN_CONTACTS			= "main_contact_value";
	
	public static String FACILITY_IMAGES 				= "facility_Images";
	public static String FACILITY_IMAGE_ID 				= "FacilityImageID";
	public static String IMAGE_LOCATION 				= "ImageLocation"; 
	
	public static String MEMBER_TYPE 					= "MemberType";
	public static String MEMBER_STATUS					= "MemberStatus";
	public static String MEMBER_FULL_NAME 				= "FullName";
	public static String GENDER 						= "Gender";
	public static String BLOOD_GROUP 					= "BloodGroup";
	public static String JOINING_DATE					= "JoiningDate";
	/**
	 * The lower-case o is part of the key; "DateOfDeath" would be a different string.
	 */
	public static String MEMBER_DOD						= "DateofDeath";
	public static String PROFESSION 					= "Profession";
	public static String WORK_COMPANY 					= "WorkCompany";
	public static String WORK_ADDRESS 					= "WorkAddress";
	public static String MARITAL_STATUS 				= "MaritalStatus";
	public static String SPOUSE_NAME 					= "SpouseName";
	public static String SPOUSE_PROFESSION 				= "SpouseProfession";
	public static String NUMBER_OF_CHILDREN 			= "NumberOfChildren";
	public static String HOME_ADDRESS 					= "HomeAddress"; 
	public static String SPOUSE_PHOTO_LOCATION			= "SpousePhotoLocation"; 
	
	public static String EC_MEMBER_ID 					= "ECMemberID";
	public static String EC_MEMBER_POSITION 			= "Position";
	public static String EC_ID 							= "ECID";
	public static String PRESIDENT_YEAR 				= "PresidentYear";
	public static String YEAR 							= "Year";
	public static String SON 							= "Son";
	public static String DAUGHTER 						= "Daughter";
	public static String EC_FACILITIES 					= "ec_facilities";
	public static String EC_DETAILLIST 					= "ec_detailList";
	public static String EDUCATIONAL_INFO 				= "education_info";
	public static String MEMBER_CONTACT_LIST 			= "member_contact";
	/**
	 * MEMBER_CONTACT_DESCRIPTION, DESCRIPTION and DOC_DESCRIPTION all hold "Description".
	 */
	public static String MEMBER_CONTACT_DESCRIPTION 	= "Description";
	/**
	 * Same value as CONTACT_VALUE; CONT_VALUE's "contact_value" differs only in case and
	 * underscore, yet is a separate key.
	 */
	public static String MEMBER_CONTACT_VALUE 			= "ContactValue";
	/**
	 * Shares "MakePublic" with IS_MAKE_PUBLIC.
	 */
	public static String MEMBER_CONTACT_MAKE_PUBLIC 	= "MakePublic";
	
	public static String PROPOSER 						= "Proposer";
	public static String SECOND_PROPOSER 				= "SecondProposer";
	public static String ORGANAZATION 					= "Organization";
	public static String DEGREE 						= "Degree";
	public static String ADDRESS 						= "Address";
	
	
	public static String EVENT_ID						= "ClubEventID";
	public static String EVENT_DETAILS_ID				= "ClubEventsDetailID";
	public static String CLUB_BRANCH_ID					= "ClubBranchID";
	public static String EVENT_TYPE						= "EventType";
	public static String DETAILS						= "Details";
	public static String IS_REPETITIVE					= "IsRepetitive";
	public static String IS_SPONSORED					= "IsSponsored";
	
	/**
	 * Same "Date" as DATE under messages, so either constant reads that key.
	 */
	public static String EVENT_DATE						= "Date";
	public static String EVENT_DAY						= "Day";
	public static String EVENT_MONTH					= "Month";
	public static String EVENT_TIME						= "Time";
	public static String DURATION						= "Duration";	
	public static String EVENT_LOCATION					= "Location";
	public static String SPONSOR_INFO					= "sponsorInfo";
	
	public static String SPONSOR_NAME					= "SponsorName";
	/**
	 * The value is "SponsorLogo", without the "Location" that the constant's name carries.
	 */
	public static String SPONSOR_LOGO_LOCATION			= "SponsorLogo";
	public static String POSTER_INFO					= "posterInfo";
	
	public static String POSTER_ID						= "ClubEventPosterID";	
	public static String POSTER_TITLE					= "PosterTitle";
	public static String POSTER_FILE_PATH				= "PosterFilePath";
	
	// staff info
	public static String STAFF_ID						= "ClubStaffID";
	/**
	 * "ClubBranch" is a key of its own, distinct from "ClubBranchName" and "ClubBranchID" above.
	 */
	public static String CLUB_BRANCH					= "ClubBranch";
	public static String STAFF_NAME						= "StaffName";
	public static String DESIGNATION					= "Designation";
	public static String DEPARTMENT						= "Department";
	public static String STAFF_PHOTO_LOCATION	 		= "StaffPhotoLocation";
	
	public static String NAME							= "Name";
	public static String CHECK_IN_TIME					= "CheckInTime";

	//contact info
	public static String CONTACT_ID						= "ClubContactID";
	public static String CONTACT_TYPE					= "ContactType";
	public static String CONTACT_VALUE					= "ContactValue";
	public static String DESCRIPTION					= "Description";
	public static String CONTACT_ADDRESS				= "";
	/**
	 * Lower case with an underscore, next to the capitalised "ContactValue" of CONTACT_VALUE.
	 */
	public static String CONT_VALUE						= "contact_value";	
	public static String IS_MAKE_PUBLIC					= "MakePublic";
	public static String CONTACT_LIST					= "contact_list";
	public static String MAIN_CONTACT_LIST				= "main_contact_list";
	public static String MAIN_CONTACT_VALUE				= "main_contact_value";
	
	// affiliated clubs
			public static String AFFILIATED_CLUB_ID		= "AffiliatedClubID";
			public static String CLUB_NAME				= "ClubName";
			public static String CLUB_ADDRESS			= "ClubAddress";
			public static String CITY					= "City";
			public static String STATE					= "State";
			public static String COUNTRY				= "Country";
			public static String EMAIL					= "Email";
			public static String WEBSITE				= "Website";
			/**
			 * TEL1 to TEL3 are separate numbered keys, so another number needs another constant.
			 */
			public static String TEL1					= "Tel1";
			public static String TEL2					= "Tel2";
			public static String TEL3					= "Tel3";
			public static String FAX					= "Fax";
			public static String IS_CANCELED			= "IsCanceled";
			public static String ADDED_BY				= "AddedBy";
			public static String DATE_ADDED				= "DateAdded";
			
	// factilities
		public static String FACILITY_RATE				= "FacilityRate";
		/**
		 * Holds "TermAndConditions" with a singular Term; a plural spelling would be a different
		 * key.
		 */
		public static String TERMS_CONDITIONS			= "TermAndConditions";
	
	
	// club documents
		public static String DOC_ID						= "ClubDocID";
		public static String DOC_TYPE					= "DocumentType";
		public static String DOC_DESCRIPTION			= "Description";
		public static String DOC_FILE_LICATION			= "DocumentFileLocation"; 
		public static String DOC_FILE_NAME				= "DocumentFileName"; 
		public static String IS_CURRENT					= "IsCurrent";
		public static String SEQUENCE					= "Sequence";
	
		public static String FROM_DATE					= "FromDate";
		public static String TO_DATE					= "ToDate";
		
		public static String EC_PHOTO_LOCATION			= "ECPhotoLocation";
		/**
		 * Lower case with underscores, like the other list keys such as "contact_list" and
		 * "ec_detailList".
		 */
		public static String EC_MEMBER_LIST				= "ec_member_list";		
		
		// messages
		public static String MESSAGE_ID					= "MessageID";
		public static String MESSAGE_CATEGORY			= "MessageCategory";
		public static String DATE						= "Date";
		/**
		 * The value is the shortened "MessFrom", not the full words of the constant's name.
		 */
		public static String MESSAGE_FROM				= "MessFrom";
		public static String MESSAGE					= "Message";
		/**
		 * USER_NAME and USER_ID hold "LoginName" and "LoginID", so the values say Login where the
		 * names say User.
		 */
		public static String USER_NAME					= "LoginName";
		public static String USER_ID					= "LoginID";
		
		// banner
		public static String BR_ID						= "BannerMasterID";
		/**
		 * Uses the plural "Banners", while the other banner values begin with the singular
		 * "Banner".
		 */
		public static String BR_DETAILS_ID				= "BannersChildID";
		public static String BR_SEQUENCE				= "BannerSequence";
		public static String DISPLAY_PAGE				= "DisplayPage";
		public static String DISPLAY_FREQUENCY			= "DisplayFrequency";
		public static String ANIMATION_DURATION			= "AnimationDuration";
		/**
		 * The value abbreviates to "TotalNumOfImg", so it cannot be spelled out from the
		 * constant's name.
		 */
		public static String TOTAL_N_OF_IMAGES			= "TotalNumOfImg";
		public static String IS_ACTIVE					= "IsActive";
		/**
		 * Lower camel case, a third style beside the capitalised and underscored values.
		 */
		public static String IMAGE_DETAILS				= "imageDetails";
		public static String IMAGE_SEQUENCE				= "ImageSequence";
		public static String BR_IMAGE_LOCATION			= "BannerImgLocation";
		/**
		 * "ImageURL" has no Banner prefix, unlike BR_IMAGE_LOCATION's "BannerImgLocation" just
		 * above.
		 */
		public static String BR_IMAGE_URL				= "ImageURL";
		
}
