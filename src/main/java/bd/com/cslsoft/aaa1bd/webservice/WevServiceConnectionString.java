/*
 * Builds the web service base address and the file-server root from the API address stored through
 * SharedPrefsHandler. Nothing is cached, so a changed setting takes effect on the next call.
 */
package bd.com.cslsoft.aaa1bd.webservice;

import android.content.Context;
import android.net.Uri;

import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

/**
 * Addresses of the web service, from the API address the user set on the settings screen.
 */
public class WevServiceConnectionString {

	/** The API address ending with "/", so a method name can be appended; null when unset. */
	public static String getURL(Context context){
		String url = new SharedPrefsHandler(context).getAPIURL();
		if(url != null && !url.endsWith("/")) url = url + "/";
		return url;
	}

	/** scheme://host:port/ of the API address: the base of the server's relative file paths. */
	public static String getIMAGE_URL(Context context){
		String url = getURL(context);
		if(url == null) return null;
		Uri uri = Uri.parse(url);
		return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
	}
}
