package bd.com.cslsoft.aaa1bd.gcm;

/**
 * These are compile-time constants, so callers build these strings in and must be rebuilt after a
 * change.
 */
public class GCMServiceStaticValue {
	
public static final String SENDID = "YOUR_GCM_SENDER_ID";

	/*
	 * Server API key for the push service.
	 */
public static final String APIKEY = "YOUR_GCM_API_KEY";
}
