/*
 * String constants used as keys, so the code that stores a value and the code that reads it use
 * the same name. Changing a value changes it for both sides.
 */
package bd.com.cslsoft.aaa1bd.utility;

public class ExtraKey
{
    public static String EVENT_OBJ_KEY = "event_obj";

    public static String FACILITY_ID = "facility_id";

    public static String FACILITY_NAME = "facility_name";

    public static String MEMBER_ID = "member_id";

    public static String MEMBER_NAME = "member_name";

    // club info object for affiliated clubs
    public static String CLUB_OBJ_KEY = "club_obj";

    public static String DOC_OBJ_KEY = "doc_obj";

    public static String SEARCH_KEY = "search_key";

    public static String SIGN_IN = "sign_in";

}
