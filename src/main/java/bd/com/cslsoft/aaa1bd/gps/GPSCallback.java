/*
 * Declares the single callback through which a caller receives an Android Location update.
 */
package bd.com.cslsoft.aaa1bd.gps;

import android.location.Location;

public interface GPSCallback {
	
	public abstract void onGPSUpdate(Location location);

}
