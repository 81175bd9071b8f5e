/*
 * Checks the GPS provider through the system location service and, when asked, shows a two-button
 * dialog that can send the user to the location settings screen. The LocationManager is looked up
 * once in the constructor and reused by every check.
 */
package bd.com.cslsoft.aaa1bd.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Tells whether the GPS provider is on, and offers to open the location settings when it is not.
 * isEnableGPS works with any context (an Activity or the CheckOutService); showSettingsAlert needs
 * an Activity, because it shows a dialog.
 */
public class GPSManager {

	/**
	 * Kept for both the dialog builder and the settings launch.
	 */
	private Context context;
	private LocationManager locationManager;

	public GPSManager(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean isEnableGPS() {
		// Reads only the GPS provider, so a device with network-based location on but GPS off
		// reports false.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void showSettingsAlert() {
		showSettingsAlert("GPS is not enabled. Do you want to go to settings menu?");
	}

	/**
	 * "Settings" opens the system location settings; "Cancel" only closes the dialog.
	 */
	public void showSettingsAlert(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// show returns at once; code after the call runs before the user picks a button.
		alertDialog.show();
	}
}
