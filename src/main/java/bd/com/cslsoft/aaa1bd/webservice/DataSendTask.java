/*
 * Posts a list of form fields to a URL on a background thread and hands the server's reply to a
 * callback, which AsyncTask runs on the UI thread. The caller must set the URL, the parameter list
 * and the callback through the protected setters before execute, because doInBackground reads only
 * those fields and ignores its String arguments. The reply body is read as UTF-8 and passed on
 * only if, once trimmed, it starts with "{" and ends with "}". Any failure in the post, the read
 * or that check delivers null instead.
 */
package bd.com.cslsoft.aaa1bd.webservice;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A new instance is needed for each request, since an AsyncTask can be executed only once.
 */
public class DataSendTask extends AsyncTask<String, Void, String> {
	private List <NameValuePair> nameValuePairs;
	private String URL;
	private WebServiceCallBack responceTakenObj;
	/*********************************************************************
	 ****                    property setup
	 *********************************************************************/
	protected void setOnTakenWebServiceResponceListener(WebServiceCallBack rObj){
		responceTakenObj  = rObj  ;
	}
	protected void setURL(String url){
		URL = url;
	}
	protected void setParamList(List <NameValuePair> list){
		nameValuePairs = list;
	}
	
	/*********************************************************************
	 ****                 AsyncTask  event handler
	 *********************************************************************/
	@Override
	protected void onPreExecute() {
    }
	
	@Override
    protected String doInBackground(String... params) {
		// The result is null whenever the request fails or the body fails the brace check, because
		// dataTransaction catches its own exceptions.
		return dataTransaction();
    }
	@Override
    protected void onPostExecute(String result) { // result mean responce of server.
	  try{  
		   // With no listener set, the reply is dropped.
		   if(responceTakenObj!=null){
          	 responceTakenObj.onTakenWebServiceResponce(result);
		   } 
	   }
	   catch (Exception e) { 
		   if(responceTakenObj!=null){
        	 responceTakenObj.onTakenWebServiceResponce(result);
		   } 
		   Log.e("DataSendService", "" + e.getMessage());
	       throw new RuntimeException( e.getMessage() );
	   }
	}
	/*********************************************************************
	 ****                data sending code
	 *********************************************************************/
	private String dataTransaction() {
		// Stays null if anything below throws, and that null is what the callback receives.
		String _response = null;
		try {
			// Each run builds its own client, so no connection state is shared between tasks.
			HttpClient httpclient = new DefaultHttpClient(); 
			HttpPost httppost = new HttpPost(URL); 
        	// The pairs are sent URL-encoded in the POST body, in list order.
        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        	HttpResponse response = httpclient.execute(httppost);
        	_response = convertResponseToString(response);//  reading........
        	// Trimming first lets a reply padded with whitespace or a trailing newline still pass
        	// the brace check.
        	_response = validResponceData(_response.trim() );
        } catch (Exception e) {
			// The exception itself is discarded, so a network error and a rejected body look the
			// same to the caller: both arrive as null.
			System.out.println("HTTP ERROR:(DataSendService)");
		}
		return _response;
	}
	/********************************************************************************************
	 ****                Response reading and validation
	 *********************************************************************************************/
	private String convertResponseToString(HttpResponse response) throws IllegalStateException, IOException {
		String result = "";
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		InputStream inputStream = response.getEntity().getContent();
		// getContentLength returns a long, and only its sign and zero matter here, because the
		// loop reads until end of stream rather than counting bytes.
		int contentLength = (int) response.getEntity().getContentLength(); //getting content length..........	
		// A negative length means the server gave none, as with a chunked reply; the body is read
		// to its end all the same. A zero length leaves "", which the brace check turns into null.
		if (contentLength != 0) {
			// The whole body builds up in memory, 512 bytes per read at most.
			byte[] data = new byte[512];
			int len = 0;
			try {
				while (-1 != (len = inputStream.read(data)) ) {
					buffer.write(data, 0, len); // the bytes are decoded once, at the end, so no character is split
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Rethrowing lets dataTransaction treat a broken read as a failed request.
				throw e;
			}
			try {
				inputStream.close(); // closing the stream.......
			} catch (IOException e) {
				e.printStackTrace();
			}
			result = buffer.toString("UTF-8");// converting the bytes to string.......
		}
		return result;
	}
	
	private String validResponceData(String responceData){
		String valid;
		try {
			// For example, {"a":1} passes unchanged, while [1] or a plain OK becomes null. Only
			// the first and last characters are checked, so the text between them is not parsed
			// here.
			boolean start = (responceData.startsWith("{"))?true:false;
			boolean end = (responceData.endsWith("}"))?true:false;
			if(end == true && start == true) valid = responceData;
			else valid = null;
		} catch (Exception e) {
			System.out.println(" Exception on validResponceData :"+ e.getMessage() );
			valid = null;
		}
		return valid;
	}
	
}
