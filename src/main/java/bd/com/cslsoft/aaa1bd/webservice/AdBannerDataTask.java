/*
 * Wraps a one-shot DataSendTask so a caller that is already off the UI thread gets the reply
 * string back directly, with no callback.
 */
package bd.com.cslsoft.aaa1bd.webservice;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches the banner list with DataSendTask's POST, run on the calling (background) thread.
 */
public class AdBannerDataTask {

	/** Returns the reply body, or null on any failure or a body that is not one JSON object. */
	public static String getAdBannerInfo(String url, List <NameValuePair> params){
		DataSendTask task = new DataSendTask();
		task.setURL(url);
		task.setParamList(params);
		// No listener is set on this task, so the result comes back only through this return
		// value.
		return task.doInBackground();
	}
}
