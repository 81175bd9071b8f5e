/*
 * Constant values put into request form fields, paired with field names from WebServiceParameters.
 */
package bd.com.cslsoft.aaa1bd.webservice;

/**
 * Fixed request values: the app key the server checks on every call, and the device type sent
 * at login.
 */
public class WebServiceDefaultValue {

	public static final String KEY 		= "aaa1bd-android-app";
	public static final String ANDROID 	= "Android";
}
