/*
 * Narrows DataSendTask to the three setters a screen needs. The overrides and the renamed listener
 * setter only delegate to the superclass, so all request behaviour stays in DataSendTask.
 */
package bd.com.cslsoft.aaa1bd.webservice;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Public face of DataSendTask for the screens: set the listener, URL and form parameters, then
 * execute(). The reply reaches onTakenWebServiceResponce on the UI thread.
 */
public class WebServiceManager extends DataSendTask {

	public void setOnResponceTakenListener(WebServiceCallBack rObj){
		setOnTakenWebServiceResponceListener(rObj);
	}
	@Override
	public void setURL(String url){
		super.setURL(url);
	}
	@Override
	public void setParamList(List <NameValuePair> list){
		super.setParamList(list);
	}
}
