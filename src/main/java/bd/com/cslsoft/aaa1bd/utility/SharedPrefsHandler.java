/*
 * Reads and writes single settings by fixed keys in the app's default SharedPreferences. Each
 * getter returns its own default when the key was never written. Each setter commits at once, so a
 * value written on one screen is read back by any other instance right away.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's persistent settings and session values, kept in the default shared preferences.
 */
public class SharedPrefsHandler {

	/**
	 * These key strings are the names saved on the device; changing one makes earlier saved values
	 * unreachable.
	 */
	private static final String TOKEN 				= "Token";
	private static final String IS_RESET_PASSWORD 	= "IsResetPassword";
	private static final String USER_ID 			= "UserID";
	private static final String MEMBER_PASSWORD 	= "MemberPassword";
	private static final String MEMBER_ID 			= "MemberID";
	private static final String LOGIN_NAME 			= "LoginName";
	private static final String IS_MASTER_USER 		= "IsMasterUser";
	private static final String CENTRAL_LAT 		= "CentralLat";
	private static final String CENTRAL_LON 		= "CentralLon";
	private static final String CENTRAL_RADIUS 		= "CentralRadius";
	private static final String GCM_REG_ID 			= "GCMRegID";
	private static final String API_URL 			= "APIURL";
	private static final String CHECK_IN_STATUS 	= "CheckInStatus";
	private static final String AD_UPDATED_DATE 	= "AdUpdatedDate";
	private static final String IS_EMPTY_AD_BANNER 	= "IsEmptyAdBanner";
	/**
	 * The stored key text differs from the constant's name; the key text is what is saved, so keep
	 * it to find existing counts.
	 */
	private static final String SHORTCUT_BADGER_NO 	= "LaunchdbadgerNo";

	/**
	 * Every instance opens the same default preferences, so all of them share one set of values.
	 */
	private SharedPreferences prefs;

	public SharedPrefsHandler(Context context){
		// Any Context of the app gives the same default preferences here.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** null when never set or after setToken(null). */
	public String getToken(){ return prefs.getString(TOKEN, null); }
	/**
	 * commit() writes to disk before it returns, on the calling thread. Its boolean success result
	 * is ignored by every setter.
	 */
	public void setToken(String token){ prefs.edit().putString(TOKEN, token).commit(); }

	public boolean isResetPassword(){ return prefs.getBoolean(IS_RESET_PASSWORD, false); }
	public void setIsResetPassword(boolean value){ prefs.edit().putBoolean(IS_RESET_PASSWORD, value).commit(); }

	public String getUserID(){ return prefs.getString(USER_ID, null); }
	public void setUserID(String value){ prefs.edit().putString(USER_ID, value).commit(); }

	public String getMemberPassword(){ return prefs.getString(MEMBER_PASSWORD, null); }
	public void setMemberPassword(String value){ prefs.edit().putString(MEMBER_PASSWORD, value).commit(); }

	public String getMemberID(){ return prefs.getString(MEMBER_ID, null); }
	public void setMemberID(String value){ prefs.edit().putString(MEMBER_ID, value).commit(); }

	public String getLoginName(){ return prefs.getString(LOGIN_NAME, null); }
	public void setLoginName(String value){ prefs.edit().putString(LOGIN_NAME, value).commit(); }

	public boolean isMasterUser(){ return prefs.getBoolean(IS_MASTER_USER, false); }
	public void setIsMasterUser(boolean value){ prefs.edit().putBoolean(IS_MASTER_USER, value).commit(); }

	/**
	 * Latitude and longitude are kept as text; callers must parse them and must handle null when
	 * they were never set.
	 */
	public String getCentralLat(){ return prefs.getString(CENTRAL_LAT, null); }
	public void setCentralLat(String value){ prefs.edit().putString(CENTRAL_LAT, value).commit(); }

	public String getCentralLon(){ return prefs.getString(CENTRAL_LON, null); }
	public void setCentralLon(String value){ prefs.edit().putString(CENTRAL_LON, value).commit(); }

	/** Radius of the club area in metres. */
	public int getCentralRadius(){ return prefs.getInt(CENTRAL_RADIUS, 0); }
	/**
	 * getCentralRadius returns 0 until this is called.
	 */
	public void setCentralRadius(int value){ prefs.edit().putInt(CENTRAL_RADIUS, value).commit(); }

	/**
	 * Only a setter exists; no getter reads GCM_REG_ID back.
	 */
	public void setGCMRegID(String value){ prefs.edit().putString(GCM_REG_ID, value).commit(); }

	/** The web service address typed on the settings screen; null when unset. */
	public String getAPIURL(){ return prefs.getString(API_URL, null); }
	public void setAPIURL(String value){ prefs.edit().putString(API_URL, value).commit(); }

	/**
	 * getCheckInStatus returns false until this is first called.
	 */
	public boolean getCheckInStatus(){ return prefs.getBoolean(CHECK_IN_STATUS, false); }
	public void setCheckInStatus(boolean value){ prefs.edit().putBoolean(CHECK_IN_STATUS, value).commit(); }

	/** "0" until banners were loaded once. */
	public String getAdUpdatedDate(){ return prefs.getString(AD_UPDATED_DATE, "0"); }
	public void setAdUpdatedDate(String value){ prefs.edit().putString(AD_UPDATED_DATE, value).commit(); }

	/** true until a banner is found. */
	public boolean isEmptyAdBanner(){ return prefs.getBoolean(IS_EMPTY_AD_BANNER, true); }
	public void setIsEmptyAdBanner(boolean value){ prefs.edit().putBoolean(IS_EMPTY_AD_BANNER, value).commit(); }

	/** Count shown on the launcher badge. */
	public int getShortcutBadgerNo(){ return prefs.getInt(SHORTCUT_BADGER_NO, 0); }
	/**
	 * getShortcutBadgerNo returns 0 until this is first called.
	 */
	public void setShortcutBadgerNo(int value){ prefs.edit().putInt(SHORTCUT_BADGER_NO, value).commit(); }
}
