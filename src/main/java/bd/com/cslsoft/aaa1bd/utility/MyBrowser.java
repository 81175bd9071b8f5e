/*
 * Takes effect once a WebView installs it with setWebViewClient.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links a page opens inside the same WebView.
 */
public class MyBrowser extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the load was handled here.
		return true;
	}
}
