/*
 * Listener that WebServiceManager.setOnResponceTakenListener registers to receive a request's
 * reply.
 */
package bd.com.cslsoft.aaa1bd.webservice;

/**
 * Receives the reply of a web service request on the UI thread. responce is null on any error.
 */
public interface WebServiceCallBack {
	void onTakenWebServiceResponce(String responce);
}
